/*
 * Adds tabs to a TabHost that hosts activities through a LocalActivityManager, inflating each tab
 * indicator from tab_indicator_horizontal. Construction runs init, which calls setup() and lays
 * the tab widget out horizontally when the flag is true and vertically otherwise. Every
 * createTabHost variant calls setup(mGroup) and then addTab with its own indicator style: icon and
 * label, background and text color, custom typeface, or icon only. Tab content is either an Intent
 * started inside the activity manager or a view id. px2dip and updateConfig are standalone display
 * helpers.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class CommonTabSpec {
	private Context mContext;
	private TabHost mTabHost;
	private LocalActivityManager mGroup;
	private boolean isHorOrVer = false;
	public CommonTabSpec(Context context, TabHost mTabHost, LocalActivityManager mGroup, boolean isHorOrVer) {
		init(context, mTabHost, mGroup, isHorOrVer);
	}
	/**
	 * init may be called again to bind to another TabHost; the orientation flag also picks the
	 * layout used by the background-and-color indicator.
	 */
	public void init(Context context, TabHost mTabHost, LocalActivityManager mGroup, boolean isHorOrVer) {
		this.mContext = context;
		this.mTabHost = mTabHost;
		this.mTabHost.setup();
		this.mGroup = mGroup;
		this.isHorOrVer = isHorOrVer;
		if(isHorOrVer) {
			this.mTabHost.getTabWidget().setOrientation(LinearLayout.HORIZONTAL);
		} else {
			this.mTabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
		}
	}
	private View createIndicatorView(String label, int icon, int backgroundid) {

		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
		View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);

		ImageView iconImageView = (ImageView) tabIndicator.findViewById(R.id.icon);
		TextView tv = (TextView) tabIndicator.findViewById(R.id.title);
		// An empty or null label hides the title and an icon id of zero or less hides the image,
		// but the background is set on the image view in every case, so backgroundid must name a
		// drawable.
		if (isEmpty(label)) {
			tv.setVisibility(View.GONE);
		}
		if (icon<=0) {
			iconImageView.setVisibility(View.GONE);
		}

		iconImageView.setBackgroundDrawable(mContext.getResources().getDrawable(backgroundid));
		if (icon > 0) {
			iconImageView.setImageDrawable(mContext.getResources().getDrawable(icon));
		}
		tv.setText(label);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		
		return tabIndicator;
	}
	private View createIndicatorView(String label, int icon) {
		// With two ints this call resolves to the four-argument overload, so icon is passed as
		// backgroundid and becomes the whole indicator's background, timecolor gets View.GONE and
		// no text color is set.
		return createIndicatorView(label, icon, View.GONE, null);
	}
	
	private View createIndicatorView(String label, int backgroundid,int timecolor, ColorStateList textColor) {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
		View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
		
		ImageView iconImageView = (ImageView) tabIndicator.findViewById(R.id.icon);
		iconImageView.setVisibility(View.GONE);
		
		tabIndicator.setBackgroundResource(backgroundid);
		TextView textView = (TextView) tabIndicator.findViewById(R.id.title);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		if(textColor!=null){
			textView.setTextColor(textColor);
		}
		
		// In vertical layout the indicator gets wrap-content width and a height of 49 scaled by
		// density, with the title vertically centered and padded 10 scaled units from the left.
		if(!isHorOrVer) {
			// The cast holds because inflating with the tab widget as parent gives LinearLayout
			// layout params.
			int height = ((LinearLayout.LayoutParams)tabIndicator.getLayoutParams()).height;
			RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, px2dip(mContext, 49));
			tabIndicator.setLayoutParams(paramsTv);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(px2dip(mContext, 10), 0, 0, 0);
		}
		textView.setText(label);

		return tabIndicator;
	}

	private View createIndicatorViewDetails(String label, int icon) {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
		View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);

		ImageView iconImageView = (ImageView) tabIndicator.findViewById(R.id.icon);
		iconImageView.setImageResource(icon);
		TextView textView = (TextView) tabIndicator.findViewById(R.id.title);
		textView.setText(label);
		textView.setTypeface(UiUtility.getTypeface(mContext));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		return tabIndicator;
	}
	
	private View createIndicatorViewDetails(int icon) {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
		View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);

		ImageView iconImageView = (ImageView) tabIndicator.findViewById(R.id.icon);
		iconImageView.setImageResource(icon);
		TextView textView = (TextView) tabIndicator.findViewById(R.id.title);
		// Only the icon is shown; the title is hidden.
		textView.setVisibility(View.GONE);

		return tabIndicator;
	}

	public static boolean isEmpty(String sequence) {
		// The null test comes before length(), so null and zero-length strings both return true
		// without throwing.
		return sequence == "" || sequence == null || sequence.length() == 0;
	}

	public void createTabHost(String label, int icon, Intent content, String Tag) {
		// setup with the activity manager is needed for Intent content; it is repeated before each
		// addTab.
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(Tag).setIndicator(createIndicatorView(label, icon)).setContent(content));
	}
	
	public void createTabHost(String label, int backgroundid, Intent content, String Tag, int timecolor, ColorStateList textColor) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(Tag).setIndicator(createIndicatorView(label, backgroundid,timecolor, textColor)).setContent(content));
	}

	public void createTabHostDetails(String label, int icon, Intent content, String Tag) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(Tag).setIndicator(createIndicatorViewDetails(label, icon)).setContent(content));
	}
	
	public void createTabHostProgramDetails( String label,int icon, Intent content, String Tag) {
		mTabHost.setup(mGroup);	
		mTabHost.addTab(mTabHost.newTabSpec(Tag).setIndicator(createIndicatorViewDetails(icon)).setContent(content));
	}
	
	public void createTabHost(String label, int icon, int backgroundid, Intent content, String Tag) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(Tag).setIndicator(createIndicatorView(label, icon, backgroundid)).setContent(content));
	}

	public void createTabHost(String label, int icon, int backgroundid, int destId, String Tag) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(Tag).setIndicator(createIndicatorView(label, icon, backgroundid)).setContent(destId));
	}
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Multiplies by density and rounds half up: 49 at density 2.75 gives 134.75 + 0.5,
		// truncated to 135.
		return (int) (pxValue * scale + 0.5f);
	}
	/**
	 * context must be an Activity because of the cast. The current display metrics are read,
	 * density is forced to 1.0, and they are applied with the unchanged configuration, so this
	 * Resources object reports density 1.0 afterwards.
	 */
	public static void updateConfig(Context context) {
		final Resources resource = context.getResources();
		Configuration config = resource.getConfiguration();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		dm.density = 1.0f;
		Math.max(screenWidth, screenHeight);

		resource.updateConfiguration(config, dm);
	}
}
