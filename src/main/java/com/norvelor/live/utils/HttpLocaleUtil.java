/*
 * Answers GET requests from files bundled in the app's assets instead of the network. The file
 * name comes from MD5Encrypt.encryptStr applied to the URL. The bytes are passed through the
 * inherited switchByte before becoming the response text. Code 200 means the asset was read and
 * 400 means it could not be opened or read. Both POST variants return null.
 */
package com.norvelor.live.utils;

import android.content.Context;

import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.MD5Encrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

public class HttpLocaleUtil extends HttpRequestUtil {

    private String dir = "control";

    public HttpLocaleUtil(Context context) {
        super(context);
    }

    @Override
    public HttpBaseData getMethod(String url) {
        HttpBaseData data = new HttpBaseData();
        // 200 is set up front and replaced with 400 only if reading fails.
        data.setCode(200);
        String t = null;
        InputStream open = null;
        try {
            Logger.i(TAG, "file:" + MD5Encrypt.encryptStr(url) + " url:" + url);
            // The asset must sit under "control" and be named with the encrypted form of the exact
            // URL, so any change in the URL points to a different file.
            open = ctx.getAssets().open(dir + File.separator + MD5Encrypt.encryptStr(url));
            byte [] buffer = new byte[1024];
            //声明一个输出流
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            //存储每次读取内容量
            int length = -1;
            // The stream is copied in 1024-byte chunks until read returns -1.
            while((length= open.read(buffer))!= -1) {
                //将读取内容写入输出流

                outputStream.write(buffer, 0, length);
            }
            // The converted bytes are decoded with the platform default charset.
            t = new String(switchByte(outputStream.toByteArray()));

            Logger.e(TAG, "data:" + t);
            data.setData(t);
        } catch (IOException e) {
            // A missing asset gives code 400 and leaves the data unset.
            data.setCode(400);
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                }
            }
        }
        return data;
    }

    @Override
    public HttpBaseData postMethod(String url, List<NameValuePair> params) {
        // POST is not served from assets, and callers get null, not a result object.
        return null;
    }

    @Override
    public HttpBaseData postMethod(String url, MultipartEntity entity) {
        return null;
    }
}
