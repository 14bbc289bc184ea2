/*
 * Fills the detail page's subscribe container with one row for each upcoming airing of a program,
 * and lets the user toggle a subscription on each row. The constructor finds and empties the
 * container. initData then matches the program's channels against the subscriptions stored under
 * its program id, marking each match and copying its local id. initItemView inflates each row, and
 * the row's click handler writes the toggle straight to the local table, keeping the channel
 * object, its status and the icon in step.
 */
package com.norvelor.live.subscrible;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.dal.SQLiteDALProgramChannel;
import com.norvelor.live.entities.ProgramChannel;
import com.norvelor.live.entities.ProgramDetails;
import com.norvelor.live.utils.ImgLoader;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SubscribleView {

	private Activity act;
	private ViewGroup root;

	private List<ProgramChannel> remoteChannels = new ArrayList<ProgramChannel>();
	private List<ProgramChannel> localChannels;
	private ProgramDetails details;
	private SQLiteDALProgramChannel dalProgramChannel;

	private ImgLoader mImgLoader;

	public SubscribleView(Activity act, ProgramDetails details) {
		this.act = act;
		this.details = details;
		dalProgramChannel = new SQLiteDALProgramChannel(act.getApplicationContext());
		mImgLoader = new ImgLoader(act);
		// initView must run first, because initData reads root either to hide it or to add rows to
		// it.
		initView();
		initData();
	}

	public void initView() {
		root = (ViewGroup) act.findViewById(R.id.detail_subscribe);
		if (!Utility.isEmpty(root)) {
			root.removeAllViews();
		}
	}

	public void initData() {
		if (!Utility.isEmpty(details)) {
			remoteChannels.clear();
			remoteChannels = details.getChannelInfo();
		}
		// With no channels the whole section is hidden and no rows are built.
		if (Utility.isEmpty(remoteChannels)) {
			root.setVisibility(ViewGroup.GONE);
			return;
		}
		localChannels = dalProgramChannel.getListChannelByPID(details.getPId());
		for (ProgramChannel channel : remoteChannels) {
			// Each remote channel carries the program id it was matched under.
			channel.setPid(details.getPId());
			if (!Utility.isEmpty(localChannels)) {
				for (ProgramChannel pc : localChannels) {
					// A stored subscription matches only when both the channel id and the time
					// string are equal, so the same channel at another time stays unsubscribed.
					if (pc.getCid() == channel.getCid() && pc.getTime().equals(channel.getTime())) {
						channel.setStatus(channel.STATUS_YES);
						channel.setId(pc.getId());
					}
				}
			}
			// Only channels whose time is still ahead get an item. As in DateTools.format, a time
			// under 11 characters is in seconds, a longer one in milliseconds.
			String time = channel.getTime();
			if (Long.parseLong(time.length() < 11 ? time + "000" : time) > System.currentTimeMillis()) {
				initItemView(channel);
			}
		}
	}

	protected void initItemView(ProgramChannel channel) {
		View item = View.inflate(act, R.layout.subscrible_listitem, null);
		ImageView icon = (ImageView) item.findViewById(R.id.icon);
		TextView time = (TextView) item.findViewById(R.id.time);
		TextView name = (TextView) item.findViewById(R.id.name);
		ImageView status = (ImageView) item.findViewById(R.id.status);
		time.setText(DateTools.format(channel.getTime(), act));
		name.setText(channel.getCname());
		Logger.e("SubscribleView", "time:" + channel.getTime());
		if (channel.getStatus() > 0) {
			status.setImageResource(R.drawable.subscribe_selected);
		} else {
			status.setImageResource(R.drawable.subscribe_unselected);
		}
		// The tag carries the channel object itself, so the handler reads and changes its current
		// status.
		status.setTag(channel);
		status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView status = (ImageView) v;
				ProgramChannel pc = (ProgramChannel) status.getTag();
				if (pc.getStatus() > 0) {
					pc.setStatus(pc.STATUS_NO);
					status.setImageResource(R.drawable.subscribe_unselected);
					dalProgramChannel.deleteProgramChannel(pc);
					// The stored row is gone, so the id copied from it in initData is cleared.
					pc.setId(0);
				} else {
					pc.setStatus(pc.STATUS_YES);
					status.setImageResource(R.drawable.subscribe_selected);
					dalProgramChannel.insertProgramChannel(pc);
				}
			}
		});

		mImgLoader.loadImgNoZoom(channel.getImgUrl(), icon, new ImgLoader.ImgCallback() {

			@Override
			public void refresh(Object obj, Bitmap bitmap) {
				// A failed load shows the app logo instead.
				if (bitmap != null) {
					((ImageView) obj).setImageBitmap(bitmap);
				} else {
					((ImageView) obj).setImageResource(R.drawable.logo);
				}
			}
		});
		root.addView(item);
	}
}
