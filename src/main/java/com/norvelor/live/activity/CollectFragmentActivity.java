/*
 * Hosts one NewsCollectFragment under a top bar whose right view is hidden and whose center shows
 * the collect title. The fragment is added on first start and reused when the activity is
 * recreated.
 */
package com.norvelor.live.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvelor.live.R;
import com.norvelor.live.homenav.view.SinNavTop;
import com.norvelor.live.news.view.NewsCollectFragment;
import com.norvelor.live.utils.Utility;

public class CollectFragmentActivity extends FragmentActivity {

	private SinNavTop navTop;
	private FragmentManager fragmentManager;
	private Fragment collectFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_collect);
		navTop = new SinNavTop(this,(RelativeLayout) findViewById(R.id.single_top));
		navTop.setViewVisiable(SinNavTop.TOP_VIEW.RIGHT,View.GONE);
		navTop.setData(SinNavTop.TOP_VIEW.CENTER,R.string.home_collect);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Looks up whatever fragment the manager restored into the content container.
		collectFragment = fragmentManager.findFragmentById(R.id.content);
		// collectFragment is null here only on a first start; after recreation the restored
		// fragment is reused instead of being added again.
		if (collectFragment != null) {
			// Hiding and then showing within one transaction leaves a restored fragment visible.
			transaction.hide(collectFragment);
		}
		if (collectFragment == null) {
			collectFragment = new NewsCollectFragment();
			transaction.add(R.id.content, collectFragment);
		} else {
			transaction.show(collectFragment);
		}
		// The add or show takes effect only once this commit runs.
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
}
