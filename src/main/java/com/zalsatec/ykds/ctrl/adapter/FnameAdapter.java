package com.zalsatec.ykds.ctrl.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.zalsatec.ykds.ctrl.model.Results;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand list, sorted by spelling: each row shows the brand's name, and the first row of each
 * letter also shows the letter as a header.
 */
public class FnameAdapter extends CommonAdapter<Results> {

    public FnameAdapter(Activity activity, List<Results> fnames) {
        super(activity, fnames == null ? new ArrayList<Results>() : fnames, R.layout.yk_ctrl_fname_listitem);
    }

    public void setFnames(List<Results> fnames) {
        mDatas = fnames == null ? new ArrayList<Results>() : fnames;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, Results item, int position) {
        TextView catalog = holder.getView(R.id.catalog);
        String letter = letterOf(position);
        // The header shows only where a new letter starts.
        if (position == 0 || !letter.equals(letterOf(position - 1))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText("@".equals(letter) ? "" : letter);
        } else {
            catalog.setVisibility(View.GONE);
        }
        String name = TextUtils.isEmpty(item.getShowName()) ? item.getName() : item.getShowName();
        holder.setText(R.id.tv_showname, name == null ? "" : name.replace("@", ""));
    }

    private String letterOf(int position) {
        String letters = mDatas.get(position).getSortLetters();
        return TextUtils.isEmpty(letters) ? "#" : letters.substring(0, 1).toUpperCase();
    }

    /**
     * The first row of the given letter, or -1 when no brand starts with it.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (letterOf(i).charAt(0) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }
}
