/*
 * Builds and drives the home screen's side menu. It binds views inside a supplied layout and fills
 * a draggable grid with the navigation tags selected in the local database. Clicks become activity
 * launches, sharing, cache clearing, a version check or logout. The host activity must implement
 * ActivityHandler: the menu casts it to close the sidebar and to post progress messages, and an
 * optional HomeMenuSet is notified on logout and guide clicks. Call order is initLeft, then
 * binderListener, then onStart/initUserInfo whenever the header must reflect the login state.
 */
package com.norvelor.live.homenav.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.activity.CollectFragmentActivity;
import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.activity.UserInfoActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.AboutPopWindow;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.homenav.adapter.HomeTagAdapter;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.services.BusinessHomeService;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.ImgLoader;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.norvelor.live.weiget.CircularImage;
import com.norvelor.live.weiget.DragGridView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import io.vov.vitamio.widget.LiveVideoView;

import java.util.HashMap;
import java.util.List;

/**
 * Menu 设置类
 */
public class MenuSideGZTV {


    /**
     * Action of the broadcast sent when the user logs out from the menu, so other components can
     * react.
     */
    public static String USER_EXIT = "com.norvelor.live.user_exit";
    private Activity mActivity;
    /**
     * Progress wrapper used only by the version check; messages 1 and -1 bracket the Umeng update
     * request.
     */
    private ProgressDialogUtils dialogUtils;
    //用户头像
    private CircularImage mUserFace;
    //用户名
    private TextView mUserName;

    //用户信息布局
    private RelativeLayout mUserStatus;

    private RelativeLayout home_collect;


    //主页绑定登录和退出布局
    private RelativeLayout mHomeExit;
    //推荐朋友
    private RelativeLayout mFriendsRecommended;
    //关于
    private RelativeLayout mAboutLinearLayout;

    private RelativeLayout mDestroyRelativeLayout;
    public static final int REQUESTCODE = 1001;

    private DragGridView dragGridView;

    Dialog mDialog;
    private HomeTagAdapter homeTagAdapter;
    private BusinessHomeService homeService;
    private HomeMenuSet mHomeMenuSet;
    /**
     * Entries of the home_tag_value array, each a tag key followed by an activity class path. It
     * stays empty until initLeftData, so the click lookup loop runs zero times before then.
     */
    private String[] itemForward = new String[]{};

    /**
     * Creates only the dialog helper and services; no view or listener is bound, so initLeft and
     * binderListener must run before the menu is used.
     */
    public MenuSideGZTV(Activity mActivity) {
        this.mActivity = mActivity;
        dialogUtils = new ProgressDialogUtils(mActivity, "正在检查更新");
        homeService = new BusinessHomeService(mActivity.getApplicationContext());
    }

    /**
     * Full setup used by the host: binds views (which also fills the grid), then listeners. The
     * order matters because binderListener dereferences the fields initLeft assigns.
     */
    public MenuSideGZTV(Activity mActivity, View view) {
        this(mActivity);
        initLeft(view);
        binderListener();
    }


    /**
     * All ids are looked up in the given view, not the activity; a layout missing one of them
     * leaves that field null for binderListener.
     */
    public void initLeft(View view) {

        mUserFace = (CircularImage) view.findViewById(R.id.home_user_face);
        mUserName = (TextView) view.findViewById(R.id.home_username);
        mUserStatus = (RelativeLayout) view.findViewById(R.id.user_status);
        dragGridView = (DragGridView) view.findViewById(R.id.drag_grid);
        mFriendsRecommended = (RelativeLayout) view.findViewById(R.id.friends_recommended);
        mAboutLinearLayout = (RelativeLayout) view.findViewById(R.id.about);
        mDestroyRelativeLayout = (RelativeLayout) view.findViewById(R.id.destroy_relativelayout);
        home_collect = (RelativeLayout)view.findViewById(R.id.home_collect);
        mHomeExit = (RelativeLayout) view.findViewById(R.id.home_exit);
        initLeftData();
    }


    //导航标签列表
    private List<HomeTagItem> listImg;

