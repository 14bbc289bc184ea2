package com.zalsatec.ykds.ctrl.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.Results;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand list, sorted by spelling: each row shows the brand's name, and the first row of each
 * letter also shows the letter as a header.
 */
public class FnameAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<Results> fnames;

    public FnameAdapter(Activity activity, List<Results> fnames) {
        this.inflater = LayoutInflater.from(activity);
        this.fnames = fnames == null ? new ArrayList<Results>() : fnames;
    }

    public void setFnames(List<Results> fnames) {
        this.fnames = fnames == null ? new ArrayList<Results>() : fnames;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fnames.size();
    }

    @Override
    public Object getItem(int position) {
        return fnames.get(position);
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
        Results item = fnames.get(position);
        TextView catalog = (TextView) view.findViewById(R.id.catalog);
        String letter = letterOf(position);
        // The header shows only where a new letter starts.
        if (position == 0 || !letter.equals(letterOf(position - 1))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText("@".equals(letter) ? "" : letter);
        } else {
            catalog.setVisibility(View.GONE);
        }
        String name = TextUtils.isEmpty(item.getShowName()) ? item.getName() : item.getShowName();
        ((TextView) view.findViewById(R.id.tv_showname)).setText(name == null ? "" : name.replace("@", ""));
        return view;
    }

    private String letterOf(int position) {
        String letters = fnames.get(position).getSortLetters();
        return TextUtils.isEmpty(letters) ? "#" : letters.substring(0, 1).toUpperCase();
    }

    /**
     * The first row of the given letter, or -1 when no brand starts with it.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < fnames.size(); i++) {
            if (letterOf(i).charAt(0) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }
}
