package com.zalsatec.ykds.ctrl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidate remotes of a brand: name and model of each.
 */
public class RemoteControlAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<RemoteControl> remotes;

    public RemoteControlAdapter(Activity activity, List<RemoteControl> remotes) {
        this.inflater = LayoutInflater.from(activity);
        this.remotes = remotes == null ? new ArrayList<RemoteControl>() : remotes;
    }

    public void setFnames(List<RemoteControl> remotes) {
        this.remotes = remotes == null ? new ArrayList<RemoteControl>() : remotes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return remotes.size();
    }

    @Override
    public Object getItem(int position) {
        return remotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.yk_ctrl_fname_listitem, parent, false);
        }
        view.findViewById(R.id.catalog).setVisibility(View.GONE);
        RemoteControl rc = remotes.get(position);
        String model = rc.getRcModel() == null ? "" : " " + rc.getRcModel();
        ((TextView) view.findViewById(R.id.tv_showname)).setText((position + 1) + ". " + rc.getRcName() + model);
        return view;
    }
}
