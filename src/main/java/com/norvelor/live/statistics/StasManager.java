/*
 * Buffers user action logs in memory, moves them into a SQLite table from a background thread, and
 * later exports them as an encrypted, zipped JSON file for upload. addActionLog appends to a
 * shared static list, and the InsertActionLog thread calls insertData every second to store each
 * buffered entry and then drop it from the list. uploadAction flags stored rows with status 1,
 * reads them back ordered by version, and writes them as JSON into the public Downloads folder. It
 * then AES-encrypts that file in place, zips it and sends the zip, deleting the flagged rows only
 * on a 200 result. instance must run before addActionLog, since the constructor creates the list
 * and reads the version used there.
 */
package com.norvelor.live.statistics;

import com.zalsatec.ykds.statistics.model.ActionLog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.norvelor.live.R;
import com.norvelor.live.dal.SQLiteDALActionLog;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.http.UserService;
import com.norvelor.live.http.impl.UserServiceImpl;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.IMEI;
import com.zalsatec.ykds.sys.utils.Logger;
import com.common.Utility;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StasManager {

    private String TAG = StasManager.class.getSimpleName();

    private SQLiteDALActionLog actionLog;
    private Context ctx;

    /**
     * Shared by the threads calling addActionLog and the background writer; it stays null until
     * the first instance is built, so addActionLog before that throws NullPointerException.
     */
    private static List<ActionLog> listAction;
    /**
     * volatile is what makes the double-checked locking in instance see a fully constructed object
     * from other threads.
     */
    private static volatile StasManager manager;
    private static String version;

    private InsertActionLog insertActionLog;

    private UserService userService;

    /**
     * Name of the stored setting that holds the encryption key, not the key itself.
     */
    public static String KEY = "file_key";//加密key

    private StasManager(Context ctx) {
        this.ctx = ctx;
        // 界面线程记日志，后台线程 insertData 存库后删除，所以列表要同步
        listAction = Collections.synchronizedList(new ArrayList<>());
        userService = new UserServiceImpl(ctx);
        actionLog = new SQLiteDALActionLog(ctx);
        version = Utility.getAppVersion(ctx);

        insertActionLog = new InsertActionLog();
        // The writer thread starts with the singleton, so only one writer thread is started per
        // process.
        insertActionLog.start();
    }

    /**
     * 单例,保证就一个,防止开启多个线程
     *
     * @param ctx context
     * @return instance
     */
    public static StasManager instance(Context ctx) {

        // Only the first caller's context is used; later calls get the existing instance whatever
        // context they pass.
        if (manager == null) {
            synchronized (StasManager.class) {
                if (manager == null) {
                    manager = new StasManager(ctx);
                }
            }
        }
        return manager;
    }

    /**
     * 记录操作日志
     *
     * @param module 模块
     * @param action 动作
     * @param data   具体数据
     */
    public static void addActionLog(String module, String action, String data) {
        ActionLog actionLog = new ActionLog();
        actionLog.setCode(action);
        actionLog.setData(data);
        actionLog.setModule(module);
        // Status 0 means not yet picked for upload; uploadAction later sets stored rows to 1.
        actionLog.setStatus(0);
        actionLog.setTime("" + DateTools.getCurrentTime());
        actionLog.setVersion(version);
        // Entries added while insertData is looping land at the end and are either reached by its
        // loop or left for the next pass.
        listAction.add(actionLog);
    }

    /**
     * 上传日志信息
     */
    public boolean uploadAction() {
        // Stays false on any exception or when the upload result is not 200.
        boolean upload_sucess = false;
        ContentValues contentValue = new ContentValues();
        contentValue.put("status", 1);

        try {
            // Setting status 1 before reading defines the batch: getStasLog selects status = 1 and
            // deleteActionLog removes status=1, so entries stored afterwards keep status 0 for a
            // later upload.
            actionLog.updateAction("", contentValue);
            String imei = new IMEI().getIMEI(ctx);
            StatisticsLog stasLog = getStasLog(imei);

            // Names are the IMEI plus the day, so a second upload on the same day writes over the
            // same .txt and .zip paths.
            String filePrx = imei + "_" + DateTools.getFormatDateTime(new Date(), "yyyy-MM-dd");
            String prex = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

            String fileTxtStr = prex + File.separator + filePrx + ".txt";
            //生成txt 文本文件
            createTxtFile(stasLog, fileTxtStr);
            //加密文件
            String key = DataUtils.getKeyStrValue(ctx,KEY);
            // Without a stored key a fixed built-in key is used; AES accepts only 16, 24 or 32
            // bytes of key material from key.getBytes().
            if(Utility.isEmpty(key)){
                key = "YOUR_AES_KEY_16B";
            }
            // Replaces the plaintext with ciphertext in the same file; on failure encodeFile
            // deletes the text file and rethrows, so the catch below is reached and nothing is
            // uploaded.
            encodeFile(fileTxtStr, key);
            //生成zip文件
            String fileZipStr = prex + File.separator + filePrx + ".zip";
            Logger.i("xyl", "txt:" + fileTxtStr + " zip:" + fileZipStr);
            // createZipFile logs its own errors instead of throwing, and it ignores the empty
            // password argument.
            createZipFile(fileTxtStr,fileZipStr,"");
            //上传文件

            if (userService.uploadCount(fileZipStr) == 200) {
                upload_sucess = true;
                deleteActionLog();
            }
            // Both temporary files are removed whatever the upload result, but only when no
            // earlier step threw.
            deleteFile(fileTxtStr, fileZipStr);
        } catch (Exception e) {
            Logger.i(TAG, "error:" + e.getMessage());
        }
        return upload_sucess;
    }

    /**
     * Reads the whole file into memory, encrypts it with the given key, and overwrites the same
     * path. It then decrypts the written bytes again as a round-trip check and logs the recovered
     * text.
     */
    private void encodeFile(String filePath, String key) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            FileInputStream inputStream = new FileInputStream(new File(filePath));
            byte[] fileByte = new byte[inputStream.available()];
            inputStream.read(fileByte, 0, inputStream.available());
            cipher.init(Cipher.ENCRYPT_MODE,keyspec);
            byte[] original = cipher.doFinal(fileByte);
            FileOutputStream fos = new FileOutputStream(new File(filePath));
            fos.write(original);
            inputStream.close();
            fos.flush();
            fos.close();

            //测试解密文件
            cipher.init(Cipher.DECRYPT_MODE, keyspec);
            FileInputStream fileInputStream = new FileInputStream(new File(filePath));
            byte[] fosByte = new byte[fileInputStream.available()];
            fileInputStream.read(fosByte, 0, fileInputStream.available());
            original = cipher.doFinal(fosByte);
            fileInputStream.close();
            Logger.i("wave","desc :"+new String(original));
        } catch (Exception e) {
            Logger.i(TAG,"error:"+e.getMessage());
            // 不上传也不留下明文
            new File(filePath).delete();
            throw e;
        }
    }

    private StatisticsLog getStasLog(String imei) {
        StatisticsLog stasLog = new StatisticsLog();

        // Ordering by version matters: createTxtFile opens a new group whenever the version
        // changes, so unsorted rows would split one version into several groups.
        String sql = " where status = 1 order by version ";

        List<ActionLog> listActions = actionLog.getListAction(sql);
        stasLog.setApp(ctx.getResources().getString(R.string.app_name));
        stasLog.setCity(DataUtils.findArea(ctx).getAreaName());
        stasLog.setImei(imei);
        stasLog.setBrand(Build.BRAND);
        stasLog.setModel(Build.MODEL);
        // A missing uid makes toString throw; uploadAction catches it and skips that upload.
        stasLog.setUid(DataUtils.getPelvilixOauth(ctx).get(UserInfo.UID).toString());
        String bApp = DataUtils.getKeyStrValue(ctx, Shop.BAPP);
        stasLog.setbApp(bApp);
        stasLog.setListActionLog(listActions);
        return stasLog;
    }

    private void deleteFile(String fileTxtStr, String fileZipStr) {
        File fileTxt = new File(fileTxtStr);
        if (fileTxt.exists())
            fileTxt.delete();
        File fileZip = new File(fileZipStr);
        if (fileZip.exists())
            fileZip.delete();
    }

    /**
     * Builds the JSON by hand, for example
     * {"imei":..,"model":..,"act":[{"1.0":[{"m":..},{"m":..}]},{"1.1":[{"m":..}]}]}, grouping
     * consecutive actions under their version. When result counts as empty, the file is created
     * but left empty.
     */
    protected void createTxtFile(StatisticsLog result, String fileTxtStr) throws FileNotFoundException, IOException {
        File fileTxt = new File(fileTxtStr);
        FileOutputStream fos = new FileOutputStream(fileTxt);
        if (!Utility.isEmpty(result)) {
            String start = "{" + getJsonValue("imei", result.getImei()) + ","
                    + getJsonValue("app", result.getApp()) + ","
                    + getJsonValue("bapp", result.getbApp()) + ","
                    + getJsonValue("u", result.getUid()) + ","
                    + getJsonValue("city", result.getCity()) + ","
                    + getJsonValue("brand", result.getBrand()) + ","
                    + getJsonValue("model", result.getModel());
            String end = "}";
            fos.write(start.getBytes());
            // With no actions the "act" key is left out and the object just closes.
            if (!Utility.isEmpty(result.getListActionLog())) {
                String child_start = ",\"act\":[{";
                String child_end = "]}]";
                fos.write(child_start.getBytes());
                List<ActionLog> listLog = result.getListActionLog();
                // The first entry's version opens the first group.
                String version = listLog.get(0).getVersion();
                int max = listLog.size();
                fos.write(new StringBuilder().append('"').append(version).append('"').append(":[").toString().getBytes());
                for (int i = 0; i < max; i++) {
                    ActionLog actionLog = listLog.get(i);
                    // A version change closes the current array and object with "]},{" and opens a
                    // group for the new version.
                    if (!actionLog.getVersion().equals(version)) {
                        String spltArray = "]},{";
                        fos.write(spltArray.getBytes());
                        version = actionLog.getVersion();
                        fos.write(new StringBuilder().append('"').append(version).append('"').append(":[").toString().getBytes());
                    }
                    // An entry ends with "}," only when the next entry has the same version; for
                    // versions A, A, B the three entries end with "},", "}" and "}".
                    String end_log = "},";
                    if (i + 1 < max) {
                        if (!listLog.get(i + 1).getVersion().equals(actionLog.getVersion()))
                            end_log = "}";
                        else
                            end_log = "},";
                    } else if (i + 1 == max) {
                        end_log = "}";
                    }
                    // Short keys: m is the module, a the action code, ad the data, t the time.
                    String action = new StringBuilder().append("{").append(getJsonValue("m", actionLog.getModule())).append(",")
                            .append(getJsonValue("a", actionLog.getCode())).append(",")
                            .append(getJsonValue("ad", actionLog.getData())).append(",")
                            .append(getJsonValue("t", actionLog.getTime())).append(end_log).toString();
                    fos.write(action.getBytes());
                }
                // Closes the last version's array, its object and the act array.
                fos.write(child_end.getBytes());
            }
            fos.write(end.getBytes());
        }
        fos.flush();
        fos.close();
    }

    /**
     * JSONObject.quote escapes quotes, backslashes and control characters, and String.valueOf
     * turns null into the text "null"; for key m and value a"b the result is "m":"a\"b".
     */
    private String getJsonValue(String key, String value) {
        return "\"" + key + "\":" + JSONObject.quote(String.valueOf(value));
    }

    /**
     * Writes the string as-is in the default charset, overwriting any existing file.
     */
    protected void createTxtFile(String result, String fileTxtStr) throws FileNotFoundException, IOException {
        File fileTxt = new File(fileTxtStr);
        FileOutputStream fos = new FileOutputStream(fileTxt);
        fos.write(result.getBytes());
        fos.flush();
        fos.close();
    }

    /**
     * The DAL receives only the condition fragment; it matches the rows uploadAction flagged with
     * status 1.
     */
    public void deleteActionLog() {
        String sql = " and status=1 ";
        actionLog.deleteActionLog(sql);
    }

    /**
     * Runs forever: an interrupt during sleep is only logged and the loop goes on.
     */
    class InsertActionLog extends Thread {

        @Override
        public void run() {
            super.run();
            Logger.i(TAG, "InsertActionLog is running");
            while (true) {
                insertData();
                try {
                    // One-second pause, so a logged action reaches the database about a second
                    // later.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Logger.i(TAG, "error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * synchronized keeps the writer thread and exitApp from storing the same entries twice.
     * Entries whose insert throws stay in the list and are retried on the next pass.
     */
    public synchronized void insertData() {

        if (!Utility.isEmpty(listAction)) {
            List<ActionLog> list = new ArrayList<>();
            for (int i = 0; i < listAction.size(); i++) {
                Logger.i(TAG, "InsertActionLog is action add ");
                try {

                    this.actionLog.insertActionLog(listAction.get(i));
                    list.add(listAction.get(i));
                } catch (Exception exp) {
                    Logger.e(TAG, "error:" + exp.getMessage());
                }
            }
            // Removal happens after the loop so the index loop above is not shifted while it runs;
            // it removes by equals.
            for (ActionLog actionLog : list) {
                listAction.remove(actionLog);
            }
        }
    }

    public void exitApp() {
        // Stores whatever is still buffered on the caller's thread, so pending entries are not
        // lost with the in-memory list.
        insertData();
        if (insertActionLog != null) {
            insertActionLog = null;
        }
    }

    /**
     * 拷贝文件并压缩生成的zip文件.
     *
     * @param textFile    文件待压缩
     * @param zipFileName 按路径生成zip文件
     * @param filePass    压缩文件password 暂时为空
     */
    private void createZipFile(String textFile, String zipFileName, String filePass) {
        // Zips the file as one entry named after its base name, copying 1 KB at a time. Any error
        // is logged, not thrown, and both streams are closed in finally even when the copy fails.
        ZipOutputStream zipOut = null;
        InputStream textIn = null;
        try {
            byte[] buffer = new byte[1024];

            zipOut = new ZipOutputStream(new FileOutputStream(zipFileName));
            textIn = new FileInputStream(textFile);
            File txtFile = new File(textFile);
            String filename = txtFile.getName();
            ZipEntry entry = new ZipEntry(filename);
            zipOut.putNextEntry(entry);
            int len;
            while ((len = textIn.read(buffer)) != -1) {
                zipOut.write(buffer, 0, len);
            }//完成对文件的压缩,接下来生成zip文件
            // closeEntry ends the single entry; closing the stream in finally finishes the zip
            // file.
            zipOut.closeEntry();

        } catch (Exception exp) {
            Logger.e(TAG, "error:" + exp.getMessage());
        } finally {
            if (zipOut != null) {
                try {
                    zipOut.flush();
                    zipOut.close();
                } catch (IOException e) {
                    Logger.e(TAG, "error:" + e.getMessage());
                }
            }//finally 释放zip文件
            if (textIn != null) {
                try {
                    textIn.close();
                } catch (IOException e) {
                    Logger.e(TAG, "error:" + e.getMessage());
                }
            }//finally 释放文本文件
        }
    }
}
