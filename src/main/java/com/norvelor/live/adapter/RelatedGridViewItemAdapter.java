/*
 * Shows a grid of episodes for a program, one PgmInfo per cell, with a label built from the
 * episode string. type chooses the label format and is passed on to playback. Tapping a cell
 * checks the first Videos entry: a non-empty url starts a PlayThread, otherwise
 * MediaPlayWebActivity opens with pcurl. An empty list or a null first entry shows a
 * no_play_address toast. The screen width is read into defaultWidth during construction.
 */
package com.norvelor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.MediaPlayWebActivity;
import com.norvelor.live.entities.PgmInfo;
import com.norvelor.live.entities.Videos;
import com.norvelor.live.services.android.PlayThread;

import java.util.List;

public class RelatedGridViewItemAdapter extends ArrayAdapter<PgmInfo> {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Stays -1 when a constructor without a type is used, so the label takes the space-prefixed
	 * form.
	 */
	int type = -1;
	private String url;
	private int width;
	private int defaultWidth;
	/**
	 * The focusstr argument, passed on as the program name to both playback paths.
	 */
	String programName;
	/**
	 * Only the value 2016 changes anything, and only together with type 0.
	 */
	private int style;

	public RelatedGridViewItemAdapter(Activity context, int style,
			List<PgmInfo> list, int type, String focusstr) {
		super(context, R.layout.related_program_gridview_item, list);
		init(context);
		this.style = style;
		this.type = type;
		this.programName = focusstr;
	}

	public RelatedGridViewItemAdapter(Context context, int style, String focusstr) {
		super(context, R.layout.related_program_gridview_item);
		init(context);
		this.style = style;
		this.programName = focusstr;
	}

	public RelatedGridViewItemAdapter(Context context, int style,
			List<PgmInfo> list, String focusstr) {
		super(context, R.layout.related_program_gridview_item, list);
		init(context);
		this.style = style;
		this.programName = focusstr;
	}

	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// 获取手机屏幕宽度
		getWidthAndHeight(mContext);
	}

	/**
	 * Casts ctx to Activity, so a constructor given a plain Context needs an Activity there or the
	 * cast throws ClassCastException.
	 */
	public void getWidthAndHeight(Context ctx) {
		defaultWidth = ((android.app.Activity) ctx).getWindowManager()
				.getDefaultDisplay().getWidth();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PgmInfo obj = getItem(position);
		String templ = "";
		HodlerView holderView;

		// A cell is inflated only when none is recycled; otherwise the holder comes back from the
		// view's tag.
		if (null == convertView) {
			holderView = new HodlerView();
			convertView = mInflater.inflate(
					R.layout.related_program_gridview_item, null);
			initWidget(holderView, convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (HodlerView) convertView.getTag();
		}
		String episode = obj.getEpisode();
		// type 为 0 时显示为“第 X 集”
		if (type == 0) {
			// Example: episode "3" with type 0 gives s_the + "3" + episode text; any other type
			// gives " 3".
			templ = mContext.getString(R.string.s_the) + episode
					+ mContext.getString(R.string.episode);
		} else {
			templ = " " + episode;
		}
		List<Videos> videos = obj.getVideosFrom();
		if (!Utility.isEmpty(videos)) {
			Videos video = videos.get(0);
			if (video != null && Utility.isEmpty(video.getUrl())) {
				Utility.isEmpty(video.getPcurl());
			}
		}
		// style 为 2016 且 type 为 0 时文字大小调整为18
		if (2016 == style && type == 0) {
			holderView.episode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		}
		holderView.episode.setText(templ);
		// The click listener is rebound on every bind so a recycled cell plays its current item.
		binderListener(convertView, obj);
		return convertView;
	}

	/**
	 * Each click reads the item again at click time, and a toast covers every case where no
	 * playable video exists.
	 */
	public void binderListener(final View layout, final PgmInfo mPgmInfo) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 跳转播放器
				if (!Utility.isEmpty(mPgmInfo.getVideosFrom())) {
					List<Videos> videos = mPgmInfo.getVideosFrom();
					// vid is sent as an int to PlayThread but as a String extra to the web
					// activity.
					int vid = mPgmInfo.getVid();
					String episode = mPgmInfo.getEpisode(); 
					if (!Utility.isEmpty(videos)) {
						Videos video = videos.get(0);
						if (video != null) {
							// 优先通过 url 调用本地播放器
							url = video.getUrl();
							if (!Utility.isEmpty(url)) {
								// Starts the local player on its own thread, with program name,
								// episode and type passed along.
								PlayThread thread = new PlayThread(mContext,
										url, vid, false, programName,
										episode, type);
								thread.start();
							} else {
								String realAddress = video.getPcurl();
								// 当 url 为空时才调用 MediaPlayWebActivity 通过网页播放
								Intent intent = new Intent(mContext,
										MediaPlayWebActivity.class);
								// Extras read by MediaPlayWebActivity under the keys "url", "vid",
								// "EPISODES" and "PROGRAM_NAME".
								intent.putExtra("url", realAddress);
								intent.putExtra("vid", vid + "");
								intent.putExtra("EPISODES", episode);
								intent.putExtra("PROGRAM_NAME", programName);
								mContext.startActivity(intent);
							}
						} else {
							Toast.makeText(mContext,
									R.string.no_play_address,
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(mContext, R.string.no_play_address,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, R.string.no_play_address,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Looks up the only child view the cell uses and stores it in the holder.
	 */
	private void initWidget(HodlerView holder, View convertView) {
		holder.episode = (TextView) convertView.findViewById(R.id.episode);
	}

	private class HodlerView {
		TextView episode;
	}

}
