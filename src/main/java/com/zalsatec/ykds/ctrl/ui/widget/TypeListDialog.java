package com.zalsatec.ykds.ctrl.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlavex.yaokansdk.model.Alias;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list of names; the current name starts checked, and picking one closes the
 * dialog and hands that entry to the listener.
 */
public class TypeListDialog extends Dialog {

    public interface OnStringSelectedListener {
        void onSelected(Alias alias);
    }

    private final List<Alias> list;
    private final OnStringSelectedListener listener;
    private final String selected;

    public TypeListDialog(Context context, List<Alias> list, OnStringSelectedListener listener, String selected) {
        super(context);
        this.list = list == null ? new ArrayList<Alias>() : list;
        this.listener = listener;
        this.selected = selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            names.add(name);
            if (name != null && name.equals(selected)) {
                checked = i;
            }
        }
        ListView listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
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
