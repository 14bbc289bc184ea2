/*
 * Shows HTML content as rich text in a TextView, with an optional title bar whose right button
 * opens SettingActivity. The constructor's first argument, stored as url, is parsed as HTML rather
 * than fetched. Loading starts only when a loading_richtext broadcast arrives while the text is
 * still empty. A background thread then converts the HTML, downloading each image, and posts the
 * result to mHandler, which fills the view and makes links clickable. A progress dialog covers the
 * load and is dismissed on success and in onDestroy.
 */
package com.zalsatec.ykds.ctrl.ui.nav;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.ui.act.SettingActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class RichTextFragment extends Fragment {

    private String url;
    private String TAG = RichTextFragment.class.getName();

    private static final int NETNOTWORK = 0x1;
    private static final int DOWNLOAD_SUCESS = 0x2;

    private ProgressDialogUtils mDialog;
    private DataThread mDataThread;
    private TextView mTextView;
    private Activity mActivity;
    public static final String PARAMS_URL = "webview_url";
    public static final String HIDE_HEADER = "hideHeader";
    private RichBroadcastReceiver mRichBroadcastReceiver;

    /**
     * Leaves url and headContent null, which gives empty text and a hidden header.
     */
    public RichTextFragment() {
    }

    /**
     * Neither value is stored in the arguments Bundle, so a fragment that the framework recreates
     * through the no-arg constructor loses both.
     */
    public RichTextFragment(String url,String head) {
        this.url = url;
        this.headContent = head;
        Logger.i(TAG, "url:" + url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mRichBroadcastReceiver = new RichBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalsatec.ykds.ctrl.ui.act.loading_richtext");
        // Stays registered for the fragment's whole life, not just while it is visible, so a
        // hidden instance still reacts to the broadcast.
        mActivity.registerReceiver(mRichBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        if (!Utility.isEmpty(mRichBroadcastReceiver)) {
            mActivity.unregisterReceiver(mRichBroadcastReceiver);
        }
        // Dismisses the dialog if the fragment is destroyed during a load.
        mDialog.sendMessage(-1);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yk_ctrl_richtext, null);
        // Screen size in pixels, recorded before any load so that DataThread can scale wide
        // images.
        h = this.getResources().getDisplayMetrics().heightPixels;
        w = this.getResources().getDisplayMetrics().widthPixels;
        initTop(view);
        initView(view);
        return view;
    }

    private RelativeLayout rl_act_top;
    private Button top_right;
    private String headContent;

    private void initTop(View view) {
        rl_act_top = (RelativeLayout) view.findViewById(R.id.rl_act_top);
        rl_act_top.setVisibility(View.VISIBLE);
        // A null or empty title hides the header bar entirely.
        if (Utility.isEmpty(headContent)) {
            rl_act_top.setVisibility(View.GONE);
        } else {

            rl_act_top.setVisibility(View.VISIBLE);

            TextView top_center = (TextView) rl_act_top.findViewById(R.id.top_center);
            top_center.setText(headContent);

            rl_act_top.findViewById(R.id.top_left).setBackgroundResource(R.drawable.title_back);
            rl_act_top.findViewById(R.id.top_left).setBackgroundTintList(getResources().getColorStateList(R.color.black));
            top_right = (Button) rl_act_top.findViewById(R.id.top_right);
            top_right.setBackgroundResource(R.drawable.title_setting);
            top_right.setBackgroundTintList(getResources().getColorStateList(R.color.black));
            top_right.setVisibility(View.VISIBLE);

            top_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, SettingActivity.class);
                    mActivity.startActivity(intent);
                }
            });

        }
    }

    private int w;
    private int h;

    private void initView(View view) {

        mTextView = (TextView) view.findViewById(R.id.tv);
        mTextView.setTextColor(mActivity.getResources().getColor(android.R.color.black));
        mDialog = new ProgressDialogUtils(mActivity, getString(R.string.data_loading));
    }

    private void startThread() {
        // Runs on every broadcast while the text is empty, so a second broadcast before the first
        // load finishes starts another thread.
        mDialog.sendMessage(1);
        mDataThread = new DataThread();
        mDataThread.start();
    }

    protected class RichBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String richText = mTextView.getText().toString();
            // 如果为空，则去重新加载富文本内容
            if (Utility.isEmpty(richText)) {
                startThread();
            }
        }
    }

    /**
     * The no-arg Handler binds to the looper of the thread that constructs the fragment, and
     * DataThread's results are applied there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NETNOTWORK:
                    mDialog.sendMessage(-1);
                    Toast.makeText(mActivity, R.string.newwork_is_ok, Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_SUCESS:
                    mDialog.sendMessage(-1);
                    CharSequence spanned = (CharSequence) msg.obj;
                    mTextView.setText(spanned);
                    // LinkMovementMethod makes the URL spans from the parsed HTML clickable.
                    mTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
            }
        }

    };

    class DataThread extends Thread {
        @Override
        public void run() {
            super.run();

            // Html.fromHtml calls this synchronously for each img tag, so every image download
            // runs on this background thread, one after another.
            final Html.ImageGetter mImageGetter = new Html.ImageGetter() {

                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable = null;
                    try {
                        drawable = Drawable.createFromStream(new URL(source).openStream(), "src");
                        if (drawable == null) {
                            return null;
                        }
                        Logger.i(TAG, "h:" + h + "   hh:" + Utility.dip2px(mActivity, drawable.getIntrinsicHeight()));
                        // An image whose dp-converted width reaches 70% of the screen is stretched
                        // to full screen width at its converted height, without keeping the aspect
                        // ratio. For example, on a 1080 px screen the threshold is 756 px.
                        if (Utility.dip2px(mActivity, drawable.getIntrinsicWidth()) >= (w * 7 / 10)) {
                            drawable.setBounds(0, 0, w, Utility.dip2px(mActivity, drawable.getIntrinsicHeight()));
                        } else {
                            drawable.setBounds(0, 0, Utility.dip2px(mActivity, drawable.getIntrinsicWidth()), Utility.dip2px(mActivity, drawable.getIntrinsicHeight()));
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Stays null when the URL is malformed or the stream cannot be read.
                    return drawable;
                }
            };
            Logger.i(TAG, "url:" + url);
            // A null url parses as empty text, which leaves the view empty so the next broadcast
            // retries.
            Spanned spanned = Html.fromHtml(url == null ? "" : url, mImageGetter, null);

            Message msg = Message.obtain();
            msg.what = DOWNLOAD_SUCESS;
            msg.obj = spanned;
            // Posts success even when some or all images failed to load.
            mHandler.sendMessage(msg);

        }

    }
}
