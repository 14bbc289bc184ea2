package com.norvelor.live.weiget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvelor.live.R;

/**
 * Header/footer row of the pull-to-refresh views: a spinner and a label that follows the pull
 * state, and a second line with the time of the last update.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
	private final ProgressBar mProgress;
	private final ImageView mImage;
	private final TextView mLabel;
	private final TextView mSubLabel;
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;

	public LoadingLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		mImage = new ImageView(context);
		mImage.setVisibility(View.GONE);
		addView(mImage);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(pad, 0, 0, 0);
		mLabel = new TextView(context);
		mSubLabel = new TextView(context);
		mSubLabel.setVisibility(View.GONE);
		texts.addView(mLabel);
		texts.addView(mSubLabel);
		addView(texts);
		mRefreshingLabel = context.getString(R.string.loading);
	}

	public void pullToRefresh() {
		mProgress.setVisibility(View.INVISIBLE);
		mLabel.setText(mPullLabel != null ? mPullLabel : mRefreshingLabel);
	}

	public void releaseToRefresh() {
		mLabel.setText(mReleaseLabel != null ? mReleaseLabel : mRefreshingLabel);
	}

	public void refreshing() {
		mProgress.setVisibility(View.VISIBLE);
		mLabel.setText(mRefreshingLabel);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
		mImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mLabel.setTypeface(tf);
		mSubLabel.setTypeface(tf);
	}
}
