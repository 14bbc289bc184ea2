/*
 * Controls the title bar shared by several activities. It looks up the bar's views in the host
 * activity, shows or hides parts of it by activity type, and routes the button clicks through one
 * listener that switches on the view id. The constructor order matters: views are found first,
 * then the HomePopWindow drop-down is built, then listeners are bound and visibility is adjusted.
 * Callers pass the current channel through setControlId, and controlClick later uses it to send a
 * remote-control number and mark the channel as recent.
 */
package com.norvelor.live.controls.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.AddChannelTabActivity;
import com.norvelor.live.activity.CaptureActivity;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.activity.EditActivity;
import com.norvelor.live.activity.IDetail;
import com.norvelor.live.activity.TVOChannelProgramDetailsActivity;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.sys.utils.UiUtility;

/**
 * 顶部的标题栏及左右功能按钮的控制类，此类封装了标题栏左右按钮的点击显示等事件
 *
 */
public class NavigationBar {
    public final static int CHANNELPROGRAM_TO_PROGRAMMENU = 100;
    private Activity mActivity;
    private RelativeLayout mHomeRelativeLayout;
    private TextView mhomeRighEpg;
    /**
     * 左边的菜单按钮
     **/
    private ImageView mImageHomeLeft;
    /**
     * 标题下拉按钮
     **/
    private TextView mTextHomeCenter;
    /**
     * 右边搜索按钮
     **/
    private ImageView mImageHomeRight;
    /**
     * 标题栏的布局
     **/
    private RelativeLayout homeTitle;

    private ImageView controlBtn;
    /**
     * Control number sent by controlClick. It stays 0 until setControlId receives a non-empty
     * ChannelInfo.
     */
    private int controlId = 0;
    /**
     * 编辑栏的布局
     **/
    private RelativeLayout mEditRelativeLayout;

    private Button mEditButtonLeft;
    private Button mEditButtonRight;

    private HomePopWindow mHomePopWindow;
    private Handler mHandler;
    private RequestImageBitmap mRequestImageBitmap;
    private ChannelInfoBusinessManageImpl mChannelInfoManage;
    private ChannelInfo channelInfo;

    public NavigationBar(Activity mActivity, Handler mHandler) {
        this.mActivity = mActivity;
        this.mHandler = mHandler;
        mChannelInfoManage = new ChannelInfoBusinessManageImpl(mActivity);
        initWeiget();
        mHomePopWindow = new HomePopWindow(mActivity, mHandler);
        bindListener();
        initInstanceof();
    }

    private void initWeiget() {
        mHomeRelativeLayout = (RelativeLayout) mActivity.findViewById(R.id.home_relative);
        mImageHomeLeft = (ImageView) mActivity.findViewById(R.id.home_menu_set_left);
        mImageHomeRight = (ImageView) mActivity.findViewById(R.id.home_right);
        mTextHomeCenter = (TextView) mActivity.findViewById(R.id.channel_title);
        mhomeRighEpg = (TextView) mActivity.findViewById(R.id.home_right_epg);

        mEditRelativeLayout = (RelativeLayout) mActivity.findViewById(R.id.edit_relative);
        homeTitle = (RelativeLayout) mActivity.findViewById(R.id.rl_home_title);
        mEditButtonLeft = (Button) mActivity.findViewById(R.id.edit_channel_left);
        mEditButtonRight = (Button) mActivity.findViewById(R.id.edit_channel_right);
        controlBtn = (ImageView) mActivity.findViewById(R.id.control);

        // Channel images are requested through this helper, which substitutes the kukan_icon
        // bitmap as the default. Its size is set just below.
        mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
                new RequestImageBitmap.ImageViweDefaultBitmap() {
                    @Override
                    public Bitmap getDefaultBitmap() {
                        BitmapDrawable defaultDrawable = (BitmapDrawable) mActivity.getResources()
                                .getDrawable(R.drawable.kukan_icon);
                        return defaultDrawable.getBitmap();
                    }
                });

