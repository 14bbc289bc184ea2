/*
 * Hosts the two UGC lists in one content container and switches them with a title switch:
 * unchecked shows the editing fragment, checked shows the published one. The editing fragment is
 * created once, then only hidden and shown. The published fragment is removed and recreated on
 * each selection, so its new instance has no adapter and fetches again. A main-thread handler,
 * exposed by getHandler, shows a loading dialog on message 1 and dismisses it on -1. The isSelect
 * flag set by PublishingDocFragment decides whether an activity result goes to normal fragment
 * dispatch or is turned here into a CreateDocActivity launch.
 */
package com.norvelor.live.ugc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.norvelor.live.R;
import com.zalsatec.ykds.sys.db.SQLiteHelper;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.SwitchButton;

/**
 * UGC展示界面
 *
 */
public class UGCFragmentActivity extends FragmentActivity{
	private String TAG = UGCFragmentActivity.class.getSimpleName();
	private FragmentManager fragmentManager;
	private Fragment publishingfragment;	//编辑中
	private Fragment publishedfragment;	//已发布
	private Button left_back;
	private SwitchButton title_switchBtn;
	private final int INDEX_PUBLISHING = 0;
	private final int INDEX_PUBLISHED = 1;
	private Dialog progressDialog;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// This runs before the first tab is selected, so the helper exists before the editing
		// fragment's onResume reads the documents.
		SQLiteHelper.getInstance(this);//初始化数据库
		fragmentManager = getSupportFragmentManager();
		setContentView(R.layout.activity_ugcfragment);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		left_back = (Button) findViewById(R.id.left_back);
		title_switchBtn = (SwitchButton) findViewById(R.id.title_switchBtn);
	}
	
	private void initListener() {
		left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title_switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked selects INDEX_PUBLISHING (0), checked selects INDEX_PUBLISHED (1).
				setTabSelection(!isChecked? INDEX_PUBLISHING : INDEX_PUBLISHED);
			}
		});
	}
	
	private void initData() {
		title_switchBtn.setTextOn(getResources().getString(R.string.ugc_texton));
        title_switchBtn.setTextOff(getResources().getString(R.string.ugc_textoff));
		setTabSelection(INDEX_PUBLISHING);
	}
	
	/**
	 * 根据索引显示Fragment
	 * */
	private void setTabSelection(int index) {
		FragmentTransaction transaction= fragmentManager.beginTransaction();
		// Hiding both fragments first means only the chosen one is visible once the transaction
		// commits.
		hideFragments(transaction);
		switch(index) {
		case INDEX_PUBLISHING:
			if(null == publishingfragment) {
				publishingfragment = new PublishingDocFragment();
				transaction.add(R.id.content, publishingfragment);
			}else {
				transaction.show(publishingfragment);
			}
			break;
		case INDEX_PUBLISHED:
			// Removing the old instance before adding a new one keeps a single published fragment
			// in the container and forces a fresh server fetch on each switch.
			if(null != publishedfragment) {
				transaction.remove(publishedfragment);
			}
			publishedfragment = new PublishedDocFragment();
			transaction.add(R.id.content, publishedfragment);
			transaction.show(publishedfragment);

			break;
		}
		transaction.commit();
	}
	
	/**
	 * 隐藏所有Fragment
	 * */
	private void hideFragments(FragmentTransaction transaction ){
		if(null != publishedfragment) {
			transaction.hide(publishedfragment);
		}
		if(null != publishingfragment) {
			transaction.hide(publishingfragment);
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
			case 1:
				// The dialog is created lazily and reset to null when dismissed, so the next
				// message 1 builds a new one.
				if(Utility.isEmpty(progressDialog)) {
					progressDialog = UiUtility.createLoadingDialogForDevice(UGCFragmentActivity.this, "正在加载...");
				}
				if(!progressDialog.isShowing()) {
					progressDialog.show();
				}
				break;
			case -1:
				if(!Utility.isEmpty(progressDialog) && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			}
		};
	};
	
	public Handler getHandler() {
		return mHandler;
	}
	
	/**
	 * Defaults to false, so results go through normal dispatch until a fragment sets it.
	 */
	public boolean isSelect = false;
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "resultcode:"+resultCode+"requestcode:"+requestCode);
		// With the flag false, super's FragmentActivity dispatch routes results of
		// fragment-started requests to that fragment's onActivityResult.
		if(!isSelect) {
			super.onActivityResult(requestCode, resultCode, data);
		}else {
			if(!Utility.isEmpty(data) && Activity.RESULT_OK == resultCode) {
				Document doc = new Document();
				doc.setCreateTime(DateTools.getCurrentTime());
				// This uses the same mapping as PublishingDocFragment, plus code 4 for type "4";
				// the dialog itself sends only codes 1, 2 and 3.
				switch(requestCode){
					case 1:
						doc.setType("2");
						break;
					case 2:
						doc.setType("1");
						break;
					case 3:
						doc.setType("3");
						break;
					case 4:
						doc.setType("4");
						break;
				}
				// The returned intent is reused as the launch intent, so the picked content's data
				// goes along with the new doc.
				data.setClassName(getPackageName(), getPackageName()+".ugc.view.CreateDocActivity");
				data.putExtra("doc", doc);
				startActivity(data);
			}
		}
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
