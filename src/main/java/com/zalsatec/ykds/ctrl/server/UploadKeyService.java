/*
 * Uploads remote-control key codes stored on the device to a server as a background job.
 * onHandleIntent loads the saved remote controls, then keeps taking the next group of pending keys
 * from the local database and passes each group to upload. upload builds an UploadBean from the
 * matching RemoteControl and UpLoadModel, packs every stored key value into an AES-encrypted,
 * Base64 JSON command string, removes the pending rows, and starts updateFile on a new thread.
 * updateFile posts a multipart form over HTTPS and, on success, writes the server-issued id back
 * into the UpLoadModel and the RemoteControl. mBRC and mControls are reset for each intent and are
 * read by getCtrl on both the worker thread and the upload thread.
 */
package com.zalsatec.ykds.ctrl.server;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.common.Contants;
import com.common.RequestUrl;
import com.common.Utility;
import com.google.gson.Gson;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.model.UploadBean;
import com.zalsatec.ykds.ctrl.model.UploadKey;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.sys.utils.IMEI;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * As an IntentService, onHandleIntent runs on one worker thread and handles queued intents one at
 * a time.
 */
public class UploadKeyService extends IntentService {
    private static final String TAG = UploadKeyService.class.getName();
    /**
     * Created fresh in each onHandleIntent and used again by updateFile to save the control after
     * a successful upload.
     */
    BusinessRemoteControl mBRC;
    /**
     * Snapshot of all controls taken at the start of each intent. getCtrl searches only this list,
     * so a control added later is not found until the next intent.
     */
    List<RemoteControl> mControls;

