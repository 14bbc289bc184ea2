/*
 * Home activity that hosts TabHotProgramaFragment in the content area and the side menu inside an
 * AnimationLayout sidebar. In onCreate a background thread fetches navigation tags and stores
 * them. It then posts -1 to the handler, which builds MenuSideGZTV on the main thread and closes
 * the sidebar, while 1 shows progress. sideIsOpening tracks the sidebar across the left button,
 * back key, content touches and hideMenuSet. As the menu's ActivityHandler, it also relays
 * messages and flips screen orientation for a video view sized at 4:3.
 */
package com.norvelor.live.homenav.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.norvelor.live.R;
import com.norvelor.live.activity.ActivityInterface;
import com.norvelor.live.controls.sidebar.AnimationLayout;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.norvelor.live.fragment.TabHotProgramaFragment;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.services.BusinessHomeService;
import com.norvelor.live.services.SinaWeiboAuth;
import com.norvelor.live.utils.BarcodeTools;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.FragmentTabHostView;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.LiveVideoView;

import java.util.List;

public class SZTVHomeActivity extends FragmentActivity implements ActivityInterface, AnimationLayout.Listener, MenuSideGZTV.ActivityHandler {

    private FragmentManager fragmentManager;
    //侧边菜单
    private MenuSideGZTV gztv;
    private BusinessHomeService homeService;
    private ProgressDialogUtils progressDialog;
    //主页动画布局
    private AnimationLayout mLayout;
    private LinearLayout animation_layout_sidebar;
    /**
     * Local mirror of the sidebar state; every open or close path below updates it together with
     * the mLayout call.
     */
    private boolean sideIsOpening = false;

    /**
     * Screen width in pixels at creation, the base for both video sizes in setOrientation.
     */
    private int defaultWidth = 0;