        // 20 dp converted to pixels, used as both the width and the height of requested images.
        int px = Utility.dip2px(mActivity, 20.0F);
        mRequestImageBitmap.setWidthAndHeight(px, px);
        // Hides the remote-control button at start when no device ID is saved.
        setControl(false);
    }

    /**
     * mOnClickListener is a field initializer, so it is already assigned when the constructor
     * calls this method.
     */
    private void bindListener() {
        mImageHomeLeft.setOnClickListener(mOnClickListener);
        mImageHomeRight.setOnClickListener(mOnClickListener);
        // Only ChannelProgramDetailsActivity makes the whole title row clickable, which is the
        // only way the rl_home_title case below is reached.
        if (mActivity instanceof ChannelProgramDetailsActivity) {
            homeTitle.setOnClickListener(mOnClickListener);
        }

        mEditButtonLeft.setOnClickListener(mOnClickListener);
        mEditButtonRight.setOnClickListener(mOnClickListener);
        mTextHomeCenter.setOnClickListener(mOnClickListener);
        mhomeRighEpg.setOnClickListener(mOnClickListener);
    }

    /**
     * Detail activities show the EPG text and hide the edit bar. EditActivity hides the home bar
     * instead. Other activities keep the layout's defaults.
     */
    private void initInstanceof() {
        if (mActivity instanceof ChannelProgramDetailsActivity) {
            mhomeRighEpg.setVisibility(View.VISIBLE);

            mEditRelativeLayout.setVisibility(View.GONE);

        } else if (mActivity instanceof TVOChannelProgramDetailsActivity) {
            mhomeRighEpg.setVisibility(View.VISIBLE);
            mEditRelativeLayout.setVisibility(View.GONE);

        } else if (mActivity instanceof EditActivity) {
            mHomeRelativeLayout.setVisibility(View.GONE);
        }
    }

    // 按钮点击事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.home_menu_set_left:   //标题左边的按钮的事件处理
                    if (mActivity instanceof IDetail) {
                        // In this branch the activity is cast to ChannelProgramDetailsActivity, so
                        // an IDetail host must be that class when the versions match. Otherwise,
                        // the left button acts as back.
                        if (Contants.APP_VERSION == Contants.APP_LANMU_VERSION) {
                            ((ChannelProgramDetailsActivity) mActivity).menuPage();
                        } else {
                            mActivity.onBackPressed();
                        }
                    } else if (mActivity instanceof TVOChannelProgramDetailsActivity) {
                        mActivity.onBackPressed();
                    }
                    break;

                case R.id.channel_title:  //标题中间显示的包含一个下拉列表，处理该下拉列表的打开事件
                    mHomePopWindow.popWindowShow(v);
                    break;

                case R.id.rl_home_title:
                    // The event is logged before the type check, although the listener is only
                    // bound for that activity type.
                    Utility.onEvent(mActivity, "live_detail_rc");
                    if (mActivity instanceof ChannelProgramDetailsActivity) {
                        controlClick();
                    }
                    break;

                case R.id.home_right: //右边的搜索按钮，点击之后打开二维码查询界面
                    Intent i = new Intent(mActivity, CaptureActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The scan result comes back to the host activity's onActivityResult with
                    // request code 8. CLEAR_TOP removes any activities above an existing
                    // CaptureActivity.
                    mActivity.startActivityForResult(i, 8);
                    break;
                case R.id.edit_channel_left:
                    mActivity.onBackPressed();
                    break;

                case R.id.edit_channel_right:
                    Intent intent = new Intent(mActivity, AddChannelTabActivity.class);
                    intent.putExtra("TOPTAB", "channel");
                    mActivity.startActivity(intent);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @param flag boolean true时隐藏遥控按钮，false时在未保存设备ID的情况下隐藏
     */
    public void setControl(boolean flag) {
        String array = DataUtils.getKeyStrValue(mActivity.getApplicationContext(),
                DataUtils.STB_USED_DEVICEID);
        // This only hides the button and never shows it. Once hidden by a true flag, the button
        // stays gone even after a device ID is saved.
        if (flag || Utility.isEmpty(array)) {
            controlBtn.setVisibility(View.GONE);
        }
    }

    public void setTextHomeCenter(String msg) {
        if (mTextHomeCenter != null) {
            mTextHomeCenter.setText(msg);
            mTextHomeCenter.setTypeface(UiUtility.getTypeface(mActivity));
        }
    }

    public void setControlId(ChannelInfo info) {
        channelInfo = info;
        // channelInfo is stored even when empty, but in that case controlId keeps its previous
        // value.
        if (!Utility.isEmpty(info)) {
            controlId = info.getControl();
        }
    }

    public void setLeftImage(int resId) {
        if (mImageHomeLeft != null) {
            mImageHomeLeft.setImageResource(resId);
        }
    }

    /**
     * @describe 节目界面控制的点击事件
     */
    public void controlClick() {
        // Marks the channel as recent only when isSendNumber returns true and channelInfo is
        // non-empty. Without a setControlId call, the number passed is 0.
        boolean flag = RemoteControlUtil.isSendNumber(mActivity, controlId, null);
        if (flag && !Utility.isEmpty(channelInfo)) {
            mChannelInfoManage.changeRecent(channelInfo);
        }
    }

    public void close() {
        // Does nothing when the drop-down is not showing.
        mHomePopWindow.closePopupWindow();
    }
}
