/*
 * Hosts a single child fragment chosen from the "tagItem" extra passed in the Intent. onCreate
 * sets the layout, then initData reads the item and setFragment adds the matching fragment to
 * R.id.content. Back presses go to the guessing fragment first, and progress show and hide
 * requests, whether through the interface methods or messages 1 and -1 on mHandler, are forwarded
 * to ProgressDialogUtils.
 */
package com.norvelor.live.homenav.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import com.norvelor.live.R;
import com.norvelor.live.activity.ActivityInterface;
import com.norvelor.live.fragment.TabHotProgramaFragment;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.services.SinaWeiboAuth;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.FragmentTabHostView;

public class ChildHomeActivity extends FragmentActivity implements
		ActivityInterface {

	private FragmentManager fragmentManager;
	private ProgressDialogUtils progressDialog;
	private String TAG = ChildHomeActivity.class.getName();
	private Fragment childFragment;

	/**
	 * Message 1 shows and -1 hides the progress dialog; any other what value is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				progressDialog.sendMessage(-1);
				break;
			case 1:
				progressDialog.sendMessage(1);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		fragmentManager = getSupportFragmentManager();
		progressDialog = new ProgressDialogUtils(this);
		// The layout is set before initData because the fragment transaction adds into
		// R.id.content from this layout.
		setContentView(R.layout.act_childfragment);
		initData();
	}

	private void initData() {
		HomeTagItem item = (HomeTagItem) getIntent().getSerializableExtra(
				"tagItem");
		setFragment(item);
		Log.i(TAG, "item:" + item.getTagValue());
	}

	public Handler getHandler() {
		return mHandler;
	}

	private void setFragment(HomeTagItem item) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// The tag type picks the fragment; for example type 5 gives the photo grid.
		int type = item.getTagType();

		// Only types 4, 5, 7, 8 and 10 choose a fragment. Any other type finishes the activity
		// without adding one.
		switch (type) {
		case 4:// 围观直播
			childFragment = new SinLiveFragment();
			break;
		case 5:// 围观图片
			childFragment = new AndroidSinPhotoFragment();
			break;
		case 7:
			childFragment = new SinGuessingFragment();
			break;
		case 8:// 卫视方案
			childFragment = new TabHotProgramaFragment();
			break;
		case 10:// 广告
			childFragment = new SinAddItemFragment();
			break;
		default:
			finish();
			return;
		}

		transaction.add(R.id.content, childFragment);
		transaction.commit();

	}

	@Override
	public void onBackPressed() {
		// When the guessing fragment reports canGoBack as true, the press is consumed there and
		// the activity stays open.
		if (childFragment instanceof SinGuessingFragment) {
			boolean back = ((SinGuessingFragment) childFragment).canGoBack();
			if (back)
				return;
		}
		super.onBackPressed();
	}

	@Override
	public void showProgressDialog() {
		progressDialog.sendMessage(1);
	}

	@Override
	public void hideProgressDialog() {
		progressDialog.sendMessage(-1);
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public SinaWeiboAuth getSinaWeibo() {
		// This activity offers no weibo auth and no tab host; both methods return null.
		return null;
	}

	@Override
	public String getTabHost() {
		return null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	// Each resume and pause of this screen is also passed to the Utility hooks.
    	Utility.onResume(this);

	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
    	Utility.onPause(this);

	}
}
