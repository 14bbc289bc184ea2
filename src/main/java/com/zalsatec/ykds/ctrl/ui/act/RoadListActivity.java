package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.common.RotationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks how many channels ("roads", 1 to 4) the GFSK switch being added has, then goes on to pair
 * it. Extras: "tid" (device type) and "bid" (brand), passed on with "road".
 */
public class RoadListActivity extends RotationActivity {

    private static final int MAX_ROADS = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int tid = getIntent().getIntExtra("tid", 0);
        final int bid = getIntent().getIntExtra("bid", 0);
        List<String> roads = new ArrayList<>();
        for (int i = 1; i <= MAX_ROADS; i++) {
            roads.add(i + "路");
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, roads));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RoadListActivity.this, SelectGfskModeActivity.class);
                intent.putExtra("road", position + 1);
                intent.putExtra("tid", tid);
                intent.putExtra("bid", bid);
                startActivity(intent);
                finish();
            }
        });
        setContentView(listView);
    }
}
