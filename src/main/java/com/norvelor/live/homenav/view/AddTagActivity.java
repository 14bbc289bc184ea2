package com.norvelor.live.homenav.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.services.BusinessHomeService;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick which added tags show on the home screen. When the picked tags differ on
 * leaving, isChange tells the home screen to reload its pages.
 */
public class AddTagActivity extends FragmentActivity {
	public static boolean isChange = false;
	private BusinessHomeService homeService;
	private List<Integer> selectedBefore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeService = new BusinessHomeService(this);
		selectedBefore = getSelectedIds();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SinAddItemFragment()).commit();
		}
	}

	private List<Integer> getSelectedIds() {
		List<Integer> ids = new ArrayList<Integer>();
		List<HomeTagItem> items = homeService.getHomeDBService().getHomeTagItem().getALLSelectedHomeTag();
		if (items != null) {
			for (HomeTagItem item : items) {
				ids.add(item.getId());
			}
		}
		return ids;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing() && !getSelectedIds().equals(selectedBefore)) {
			isChange = true;
		}
	}
}
