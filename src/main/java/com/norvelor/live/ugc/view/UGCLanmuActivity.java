/*
 * Shows a grid of UGC categories fetched from the remote service, and returns the tapped
 * category's id and name to the calling activity as its result. onCreate builds the image loader,
 * finds the views and shows a loading dialog, starts the download thread, then wires the
 * listeners. The worker thread posts either DOWNLOAD_DATA carrying the list or DATA_EMPTY to the
 * handler. The handler dismisses the dialog and then either installs a GridAdpater over the list
 * or shows a toast. Each grid cell asks requestImageBitmap to load its category's image.
 */
package com.norvelor.live.ugc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.norvelor.live.R;
import com.norvelor.live.ugc.entities.UGCLanmu;
import com.norvelor.live.ugc.entities.UGCLanmuResult;
import com.norvelor.live.ugc.services.UGCBusinnessServices;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class UGCLanmuActivity extends Activity {
	private String TAG = UGCLanmuActivity.class.getSimpleName();
	private Button nav_back;
	private GridView ugc_lanmu;
	private UGCBusinnessServices businnessServices;
	private RequestImageBitmap requestImageBitmap;
	private Dialog dialog;
	private final int DOWNLOAD_DATA = 1;
	private final int DATA_EMPTY = 2;
	/**
	 * The handler is created while the activity is being constructed, so its messages are handled
	 * on that thread's looper and may touch views. Both cases dismiss the dialog that initView
	 * created, so initView must run before downLoad.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_DATA:
				dialog.dismiss();
				// The list is also kept in the field, but item clicks read from the adapter.
				list = (List<UGCLanmu>) msg.obj;
				GridAdpater gridAdpater = new GridAdpater(list);
				ugc_lanmu.setAdapter(gridAdpater);
				break;
			case DATA_EMPTY:
				dialog.dismiss();
				UiUtility.showToast(UGCLanmuActivity.this, "下载数据失败");
				break;
			}
		};
	};
	private List<UGCLanmu> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ugc_lanmu);
		businnessServices = new UGCBusinnessServices(this);
		// The loader's callback hands it the bitmap of drawable channel_grid_item_background as
		// its default image.
		requestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources()
								.getDrawable(
										R.drawable.channel_grid_item_background);
						return bitmapDrawable.getBitmap();
					}
				});
		// Order matters here. initView must show the dialog before a download result can dismiss
		// it, and setLisenter needs ugc_lanmu to be found first.
		initView();
		downLoad();
		setLisenter();
	}

	private void setLisenter() {
		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The click position indexes the adapter's list. The category's id and name go back as
		// "catId" and "catName" with RESULT_OK. The intent naming CreateDocActivity is only handed
		// to setResult and is never started.
		ugc_lanmu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				GridAdpater adapter = (GridAdpater) ugc_lanmu.getAdapter();
				UGCLanmu ugcLanmu = (UGCLanmu) adapter.getItem(arg2);
				Intent intent = new Intent(UGCLanmuActivity.this,
						CreateDocActivity.class);
				intent.putExtra("catId", ugcLanmu.getId());
				intent.putExtra("catName", ugcLanmu.getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void downLoad() {
		Thread t = new Thread() {
			public void run() {
				// If the remote call throws, the result stays null and only a log line is written,
				// so the check below sends DATA_EMPTY.
				UGCLanmuResult ugcLanmuResult = null;
				try {
					ugcLanmuResult = businnessServices.getRemoteServices()
							.getUGCLanmuResult();
				} catch (Exception exp) {
					Log.i(TAG, "exp :" + exp.getMessage());
				}
				// When Utility.isEmpty reports either the result or its list as empty, DATA_EMPTY
				// is sent, so the loading dialog is still dismissed.
				if (Utility.isEmpty(ugcLanmuResult) || Utility.isEmpty(ugcLanmuResult.getResult())) {
					handler.sendEmptyMessage(DATA_EMPTY);
				} else {
					List<UGCLanmu> ugcLanmus = (List<UGCLanmu>) ugcLanmuResult.getResult();
					// obtainMessage takes a message already targeted at this handler.
					Message msg = handler.obtainMessage();
					msg.obj = ugcLanmus;
					msg.what = DOWNLOAD_DATA;
					handler.sendMessage(msg);
				}
			};
		};
		t.start();
	}

	/** 初始化视图 */
	private void initView() {
		nav_back = (Button) findViewById(R.id.nav_back);
		ugc_lanmu = (GridView) findViewById(R.id.ugc_lanmu);
		dialog = UiUtility.createLoadingDialog(this, "正在加载...");
		dialog.show();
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

	/**
	 * The adapter serves a fixed list, and getItemId returns the category's own id rather than the
	 * position.
	 */
	class GridAdpater extends BaseAdapter {
		private List<UGCLanmu> list;

		public GridAdpater(List<UGCLanmu> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return list.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ImageView imageView;
			// On first inflation the ImageView is stored as the view's tag, so recycled cells skip
			// findViewById.
			if (convertView == null) {
				view = View.inflate(UGCLanmuActivity.this,
						R.layout.ugc_lanmu_item, null);
				imageView = (ImageView) view.findViewById(R.id.ugc_bg_lamnu);
				view.setTag(imageView);
			} else {
				view = convertView;
				imageView = (ImageView) view.getTag();
			}
			UGCLanmu lanmu = list.get(position);
			// The image download is started on every bind, including for recycled cells.
			requestImageBitmap.download(lanmu.getImg(), imageView);
			return view;
		}

	}
}
