/*
 * Shows the activity_recreate layout, saves a true control-list-update flag through YKanDataUtils,
 * then after two seconds finishes itself and opens Main8Activity.
 */
package com.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;

public class RecreateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recreate);

        YKanDataUtils.saveCtrlListUpdate(RecreateActivity.this, true);


        // new Handler() uses the calling thread's looper, the main thread in onCreate, so the
        // posted Runnable already runs there and runOnUiThread executes its body at once.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(RecreateActivity.this, Main8Activity.class);
                        RecreateActivity.this.finish();
                        startActivity(intent);
                    }
                });
            }
        }, 2000);
    }

    // Back is ignored while the screen is being recreated
    @Override
    public void onBackPressed() {
    }
}
