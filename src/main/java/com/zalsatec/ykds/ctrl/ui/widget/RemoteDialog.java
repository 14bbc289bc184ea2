package com.zalsatec.ykds.ctrl.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalsatec.ykds.ctrl.model.RemoteControlData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a remote's keys by name; picking one closes the dialog and hands that key to the listener.
 */
public class RemoteDialog extends Dialog {

    public interface OnRemoteSelectedListener {
        void onSelected(RemoteControlData data);
    }

    private final List<RemoteControlData> list;
    private final OnRemoteSelectedListener listener;

    public RemoteDialog(Context context, List<RemoteControlData> list, OnRemoteSelectedListener listener) {
        super(context);
        this.list = list == null ? new ArrayList<RemoteControlData>() : list;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (RemoteControlData data : list) {
            names.add(TextUtils.isEmpty(data.getRcdKeyName()) ? data.getRcdKey() : data.getRcdKeyName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onSelected(list.get(position));
                }
            }
        });
        setContentView(listView);
    }
}
