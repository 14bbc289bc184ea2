/*
 * Shows the usage protocol as HTML, first from a cached copy in an app-private file and then from
 * a fresh copy fetched on a background thread. onCreate reads the cache into the protocol field
 * and shows it, or shows the loading bar when it is empty. The worker thread saves each fetched
 * copy to the same file, and it posts the text to mHandler only when no cached copy was shown. On
 * failure it posts the cached text or the empty-data string instead, and the handler hides the
 * loading bar and renders whatever text arrives.
 */
package com.norvelor.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.http.impl.UserServiceImpl;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UseProtocolActivity extends RotationActivity {

    public final String tag = "UseProtocolActivity";
    private TextView showContent;
    // 加载条
    private LinearLayout loading_layout;
    /**
     * Cache file in the app's private storage; readFromProtocol reads it and writeToProtocol
     * replaces it.
     */
    private static final String FILENAME = "protocol.txt";
    /**
     * Set once on the UI thread before the worker starts; the worker reads it to choose what to
     * post.
     */
    private String protocol;
    public static final int SHOWCONTENT = 1;
    private Message message;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_protocol);
        initWeiget();

        // On the first run the file does not exist, so the read fails and returns an empty string.
        protocol = readFromProtocol();
        if (!Utility.isEmpty(protocol)) {
            Utility.goneView(loading_layout);
            showContent.setText(Html.fromHtml(protocol));
        } else {
            Utility.showView(loading_layout);
        }
        new Thread() {
            @Override
            public void run() {
                message = new Message();
                try {
                    UserServiceImpl service = new UserServiceImpl(UseProtocolActivity.this);
                    String useProtrol = service.getUseProtrol();
                    writeToProtocol(useProtrol);
                    message.what = SHOWCONTENT;
                    message.obj = useProtrol;
                    // If the cached text is already on screen, the fresh copy is only saved, and
                    // it appears on the next launch.
                    if (Utility.isEmpty(protocol)) {
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    message.what = SHOWCONTENT;
                    // A failed fetch re-posts the cached text if there is one, so the loading bar
                    // is hidden either way.
                    if (!Utility.isEmpty(protocol)) {
                        message.obj = protocol;
                    } else {
                        message.obj = getString(R.string.app_data_empty);
                    }
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    public void clickLeft(View view) {
        onBackPressed();
    }

    private void initWeiget() {
        showContent = (TextView) findViewById(R.id.show_content);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        ((Button) findViewById(R.id.top_right)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.iv_indicatorLight)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.top_center)).setText(R.string.yk_register_protocol);
    }

    /**
     * handler数据源请求
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // this code runs on the UI thread and may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SHOWCONTENT:
                String content = (String) msg.obj;
                Utility.goneView(loading_layout);
                showContent.setText(Html.fromHtml(content));
                break;
            }
        }
    };

    /**
     * 取得协议
     */
    private String readFromProtocol() {
        // Reads the whole file in 1024-byte chunks; any exception, including a missing file,
        // yields an empty string.
        String msg;
        try {
            FileInputStream inStream = openFileInput(FILENAME);
            byte[] buffer = new byte[1024];
            int count = 0;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            while ((count = inStream.read(buffer)) != -1) {
                stream.write(buffer, 0, count);
            }
            Logger.e("inStream", "" + inStream);
            byte[] by = stream.toByteArray();
            stream.close();
            inStream.close();
            // Decodes with the platform default charset, which matches the content.getBytes() call
            // in writeToProtocol.
            msg = new String(by);
        } catch (Exception e) {
            msg = "";
            Logger.e(tag, "e:" + e);
            Logger.e(tag, getResources().getString(R.string.error_reading_file));
        }
        return msg;
    }

    /**
     * 写协议
     * 
     * @param content
     *            String
     */
    private void writeToProtocol(String content) {
        try {
            // Mode 0 is Context.MODE_PRIVATE, so each write truncates and overwrites the previous
            // copy instead of appending.
            FileOutputStream outStream = UseProtocolActivity.this.openFileOutput(FILENAME, 0);
            byte[] buffer = new byte[1024];
            int count = 0;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes());
            while ((count = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, count);
            }
            inputStream.close();
            outStream.close();
        } catch (Exception e) {
            Logger.e(tag, "e:" + e);
            Logger.e("exception", getResources().getString(R.string.error_writing_file));
        }
    }

    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

}
