/*
 * Binds each ProgramWeibo comment to a list row. A row shows an avatar, a user name, a source icon
 * picked by topic type, a formatted time and formatted text, plus either a quoted source post or
 * link text, or a thumbnail, depending on the type. Rows are reused through a HolderView kept in
 * the view's tag. Tapping the thumbnail sends a Message to the handler given at construction,
 * carrying the first original-picture URL. Tapping reply only shows a toast. Images in getView are
 * loaded through the ImageUtils singleton.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.ProgramWeibo;
import com.norvelor.live.utils.ImageUtils;
import com.norvelor.live.utils.RegexUtil;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class ProgramWBAdapter extends ArrayAdapter<ProgramWeibo> {
	/**
	 * Value put in Message.what when a thumbnail is tapped; msg.obj then holds the image URL as a
	 * String.
	 */
	public static final int IMAGE_SHOW_HIDDEN = 3;

	private Context mContext;
	private LayoutInflater mInflater;
	private Handler mHandler;
	private RequestImageBitmap mRequestImageBitmap;
	/**
	 * Pattern passed to DateTools for the comment time: month.day, then hour:minute.
	 */
	private final String TIME_FORMAT = "MM.dd HH:mm";

	/**
	 * The handler receives the thumbnail-click messages; the list is the adapter's backing data.
	 */
	public ProgramWBAdapter(Context context, Handler handler,
			List<ProgramWeibo> list) {
		super(context, R.layout.channel_program_comment_item, list);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mHandler = handler;

		// Channel-type image requester whose fallback bitmap is taken from the kukan_logo drawable
		// each time a default is asked for.
		mRequestImageBitmap = new RequestImageBitmap(
				SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {

					@Override
					public Bitmap getDefaultBitmap() {
						return ((BitmapDrawable) mContext.getResources()
								.getDrawable(R.drawable.kukan_logo))
								.getBitmap();
					}
				});
	}

	/**
	 * Fills one row: it reuses or creates the holder, sets the common fields, then picks a content
	 * layout by topic type, and finally rebinds both click listeners.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ProgramWeibo mWeibo = getItem(position);
		HolderView holder = null;
		// A recycled row keeps the previous item's visibility and text, so the branches below set
		// weiboSrc and weiboThumbnail visibility explicitly.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.channel_program_comment_item, null);
			holder = new HolderView();
			holder.faceImage = (ImageView) convertView
					.findViewById(R.id.person_face);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.person_nickname);
			holder.commentType = (ImageView) convertView
					.findViewById(R.id.program_comment_type);
			holder.commentTime = (TextView) convertView
					.findViewById(R.id.program_comment_time);
			holder.commentContent = (TextView) convertView
					.findViewById(R.id.program_comment_comment);
			holder.reply = (TextView) convertView
					.findViewById(R.id.program_comment_reply);
			holder.weiboSrc = (TextView) convertView
					.findViewById(R.id.program_weibo_src);
			holder.weiboThumbnail = (ImageView) convertView
					.findViewById(R.id.program_weibo_thumbnail);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		ImageUtils.getInstance().showImage(mWeibo.getTopicImg(),
				holder.faceImage);
		holder.faceImage.setTag(position);
		holder.nickName.setText(mWeibo.getUserName());

		// 3: 微信, 1: 腾讯微博, 2: 新浪微博, 0: 酷看
		if (3 == mWeibo.getTopicType().intValue()) {
			holder.commentType.setImageResource(R.drawable.weixin);
		} else if (1 == mWeibo.getTopicType().intValue()) {
			holder.commentType.setImageResource(R.drawable.tencent_logo);
		} else if (2 == mWeibo.getTopicType().intValue()) {
			holder.commentType.setImageResource(R.drawable.sina_logo);
		} else if (mWeibo.getTopicType().intValue() == 0) {
			holder.commentType.setImageResource(R.drawable.kukan_logo);
		}

		// Type 3 content depends on wxType. "text" shows a quoted source post if one exists,
		// "image" shows only the first thumbnail, and "link" shows the title, description and link
		// on three lines.
		if (3 == mWeibo.getTopicType().intValue()) {
			holder.commentTime.setText(DateTools.getDateByString(
					mWeibo.getTopicTime(), TIME_FORMAT));
			holder.nickName.setVisibility(View.VISIBLE);
			String wxType = mWeibo.getWxType();
			holder.commentContent.setText(RegexUtil.formatWeibo(
					mWeibo.getTopicContent(), mContext));
			if (wxType.equals("text")) {
				if (!Utility.isEmpty(mWeibo.getSrcWeibo())) {
					holder.weiboThumbnail.setVisibility(View.GONE);
					holder.weiboSrc.setVisibility(View.VISIBLE);
					holder.weiboSrc.setText(RegexUtil.formatWeibo(mWeibo
							.getSrcWeibo().getTopicContent(), mContext));
				} else {
					holder.weiboSrc.setVisibility(View.GONE);
					holder.weiboThumbnail.setVisibility(View.GONE);
				}
			} else if (wxType.equals("image")) {
				holder.weiboSrc.setVisibility(View.GONE);
				if (!Utility.isEmpty(mWeibo.getThumbnailPic())) {
					holder.weiboThumbnail.setVisibility(View.VISIBLE);
					// getThumbnailPic is a comma-separated list and only its first entry is shown;
					// for example "a.jpg,b.jpg" loads "a.jpg".
					ImageUtils.getInstance().showImage(
							mWeibo.getThumbnailPic()
									.split(",")[0],
							holder.weiboThumbnail);
				} else {
					holder.weiboThumbnail.setVisibility(View.GONE);
				}
			} else if (wxType.equals("link")) {
				holder.weiboThumbnail.setVisibility(View.GONE);
				// The link block is shown if at least one of title, link or description is
				// non-empty.
				if (!Utility.isEmpty(mWeibo.getWxTitle())
						|| !Utility.isEmpty(mWeibo.getWxLink())
						|| !Utility.isEmpty(mWeibo.getWxDescription())) {
					holder.weiboSrc.setVisibility(View.VISIBLE);
					holder.weiboSrc.setText(mWeibo.getWxTitle() + "\n"
							+ mWeibo.getWxDescription() + "\n"
							+ mWeibo.getWxLink());
				} else {
					holder.weiboSrc.setVisibility(View.GONE);
				}
			}

		} else {
			holder.commentTime.setText(DateTools.getDateByString(
					mWeibo.getTopicTime(), TIME_FORMAT));
			holder.commentContent.setText(RegexUtil.formatWeibo(
					mWeibo.getTopicContent(), mContext));
			if (!Utility.isEmpty(mWeibo.getSrcWeibo())) {
				holder.weiboSrc.setVisibility(View.VISIBLE);
				holder.weiboSrc.setText(RegexUtil.formatWeibo(mWeibo
						.getSrcWeibo().getTopicContent(), mContext));
			} else {
				holder.weiboSrc.setVisibility(View.GONE);
			}
			if (!Utility.isEmpty(mWeibo.getThumbnailPic())) {
				holder.weiboThumbnail.setVisibility(View.VISIBLE);
				ImageUtils.getInstance().showImage(
						mWeibo.getThumbnailPic().split(",")[0],
						holder.weiboThumbnail);
			} else {
				holder.weiboThumbnail.setVisibility(View.GONE);
			}
		}

		// Computed on every bind and captured by the listener below, so a recycled row always
		// sends the URL of the item it currently shows.
		String thunbnailPic = (mWeibo.getOriginalPic()
				.split(","))[0];
		// Setting a listener on each bind replaces the one left from the row's previous item.
		holder.weiboThumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.e("wave", "thunbnailPic is Clicked:" + thunbnailPic);
				Message msg = new Message();
				msg.what = IMAGE_SHOW_HIDDEN;
				msg.obj = thunbnailPic;
				mHandler.sendMessage(msg);
			}
		});

		holder.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, R.string.program_comment_reply,
						Toast.LENGTH_LONG).show();
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class HolderView {
		ImageView faceImage;
		TextView nickName;
		ImageView commentType;
		TextView commentTime;
		TextView commentContent;
		TextView reply;

		TextView weiboSrc;
		ImageView weiboThumbnail;
	}
}
