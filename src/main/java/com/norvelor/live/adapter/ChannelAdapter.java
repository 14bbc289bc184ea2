/*
 * Binds each ChannelInfo to a list row that shows its logo, its remote-control number, the current
 * and next programme titles and times, and a progress bar for the current programme. getView
 * reuses rows through HodlerView and gives each row's details area, control button and
 * programme-guide area one shared ClickListener, plus a long-click handler on the first two. A tap
 * on the control button, or on the details area when Contants.MENULIMIT is above zero, runs
 * controlClick. controlClick sends the channel number on a background thread and reports to
 * mHandler, which shows or hides the TextView passed to setTextView. Other taps open the detail or
 * programme-list screens, and updateView copies fresh programme data into matching items by id
 * before redrawing. Only a HomeFragment host enables channel switching, the live dialog and
 * recording recent channels.
 */
package com.norvelor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.activity.ChannelProgramListActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.fragment.HomeFragment;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.ImageUtils;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;

public class ChannelAdapter extends ArrayAdapter<ChannelInfo> {

    private static final String TAG = "ChannelAdapter";

    /**
     * Set up in init for channel images: it is square at channel_icon_size and falls back to the
     * app logo bitmap.
     */
    private RequestImageBitmap mRequestImageBitmap;
    // 屏幕宽度
    private int defaultWidth;
    private Context mContext;
    private int width; // 控件宽度
    private int height; // 控件高度

    private LayoutInflater mInflater;

    /**
     * Upper end of the progress range that getView accepts; values outside 0 to this are shown as
     * 0.
     */
    private final int PROGRESS_MAX = 100;

    /**
     * Host fragment. The short constructor leaves it null, which turns off every HomeFragment-only
     * action here: switching channels, the live dialog and the recent list.
     */
    private Fragment fragment;

    /**
     * Text of the channel-switch prompt. controlClick replaces it with a prefix naming the target
     * channel, and mHandler appends each arg1 it receives.
     */
    private String changeChannel = "正在换台      ";

    /**
     * View for the channel-switch prompt. It is supplied by setTextView and shown or hidden only
     * by mHandler.
     */
    private TextView ShowCtrNum;

    /**
     * Keeps the fragment so the click and long-click handlers can call back into a HomeFragment
     * host.
     */
    public ChannelAdapter(Context context, List<ChannelInfo> objects, Fragment fragment) {
        super(context, R.layout.channel_program_listview_item, objects);
        this.fragment = fragment;
        init(context);
    }

    /**
     * Leaves fragment null, so rows from this adapter can still open screens but cannot switch
     * channels or open the live dialog.
     */
    public ChannelAdapter(Context context) {
        super(context, R.layout.channel_program_listview_item);
        init(context);
        Logger.e(TAG, "初始化");
    }

    /**
     * Must run before any row is built, because getView needs mInflater and mContext and the size
     * fields are computed here.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        getWidthAndHeight(context);

        // getDimension returns pixels, and truncating to int gives the square size passed to
        // setWidthAndHeight.
        int icon_size = (int) this.mContext.getResources().getDimension(R.dimen.channel_icon_size);

        mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
                new RequestImageBitmap.ImageViweDefaultBitmap() {
                    public Bitmap getDefaultBitmap() {
                        // The cast requires R.drawable.logo to be a bitmap resource.
                        BitmapDrawable bd = (BitmapDrawable) mContext.getResources().getDrawable(
                                R.drawable.logo);
                        return bd.getBitmap();
                    }

                });
        mRequestImageBitmap.setWidthAndHeight(icon_size, icon_size);
    }

    // 动态计算view宽度与高度
    public void getWidthAndHeight(Context context) {
        // The cast means the adapter must be built with an Activity context; any other Context
        // throws ClassCastException here.
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        defaultWidth = display.getWidth();
        // Splits the display into two columns after taking out 12 pixels. On a 1080-pixel display,
        // width = (1080 - 12) / 2 = 534 and height = 5 * 534 / 12 = 222 after integer division.
        width = (defaultWidth - 12) / 2;// 控件宽度
        height = (5 * width) / 12;// 控件高度
    }

    /**
     * <p>
     * Title: gethomeBgLeftDrawable
     * </p>
     * <p>
     * Description: ( 获取左侧背景 )
     * </p>
     *
     * @return BitmapDrawable
     */

