/*
 * Shows a grid of TV channels, each tile with the channel icon, the current programme's title,
 * start time, progress and poster, plus play and HD badges. init sizes the tiles from the screen
 * width, and getView fills a recycled tile for each channel. getView also wires the tile's two
 * touch areas through bind: the lower one opens ChannelProgramDetailsActivity and the upper one
 * runs controlClick. controlClick works on a background thread and reports back through mHandler,
 * which shows or hides the optional ShowCtrNum text view set by setTextView.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.ChannleNowPlay;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.BitmapTools;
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

public class PlayProgramAdapter extends BaseAdapter {
    private static final String TAG = PlayProgramAdapter.class.getSimpleName();
    private List<ChannelInfo> channels;
    private final int PROGRESS_MAX = 100;
    private LayoutInflater mInflater;
    private Context mContext;
    ChannelInfoBusinessManage mChannelInfoManage;
    private TextView ShowCtrNum;
    private final char[] mLock = new char[2];
    /**
     * Status text for ShowCtrNum; controlClick rebuilds it as the "change to" string plus the
     * channel name, and handleMessage appends msg.arg1 to it on each what-1 message.
     */
    private String changeChannel = "正在换台";

    /**
     * Poster tile size in pixels, computed once in init and used for the row height and the face
     * image requests.
     */
    private int width, height;

    // 图片加载
    /** 频道图标 */
    private RequestImageBitmap mChannelRequestImageBitmap;
    /** 台标人头图标 */
    private RequestImageBitmap mRequestImageBitmap;
    private Fragment mFragment;
    /**
     * Stored by the four-argument constructor only.
     */
    private int mTagId;

    /**
     * Caches the row's child views in the row's tag, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    private class HodlerView {
        RelativeLayout mRelativeLayout;
        ImageView mChannelIconImageView;
        TextView mProgramNameTextView;
        TextView mProgramStarTimrTextView;
        ImageView mImageView;
        ImageView mImageViewHd;
        ImageView mImageViewPlay;
        ProgressBar mProgressBar;

        RelativeLayout top;// 上面的
        RelativeLayout bottom;// 下面的
        View bg;// 按压后的背景
        View top1;// 上面是多少按钮
        View bottom1;// 下面是频道详情按钮
    }

    /**
     * This constructor leaves channels null, and getCount dereferences it, so updateData must
     * supply a list before the adapter is attached.
     */
    public PlayProgramAdapter(Context context) {
        init(context, null);
    }

    public PlayProgramAdapter(Context context, List<ChannelInfo> channels, Fragment fragment) {
        this.channels = channels;
        init(context, fragment);
    }

    public PlayProgramAdapter(Context context, List<ChannelInfo> channels, int mTagId, Fragment fragment) {
        this.channels = channels;
        init(context, fragment);
        this.mTagId = mTagId;

    }

    /**
     * Optional; handleMessage checks the view with Utility.isEmpty before touching it, so without
     * this call the status messages are dropped.
     */
    public void setTextView(TextView view) {
        ShowCtrNum = view;
    }

    private void init(final Context mContext, Fragment fragment) {
        mInflater = LayoutInflater.from(mContext);
        mFragment = fragment;
        this.mContext = mContext;
        // Three columns share the width left after an 18dp margin, and the height keeps a 225:300
        // ratio. For example, at 1080px wide and density 3 (dip2px giving 54): width = (1080 - 54)
        // / 3 = 342, height = 342 * 900 / 675 = 456. Multiplying before dividing keeps integer
        // truncation small.
        width = (mContext.getResources().getDisplayMetrics().widthPixels - Utility.dip2px(mContext, 18)) / 3;
        height = width * Utility.dip2px(mContext, 300) / Utility.dip2px(mContext, 225);
        final int iconSize = (int) mContext.getResources().getDimension(
                R.dimen.channel_icon_size);
        mChannelInfoManage = new ChannelInfoBusinessManageImpl(mContext);
        // 图标
        mChannelRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
                new RequestImageBitmap.ImageViweDefaultBitmap() {

                    @Override
                    public Bitmap getDefaultBitmap() {
                        Bitmap mBitmap = ImageUtils.readBitMap(PlayProgramAdapter.this.mContext,
                                R.drawable.logo);
                        return BitmapTools.resizeImageZoom(mBitmap, iconSize, iconSize);
                    }

                });
        mChannelRequestImageBitmap.setWidthAndHeight(iconSize, iconSize);

        // 台标
        mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,
                new RequestImageBitmap.ImageViweDefaultBitmap() {

                    @Override
                    public Bitmap getDefaultBitmap() {
                        return null;
                    }

                });
        mRequestImageBitmap.setWidthAndHeight(width, height);
        mRequestImageBitmap.setZoom(false);
    }

    private void initWidget(View convertView, HodlerView holder) {
        holder.mImageView = (ImageView) convertView.findViewById(R.id.play_programClassify_item_image);
        holder.mChannelIconImageView = (ImageView) convertView.findViewById(R.id.program_delegate_item);
        holder.mProgramStarTimrTextView = (TextView) convertView.findViewById(R.id.play_programClassify_item_linear_one_text);
        holder.mProgramNameTextView = (TextView) convertView.findViewById(R.id.program_delegate_title_item);
        holder.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.program_delegate_relativelayout);
        holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.seekBar);
        holder.mImageViewHd = (ImageView) convertView.findViewById(R.id.play_hd);
        holder.mImageViewPlay = (ImageView) convertView.findViewById(R.id.play_flag);
        holder.top = (RelativeLayout) convertView.findViewById(R.id.top);
        holder.bottom = (RelativeLayout) convertView.findViewById(R.id.bottom);
        holder.bg = convertView.findViewById(R.id.press);
        holder.top1 = convertView.findViewById(R.id.top1);
        holder.bottom1 = convertView.findViewById(R.id.bottom1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HodlerView mHodlerView;
        // getItem does the lookup, so position must be within channels.
        final ChannelInfo mChannelInfo = (ChannelInfo) getItem(position);
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = mInflater.inflate(
                    R.layout.channel_program_style_gridview_item, null);
            // The row height is the poster height plus 30dp, so every grid cell is the same height
            // whatever the content.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height + Utility.dip2px(mContext, 30)));
            initWidget(convertView, mHodlerView);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        // The bar value comes from the current programme's start time and duration as computed by
        // DateTools.
        int progress = DateTools.proressValue(
                mChannelInfo.getCurrTime(), mChannelInfo.getCurrDuration());
        // Falls back to the channel name when there is no current programme title.
        mHodlerView.mProgramNameTextView.setText(Utility.isEmpty(mChannelInfo.getCurrTitle()) ? mChannelInfo.getName() : mChannelInfo.getCurrTitle());
        mHodlerView.mProgramStarTimrTextView.setText(DateTools.getDateFormatString(mChannelInfo.getCurrTime()));
        mHodlerView.mProgressBar.setProgress(progress);
        // 频道图标
        ImageUtils.getInstance().showImage(mChannelInfo.getIcon(),
                mHodlerView.mChannelIconImageView);
        // 节目的图标
        List<ChannleNowPlay> channleNowPlays = mChannelInfo.getChannleNowPlays();
        // The poster is the style image of the first now-playing entry. Both else branches load
        // the bundled poster, so a recycled row never keeps the previous channel's image.
        if (!Utility.isEmpty(channleNowPlays)) {
            ChannleNowPlay mChannleNowPlay = channleNowPlays.get(0);
            if (mChannleNowPlay.getStyleImg() != null
                    && mChannleNowPlay.getStyleImg().trim().length() != 0) {
                // 设置图标的图片
                ImageUtils.getInstance().showImage(mChannleNowPlay.getStyleImg(), mHodlerView.mImageView);
            } else {
                Bitmap readBitMap = ImageUtils.readBitMap(mContext, R.drawable.poster);
                mHodlerView.mImageView.setImageBitmap(readBitMap);
            }
        } else {
            Bitmap readBitMap = ImageUtils.readBitMap(mContext, R.drawable.poster);
            mHodlerView.mImageView.setImageBitmap(readBitMap);
        }
        // The play badge appears only when the channel has an Android play URL.
        if (Utility.isEmpty(mChannelInfo.getAnd_play_url())) {
            mHodlerView.mImageViewPlay.setVisibility(View.GONE);
        } else {
            mHodlerView.mImageViewPlay.setVisibility(View.VISIBLE);
        }
        if (mChannelInfo.isHd()) {
            mHodlerView.mImageViewHd.setVisibility(View.VISIBLE);
        } else {
            mHodlerView.mImageViewHd.setVisibility(View.GONE);
        }
        // Called on every bind so the click handlers of a recycled row capture the channel now
        // shown in it.
        binderListener(mHodlerView.bg, mChannelInfo, mHodlerView.top1, mHodlerView.bottom1);
        return convertView;
    }

    /**
     * Gives each child view the same pressed overlay and channel.
     */
    public void binderListener(View container, ChannelInfo info, View... children) {
        for (View v : children) {
            bind(container, info, v);
        }
    }

    public void binderLongListener(ChannelInfo info, View... children) {
        for (View v : children) {
            binderLongListener(info, v);
        }
    }

    public void binderLongListener(ChannelInfo info, View children) {
        children.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.getId();

                return true;
            }
        });
    }

    /**
     * A click shows the bg overlay and hides it 2000 ms later. The child's id picks the action:
     * bottom1 opens channel details, and any other view goes to controlClick.
     */
    public void bind(final View bg, final ChannelInfo channelInfo, View children) {
        children.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg.setVisibility(View.VISIBLE);
                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        bg.setVisibility(View.GONE);
                    }
                }, 2000);
                if (v.getId() == R.id.bottom1) {// 频道详情
                    enterChannelDetails(channelInfo);
                } else {
                    // 直接控机顶盒
                    controlClick(channelInfo);
                }
            }
        });
    }

    /** 看频道详情 */
    private void enterChannelDetails(ChannelInfo info) {
        // Requires a network connection and a programme id above zero. Otherwise it shows a toast,
        // and no activity starts and no recent entry is recorded.
        DialogUtil mDialogUtil = new DialogUtil(mContext);
        if (mDialogUtil.isNetworkAvailable()) {
            if (info != null && info.getPid() > 0) {
                DataUtils.editToHome(0, mContext);
                // Records the channel as recent before the details screen starts.
                mChannelInfoManage.changeRecent(info);
                Intent mIntent = new Intent(mContext, ChannelProgramDetailsActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("channelId", info.getId());
                mIntent.putExtra("channelName", info.getName());
                mIntent.putExtra("channelIcon", info.getIcon());
                mIntent.putExtra("channelProgramId", info.getPid());
                mIntent.putExtra("channelProgramTime", info.getCurrTime());
                mIntent.putExtra("channelProgramName", info.getCurrTitle());
                // The remote control number is passed as a String, not an int.
                mIntent.putExtra("channelRemoteControlNumber", info.getControl() + "");
                // The channel name is also stored in the shared ContextData under the same key as
                // the intent extra.
                ContextData.instanceContextData(mContext).addBusinessData("channelName", info.getName());
                Logger.i(TAG, "info:" + info);
                mContext.startActivity(mIntent);
            } else {
                UiUtility.showToast(mContext,
                        mContext.getResources().getString(
                                R.string.no_program_details));
            }
        } else {
            UiUtility.showToast(mContext, mContext.getResources().getString(
                    R.string.network_except));
        }
    }

    /** 控制机顶盒 */
    private void controlClick(final ChannelInfo channelInfo) {
        // The work runs on a new thread. A null channel only produces a toast on the calling
        // thread.
        if (channelInfo != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // When Contants.MENULIMIT is positive, the tap opens details instead of
                    // sending a channel number.
                    if (Contants.MENULIMIT > 0) {
                        enterChannelDetails(channelInfo);
                    } else {
                        changeChannel = mContext.getString(R.string.change_to) + channelInfo.getName() + "   ";
                        // The recent list is updated only when isSendNumber reports success. The
                        // handler is passed along with the channel number.
                        boolean issendnum = RemoteControlUtil.isSendNumber(
                                mContext, channelInfo.getControl(), mHandler);
                        if (issendnum) {
                            mChannelInfoManage.changeRecent(channelInfo);
                        }
                        // Clears any queued what-0 messages, then queues 0 and -1. handleMessage
                        // has no case for 0, and -1 hides ShowCtrNum.
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessage(0);
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }.start();
        } else {
            UiUtility.showToast(mContext, R.string.no_remote_control_data);
        }
    }

    /**
     * Created on the thread that constructs the adapter and handles its messages there. Nothing in
     * this class sends what 1, so those messages come from other holders of this handler, such as
     * the isSendNumber call.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    if (!Utility.isEmpty(ShowCtrNum)) {
                        ShowCtrNum.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (!Utility.isEmpty(ShowCtrNum)) {
                        ShowCtrNum.setVisibility(View.VISIBLE);
                        changeChannel += msg.arg1;
                        ShowCtrNum.setText(changeChannel);
                    }
                    break;
            }
        }
    };

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The channel id is the stable row id.
        return channels.get(position).getId();
    }

    /**
     * Replaces the list reference and does not copy it, then redraws.
     */
    public void updateData(List<ChannelInfo> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

}
