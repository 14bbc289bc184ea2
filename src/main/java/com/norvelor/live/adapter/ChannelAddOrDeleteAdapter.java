/*
 * Lists recommended columns, each with its name and a ToggleButton that is checked when the item's
 * display flag is 1. Tapping the row, its name or the toggle flips the flag between 1 and 0 and
 * writes the item back through SQLiteDALColumnRecommend using an "id=<id>" condition. It then
 * sends a broadcast so that other screens can refresh their channel lists. Rows are recycled
 * through a HodlerView tag, and listeners carrying the current position are attached again on
 * every bind.
 */
package com.norvelor.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.dal.SQLiteDALColumnRecommend;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class ChannelAddOrDeleteAdapter extends ArrayAdapter<RecommendPlayProgramInfo> {

    /**
     * The same list given to ArrayAdapter, so positions from getView index it directly.
     */
    private List<RecommendPlayProgramInfo> listRPInfo;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private SQLiteDALColumnRecommend columnRecommend;

    public ChannelAddOrDeleteAdapter(Activity activity, List<RecommendPlayProgramInfo> objects) {
        super(activity, R.layout.adapter_add_or_channel_item, objects);
        this.listRPInfo = objects;
        Logger.e("ChannelAddOrDeleteAdapter", "size:  " + objects.size() + "  listRPInfo:" + objects);
        init(activity);
    }

    private void init(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        columnRecommend = new SQLiteDALColumnRecommend(mActivity);
    }

    class HodlerView {
        TextView channelName;
        ToggleButton tBtn;
    }

    /**
     * Keeps the row position and toggle from binding time; the item itself is read from the list
     * only when the click happens.
     */
    class ClickListener implements View.OnClickListener {

        int position;
        ToggleButton tBtn;

        public ClickListener(int position, ToggleButton tBtn) {
            this.position = position;
            this.tBtn = tBtn;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.add_or_delete:
                case R.id.channel_name:
                case R.id.rl:

                    RecommendPlayProgramInfo mRPInfo = listRPInfo.get(position);

                    Logger.e("ChannelAddOrDeleteAdapter", "mRPInfo:" + mRPInfo);

                    if (!Utility.isEmpty(mRPInfo)) {

                        // Any value other than 1 counts as hidden, so both 0 and 2 become 1. The
                        // toggle is set explicitly because a tap on the ToggleButton has already
                        // flipped it before this listener runs, and this keeps it matched to the
                        // model.
                        if (mRPInfo.getDisplay() == 1) {
                            mRPInfo.setDisplay(0);
                            tBtn.setChecked(false);
                        } else {
                            mRPInfo.setDisplay(1);
                            tBtn.setChecked(true);
                        }
                        // For id 42 this builds "id=42", which is passed with the item to
                        // updateColumnRecommend.
                        String map = "id=" + mRPInfo.getId();

                        columnRecommend.updateColumnRecommend(map,
                                mRPInfo);

                        // The broadcast carries no extras; receivers are only told that the
                        // channel list changed.
                        Intent intent = new Intent(
                                "com.pelvilix.live.controlframent.updatechannel");
                        mActivity.sendBroadcast(intent);
                    }
                    break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder is made on every call but filled only when a row is inflated; for a
        // recycled row the tag replaces it.
        HodlerView hodlerView = new HodlerView();
        RecommendPlayProgramInfo mRPInfo = listRPInfo.get(position);

        Logger.e("ChannelAddOrDeleteAdapter", "mRPInfo:" + mRPInfo);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_add_or_channel_item, null);
            hodlerView.channelName = (TextView) convertView
                    .findViewById(R.id.channel_name);

            hodlerView.tBtn = (ToggleButton) convertView
                    .findViewById(R.id.add_or_delete);

            convertView.setTag(hodlerView);
        } else {
            hodlerView = (HodlerView) convertView.getTag();
        }

        hodlerView.channelName.setText(mRPInfo.getLanmuName());

        if (!Utility.isEmpty(mRPInfo)) {

            // Mirrors the click rule: only a display of 1 shows as checked.
            if (mRPInfo.getDisplay() == 1) {

                hodlerView.tBtn.setChecked(true);

            } else {
                hodlerView.tBtn.setChecked(false);
            }
        }

        // New listeners replace the old ones on each bind, so a recycled row toggles the item at
        // its current position.
        convertView.setOnClickListener(new ClickListener(position, hodlerView.tBtn));

        hodlerView.tBtn.setOnClickListener(new ClickListener(position, hodlerView.tBtn));
        return convertView;
    }
}