    public Drawable gethomeBgLeftDrawable() {
        BitmapDrawable sbd = (BitmapDrawable) mContext.getResources()
                .getDrawable(R.drawable.home_btn);

        // 计算背景宽度
        int w = (2 * width) / 5;
        return new BitmapDrawable(Utility
                .createImage(sbd.getBitmap(), w, 0));
    }

    /**
     * <p>
     * Title: gethomeBgRightDrawable
     * </p>
     * <p>
     * Description: ( 获取右侧背景 )
     * </p>
     *
     * @return BitmapDrawable
     */

    public Drawable gethomeBgRightDrawable() {
        BitmapDrawable sbd = (BitmapDrawable) mContext.getResources()
                .getDrawable(R.drawable.home_btn);
        // 计算背景宽度
        int w = (3 * width) / 5;
        return new BitmapDrawable(Utility
                .createImage(sbd.getBitmap(), w, 0));
    }

    /**
     * Must be called before a channel switch for the switch prompt to appear.
     */
    public void setTextView(TextView mTextview) {
        this.ShowCtrNum = mTextview;
    }

    /**
     * Cached child views of one row, stored as the row's tag so that a recycled row skips
     * findViewById.
     */
    private class HodlerView {
        ImageView mDelegateImageView;
        TextView mNumBtn;
        ImageView mButtonControl;
        ImageView mImageViewFlay;
        TextView mChannelName;
        TextView mCurTime;
        TextView mNextTime;
        TextView mCurTitle;
        TextView mNextTitle;
        ProgressBar mSeekBar;
        LinearLayout mDetailsLl;
        ImageView mPlayFlag;

        RelativeLayout epgRl;
    }

