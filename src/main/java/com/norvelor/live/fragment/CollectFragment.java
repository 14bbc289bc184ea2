/*
 * Builds the view for one channel tab described by a TagInfo: tag id 8 gets a plain list layout,
 * and every other id gets a grid whose spacing and side padding come from an 8dp value converted
 * to pixels in onCreate. The TagInfo arrives through the constructor and survives recreation by
 * being saved to the state bundle and read back before the view is built. onAttach must run before
 * onCreate, because the pixel conversion uses the stored activity.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.TagInfo;

public class CollectFragment extends Fragment{
	private static final String TAG = "CollectFragment";
	private Activity mActivity;
	private static final String KEY_CONTENT = "CollectFragment:Content";
	private TagInfo mTagInfo;
	private GridView mGridView;
	private ListView mListView;
	int spacing;//GridView item间的间隔
	/**
	 * This constructor leaves mTagInfo null, so onCreateView then needs a TagInfo restored from
	 * saved state.
	 */
	public CollectFragment(){}
	public CollectFragment(TagInfo info){
		mTagInfo = info;
	}
	 public void onAttach(Activity mActivity){
		 super.onAttach(mActivity);
		 this.mActivity = mActivity;
	 }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
			mTagInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);

		}
		super.onCreate(savedInstanceState);
		//初始化间距
		spacing = Utility.dip2px(mActivity, 8);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int areatype = mTagInfo.getId();//频道类型
		View view = null;
		if (areatype==8) {
			view = inflater.inflate(R.layout.guess, null,true);
			mListView = (ListView) view.findViewById(R.id.guess_listView);
		}else {
			view = inflater.inflate(R.layout.boot_gridview, null,true);
			mGridView = (GridView) view.findViewById(R.id.program_gridview);
			// Tag id 16 shows two columns per row; other grid tags keep the column count from the
			// layout.
			if (areatype == 16) {
				//设置一行显示俩个
				mGridView.setNumColumns(2);
			}
			// The same pixel value is used for horizontal gaps, vertical gaps and the left and
			// right padding; top and bottom padding stay 0.
			mGridView.setHorizontalSpacing(spacing);
			mGridView.setVerticalSpacing(spacing);
			mGridView.setPadding(spacing,0,spacing,0);
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mTagInfo);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
