/*
 * Grid adapter for ResultSinPhoto entries. Each cell first shows the name on a randomly chosen
 * background, then after a staggered delay flips in 3D to reveal the cover image. The flip is a
 * chain: applyRotation posts SwapViews, which turns the cell from 0 to 90 degrees. When that ends,
 * DisplayNextView posts Swapwidget, which hides the name, shows the image and finishes the turn
 * from 270 to 360 degrees. All steps share one Handler and the cell size, which is computed from
 * the screen width in the constructor, so the context must be an Activity.
 */
package com.norvelor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.Rotate3dAnimation;
import com.norvelor.live.entities.ResultSinPhoto;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class SinPhotoAdapter extends BaseAdapter {
	private String TAG = SinPhotoAdapter.class.getName();

	private Context ctx;
	private List<ResultSinPhoto> resultSinPhotos;

	private int screenWidth = 0;
	private int width = 0;
	private int height = 0;

	/**
	 * getRandom picks from these nine backgrounds by taking an index modulo the array length.
	 */
	private int[] bgImgs = { R.drawable.bg_starautor_one, R.drawable.bg_starautor_two, R.drawable.bg_starautor_three, R.drawable.bg_starautor_four, R.drawable.bg_starautor_five,
			R.drawable.bg_starautor_six, R.drawable.bg_starautor_senven, R.drawable.bg_starautor_eight, R.drawable.bg_starautor_nine };
	/**
	 * A Handler made without a Looper binds to the looper of the constructing thread, so the
	 * delayed flip steps run on that thread.
	 */
	private Handler handler = new Handler();
	private RequestImageBitmap mRequestImageBitmap;

	public SinPhotoAdapter(Context context, List<ResultSinPhoto> resultSinPhotos) {
		this.ctx = context;
		this.resultSinPhotos = resultSinPhotos;
		screenWidth = Utility.getSreenWidth((Activity) ctx);
		// Cells are a third of the screen wide with a 106:159 aspect, for example a 1080 px screen
		// gives 360 wide and 360 * 159 / 106 = 540 tall.
		width = screenWidth / 3;
		height = (width * 159) / 106;
		Logger.e(TAG, "resultSinPhotos:" + resultSinPhotos);
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
	}

	public List<ResultSinPhoto> getResultSinPhotos() {
		return this.resultSinPhotos;
	}

	public int getCount() {
		// A null or empty list gives a count of 0.
		return !Utility.isEmpty(resultSinPhotos) ? resultSinPhotos.size() : 0;
	}

	public Object getItem(int position) {
		// Always returns null; callers read entries through getResultSinPhotos.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.sin_photo_gridview_item, null);
			Holder holder = new Holder();
			holder.details = (ImageView) convertView.findViewById(R.id.details);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.showLayout = (FrameLayout) convertView.findViewById(R.id.show_layout);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag whether the view was just inflated or recycled.
		Holder holder = (Holder) convertView.getTag();
		ResultSinPhoto mResultSinPhoto = resultSinPhotos.get(position);
		holder.name.setText(mResultSinPhoto.getName());
		holder.name.setVisibility(View.VISIBLE);
		holder.details.setVisibility(View.GONE);
		// The same LayoutParams instance is assigned to both the image and the name, so both take
		// the width x height cell size.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.details.getLayoutParams();
		lp.width = width;
		lp.height = height;
		holder.details.setLayoutParams(lp);
		holder.name.setLayoutParams(lp);
		int drawres = getRandom(position);
		holder.name.setBackgroundResource(drawres);
		// The download starts while the image is still hidden, and the flip later makes it
		// visible.
		mRequestImageBitmap.download(mResultSinPhoto.getCoverImg(), holder.details);
		// A flip is scheduled only while the image is hidden. Each bind hides the image again,
		// so a recycled view flips once more.
		if(holder.details.getVisibility()==View.GONE){
			applyRotation(holder, position);
		}
		return convertView;
	}
	
	private int getRandom(int position){
		// Adds a random 0 to 9 to the position, for example position 4 plus 7 gives 11, and 11 % 9
		// = 2 selects the third background, so the colour can change on each bind.
		int pos=position+(int) (Math.random() * 10);
		return bgImgs[pos%bgImgs.length];
	}

	private synchronized void applyRotation(Holder holder, int i) {
		// The delay cycles every nine positions: position 0 waits 500 ms, position 7 waits 4000
		// ms, position 8 starts at once, and position 9 waits 500 ms again.
		handler.postDelayed(new SwapViews(holder), ((i + 1) % 9) * 500);
	}

	private final class SwapViews implements Runnable {
		private Holder holder;

		public SwapViews(Holder holder) {
			this.holder = holder;
		}

		public void run() {
			// The first half turns the cell edge-on, from 0 to 90 degrees about its centre over
			// 300 ms. Because fillAfter is false, the cell does not stay at 90 degrees, and the
			// view swap happens at that edge-on moment.
			final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, width / 2, height / 2, width, true);
			rotation.setDuration(300);
			rotation.setFillAfter(false);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView(holder));
			holder.showLayout.startAnimation(rotation);
		}
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		private Holder holder;

		private DisplayNextView(Holder holder) {
			this.holder = holder;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting the swap, rather than running it directly, lets the animation callback
			// return before the views change and the second animation starts.
			handler.post(new Swapwidget(holder));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class Swapwidget implements Runnable {
		private Holder holdler;

		public Swapwidget(Holder holder) {
			this.holdler = holder;
		}

		public void run() {
			// Swaps which view is visible, then turns the cell from 270 to 360 degrees over 200
			// ms. fillAfter keeps the cell flat facing forward when the turn ends.
			holdler.name.setVisibility(View.GONE);
			holdler.details.setVisibility(View.VISIBLE);
			holdler.details.requestFocus();
			Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(270, 360, width / 2, height / 2, width, false);
			rotate3dAnimation.setDuration(200);
			rotate3dAnimation.setFillAfter(true);
			rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
			holdler.showLayout.startAnimation(rotate3dAnimation);
		}
	}

	class Holder {
		private ImageView details;
		private TextView name;
		private FrameLayout showLayout;
	}
}
