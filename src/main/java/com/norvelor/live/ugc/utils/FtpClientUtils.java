/*
 * Uploads files from the UGC folder to an FTP server with resume support, reporting progress
 * through an Android Handler. getInstance hands out one shared object and reloads the login
 * details into a static field on every call. upload then connects, logs in, switches to passive
 * binary mode and compares the remote file's size with the local one to choose between skipping,
 * refusing, resuming or starting fresh. uploadFile streams the bytes and posts progress, and
 * upload's finally block logs out and disconnects, so each call runs its own session on the single
 * FTPClient.
 */
package com.norvelor.live.ugc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norvelor.live.entities.SystemInit;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.SDCManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpClientUtils {

	/**
	 * ftp上传状态
	 */
	public enum UploadStatus {
		Create_Directory_Fail, //远程服务器相应目录创建失败  
		Create_Directory_Success, //远程服务器闯将目录成功  
		Upload_New_File_Success, //上传新文件成功  
		Upload_New_File_Failed, //上传新文件失败  
		File_Exits,//文件已经存在  
		Remote_Bigger_Local, //远程文件大于本地文件  
		Upload_From_Break_Success, //断点续传成功  
		Upload_From_Break_Failed, //断点续传失败  
		Delete_Remote_Faild, //删除远程文件失败
		Conction_faild, //连接ftp失败
		}
	
		/**
		 * ftp文件下载状态
		 */
		public enum DownloadStatus {  
	    Remote_File_Noexist, //远程文件不存在  
	    Download_New_Success, //下载新文件成功  
	    Download_New_Failed, //下载新文件失败  
	    Local_Bigger_Remote, //本地文件大于远程文件  
	    Download_From_Break_Success, //断点下载文件成功  
	    Download_From_Break_Failed //断点下载文件失败  
	}  
		
		/**
		 * Created eagerly; the private constructor leaves getInstance as the only way to reach it,
		 * so every caller shares ftpClient.
		 */
		private static FtpClientUtils instance = new FtpClientUtils();
		private FTPClient ftpClient = new FTPClient();
		private String TAG = "FtpClientUtils";
		/**
		 * Static, so the most recent getInstance call decides which server and account every later
		 * upload uses.
		 */
		private static SystemInit.User user;

        private FtpClientUtils(){
			
		}
		
		public static FtpClientUtils getInstance(Context context){
			user = DataUtils.getFTPUser(context);
			return instance;
		}
		
	  /**
	   * 连接 connect
	   * @param hostname
	   * @param port
	   * @return
	   * @throws IOException
	   */
	  public boolean connect(String hostname, int port)  
	             throws IOException {  
	        ftpClient.setConnectTimeout(5 * 1000);
	        ftpClient.connect(hostname, port);  
	        ftpClient.setControlEncoding("UTF-8"); // 中文支持  
	        int repleycode = ftpClient.getReplyCode();
	        Log.d(TAG, repleycode + "");
	        // FTPReply.isPositiveCompletion accepts only 2xx replies, such as the 220 greeting;
	        // any other reply drops the socket and reports false.
	        if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) { 
	            return true ;
	        }  
	        disconnect();  
	        return false ;  
	    }  
	  
	
	   /** 
	   * 上传文件到FTP服务器，支持断点续传 
	   * @param handler 上传提示和进度的接收者
	   * @param localpath UGC目录下的本地文件名，同时作为远程文件名
	   * @return 上传结果 
	   * @throws Exception 
	   */  
	  public UploadStatus upload(Handler handler,String localpath)  
	          throws Exception {  
		
	      // File_Exits is the starting value, and a failed login returns Conction_faild.
	      UploadStatus result = UploadStatus.File_Exits;
	      SDCManager sdcManager = new SDCManager();
	      
	      try {
	          // The port is stored as text, so a non-numeric value throws NumberFormatException,
	          // which the catch below turns into Upload_New_File_Failed.
	          if (!connect(user.getIp(),Integer.parseInt(user.getPort()))){
	        	  result = UploadStatus.Conction_faild;
	        	  return result ;
	          }
	          if(!login(user)){
	        	  result = UploadStatus.Conction_faild;
	        	  return result ;
	          }
	 
	          // Message what=1 carries status text; uploadFile later posts what=2 with the
	          // percentage in arg1.
	          handler.sendMessage(handler.obtainMessage(1, "正在上传……"));
	          // 设置PassiveMode传输
	          ftpClient.enterLocalPassiveMode();  
	          ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);  
	          ftpClient.setControlEncoding("UTF-8") ;
	          
	          String remote = localpath ;
	          String local =  sdcManager.getImageFolder(SDCManager.EnumImageType.UGC) + localpath;
	    	  
	    	  String newpath = new String(remote.getBytes("UTF-8")) ;
	          //判断目的文件是否存在
	    	  FTPFile[] files = ftpClient.listFiles(newpath);
	    	  // Only a single match counts as an existing remote file; zero or several results
	    	  // take the fresh-upload branch.
	    	  if(files.length==1){
	    		  long remoteSize = files[0].getSize(); //目标文件大小
	    		  
	    	      File f = new File(local);
	    		  long localSize = f.length();
	    		  // Equal sizes count as an already finished upload, and a larger remote file
	    		  // returns Remote_Bigger_Local; neither case transfers any bytes.
	    		  if (remoteSize == localSize) {
		                  return UploadStatus.File_Exits;  
		          }else if (remoteSize > localSize) {  
		                  return UploadStatus.Remote_Bigger_Local;  
		          }else{
		        	  // Remote smaller than local means a resume from the remote length, e.g. with
		        	  // 3,000 of 10,000 bytes present the local read starts at byte 3,000.
		        	  result = uploadFile(handler, remote, f, remoteSize) ;
		        	  if(result==UploadStatus.Upload_From_Break_Failed){
		        		  // A failed resume deletes the partial remote file and sends the whole
		        		  // file again from offset 0; if the delete fails, nothing more is sent.
		        		  if(ftpClient.deleteFile(remote)){
		        			  //再上传一次
		        			  result = uploadFile(handler, remote, f, 0) ;
		        		  }else{
		        			  result = UploadStatus.Delete_Remote_Faild ;
		        		  }
		        	  }
		          }
	    	  }else{
	    		  return uploadFile(handler, remote, new File(local),0) ;
	    	  }
	          
	      } catch (Exception exp) {  
	    	  result = UploadStatus.Upload_New_File_Failed ;  
	    	  Log.i(TAG, "error:" + exp.getMessage());  
	      } finally {  
	    	  // Also runs after the early returns above, so every exit ends the session;
	    	  // disconnect does nothing once logout has already disconnected.
	    	  logout() ;
	          disconnect();
	      }
	      return result ;
	  }
	  
	  public void disconnect() throws IOException {  
	        if (ftpClient != null && ftpClient.isConnected()) {  
	        	ftpClient.disconnect() ;
	        }  
	    }  
	  
	  public void logout() throws IOException {  
	        if (ftpClient != null && ftpClient.isConnected()) {  
	        	ftpClient.logout();
	        	disconnect();
	        }  
	    }  
	  
	    
		  
	  /**
	   * 在远程服务器上逐级创建并进入目录
	   * @param remote 远程文件路径
	   * @param ftpClient
	   * @return
	   * @throws IOException 
	   */  
	  public UploadStatus createDirecroty(String remote, FTPClient ftpClient)  
	          throws IOException {  
	        UploadStatus status = UploadStatus.Create_Directory_Success;  
	        // Keeps everything up to and including the last slash, e.g. "/a/b/c.zip" gives
	        // "/a/b/".
	        String directory = remote.substring(0, remote.lastIndexOf("/") + 1);  
	        if (!directory.equalsIgnoreCase("/")  
	                && !ftpClient.changeWorkingDirectory(new String(directory.getBytes("UTF-8"), "iso-8859-1"))) {  
	            // 如果远程目录不存在，则递归创建远程服务器目录  
	            int start = 0;  
	            int end = 0;  
	            if (directory.startsWith("/")) {  
	                start = 1;  
	            }  
	            end = directory.indexOf("/", start);  
	            // Each pass takes the segment between start and the next slash and enters it
	            // relative to the current directory, creating it first if needed, so the levels
	            // nest. For "/a/b/": start 1 and end 2 give "a"; start 3 and end 4 give "b"; then
	            // indexOf returns -1, end <= start, and the loop stops inside b.
	            while (true) {  
	                String subDirectory = new String(remote.substring(start, end)  
	                        .getBytes("UTF-8"), "iso-8859-1");  
	                if (!ftpClient.changeWorkingDirectory(subDirectory)) {  
	                    if (ftpClient.makeDirectory(subDirectory)) {  
	                        ftpClient.changeWorkingDirectory(subDirectory);  
	                    } else {  
	                        System.out.println("创建目录失败");  
	                        return UploadStatus.Create_Directory_Fail;  
	                    }  
	                }  
	  
	                start = end + 1;  
	                end = directory.indexOf("/", start);  
	  
	                // 检查所有目录是否创建完毕  
	                if (end <= start) {  
	                    break;  
	                }  
	            }  
	        }  
	        return status;  
	    }  
	  
		  
	  /** 
	   * 上传文件 
	   *  
	   * @param handler
	   *            -- 上传进度的接收者
	   * @param remoteFile 
	   *            -- 上传的路径 
	   * @param localFile
	   *            -- 本地文件
	   * @param remoteSize
	   *            -- 远程已有的字节数
	   * @return 上传结果 
	   * @throws IOException 
	   */  
	  public UploadStatus uploadFile(Handler handler ,String remoteFile, File localFile, long remoteSize)  
	            throws IOException {  
			
		  UploadStatus result = null;  
	      // 显示进度的上传  
	      long step = localFile.length() / 100;  
	      long process = 0;  
	      long localreadbytes = 0L;  
	      RandomAccessFile raf = new RandomAccessFile(localFile, "r");  
	      // Append mode adds to whatever the server already holds, so a resume only needs the
	      // local file positioned at remoteSize. The name's UTF-8 bytes are read back as
	      // ISO-8859-1 characters, one character per byte.
	      OutputStream out = ftpClient.appendFileStream(new String(remoteFile.getBytes("UTF-8"), "ISO-8859-1"));  
	      try {
	      // 断点续传  
	      if (remoteSize > 0) {  
	          ftpClient.setRestartOffset(remoteSize);  
	            process = remoteSize / step;  
	            raf.seek(remoteSize);  
	          localreadbytes = remoteSize;  
	      }  
	        // A null stream means the server did not open the transfer; the finally block still
	        // closes the local file.
	        if(out==null){
	        	if(remoteSize>0){
	        		return UploadStatus.Upload_From_Break_Failed ;
	        	}else{
	        		return UploadStatus.Upload_New_File_Failed ;
	        	}
		      }
	        
	        byte[] bytes = new byte[1024];
		    int c;
		    // Stops early if the control connection drops; completePendingCommand then decides the
		    // result.
		    while ((c = raf.read(bytes)) != -1 && ftpClient.isConnected()) {
		        out.write(bytes, 0, c);
		        localreadbytes += c;
		        if (localreadbytes / step != process) {
		            process = localreadbytes / step;
		            System.out.println("上传进度:" + process);
		            System.out.println(ftpClient.isConnected());
		            Message msg = handler.obtainMessage(2);
		            msg.arg1 = (int) process ;
		        	handler.sendMessage(msg);
		        }
		        out.flush();
		    }
	      } finally {
	        if(raf != null){
	        	raf.close();
	        }
	        if(out !=null){
		        out.close();
	        }
	      }
	        // Has to follow closing the stream: commons-net reads the server's final transfer
	        // reply here, and a non-success reply marks the upload failed.
	        boolean uploadSuccess = ftpClient.completePendingCommand();  
	        if (remoteSize > 0) {  
	            result = uploadSuccess ? UploadStatus.Upload_From_Break_Success : UploadStatus.Upload_From_Break_Failed;
	          } else {  
	              result = uploadSuccess ? UploadStatus.Upload_New_File_Success : UploadStatus.Upload_New_File_Failed;
	          }  
		    return result  ;
	 }
	  
	
	  
	  /**
		 * ftp登录
		 */
		public boolean login(SystemInit.User user) throws IOException{
			return ftpClient.login(user.getUser(), user.getPwd());
		}
}