    private void initWidget(View v, HodlerView holderview) {
        holderview.mDelegateImageView = (ImageView) v
                .findViewById(R.id.program_delegate_item);
        holderview.mNumBtn = (TextView) v
                .findViewById(R.id.program_delegate_num_item);
        holderview.mButtonControl = (ImageView) v.findViewById(R.id.control_btn);
        // mImageViewFlay and mPlayFlag are both found by R.id.play_flag, so they refer to the same
        // view.
        holderview.mImageViewFlay = (ImageView) v.findViewById(R.id.play_flag);
        holderview.mChannelName = (TextView) v
                .findViewById(R.id.program_delegate_title_item);
        holderview.mCurTime = (TextView) v
                .findViewById(R.id.program_delegate_cur_time_item);
        holderview.mNextTime = (TextView) v
                .findViewById(R.id.program_delegate_next_time_item);
        holderview.mCurTitle = (TextView) v
                .findViewById(R.id.program_delegate_cur_title_item);
        holderview.mNextTitle = (TextView) v
                .findViewById(R.id.program_delegate_next_title_item);
        holderview.mSeekBar = (ProgressBar) v.findViewById(R.id.seekBar);
        holderview.mDetailsLl = (LinearLayout) v.findViewById(R.id.details);
        holderview.mPlayFlag = (ImageView) v.findViewById(R.id.play_flag);

        holderview.epgRl = (RelativeLayout) v.findViewById(R.id.epg_rl);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelInfo mChannelInfo = getItem(position);
        HodlerView holderview = null;
        View v = null;

        // A row is inflated only when the list passes no recycled view. Otherwise its holder comes
        // from the tag set below, so every view passed back must have been built by this method.
        if (convertView == null) {
            holderview = new HodlerView();
            v = mInflater.inflate(
                    R.layout.channel_program_listview_item, null);

            initWidget(v, holderview);
            v.setTag(holderview);
        } else {
            v = convertView;
            holderview = (HodlerView) convertView.getTag();
        }

        // 图标只在该行位置变化时重新加载
        Object tag = holderview.mDelegateImageView.getTag();
        // The tag records the position whose icon the view last loaded. A recycled row at the same
        // position keeps its icon, while a row moved from position 3 to 10 reloads. The tag must
        // be an Integer, which the setTag after this block guarantees.
        if (null == tag || ((Integer) tag).intValue() != position) {
            // A channel with no icon string shows the bundled logo.
            if (!Utility.isEmpty(mChannelInfo.getIcon())) {
                ImageUtils.getInstance().showImage(mChannelInfo.getIcon(), holderview.mDelegateImageView);
            } else {
                holderview.mDelegateImageView.setImageResource(R.drawable.logo);
            }
        }

        holderview.mDelegateImageView.setTag(Integer.valueOf(position));

        holderview.mChannelName.setText(mChannelInfo.getName());

        String noData = mContext.getResources().getString(
                R.string.app_data_empty);

        String noTime = mContext.getResources().getString(R.string.no_time);

        int lightColor = mContext.getResources().getColor(
                R.color.channel_item_textview_light);
        int darkColor = mContext.getResources().getColor(
                R.color.channel_item_textview_dark);

        String currTitleStr = mChannelInfo.getCurrTitle();

        // The current title is drawn in the light colour when present, and the no-data text in the
        // dark colour when missing. The size is 14 dip either way.
        if (!Utility.isEmpty(currTitleStr)) {
            holderview.mCurTitle.setText(currTitleStr);
            holderview.mCurTitle.setTextColor(lightColor);
            holderview.mCurTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            holderview.mCurTitle.setText(noData);
            holderview.mCurTitle.setTextColor(darkColor);
            holderview.mCurTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        String nextTitleStr = mChannelInfo.getNextTitle();
        if (!Utility.isEmpty(nextTitleStr)) {
            holderview.mNextTitle.setText(nextTitleStr);
        } else {
            holderview.mNextTitle.setText(noData);
        }

        // 当前时间
        String mCurTime = DateTools.formatNorDate(mChannelInfo.getCurrTime());
        // When formatNorDate yields an empty string, the no_time text is shown instead.
        if (!Utility.isEmpty(mCurTime)) {
            holderview.mCurTime.setText(mCurTime);
        } else {
            holderview.mCurTime.setText(noTime);
        }

        String mNextTime = DateTools.formatNorDate(mChannelInfo.getNextTime());
        if (!Utility.isEmpty(mNextTime)) {
            holderview.mNextTime.setText(mNextTime);
        } else {
            holderview.mNextTime.setText(noTime);
        }

        // Any value outside 0 to PROGRESS_MAX, such as -5 or 120, resets the bar to 0 instead of
        // clamping it.
        int mCurrDuration = DateTools.proressValue(mChannelInfo.getCurrTime(),
                mChannelInfo.getCurrDuration());

        if ((mCurrDuration >= 0 && mCurrDuration <= PROGRESS_MAX)) {
            holderview.mSeekBar.setProgress(mCurrDuration);
        } else {
            holderview.mSeekBar.setProgress(0);
        }

        int control = mChannelInfo.getControl();
        // Appending "" turns the number into text; setText(int) would treat the number as a string
        // resource id.
        holderview.mNumBtn.setText(control + "");

        // Items with pid below 1 get an empty bar and a hidden play flag. The play-URL check below
        // then sets the same view's visibility again.
        if (mChannelInfo.getPid() < 1) {

            holderview.mSeekBar.setProgress(0);
            holderview.mPlayFlag.setVisibility(View.GONE);
        }

        // Runs after the pid check, so it decides the play_flag view's final visibility: visible
        // whenever the item has an Android play URL.
        if (Utility.isEmpty(mChannelInfo.getAnd_play_url())) {

            holderview.mImageViewFlay.setVisibility(View.GONE);

        } else {

            holderview.mImageViewFlay.setVisibility(View.VISIBLE);
        }

        // Listeners are attached again on every bind, so a recycled row acts on the ChannelInfo it
        // now shows and not on the one it showed before.
        binderListener(mChannelInfo, holderview.mDetailsLl,
                holderview.mButtonControl,
                holderview.epgRl);

        binderLongListener(mChannelInfo, holderview.mDetailsLl, holderview.mButtonControl);

        return v;
    }

    /**
     * Merges programme data by id: each incoming channel is matched against every adapter item by
     * a linear scan. Only the first match is updated, because of the break. Name, icon and control
     * number are kept, and incoming channels with no matching id are ignored.
     */
    public void updateView(List<ChannelInfo> list) {
        if (!Utility.isEmpty(list)) {
            for (ChannelInfo channel : list) {
                int count = getCount();
                for (int i = 0; i < count; i++) {
                    ChannelInfo channelInfo = getItem(i);
                    if (channelInfo.getId() == channel.getId()) {
                        channelInfo.setCurrDuration(channel.getCurrDuration());
                        channelInfo.setCurrTime(channel.getCurrTime());
                        channelInfo.setCurrTitle(channel.getCurrTitle());
                        channelInfo.setNextTime(channel.getNextTime());
                        channelInfo.setNextTitle(channel.getNextTitle());
                        channelInfo.setPid(channel.getPid());
                        channelInfo.setEpgId(channel.getEpgId());
                        break;
                    }
                }
            }
        }
        // Runs even when nothing matched or the list was empty, so rows are always redrawn and
        // their progress bars recomputed.
        notifyDataSetChanged();
    }

    /**
     * All given views share one ClickListener, which tells them apart by view id.
     */
    public void binderListener(ChannelInfo epgInfo, View... v) {
        ClickListener clickListener = new ClickListener(epgInfo);
        for (View view : v) {
            binderListener(epgInfo, view, clickListener);
        }
    }

    public void binderListener(ChannelInfo epgInfo, View v,
                               ClickListener clickListener) {
        v.setOnClickListener(clickListener);
    }

    public void binderLongListener(ChannelInfo epgInfo, View... v) {
        for (View view : v) {
            binderLongListener(epgInfo, view);
        }
    }

    /**
     * <p>
     * 电视控制图标长按事件
     * </p>
     *
     * @param v
     */
    public void binderLongListener(final ChannelInfo channelInfo, View v) {
        // Returning true consumes the long press, so the click listener on the same view does not
        // also fire. Views other than control_btn and details still consume it, with no action.
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.control_btn:
                    case R.id.details:
                        // 打开直播弹窗
                        if (fragment instanceof HomeFragment) {
                            ((HomeFragment) fragment).openLiveDialog(channelInfo);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Holds the row's ChannelInfo from the moment of binding and routes each click by the clicked
     * view's id.
     */
    class ClickListener implements View.OnClickListener {

        ChannelInfo channelInfo;

        public ClickListener(ChannelInfo channelInfo) {
            this.channelInfo = channelInfo;
        }

        @Override
        public void onClick(View v) {
            Logger.e("onClick", "onClick");
            Intent intent = null;
            int vid = v.getId();
            switch (vid) {

                // 控制上
                case R.id.control_btn:

                    // The event is logged before the double-click filter, so filtered taps are
                    // still counted.
                    Utility.onEvent(mContext, "live_epg_up");

                    if (Utility.isFastDoubleClick())
                        return;

                    // 执行换台功能
                    controlClick(channelInfo);

                    break;

                // 控制下
                case R.id.details:

                    Utility.onEvent(mContext, "live_epg_down");

                    // When MENULIMIT is above zero, the details area switches channels like the
                    // control button; otherwise it opens the programme detail screen.
                    if (Contants.MENULIMIT > 0) {

                        if (Utility.isFastDoubleClick())
                            return;
                        // 执行换台功能
                        controlClick(channelInfo);

                    } else {
                        if (Utility.isFastDoubleClick())
                            return;

                        DialogUtil dialogUtil = new DialogUtil(mContext);

                        // Without a network connection a toast is shown and nothing opens.
                        boolean isNetwork = dialogUtil.isNetworkAvailable();
                        if (isNetwork) {

                            // A missing channel or a pid of 0 or less has no detail page, so a
                            // toast is shown instead.
                            if (channelInfo == null
                                    || channelInfo.getPid() <= 0) {
                                UiUtility
                                        .showToast(
                                                mContext,
                                                mContext.getResources()
                                                        .getString(
                                                                R.string.no_program_details));
                                return;
                            }

                            Logger.e("channelInfo", channelInfo + "");

                            DataUtils.editToHome(0, mContext);
                            // 添加到最近观看
                            if (fragment instanceof HomeFragment) {
                                ((HomeFragment) fragment).addRecent(channelInfo);
                            }

                            intent = new Intent(mContext, ChannelProgramDetailsActivity.class);

                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing detail screen in the task
                            // to the front and closes the screens above it, instead of stacking a
                            // second one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            intent.putExtra("channelId", channelInfo.getId());

                            intent.putExtra("channelProgramId",
                                    channelInfo.getPid());

                            intent.putExtra("channelName",
                                    channelInfo.getName());
                            intent.putExtra("channelIcon",
                                    channelInfo.getIcon());

                            intent.putExtra("channelProgramTime",
                                    channelInfo.getCurrTime());

                            intent.putExtra("channelProgramName",
                                    channelInfo.getCurrTitle());
                            // The control number is passed as a String extra, not an int.
                            intent.putExtra("channelRemoteControlNumber",
                                    channelInfo.getControl() + "");
                            Logger.i(TAG, "info:" + channelInfo);
                            mContext.startActivity(intent);

                        } else {
                            UiUtility.showToast(mContext, mContext
                                    .getResources().getString(
                                            R.string.network_except));
                            return;
                        }
                    }
                    break;
                // 节目表
                case R.id.epg_rl: {

                    if (Utility.isFastDoubleClick())
                        return;

                    intent = new Intent(mContext, ChannelProgramListActivity.class);
                    intent.putExtra("channelId", channelInfo.getId());
                    intent.putExtra("channelName", channelInfo.getName());

                    // The channel id is both put in the intent and stored in ContextData, so the
                    // list screen can read it either way.
                    ContextData.instanceContextData(mContext).addBusinessData(
                            "channelId",
                            channelInfo.getId());
                    mContext.startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing unless the host is a HomeFragment. A null channel only shows a toast.
     */
    private void controlClick(final ChannelInfo channelInfo) {

        // 主界面
        if (fragment instanceof HomeFragment) {
            if (channelInfo != null) {

                // The send runs on a new thread so that the UI thread is not held up during the
                // send. mHandler posts results back to the thread that created it.
                new Thread() {
                    @Override
                    public void run() {

                        // Set before sending, so that any what-1 messages append digits after the
                        // target channel's name.
                        changeChannel = "正在切换到" + channelInfo.getName() + "   ";
                        // 是否发送成功
                        boolean sendSucc = RemoteControlUtil.isSendNumber(mContext,
                                channelInfo.getControl(),
                                mHandler);
                        // 发送成功
                        if (sendSucc) {
                            // 添加到最近观看
                            ((HomeFragment) fragment).addRecent(channelInfo);
                        }
                        // After the send, pending what-0 messages are dropped and a fresh 0 is
                        // queued, then -1, which hides the prompt. handleMessage has no case for
                        // 0.
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessage(0);
                        mHandler.sendEmptyMessage(-1);
                    }
                }.start();
            } else {
                UiUtility.showToast(mContext, R.string.no_remote_control_data);
            }
        }

    }

    /**
     * handler对象
     */
    private Handler mHandler = new Handler() {
        // Created without a Looper argument, so it is bound to the thread that built the adapter
        // and these view updates run there, not on controlClick's worker thread.
        public void handleMessage(Message msg) {

            int what = msg.what;

            switch (what) {
                case 1:
                    //显示播放频道
                    Logger.d(TAG, "ShowCtrNum:" + ShowCtrNum);
                    if (!Utility.isEmpty(ShowCtrNum)) {
                        if(ShowCtrNum.getVisibility() != View.VISIBLE){
                            ShowCtrNum.setVisibility(TextView.VISIBLE);
                        }
                        // Each what-1 message appends its arg1, so arg1 values 1 then 5 turn the
                        // prompt into the prefix followed by "15".
                        changeChannel = changeChannel + msg.arg1;
                        ShowCtrNum.setText(changeChannel);
                    }
                    break;
                case -1:
                    // 隐藏换台提示
                    if (!Utility.isEmpty(ShowCtrNum)) {
                        // Hides the prompt without resetting changeChannel; the next controlClick
                        // resets it.
                        ShowCtrNum.setVisibility(TextView.GONE);
                    }
                    break;
            }
        };
    };
}
