/*
 * Shows a home screen whose grid of function tiles comes from tag items and whose sliding side
 * menu holds a MenuFragment. onCreate loads the tag array, builds the menu fragment, sets up the
 * sliding menu and views, then starts a background load. That load fetches tags from the remote
 * service, saves them through the home DB service, and reads back the selected tags into listItem.
 * The adapter and the grid click listener both read listItem. A tile click maps the tag to a class
 * name through the home_tag_value array and starts that activity with tag-specific extras.
 */
package com.norvelor.live.homenav.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.norvelor.live.R;
import com.norvelor.live.activity.CaptureActivity;
import com.norvelor.live.activity.WebViewActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.fragment.MenuFragment;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.services.BusinessHomeService;
import com.norvelor.live.news.view.NewsFragmentActivity;
import com.norvelor.live.utils.ImageUtils;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.libs.SlidingMenu;
import com.norvelor.live.weiget.libs.app.SlidingFragmentActivity;

import java.util.List;

public class ZYHomeActivity extends SlidingFragmentActivity implements
		View.OnClickListener {

	private Fragment mFragment;

	private String[] allFunctions = new String[] {
			"1;手机电视",
			"11;指尖时光", "5;钻石味道", "6:用户爆料", "9;摇摇中奖", "10;万能遥控" };

	/**
	 * Replaced in onCreate by the home_tag_value resource; each entry starts with a key such as
	 * "5," or "0_7," followed by a class-name suffix.
	 */
	private String[] itemForward = new String[] {};

	private ImageView setting;
	private ImageView barcode;

	private SlidingMenu sm;

	private GridView gridview;

	private BusinessHomeService homeService;

	/**
	 * Set only on the UI thread in onPostExecute; the adapter and the click listener both index
	 * into it by grid position.
	 */
	private List<HomeTagItem> listItem;

	private ToggleRecevier receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The behind view must be set before the menu fragment is placed into R.id.menu_frame, or
		// initFragment finds no container.
		setBehindContentView(R.layout.menu_frame);
		setContentView(R.layout.activity_zyhome);
		itemForward = getResources().getStringArray(R.array.home_tag_value);

		homeService = new BusinessHomeService(getApplicationContext());
		initFragment(savedInstanceState);
		initSlidingMenu();
		initView();
		initData();
	}

	private void registerRecevier() {
		receiver = new ToggleRecevier();
		IntentFilter filter = new IntentFilter("toggle");
		registerReceiver(receiver, filter);
	}

	/**
	 * The network fetch and the database work run on the AsyncTask worker thread. The grid is
	 * touched only in onPostExecute, which runs on the UI thread.
	 */
	private void initData() {
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object... params) {
				List<HomeTagItem> object = homeService.getRemoteService()
						.getTagResult();
				// The remote result is written first, so the following read returns the stored
				// set, not the raw response.
				homeService.getHomeDBService().insertListItem(object);
				return homeService.getHomeDBService()
						.getHomeTagItem().getALLSelectedHomeTag();
			}

			protected void onPostExecute(Object result) {
				listItem = (List<HomeTagItem>) result;
				// On an empty or missing result no adapter is set, so the grid stays blank and
				// getCount is never called on an empty list.
				if (!Utility.isEmpty(listItem)) {
					ZYHomeAdapter adapter = new ZYHomeAdapter();
					gridview.setAdapter(adapter);
				}
			};
		}.execute();
	}

	private class ZYHomeAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return listItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled tile views are reused, so the image must be reset on every call below.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.zyhome_funtion, null);
			}

			HomeTagItem homeTagItem = listItem.get(position);
			ImageView button = (ImageView) convertView.findViewById(R.id.bt);
			// A server id of -1 marks a built-in tag, whose tile uses a bundled drawable chosen by
			// tag type. Any other tag loads its image from getTagImg.
			if (homeTagItem.getServerId() == -1) {
				int resId = -1;
				switch (homeTagItem.getTagType()) {
				case 1:
					resId = R.drawable.home_button_background1;
					break;
				case 5:
					resId = R.drawable.home_button_background3;
					break;
				case 6:
					resId = R.drawable.home_button_background4;
					break;
				case 9:
					resId = R.drawable.home_button_background5;
					break;
				case 10:
					resId = R.drawable.home_button_background6;
					break;
				case 11:
					resId = R.drawable.home_button_background2;
					break;
				}

				button.setBackgroundResource(resId);

			} else {
				ImageUtils.getInstance().showImage(homeTagItem.getTagImg(),
						button);
			}

			return convertView;
		}

	}

	/**
	 * 初始化Fragment
	 * 
	 * @param savedInstanceState
	 */
	private void initFragment(Bundle savedInstanceState) {
		// After recreation the fragment manager has already restored the menu fragment, so it is
		// looked up instead of added again. Adding it again would stack two copies.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFragment = new MenuFragment();
			t.replace(R.id.menu_frame, mFragment);
			t.commit();
		} else {
			mFragment = this.getSupportFragmentManager().findFragmentById(
					R.id.menu_frame);
		}
	}

	private void initSlidingMenu() {
		// customize the SlidingMenu
		sm = getSlidingMenu();
		// The 150 is in dip and is converted to pixels for the current screen density.
		sm.setBehindOffset(ImageUtils.dip2px(150, getApplicationContext()));
		sm.setTouchModeAbove(1);
	}

	private void initView() {
		setting = (ImageView) findViewById(R.id.setting);
		barcode = (ImageView) findViewById(R.id.barcode);
		gridview = (GridView) findViewById(R.id.gridview);
		setting.setOnClickListener(this);
		barcode.setOnClickListener(this);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				HomeTagItem tagItem = listItem.get(position);
				String type;
				// Type 0 tags are keyed by type and value, so value 7 gives "0_7,". Every other
				// type uses only its number, so type 5 gives "5,". The trailing comma keeps "1,"
				// from matching an entry keyed "11,".
				if (tagItem.getTagType() == 0) {
					type = tagItem.getTagType() + "_" + tagItem.getTagValue()
							+ ",";
				} else {
					type = tagItem.getTagType() + ",";
				}
				String value = "";
				for (int i = 0; i < itemForward.length; i++) {
					// The first entry with the prefix wins. An entry such as "5,.ui.Foo" yields
					// ".ui.Foo". If nothing matches, value stays empty and the class name is just
					// the package name.
					if (itemForward[i].startsWith(type)) {
						value = itemForward[i].replace(type, "");
						break;
					}
				}
				try {
					String className = getPackageName() + value;
					// The lookup must succeed even for type 1, which then swaps in
					// NewsFragmentActivity. If it fails, the catch block only logs the error and
					// nothing starts.
					Class forwardClass = Class.forName(className);
					Intent intent = new Intent(ZYHomeActivity.this,
							forwardClass);
					switch (tagItem.getTagType()) {
					case 1:
						intent = new Intent(ZYHomeActivity.this,
								NewsFragmentActivity.class);
						intent.putExtra("tagItem", tagItem);
						ContextData
								.instanceContextData(getApplicationContext())
								.addBusinessData("tagItem", tagItem);// 存入ContextData中
						break;
					case 2:
						// Type 2 needs a numeric tag value. A non-numeric value throws
						// NumberFormatException, which the catch block does not handle.
						intent.putExtra("id",
								Integer.parseInt(tagItem.getTagValue()));
						break;
					case 3:
					case 4:
					case 5:
					case 7:
					case 8:
					case 9:
					case 10:
						intent.putExtra("tagItem", tagItem);
						ContextData
								.instanceContextData(getApplicationContext())
								.addBusinessData("tagItem", tagItem);
						break;
					case 6:
						// Type 6 puts no extras on the intent. The target activity gets the stored
						// tag with ID 1 through ContextData instead.
						ContextData
								.instanceContextData(getApplicationContext())
								.addBusinessData("tagItem",
										homeService.getHomeDBService()
												.getHomeTagItem()
												.getHomeTagItemByID(1));//爆料固定ID为1
						break;
					case 11:
						intent.putExtra(WebViewActivity.URL_PARAM,
								"http://x.eqxiu.com/s/ppKTZi5i?eqrcode=1&from=singlemessage&isappinstalled=0");
						intent.putExtra("hideHeader", "指尖时光");
						break;
					}
					// CLEAR_TOP removes any activities above an existing instance of the target.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					Log.e("error", "error:" + e.getMessage());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting) {
			sm.toggle();
		} else {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.barcode:
				intent.setClass(getApplicationContext(), CaptureActivity.class);
				break;
			}
			startActivity(intent);
		}
	}

	private class ToggleRecevier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast closes the menu only while it is showing, so a stray "toggle"
			// broadcast cannot open it.
			if (sm != null && sm.isShown()) {
				sm.toggle();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only if one was created and registered by registerRecevier.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
