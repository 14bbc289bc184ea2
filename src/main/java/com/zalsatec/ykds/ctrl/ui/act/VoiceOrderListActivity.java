/*
 * Shows a voice command list fetched for the Tid and VoiceVersion intent extras. A progress dialog
 * with a timeout is shown while a background thread fetches the list through ykanIRInterface; the
 * results are added on the UI thread and shown one string per row, with a placeholder row when the
 * list is empty. On timeout a dialog whose button closes the screen appears.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.Contants;
import com.common.RotationActivity;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.model.BaseR;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class VoiceOrderListActivity extends RotationActivity {
    ListView lv;
    CommonAdapter<String> adapter;
    List<String> ctrlStatusList = new ArrayList<>();
    ProgressDialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_order_list);
        if(Contants.IS_MR){
            hideNavigationBar(this, findViewById(R.id.yk_content));
        }
        // Must run before showDlg, because it creates dialogUtils.
        initView();
        dialogUtils.showDlg(10, new ProgressDialogUtils.OnShowTimeoutListener() {
            @Override
            public void onTimeOut() {
                DialogUtil.createDefDlg(VoiceOrderListActivity.this, "", "请求超时", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false);
            }
        });
        // The fetch runs off the main thread; the list and the adapter are touched only inside
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseR<List<String>> listBaseR = ykanIRInterface.getVoiceOrderList(getIntent().getStringExtra("Tid"), getIntent().getStringExtra("VoiceVersion"));
                if (listBaseR != null) {
                    VoiceOrderListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ctrlStatusList.addAll(listBaseR.getData());
                            // An empty answer gets a single placeholder row so the list is not
                            // blank.
                            if (ctrlStatusList.size() == 0) {
                                ctrlStatusList.add("暂无数据");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // Reached whether or not a result came back; a null result leaves the list empty.
                dialogUtils.dismissDlg();
            }
        }).start();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogUtils = new ProgressDialogUtils(this);
        lv = (ListView) findViewById(R.id.lv_device);
        adapter = new CommonAdapter<String>(this, ctrlStatusList, R.layout.yk_ctrl_fname_listitem) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                // The item layout's two extra views are hidden so each row shows only its text.
                holder.setVisibility(R.id.v_cc, View.GONE);
                holder.setVisibility(R.id.catalog, View.GONE);
                holder.setText(R.id.tv_showname, item);

            }
        };
        lv.setAdapter(adapter);

    }
}