    /**
     * Loads the forwarding table before the tag list so both the grid and its click mapping are
     * ready when the grid is filled.
     */
    private void initLeftData() {
        itemForward = mActivity.getResources().getStringArray(R.array.home_tag_value);
        listImg = homeService.getHomeDBService().getHomeTagItem().getALLSelectedHomeTag();
        updateGridView();
    }

    /**
     * 绑定监听
     */
    private void binderListener() {
        mUserStatus.setOnClickListener(mOnClickListener);
        mFriendsRecommended.setOnClickListener(mOnClickListener);
        mAboutLinearLayout.setOnClickListener(mOnClickListener);
        mDestroyRelativeLayout.setOnClickListener(mOnClickListener);

        home_collect.setOnClickListener(mOnClickListener);
        mHomeExit.setOnClickListener(mOnClickListener);

        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //第一项收起菜单，其余项跳转到对应页面
                if(position > 0){
                    // The position indexes listImg directly, so the adapter must show listImg in
                    // the same order; position 0 instead closes the sidebar through the host (the
                    // else branch below).
                    HomeTagItem tagItem = listImg.get(position);
                    String activityPath = "";
                    String key;
                    // Builds the lookup key: type 0 with value "5" gives "0_5,", any other type t
                    // gives "t,". An entry "0_5,.x.Y" then yields the path ".x.Y".
                    if(tagItem.getTagType()==0){
                        key=tagItem.getTagType()+"_"+ tagItem.getTagValue()+",";
                    } else
                        key=tagItem.getTagType()+",";

                    // The first entry starting with the key wins; with no match activityPath stays
                    // empty and the class name becomes the bare package name.
                    for (int i = 0; i < itemForward.length; i++) {
                        if(itemForward[i].startsWith(key)){
                            activityPath = itemForward[i].replace(key, "");
                            break;
                        }
                    }

                    try {
                        // The path is appended as is, so stored paths carry their leading dot:
                        // package "com.norvelor.live" plus ".x.Y" gives "com.norvelor.live.x.Y".
                        String className = mActivity.getPackageName() + activityPath;
                        Class activity = Class.forName(className);
                        Intent intent = new Intent(mActivity, activity);
                        // Type 2 passes the tag value as an int "id"; parseInt needs a numeric
                        // value, and only ClassNotFoundException is caught here.
                        if (tagItem.getTagType() == 2) {
                            intent.putExtra("id", Integer.parseInt(tagItem.getTagValue()));
                        } else {

                            intent.putExtra("tagItem", tagItem);
                            // Other types pass the whole item both as an extra and through
                            // ContextData under the same "tagItem" key.
                            ContextData.instanceContextData(mActivity).addBusinessData("tagItem",tagItem);
                        }
                        // CLEAR_TOP finishes any activities above an existing instance of the
                        // target instead of stacking on top of them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(intent);
                    } catch (ClassNotFoundException ex) {
                        Log.e("error", "error:" + ex.getMessage());
                    }
                } else
                    ((ActivityHandler)mActivity).hideMenuSet(-1);
            }
        });
    }

    /**
     * 默认切换频道是新闻频道
     */
    private HomeTagItem getFirstNews() {
        // Returns the first tag of type 1 in listImg order, or null when none has that type.
        for (HomeTagItem _tagItem : listImg) {
            if (_tagItem.getTagType() == 1) {
                return _tagItem;
            }
        }
        return null;
    }

    public void dialog() {
        // Loading dialog that the user can dismiss by touching outside it.
        mDialog = UiUtility.createLoadingDialog(mActivity, "正在清空数据...");
        mDialog.setCanceledOnTouchOutside(true);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //用户信息：未登录时跳转登录页
                case R.id.user_status:

                    // When logged out, it records the origin "loginPageFromHomePage" in
                    // ContextData before opening the login page. When logged in, it forwards the
                    // COOKIE_AUTH value from the stored auth map to the user page.
                    if (!UiUtility.isLogin(mActivity)) {
                        Intent intentTemp = new Intent(mActivity, LoginActivity.class);
                        ContextData.instanceContextData(mActivity).addBusinessData("loginPageFrom", "loginPageFromHomePage");
                        mActivity.startActivity(intentTemp);
                    } else {
                        Utility.onEvent(mActivity,"setup_userdetail");
                        Intent intentTemp = new Intent(mActivity, UserInfoActivity.class);
                        HashMap<String, Object> hashMap = DataUtils.getPelvilixOauth(mActivity);
                        String uid = (String) hashMap.get(UserInfo.COOKIE_AUTH);
                        intentTemp.putExtra(UserInfo.COOKIE_AUTH, uid);
                        mActivity.startActivity(intentTemp);
                    }
                    break;
                case R.id.friends_recommended:
                    Utility.onEvent(mActivity,"setup_share");
                    Intent i = new Intent(mActivity, ShareActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ShareObject shareObject = new ShareObject();
                    // The first "%S" in share_content is replaced by the app name, and "{appid}"
                    // in the update URL is replaced by app_uid.
                    shareObject.setContent(mActivity.getResources().getString(R.string.share_content).replaceFirst("%S", mActivity.getResources().getString(R.string.app_name)));
                    shareObject.setUrl(RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}",mActivity.getString(R.string.app_uid)));
                    i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
                    mActivity.startActivity(i);
                    break;
                case R.id.about:
                    AboutPopWindow mAboutPopWindow = new AboutPopWindow(mActivity);
                    mAboutPopWindow.ShowAboutPopWindow(v);
                    break;
                case R.id.destroy_relativelayout:
                    DialogUtil mDialogUtil = new DialogUtil(mActivity);

                    // After confirmation, the host gets what=1 with the status text. The deletions
                    // then run on a worker thread so file I/O stays off the UI thread. The closing
                    // what=-1 makes SZTVHomeActivity hide the progress, rebuild this menu and
                    // close the sidebar.
                    mDialogUtil.dialogAlert("清空缓存", "确定清空缓存！", 0, new DialogUtil.BinderDialog() {
                        @Override
                        public void binderOK() {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "正在清理本地缓存……";
                            ((ActivityHandler) mActivity).sendMessage(message);
                            new Thread() {
                                @Override
                                public void run() {

                                    SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();
                                    mSdcWithReadWrite.isDeleteDirectoryFile(SdcWithReadWrite.EnumImageType.json);
                                    mSdcWithReadWrite.isDeleteDirectoryFile(SdcWithReadWrite.EnumImageType.Face);
                                    YKanDataUtils.deleteFiles(mActivity);
                                    Message message = new Message();
                                    message.what = -1;
                                    ((ActivityHandler) mActivity).sendMessage(message);
                                }
                            }.start();
                        }

                        @Override
                        public void binderCannel() {

                        }
                    });
                    break;

                // Utility.updtateVersion runs every time; the Umeng flow runs only when
                // Contants.isEmbedYoumeny. Auto popup is off, so the listener decides: status 0
                // shows the update dialog, 1 shows a toast, and any other status only dismisses
                // the progress.
                case R.id.check_version:
                    Utility.updtateVersion(mActivity);
                    if (Contants.isEmbedYoumeny) {
                        dialogUtils.sendMessage(1);
                        UmengUpdateAgent.setUpdateAutoPopup(false);
                        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                            @Override
                            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                                dialogUtils.sendMessage(-1);
                                switch (updateStatus) {
                                    case 0: // has update
                                        UmengUpdateAgent.showUpdateDialog(mActivity, updateInfo);
                                        break;
                                    case 1: // has no update
                                        Toast.makeText(mActivity, "没有最新版本", Toast.LENGTH_SHORT).show();
                                        break;

                                }
                            }
                        });
                        UmengUpdateAgent.update(mActivity);
                    }
                    break;
                case R.id.home_guide_LinearLayout:
                    // The guide action is forwarded only when a HomeMenuSet has been set;
                    // otherwise the click does nothing.
                    if (mHomeMenuSet != null) {
                        mHomeMenuSet.guide();
                    }
                    break;
                case R.id.home_collect:
                    Intent intent = new Intent(mActivity,CollectFragmentActivity.class);
                    mActivity.startActivity(intent);
                    break;
                case R.id.home_exit:
                    //发送用户退出广播
                    Intent exitIntent = new Intent();
                    exitIntent.setAction(USER_EXIT);
                    mActivity.sendBroadcast(exitIntent);
                    Utility.onEvent(mActivity,"setup_logout");
                    DataUtils.userLogout(mActivity);
                    Utility.clearCookie(mActivity);
                    if (mHomeMenuSet != null) {
                        mHomeMenuSet.exitTerm();
                    }
                    initUserInfo();
                    DataUtils.unbindingSinaUserInfo(mActivity);
                    DataUtils.unbindingQQUserInfo(mActivity);
                    break;
            }
        }
    };

    /**
     * Refreshes the header; the host calls this after building the menu, on sidebar open and on
     * activity start.
     */
    public void onStart() {
        initUserInfo();
    }

    public void initUserInfo() {
        // Looked up in the activity rather than the menu view and may be null, hence the check in
        // the logged-out branch.
        ImageView mImageViewNavigationLeft = (ImageView) mActivity.findViewById(R.id.home_left_img);
        //判断用户是否登录，改变登陆状态
        if (UiUtility.isLogin(mActivity)) {
            // The auth map is read once for the name and again for the icon URL. The image loads
            // asynchronously, and the callback falls back to the default face when the bitmap is
            // null.
            mUserName.setText((String) DataUtils.getPelvilixOauth(mActivity).get("user_facename"));
            String urlFace = (String) DataUtils.getPelvilixOauth(mActivity).get("user_ico");
            ImgLoader mImgLoader = new ImgLoader(mActivity);
            mImgLoader.loadImg(urlFace, mUserFace, new ImgLoader.ImgCallback() {
                @Override
                public void refresh(Object tag, Bitmap bitmap) {
                    if (bitmap != null)
                        mUserFace.setImageBitmap(bitmap);
                    else
                        mUserFace.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.menu_userface));
                }
            });
            Utility.showView(mHomeExit);
        } else {
            // Logged-out branch: it hides the exit entry, clears cookies and resets the name, face
            // and navigation icon to their defaults.
            Utility.goneView(mHomeExit);
            Utility.clearCookie(mActivity);
            mUserName.setText(mActivity.getResources().getString(R.string.login_user));
            mUserFace.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.menu_userface));
            if (mImageViewNavigationLeft != null) {
                mImageViewNavigationLeft.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.navigation_left_icon));
                mImageViewNavigationLeft.invalidate();
            }
        }
    }

    /**
     * 赋值
     *
     * @param mHomeMenuSet
     */
    public void setHomeMenuSet(HomeMenuSet mHomeMenuSet) {
        this.mHomeMenuSet = mHomeMenuSet;
    }

    public void addItem(List<HomeTagItem> _tagItem) {
        // Appends an "add" placeholder tag (id -1, type 4) to the caller's own list, which is
        // changed in place.
        _tagItem.add(new HomeTagItem(-1, "增加", 0, "nav_add", "nav_add", 4, 0, "",""));
    }

    public void updateGridView() {
        // Does nothing for an empty list. The adapter is created and attached on the first
        // non-empty call, and later calls only push the list into it.
        if (!Utility.isEmpty(listImg)) {
            if (Utility.isEmpty(homeTagAdapter)) {
                homeTagAdapter = new HomeTagAdapter(mActivity, listImg);
                dragGridView.setAdapter(homeTagAdapter);
            }
            homeTagAdapter.setListDate(listImg);
        }
    }

    /**
     * Optional callback set through setHomeMenuSet: exitTerm runs after logout, and guide runs for
     * the guide entry.
     */
    public interface HomeMenuSet {
        public void exitTerm();

        public void guide();
    }

    /**
     * Contract the host activity must meet; the menu casts mActivity to it, so any other activity
     * throws ClassCastException on those calls.
     */
    public interface ActivityHandler {
        public boolean hideMenuSet(int hide);
        public void sendMessage(Message message);
        public void setOrientation(LiveVideoView videoView);
    }
}
