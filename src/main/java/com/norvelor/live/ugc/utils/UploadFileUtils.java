/*
 * Packs a document's resources, thumbnail and a generated XML description into a timestamped zip
 * in the UGC folder, then sends it over FTP and reports it to the platform. getZipdocName has to
 * run before uploadZipFile: when the document has no cached zip it builds one, records the name on
 * the document and saves it, and uploadZipFile reads that cached name back. Progress and status
 * text reach the caller through the Handler given to the constructor.
 */
package com.norvelor.live.ugc.utils;

import android.content.Context;
import android.os.Handler;

import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.norvelor.live.ugc.entities.DocResource;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.ugc.services.UGCBusinnessServices;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.SDCManager;
import com.norvelor.live.utils.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadFileUtils {
	/**
	 * 512 KiB, used both for the buffered streams and for the copy buffer in zipFile.
	 */
	private int BUFF_SIZE = 1024 * 512;
	private String TAG = "UploadFileUtils";
	private UGCBusinnessServices businnessServices;
	private Handler handler;
	private SDCManager sdcManager = null;
	private DocXMLService docXMLService = null;
	private Context ctx;
	private FtpClientUtils clientUtils;
	
	public UploadFileUtils(Context context,Handler handler){
		this.ctx = context;
		this.handler = handler;
		businnessServices = new UGCBusinnessServices(context);
		sdcManager = new SDCManager();
		docXMLService = new DocXMLService(context);
		// getInstance also reloads the FTP login details, so creating this object refreshes the
		// account FtpClientUtils uses.
		clientUtils = FtpClientUtils.getInstance(context);
	}
	
	
	/**
	 * 上传压缩文件
	 * @param doc
	 * @throws Exception 
	 * @return 
	 */
	public boolean uploadZipFile(Document doc) throws Exception{
		
		boolean success = true;
		String zipfile = doc.getCacheZip();
		FtpClientUtils.UploadStatus status = clientUtils.upload(handler, zipfile);
		
		// Only a fresh upload counts; a resumed upload, an already existing remote file or any
		// failure returns false without contacting the platform.
		if(FtpClientUtils.UploadStatus.Upload_New_File_Success.equals(status)){
			//调用平台端接口
			HttpBaseData result = businnessServices.getRemoteServices().sendUGC(zipfile);
			Log.i(TAG, "upload surccess" + result.getCode());
			// The document is marked uploaded and saved only when the platform answers 200.
			if(200 == result.getCode()){
				//更新文档的上传状态
				doc.setUpdateTime(DateTools.getCurrentTime());
				doc.setStatus(Document.STATUS_UPLOAD_FINISHED);	//已上传
				businnessServices.getDbServices().updateDoc(doc);
				handler.sendMessage(handler.obtainMessage(1, "上传成功"));
				return success;
			}
			
		}
		return false;
	}
	
	/**
	 * 获取压缩文件包名称
	 * @param doc
	 * @throws IOException
	 */
	public String getZipdocName( Document doc) throws IOException{
		handler.sendMessage(handler.obtainMessage(3, "正在压缩……"));
		String zipfile = doc.getCacheZip();
		UploadFileUtils utils = new UploadFileUtils(ctx,handler);	
		
		// An existing cache name is reused, so repeated calls do not rebuild the zip; zipFiles
		// sets the name on doc, which updateDoc then stores.
		if(Utility.isEmpty(zipfile)){
			zipfile = utils.zipFiles(doc);
			if(!Utility.isEmpty(zipfile)){
				//保存压缩文件名
				businnessServices.getDbServices().updateDoc(doc);
			}
		}
		handler.sendMessage(handler.obtainMessage(3, "压缩完成"));
		return zipfile;
	}
	
	/**
	 * 压缩zip文件
	 * @param doc
	 * @throws IOException 
	 */
   public String zipFiles(Document doc) throws IOException {
	   	// The timestamp names both the zip and the XML inside it; the returned name is relative to
	   	// the UGC folder, which is the form FtpClientUtils.upload expects.
	   	String currDateTime = DateTools.createTime();
	   	String zipFile = currDateTime+".zip";
        String zipFilePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC)+zipFile;
    	ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
        		new FileOutputStream(zipFilePath),
        		BUFF_SIZE));
    	
        List<DocResource> listDoc =	businnessServices.getDbServices().getDocResourceByDoc(doc);
        try {
        	//压缩资源文件
            if (!Utility.isEmpty(listDoc)) {
                for (DocResource res : listDoc) {
                    if(Utility.isEmpty(res.getPath())) continue;
                    String filePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC)+res.getPath();
                    zipFile(new File(filePath), zipout, currDateTime,res.getPath());
                }
            }
            
            //压缩缩略图
            if(!Utility.isEmpty(doc.getThumb()) && (Utility.isEmpty(listDoc) || !doc.getThumb().equals(listDoc.get(0).getPath()))){
            	zipFile(new File(sdcManager.getImageFolder(SDCManager.EnumImageType.UGC)+doc.getThumb()), zipout, currDateTime,doc.getThumb());
            }
            
            //压缩xml文件
            Log.i(TAG, "开始生成XML" );
            String filePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC)+currDateTime+".xml";
            docXMLService.saveDocXml(doc, filePath,listDoc);
            File file = new File(filePath);
            // The XML is a temporary file, deleted once it has been copied into the archive.
            zipFile(file, zipout, currDateTime,currDateTime+".xml");
            file.delete();
            // Set only after every entry is written; on any Throwable the cache name stays
            // unchanged and an empty name is returned.
            doc.setCacheZip(zipFile);
        } catch (Throwable e) {
        	zipFile = "";
        	Log.e(TAG, "error:" + e.getMessage());
        }finally{
        	// Closing writes the zip's central directory and releases the file, so it runs on
        	// failure too.
        	zipout.close();
        }
        
        return zipFile;
    }

	/**
	 * 压缩文件
	 * @param resFile
	 * @param zipout
	 * @param rootpath
	 * @param fileName
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
    private  void zipFile(File resFile, ZipOutputStream zipout,String rootpath,String fileName) throws FileNotFoundException,IOException {
        // A plain file becomes one entry copied in 512 KiB chunks; a directory recurses into its
        // children.
        if (!resFile.isDirectory()) {
            Log.i(TAG, "zip file starting");
            byte buffer[] = new byte[BUFF_SIZE];
            BufferedInputStream in = new BufferedInputStream(
                                         new FileInputStream(resFile), BUFF_SIZE);

            // The entry is named by the file name alone, without a folder prefix.
            zipout.putNextEntry(new ZipEntry(fileName));
            int realLength;
            while ((realLength = in.read(buffer)) != -1) {
                zipout.write(buffer, 0, realLength);
            }
            Log.i(TAG, "zip file ending");
            in.close();
            zipout.flush();
            zipout.closeEntry();
        } else {
            File[] fileList = resFile.listFiles();
            for (File file : fileList) {
            	zipFile(file, zipout, fileName,fileName);
            }
        }
    }
}
