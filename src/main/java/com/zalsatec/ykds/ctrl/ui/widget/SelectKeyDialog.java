package com.zalsatec.ykds.ctrl.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlavex.yaokansdk.model.RcCmd;
import com.norvelor.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the action a scene stores for a device. The listener gets the index of the chosen entry:
 * 0 open, 1 close, then 2 "other keys" (when asked for) or, for a curtain (type 23), 2 stop. With a
 * list of commands, the entries are those commands in list order.
 */
public class SelectKeyDialog extends Dialog {

    public interface OnListSelectedListener {
        void onSelect(int index);
    }

    private static final int TYPE_CURTAIN = 23;

    private final OnListSelectedListener listener;
    private final List<String> items = new ArrayList<>();

    public SelectKeyDialog(Context context, OnListSelectedListener listener) {
        this(context, listener, true, true);
    }

    public SelectKeyDialog(Context context, OnListSelectedListener listener, boolean check) {
        this(context, listener, check, true);
    }

    /**
     * @param check whether an "other keys" entry follows open and close
     * @param showA whether the device reports its state, so open and close are distinct actions;
     *              otherwise both send the power key, the second one as the inverse
     */
    public SelectKeyDialog(Context context, OnListSelectedListener listener, boolean check, boolean showA) {
        super(context);
        this.listener = listener;
        if (showA) {
            items.add("打开");
            items.add("关闭");
        } else {
            items.add(context.getString(R.string.power_key));
            items.add(context.getString(R.string.power_key) + "(取反)");
        }
        if (check) {
            items.add(context.getString(R.string.other));
        }
    }

    public SelectKeyDialog(Context context, OnListSelectedListener listener, int channel) {
        super(context);
        this.listener = listener;
        if (channel == TYPE_CURTAIN) {
            items.add(context.getString(R.string.open_curtain));
            items.add(context.getString(R.string.close_curtain));
            items.add(context.getString(R.string.stop_curtain));
        } else {
            items.add("打开");
            items.add("关闭");
        }
    }

    public SelectKeyDialog(Context context, OnListSelectedListener listener, List<RcCmd> selectedCmd) {
        super(context);
        this.listener = listener;
        if (selectedCmd != null) {
            for (RcCmd cmd : selectedCmd) {
                items.add(cmd.getName());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onSelect(position);
                }
            }
        });
        setContentView(listView);
    }
}
