/*
 * Hosts NewsSubFragment for the subject id passed in the "id" extra, below a nav bar with a back
 * arrow, a title and a visible right view. onCreate sets the layout, builds the nav bar and adds
 * the fragment to R.id.content. It then queues message 11, which passes 1 to ProgressDialogUtils,
 * and message 10 after 1000 ms, which passes -1; getHandler exposes this same handler so others
 * can send 10 as well.
 */
package com.norvelor.live.news.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norvelor.live.R;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.homenav.view.SinNavTop;
import com.norvelor.live.utils.ProgressDialogUtils;

/**
 * 专题
 *
 */
public class NewsSubjectActivity extends FragmentActivity implements
        NewsFragment.ActivityInterface {

    private String TAG = NewsSubjectActivity.class.getSimpleName();

    private ViewGroup single_top;
    private SinNavTop navTop;
    /**
     * Stays 0 when the intent carries no "id" extra.
     */
    private int subId = 0;
    private FragmentManager fragmentManager;
    private NewsSubFragment fragment;
    private ProgressDialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        dialogUtils = new ProgressDialogUtils(this);
        setContentView(R.layout.act_subject);
        initView();
        initData();
        initListener();
        // Message 11 is queued first and message 10 is delayed 1000 ms, so 10 arrives after 11
        // even if nothing else sends it.
        mHandler.sendEmptyMessage(11);
        mHandler.sendEmptyMessageDelayed(10, 1000);

    }

    private void initListener() {

    }

    private void initData() {
        subId = getIntent().getIntExtra("id", 0);
        Log.i(TAG, "subId:" + subId);
        setFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化头部返回按钮
     */
    private void initView() {
        single_top = (ViewGroup) findViewById(R.id.single_top);
        navTop = new SinNavTop(this, single_top);
        navTop.setLeftBg(R.drawable.arrows);
        navTop.setData(SinNavTop.TOP_VIEW.CENTER, R.string.gztv_zhuanti);
        navTop.setViewVisiable(SinNavTop.TOP_VIEW.RIGHT, View.VISIBLE);
    }

    /**
     * 处理响应fragment加载完成事件
     *
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 加载新闻列表
     */
    private void setFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // The fragment receives only the id and a fixed name; the id becomes its page sign and
        // request key.
        TagInfo tagInfo = new TagInfo();
        tagInfo.setId(subId);
        tagInfo.setName("专题");
        fragment = NewsSubFragment.newInstance(tagInfo);
        fragmentTransaction.add(R.id.content, fragment);
        // commit() only schedules the transaction, so the fragment attaches and starts loading
        // after onCreate returns.
        fragmentTransaction.commit();
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    dialogUtils
                            .sendMessage(1);
                    break;
                case 10:
                    dialogUtils.sendMessage(-1);
                    break;
            }
        }

    };
}
