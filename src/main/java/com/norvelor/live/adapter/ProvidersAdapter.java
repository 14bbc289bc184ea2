/*
 * Lists Operators entries, each with a title and an ImageView marker. The marker is made visible
 * when Contants.IS_PROVIDER_2 is false. The operator whose id, as a string, equals the stored
 * provider id gets the toggle_add image. Every getView inflates a new row, so rows that do not
 * match keep the layout's default image.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Contants;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;

import java.util.List;

public class ProvidersAdapter extends ArrayAdapter<Operators> {

	private Context mContext;
	private LayoutInflater mInflater;
	TextView mTextView;

    public ProvidersAdapter(Context context) {
        super(context, R.layout.providers_listview_item);
        init(context);
    }

    public ProvidersAdapter(Context context, List<Operators> providerList) {
        super(context, R.layout.providers_listview_item, providerList);
        init(context);
    }
    /**
     * The areaId argument is accepted but not stored.
     */
    public ProvidersAdapter(Context context, List<Operators> providerList, int areaId) {
        super(context, R.layout.providers_listview_item, providerList);
        init(context);
    }
    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView hodlerView = new HodlerView();
        Operators operator = getItem(position);
        convertView = mInflater.inflate(R.layout.providers_listview_item, null);
        hodlerView.mTitle = (TextView) convertView
                .findViewById(R.id.provider_item_title);
        hodlerView.mToggleButton = (ImageView) convertView
                .findViewById(R.id.provider_item_toggleButton);
        convertView.setTag(hodlerView);

        String title = operator.getName();
        hodlerView.mTitle.setText(title);

		// Visibility changes only when the flag is false; otherwise the layout's own visibility
		// stays.
		if (!Contants.IS_PROVIDER_2) {
			hodlerView.mToggleButton.setVisibility(View.VISIBLE);
		}
        // The id becomes a string by concatenation, so id 12 is compared as "12" against the
        // stored provider id.
        if (YKanDataUtils.getProviderID(mContext).equals(operator.getId() + "")) {
            hodlerView.mToggleButton.setImageResource(R.drawable.toggle_add);
        }
        return convertView;
    }

    private class HodlerView{
        TextView mTitle;
        ImageView mToggleButton;
    }

    /**
     * Delegates to ArrayAdapter.getItem with the result typed as Operators.
     */
    @Override
    public Operators getItem(int position) {
        return super.getItem(position);
    }
}