    public UploadKeyService() {
        super("UploadKeyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.mBRC = new BusinessRemoteControl(getApplicationContext());
        this.mControls = this.mBRC.getRemoteControlList(null);
        // With no controls the loop never runs, and every pending key stays in the database.
        if (this.mControls != null && this.mControls.size() != 0) {
            List<UploadKey> keys;
            String lastDeviceId = null;
            // upload removes a device's pending rows, so the next getSeriesKV call normally
            // returns another device. If a group is left in place, the same device comes back and
            // the break stops the loop. For example, device A has keys but no UpLoadModel: the
            // first pass returns early and the second pass sees A again and exits. Only the
            // previous device id is compared.
            while ((keys = LitePalUtils.getSeriesKV()) != null && keys.size() != 0) {
                String currentDeviceId = keys.get(0).getDevice_id();
                if (lastDeviceId != null && TextUtils.equals(currentDeviceId, lastDeviceId)) {
                    break;
                }
                lastDeviceId = currentDeviceId;
                upload(keys);
            }
        }
    }

    private void upload(List<UploadKey> keys) {
        if (keys.size() != 0) {
            String deviceId = keys.get(0).getDevice_id();
            RemoteControl ctl = getCtrl(deviceId);
            final UpLoadModel upLoadModel = LitePalUtils.getUpLoadModelForDid(deviceId);
            // A device without a control has its local data deleted. A device without an
            // UpLoadModel is skipped and its keys are kept.
            if (ctl == null || upLoadModel == null) {
                if (ctl == null) {
                    LitePalUtils.deleteData(deviceId);
                    return;
                }
                return;
            }
            final UploadBean uploadBean = new UploadBean();
            uploadBean.setF(IMEI.getUUID());
            // Any type ending in "100" is sent as "7". For example, "2100" becomes "7", while "3"
            // is sent as "3".
            uploadBean.setBe_rc_type(ctl.getRcSBType().endsWith("100") ? "7" : ctl.getRcSBType());
            uploadBean.setBid(upLoadModel.getBid());
            uploadBean.setPic1(upLoadModel.getPath1());
            uploadBean.setPic2(upLoadModel.getPath2());
            uploadBean.setUi(ctl.getUi());
            // ctl is already non-null here, so this block runs only when the control has a command
            // type.
            if (!(ctl == null || TextUtils.isEmpty(ctl.getRc_command_type()))) {
                // This fills a zero bid from the control. The check after the id branch then
                // overwrites bid with the control's value whenever that value is non-zero, so the
                // control's bid wins either way.
                if (uploadBean.getBid() == 0 && ctl.getBid() != 0) {
                    uploadBean.setBid(ctl.getBid());
                }
                // Command type "1" sends rc_id, taken from the model first and the control's
                // server id second. Any other type sends remote_control_id, taken from the model's
                // non-zero id first and the study id second.
                if ("1".equals(ctl.getRc_command_type())) {
                    if (!TextUtils.isEmpty(upLoadModel.getRc_id())) {
                        uploadBean.setRc_id(upLoadModel.getRc_id());
                    } else if (!TextUtils.isEmpty(ctl.getServerId())) {
                        uploadBean.setRc_id(ctl.getServerId());
                    }
                } else if (upLoadModel.getRemote_control_id() != 0) {
                    uploadBean.setRemote_control_id(upLoadModel.getRemote_control_id() + "");
                } else if (!TextUtils.isEmpty(ctl.getStudy_id())) {
                    uploadBean.setRemote_control_id(ctl.getStudy_id());
                }
                if (ctl.getBid() != 0) {
                    uploadBean.setBid(ctl.getBid());
                }
                // ir_device_type becomes "2" only when the connection type is exactly "btfour".
                // Otherwise the bean keeps whatever it held before.
                if (!(TextUtils.isEmpty(ctl.getConnType()) || !ctl.getConnType().equals("btfour"))) {
                    uploadBean.setIr_device_type("2");
                }
            }
            uploadBean.setRc_model(upLoadModel.getModel());
            uploadBean.setIr_device_id(ctl.getDeviceAddr());
            List<RemoteControlData> data = new BusinessRemoteControlData(getApplicationContext()).getRemoteControlDataById(deviceId);
            if (data != null && data.size() > 0) {
                JSONObject mainObj = new JSONObject();
                for (RemoteControlData controlData : data) {
                    JSONObject keyObj = new JSONObject();
                    try {
                        // Only algorithm type 2 is tagged "2". Every other type is tagged "1".
                        keyObj.put("encode", controlData.getAlgorithmType() == 2 ? "2" : "1");
                        // Line breaks are stripped before and after encryption, so each "src"
                        // value is a single line.
                        keyObj.put("src", AES.aesEncrypt2(controlData.getRcdValue().replace("\r\n", "").replace("\n", "")).replace("\r\n", "").replace("\n", ""));
                        // Each key code is stored under its key name. A repeated name overwrites
                        // the earlier entry, and putOpt adds nothing when the name or value is
                        // null.
                        mainObj.putOpt(controlData.getRcdKey(), keyObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Base64.DEFAULT inserts a newline every 76 output characters. Those are
                    // removed so rc_command is one line. getBytes() uses the platform default
                    // charset.
                    uploadBean.setRc_command(new String(Base64.encode(mainObj.toString().getBytes(), Base64.DEFAULT), "UTF-8").replace("\r\n", "").replace("\n", ""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The model is saved before the network call. The id and new-picture flags are
                // only changed later, in updateFile, if the upload succeeds.
                upLoadModel.update(upLoadModel.getId());
                // Deleting the rows lets onHandleIntent move on to the next device. This happens
                // only when the device has key data; with no data the rows stay and the loop's
                // repeat check ends it.
                DataSupport.deleteAll(UploadKey.class, "device_id = ?", keys.get(0).getDevice_id());
                // The HTTP request runs on its own thread, so onHandleIntent continues with the
                // next device without waiting for the response.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UploadKeyService.this.updateFile(uploadBean, upLoadModel);
                    }
                }).start();
            }
        }
    }

    /**
     * Linear search matching rcId against the key's device id. It returns the first match, or null
     * when no control matches.
     */
    private RemoteControl getCtrl(String deviceId) {
        for (RemoteControl ctrl : this.mControls) {
            if (ctrl.getRcId().equals(deviceId)) {
                return ctrl;
            }
        }
        return null;
    }

    /**
     * Sends one UploadBean as a multipart POST and applies the server's answer to the model and
     * the control. Every exception is logged rather than thrown.
     */
    private void updateFile(UploadBean uploadBean, UpLoadModel model) {
        Logger.e(TAG, uploadBean.toString());
        Logger.e(TAG, model.toString());
        org.apache.http.client.HttpClient client = new DefaultHttpClient();
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // Registers http on port 80 and https on port 443 with the default SSL socket factory.
            // A failure here is only printed.
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            client.getConnectionManager().getSchemeRegistry().register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sf, 443));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpPost post = new HttpPost("https://" + RequestUrl.DOMAIN + "/mob2012/l4.php");
        post.addHeader("accept-charset", "UTF-8");
        post.addHeader("accept-encoding", "gzip,deflate");
        post.addHeader("accept-language", Contants.APP_LANGUAGE);
        HttpResponse response = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes each picture at a quarter of its width and height, for
            // example 1600x1200 becomes 400x300, which keeps the uploaded PNG smaller.
            options.inSampleSize = 4;
            // A picture is attached only when its path is set and the model marks it as new with
            // "y". Success resets the flag to "n", so the same picture is not re-sent.
            if (!TextUtils.isEmpty(uploadBean.getPic1()) && model.getIs_new_pic1().equals("y")) {
                Bitmap bitmap = BitmapFactory.decodeFile(uploadBean.getPic1(), options);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    ByteArrayBody bab = new ByteArrayBody(outputStream.toByteArray(), "pic1.png");
                    bitmap.recycle();
                    multipartEntity.addPart("pic1", bab);
                }
            }
            if (!TextUtils.isEmpty(uploadBean.getPic2()) && model.getIs_new_pic2().equals("y")) {
                Bitmap bitmap2 = BitmapFactory.decodeFile(uploadBean.getPic2(), options);
                ByteArrayOutputStream outputStream2 = new ByteArrayOutputStream();
                if (bitmap2 != null && bitmap2.compress(Bitmap.CompressFormat.PNG, 100, outputStream2)) {
                    ByteArrayBody bab2 = new ByteArrayBody(outputStream2.toByteArray(), "pic2.png");
                    bitmap2.recycle();
                    multipartEntity.addPart("pic2", bab2);
                }
            }
            // m and c are sent from the bean as given, because upload does not set them.
            multipartEntity.addPart("m", new StringBody(uploadBean.getM(), Charset.forName("UTF-8")));
            multipartEntity.addPart("c", new StringBody(uploadBean.getC(), Charset.forName("UTF-8")));
            multipartEntity.addPart("remote_control_id", new StringBody(uploadBean.getRemote_control_id() + "", Charset.forName("UTF-8")));
            multipartEntity.addPart("ir_device_type", new StringBody(uploadBean.getIr_device_type(), Charset.forName("UTF-8")));
            multipartEntity.addPart("ir_device_id", new StringBody(uploadBean.getIr_device_id(), Charset.forName("UTF-8")));
            multipartEntity.addPart("rc_id", new StringBody(uploadBean.getRc_id(), Charset.forName("UTF-8")));
            multipartEntity.addPart("bid", new StringBody(uploadBean.getBid() + "", Charset.forName("UTF-8")));
            // Unlike the other text parts, be_rc_type is built without an explicit charset.
            multipartEntity.addPart("be_rc_type", new StringBody(uploadBean.getBe_rc_type() + ""));
            multipartEntity.addPart("f", new StringBody(uploadBean.getF(), Charset.forName("UTF-8")));
            multipartEntity.addPart("rc_model", new StringBody(uploadBean.getRc_model(), Charset.forName("UTF-8")));
            multipartEntity.addPart("rc_command", new StringBody(uploadBean.getRc_command(), Charset.forName("UTF-8")));
            multipartEntity.addPart("ui", new StringBody(uploadBean.getUi() + "", Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        post.setEntity(multipartEntity);
        try {
            // If execute throws, response stays null. The next block then fails on getEntity, and
            // the broad catch below logs it.
            response = client.execute(post);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            HttpEntity entity = response.getEntity();
            int resposeCode = response.getStatusLine().getStatusCode();
            Logger.e(TAG, "Upload code :" + resposeCode);
            if (200 == resposeCode) {
                String json = getString("", entity);
                if (!TextUtils.isEmpty(json)) {
                    Logger.e(TAG, "a :" + json);
                    // keep only the first JSON object of the response
                    String realJson = json.substring(0, json.indexOf("}") + 1);
                    Logger.e(TAG, "a2 :" + realJson);
                    // realJson is cut at the first "}". For example,
                    // {"ret_code":1,"ret_msg":"42"}xyz keeps only the object. A body with no "}"
                    // becomes empty, Gson returns null for it, and nothing is updated.
                    BaseTResult baseTModel = new Gson().fromJson(realJson, BaseTResult.class);
                    if (baseTModel != null) {
                        // ret_code 1 means success, and ret_msg holds the new numeric id. A
                        // non-numeric ret_msg throws in Long.valueOf, the catch below logs it, and
                        // none of the updates run.
                        if (baseTModel.getRet_code() == 1) {
                            model.setRemote_control_id(Long.valueOf(baseTModel.getRet_msg()).longValue());
                            // The model is saved three times, once after each change. Only the
                            // first result code is logged.
                            int code = model.update(model.getId());
                            model.setIs_new_pic1("n");
                            model.setBid(uploadBean.getBid());
                            model.update(model.getId());
                            model.setIs_new_pic2("n");
                            model.update(model.getId());
                            Logger.e(TAG, "Upload Success(" + code + ") :" + baseTModel.getRet_msg());
                            // The control is looked up again in mControls, the list taken when the
                            // intent started.
                            RemoteControl seriesCtrl = getCtrl(model.getDevice_id());
                            if (seriesCtrl != null) {
                                seriesCtrl.setServerId(baseTModel.getRet_msg());
                                seriesCtrl.setStudy_id(baseTModel.getRet_msg());
                                // Codeset and shared link are set only when ret_msg parses as an
                                // int. If parsing fails, both are skipped silently, because the
                                // link is set after the codeset.
                                try {
                                    seriesCtrl.setCodeset(Integer.valueOf(baseTModel.getRet_msg()));
                                    seriesCtrl.setSharedLink("https://share.example/irs/" + baseTModel.getRet_msg());
                                } catch (Exception e) {
                                }
                                // Type "2" makes later uploads take the remote_control_id branch
                                // in upload, using the study id just stored.
                                seriesCtrl.setRc_command_type("2");
                                if (uploadBean.getBid() != 0) {
                                    seriesCtrl.setBid(uploadBean.getBid());
                                }
                                this.mBRC.updateRemoteControlByID(seriesCtrl);
                            }
                            // This is called whether or not a matching control was found.
                            CalvirioDeviceData.sycDevice(getApplicationContext(), seriesCtrl);
                        } else {
                            Logger.e(TAG, baseTModel.getRet_msg());
                        }
                    }
                }
            } else {
                // The error body of a non-200 response is decoded by getString2 and logged.
                String result = getString2("", entity);
                if (!TextUtils.isEmpty(result)) {
                    Logger.e(TAG + " error:", result);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG + " error:", e.toString());
        }
        // Releases the client's connections. It also runs after logged failures, because each
        // failure is caught above.
        client.getConnectionManager().shutdown();
    }

    /**
     * Reads the whole entity. When Content-Encoding contains "gzip", the bytes are unzipped and
     * then AES/CBC decrypted with the fixed key and IV. NoPadding requires the unzipped length to
     * be a multiple of 16, so a body of 30 bytes throws IllegalBlockSizeException to the caller.
     * trim() also removes trailing NUL bytes left by the block fill. sign is not used.
     */
    private String getString(String sign, HttpEntity entity) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] second = EntityUtils.toByteArray(entity);
        if (!Utility.isEmpty(entity.getContentEncoding()) && entity.getContentEncoding().getValue().contains("gzip")) {
            second = com.dorlavex.yaokansdk.manager.HttpClient.unzip(second);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec secretKeySpec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(Charset.forName("UTF-8")), "AES");
            Logger.d("wave", "getBlockSize:" + cipher.getBlockSize());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec("YOUR_AES_IV_16BY".getBytes(Charset.forName("UTF-8"))));
            second = cipher.doFinal(second);
        }
        return new String(second, "UTF-8").trim();
    }

    /**
     * Reads the file's raw bytes in 1024-byte chunks and returns them unchanged, or null if the
     * file is missing or cannot be read.
     */
    public byte[] file2byte(String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            BitmapFactory.decodeFile(filePath, options);
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            while (true) {
                int n = fis.read(b);
                if (n == -1) {
                    break;
                }
                bos.write(b, 0, n);
            }
            byte[] data = bos.toByteArray();
            fis.close();
            bos.close();
            return data;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same decoding as getString, but the body is copied through writeTo into a buffer sized from
     * the declared content length.
     */
    private String getString2(String sign, HttpEntity entity) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream((int) entity.getContentLength());
        entity.writeTo(buffer);
        byte[] second = buffer.toByteArray();
        if (!Utility.isEmpty(entity.getContentEncoding()) && entity.getContentEncoding().getValue().contains("gzip")) {
            second = com.dorlavex.yaokansdk.manager.HttpClient.unzip(second);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec secretKeySpec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(Charset.forName("UTF-8")), "AES");
            Logger.d("wave", "getBlockSize:" + cipher.getBlockSize());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec("YOUR_AES_IV_16BY".getBytes(Charset.forName("UTF-8"))));
            second = cipher.doFinal(second);
        }
        return new String(second, "UTF-8").trim();
    }
}
