package com.zalsatec.ykds.ctrl.adapter;

import android.app.Activity;
import android.view.View;

import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidate remotes of a brand: name and model of each.
 */
public class RemoteControlAdapter extends CommonAdapter<RemoteControl> {

    public RemoteControlAdapter(Activity activity, List<RemoteControl> remotes) {
        super(activity, remotes == null ? new ArrayList<RemoteControl>() : remotes, R.layout.yk_ctrl_fname_listitem);
    }

    public void setFnames(List<RemoteControl> remotes) {
        mDatas = remotes == null ? new ArrayList<RemoteControl>() : remotes;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, RemoteControl rc, int position) {
        holder.setVisibility(R.id.catalog, View.GONE);
        String model = rc.getRcModel() == null ? "" : " " + rc.getRcModel();
        holder.setText(R.id.tv_showname, (position + 1) + ". " + rc.getRcName() + model);
    }
}