    /**
     * handler 事件
     */
    private Handler mHandler = new Handler() {
        // -1 ends loading: it shows the sidebar container, hides progress and rebuilds the menu
        // from layout_home_menu so it reads the freshly stored tags. It then refreshes the header
        // and closes the sidebar. 1 shows progress.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    animation_layout_sidebar.setVisibility(View.VISIBLE);
                    progressDialog.sendMessage(-1);
                    View view = findViewById(R.id.layout_home_menu);
                    gztv = new MenuSideGZTV(SZTVHomeActivity.this, view);
                    gztv.onStart();
                    mLayout.closeSidebar();
                    break;
                case 1:
                    String dialogTxt = (String) msg.obj;
                    progressDialog.sendMessage(1);
                    progressDialog.sendMessage(1);
                    break;
            }
        }
    };

    private Fragment childFragment;
    private long exitTime = 0;
    private LiveVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utility.updtateVersion(this);
        
        defaultWidth = getResources().getDisplayMetrics().widthPixels;

        fragmentManager = getSupportFragmentManager();
        progressDialog = new ProgressDialogUtils(this);//正在加载
        homeService = new BusinessHomeService(getApplicationContext());
        // The thread starts before setContentView. Its messages are still handled after the views
        // exist, because the handler dispatches on the main looper only once onCreate returns.
        DownLoadThead mDownLoadThead = new DownLoadThead();
        mDownLoadThead.start();
        setContentView(R.layout.act_sztv);
        initView();
        initData();
        // 检查Vitamio库的安装情况
        if (!LibsChecker.checkVitamioLibs(this))
            return;

    }

    private void initView() {
        mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
        animation_layout_sidebar = (LinearLayout) findViewById(R.id.animation_layout_sidebar);
    }

    private void initData() {

        // Starts closed and places the tab fragment into R.id.content.
        mLayout.closeSidebar();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        childFragment = new TabHotProgramaFragment();
        fragmentTransaction.add(R.id.content, childFragment);
        fragmentTransaction.commit();
    }

    public void initListener() {
        // Registers this activity for the sidebar callbacks below; without it onSidebarOpened and
        // onSidebarClosed are not invoked.
        mLayout.setListener(this);
    }


    /**
     * 请求接口，获取频道数据并保存，完成后展示左侧导航栏
     */
    class DownLoadThead extends Thread {

        public void run() {
            // The finally block posts -1 whether or not the fetch and insert succeed, so the menu
            // is built from whatever the database holds.
            mHandler.sendEmptyMessage(1);
            try {
                List<HomeTagItem> listTag = homeService.getRemoteService().getTagResult();
                homeService.getHomeDBService().insertListItem(listTag);
            } catch (YkanException ex) {
                mHandler.sendEmptyMessage(-1);
            } finally {
                mHandler.sendEmptyMessage(-1);
            }
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void showProgressDialog() {
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void hideProgressDialog() {
        progressDialog.sendMessage(-1);
    }

    @Override
    public void onLeftClick() {
        // Toggles using the local flag rather than querying mLayout.
        if (!sideIsOpening) {
            mLayout.toggleSidebar();
            sideIsOpening = true;
        } else {
            mLayout.closeSidebar();
            sideIsOpening = false;
        }
    }

    public void onBackPressed() {
        // The first back press closes an open sidebar. Otherwise a press more than 2000 ms after
        // the last toast shows the toast again; e.g. a second press 1500 ms later exits, 2500 ms
        // later only toasts. exitTime starts at 0, so the first press always toasts.
        if (sideIsOpening) {
            mLayout.closeSidebar();
            sideIsOpening = false;
        } else if (System.currentTimeMillis() - exitTime > 2000) {
            UiUtility.showToast(this, R.string.prompt_click_again);
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            UiUtility.exitApplication(getApplicationContext());
        }
    }


    public void onSidebarOpened() {
        // The menu exists only after the download thread finishes, so early opens show nothing
        // new.
        if (!Utility.isEmpty(gztv)) {
            animation_layout_sidebar.setVisibility(View.VISIBLE);
            gztv.onStart();
        }
    }


    public void onSidebarClosed() {
        animation_layout_sidebar.setVisibility(View.GONE);
    }


    protected void onStart() {
        super.onStart();
        if (!Utility.isEmpty(gztv)) {
            gztv.onStart();
        }
    }

    @Override
    public boolean onContentTouchedWhenOpening() {
        mLayout.closeSidebar();
        sideIsOpening = false;
        return true;
    }


    @Override
    public boolean hideMenuSet(int hide) {
        // A negative hide closes an open sidebar and returns true; a positive hide opens a closed
        // one and returns false. Every other case changes nothing and returns false, so true means
        // only "an open sidebar was closed".
        boolean result = true;
        if(hide<0 && sideIsOpening)
        {
            mLayout.closeSidebar();
            sideIsOpening = false;
        }
        else if(hide>0 && !sideIsOpening)
        {
            mLayout.toggleSidebar();
            sideIsOpening = true;
            result = false;
        }
        else
        {
            result = false;
        }
        return result;
    }

    public void sendMessage(Message message) {
        mHandler.sendMessage(message);
    }

    /**
     * 处理扫码结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 8 carries a scan result in the "result" extra, handed to BarcodeTools to
        // navigate.
        switch (requestCode) {
            case 8:
                if (!Utility.isEmpty(data)) {
                    String result = data.getExtras().getString("result");
                    BarcodeTools mBarcodeTools = new BarcodeTools(this, result);
                    mBarcodeTools.skip();
                }
                break;
            default:
                break;
        }
    }

    public void setOrientation(LiveVideoView videoView) {
        // A null argument reuses the previously stored view, which must then already be set.
        if (videoView != null)
            this.mVideoView = videoView;
        int orientation = getRequestedOrientation() ;
        int curOrientation;
        // A requested orientation of portrait (1) switches to landscape (0), and landscape (0) or
        // unspecified (-1) switches to portrait. With width 1080, portrait gives 1080×810 and
        // landscape 1440×1080.
        if(orientation>0)
            curOrientation = 0;
        else
            curOrientation = 1;
        setRequestedOrientation(curOrientation);
        setScreen();
        int videoWidth,videoHeight;
        if(curOrientation==1)
        {
            videoWidth = defaultWidth;
            videoHeight = defaultWidth*3/4;
        }
        else
        {
            videoWidth = defaultWidth*4/3;
            videoHeight = defaultWidth;
        }
        CenterLayout.LayoutParams lp = new CenterLayout.LayoutParams(videoWidth, videoHeight, 0, 0);
        mVideoView.setLayoutParams(lp);
        mVideoView.requestLayout();
    }

    public void setScreen() {
        getRequestedOrientation();
    }

    /**
     * #Sina start
     */
    @Override
    public SinaWeiboAuth getSinaWeibo() {
        // Always null; this activity provides no Sina auth or tab host to callers of
        // ActivityInterface.
        return null;
    }

    @Override
    public String getTabHost() {
        return null;
    }

    // sina end

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards lifecycle to Utility's resume and pause hooks, paired in onPause.
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

}
