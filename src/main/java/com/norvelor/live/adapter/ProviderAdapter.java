/*
 * Lists Operators entries, each with a title and a toggle. A row's toggle is checked only when the
 * adapter's area id equals the stored city id and the operator name equals the stored provider
 * string. Every getView call inflates a fresh row, so no checked state carries over between rows.
 * The toggle of the most recently bound checked row is kept in btn.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;

import java.util.List;

public class ProviderAdapter extends ArrayAdapter<Operators> {

	private Context mContext;
	private LayoutInflater mInflater;
	TextView mTextView;
	/**
	 * Stays 0 when a constructor without areaId is used, so rows can then be checked only if the
	 * stored city id is also 0.
	 */
	private int mAreaId;
	CompoundButton btn;

	public ProviderAdapter(Context context) {
		super(context, R.layout.provider_listview_item);
		init(context);
	}

	public ProviderAdapter(Context context, List<Operators> providerList) {
		super(context, R.layout.provider_listview_item, providerList);
		init(context);
	}

	public ProviderAdapter(Context context, List<Operators> providerList,
			int areaId) {
		super(context, R.layout.provider_listview_item, providerList);
		init(context);
		mAreaId = areaId;
	}

	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so each row starts from
		// the layout's defaults.
		HodlerView hodlerView = new HodlerView();
		Operators operator = getItem(position);
		convertView = mInflater.inflate(R.layout.provider_listview_item, null);
		hodlerView.mTitle = (TextView) convertView
				.findViewById(R.id.provider_item_title);
		hodlerView.mToggleButton = (ToggleButton) convertView
				.findViewById(R.id.provider_item_toggleButton);
		convertView.setTag(hodlerView);

		String title = operator.getName();
		// The stored provider value is compared against operator names, not ids.
		String cityID = YKanDataUtils.getProvider(mContext);
		hodlerView.mTitle.setText(title);
		int areaIdSp = YKanDataUtils.getCityID(mContext);

		// Example: areaId 5, stored city 5, stored provider "X" and title "X" give a checked row;
		// any mismatch unchecks it.
		if (mAreaId == areaIdSp && !Utility.isEmpty(title)
				&& title.equals(cityID)) {
			hodlerView.mToggleButton.setChecked(true);
			hodlerView.mTitle.requestFocus();
			hodlerView.mTitle.setSelected(true);
			// Only the latest checked row bound is remembered here.
			btn = hodlerView.mToggleButton;
		} else {
			hodlerView.mToggleButton.setChecked(false);
			hodlerView.mTitle.setSelected(false);
		}

		return convertView;
	}

	private class HodlerView {
		TextView mTitle;
		ToggleButton mToggleButton;
	}
}
