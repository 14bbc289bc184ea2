/*
 * Base fragment for the tab screens. It inflates fragment_tab, binds the header, pager and
 * indicator views into protected fields for subclasses, and supplies shared helpers. The right
 * header image opens SettingActivity and is hidden on resume when Utility.isUEICtrlVersion is
 * true. The helpers clear the pager's fragments, check whether the host's current tab matches a
 * tag, and rename the area tab.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.ActivityInterface;
import com.norvelor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.norvelor.live.controls.SpeechRecognitionPopWindow;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.weiget.TabPageIndicator;
import com.zalsatec.ykds.ctrl.ui.act.SettingActivity;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class TabFragment extends Fragment implements ViewPager.OnPageChangeListener {
	private static final String TAG = TabFragment.class.getSimpleName();
	public static final String PLAY_BROADCAST_UPDATE_IMAGE = "com.pelvilix.live.fragment.Tab.Updateimage";
	public static String UPDATE_TABTAG = "com.pelvilix.live.fragment.updatehometag";
	public static String UPDATE_CHANNEL_DATA = "com.pelvilix.live.fragment.update_channeldata";
	public static String UPDATE_CHANNEL_BY_PROVIDER = "com.pelvilix.live.fragment.update_chanel_by_provider";
	protected ImageView mImageViewNavigationRight;
	protected RelativeLayout mRelativeLayout;
	protected TextView mTextViewNavigationCenter;
	protected TabPageIndicator mTabPageIndicator;
	protected ViewPager mViewPager;
	protected FrameLayout mViewpage_linear;
	protected Button shareButton;
	protected TextView showCtrNum;
	protected Activity mActivity;
	protected Resources mResources;
	protected LinearLayout dialogView;
	/**
	 * Static, so all instances share one manager, replaced by whichever instance attaches last.
	 */
	protected static ChannelInfoBusinessManage mChannelInfoBusinessManage;
	protected boolean processIng = false;
	protected int START_TIMER = 10, END_TIMER = 60 * 1000;// 获取数据
			
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mResources = getResources();
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		Logger.e(TAG, "onAttach");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalsatec.ykds.ctrl.ui.act.provider");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_tab, container, false);
		// initWidget fills the protected view fields before the view is returned, so an override
		// has to call it for those fields to be set.
		initWidget(view);
		return view;
	}

	/**
	 * Views are looked up in the inflated layout. The right image is made visible here and may be
	 * hidden again in onResume.
	 */
	protected void initWidget(View view) {
		mImageViewNavigationRight = (ImageView) view.findViewById(R.id.home_right_img);
		mRelativeLayout = (RelativeLayout) view.findViewById(R.id.home_relative);
		mTextViewNavigationCenter = (TextView) view.findViewById(R.id.collect_title);
		mViewpage_linear = (FrameLayout) view.findViewById(R.id.viewpage_linear);
		showCtrNum = (TextView) view.findViewById(R.id.show_ctr_num);
		mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		shareButton = (Button) view.findViewById(R.id.share);
		dialogView = (LinearLayout) view.findViewById(R.id.load_ll);
		mImageViewNavigationRight.setVisibility(View.VISIBLE);
		mImageViewNavigationRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts SettingActivity from the host activity on every tap.
				Intent speechIntent = new Intent(mActivity, SettingActivity.class);
				mActivity.startActivity(speechIntent);
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		initImageViewControl();
	}
	
	public TextView getShowCtrNum(){
		return showCtrNum;
	}

	/**
	 * Only hides the image, and nothing shows it again until initWidget runs for a new view.
	 */
	private void initImageViewControl() {
		if (Utility.isUEICtrlVersion(mActivity.getApplicationContext())) {
			mImageViewNavigationRight.setVisibility(View.GONE);
		}
	}

	/**
	 * Click hook for subclasses. Only a view with id R.id.speech responds, opening a
	 * SpeechRecognitionPopWindow anchored at that view.
	 */
	protected void clickListener(View v) {
		if (v.getId() == R.id.speech) {
			SpeechRecognitionPopWindow window = new SpeechRecognitionPopWindow(mActivity);
			window.show(v);
		}
	}

	/**
	 * Empty overload for subclasses; this class does nothing with shareOpen.
	 */
	protected void clickListener(View v, boolean shareOpen) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener is set on the indicator, not on mViewPager. The three callbacks below do
		// nothing here, so subclasses override them to react to pages.
		mTabPageIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Removes the pager's child views, then removes every fragment its adapter holds in a single
	 * transaction. The commit happens even when there is no pager or adapter. The adapter must be
	 * a TabFragmentStatePagerViewAdapter, or the cast throws.
	 */
	protected void viewPageCommon() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (mViewPager != null) {
			mViewPager.removeAllViews();
			TabFragmentStatePagerViewAdapter adapter = (TabFragmentStatePagerViewAdapter) mViewPager.getAdapter();
			if (adapter != null) {
				List<Fragment> mFragments = adapter.getFragments();
				for (Fragment fragment : mFragments) {
					transaction.remove(fragment);
				}
			}
		}
		transaction.commit();
	}

	/**
	 * True only when the host implements ActivityInterface and its getTabHost value equals
	 * fragment_tag. fragment_tag must not be null, since equals is called on it.
	 */
	protected boolean isExecEPG(String fragment_tag) {
		boolean exec = false;
		Logger.i(TAG, "isExecEPG is exec");
		if (mActivity instanceof ActivityInterface) {
			ActivityInterface anInterface = (ActivityInterface) mActivity;
			String tabTag = anInterface.getTabHost();
			Logger.i(TAG, "isExecEPG is exec tabTag:" + tabTag + " fragment_tag :" + fragment_tag);
			if (fragment_tag.equals(tabTag)) {
				exec = true;
			}
		}
		return exec;
	}

	protected void updateTagName(Context context, TabFragmentStatePagerViewAdapter adapter){
		// Stops at the first page whose tag id is 3. It sets that tab's indicator text and page
		// title to the local area name, and sets the center title as well when that page is
		// current. Later pages are not checked.
		for (int cnt = 0; cnt < adapter.getCount(); cnt++) {
            int tagId = adapter.getPageTagId(cnt);
            if (tagId == 3) {
                final String areaName =com.common.Utility.getLocalAreaName(context);
                mTabPageIndicator.updateTab(cnt, areaName);                                            
                adapter.setPageTitle(cnt, areaName);
                int currentItem = mViewPager.getCurrentItem();
                if (cnt == currentItem) {
                	mTextViewNavigationCenter.setText(areaName);
                }
                break;
            }
        }
	}
}
