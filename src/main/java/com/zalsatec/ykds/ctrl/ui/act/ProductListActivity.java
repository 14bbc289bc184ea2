/*
 * Shows the supported products in a grid and sends a tapped product to its network-setup screen. A
 * tap stores the model in lastModel, then opens setup at once if external-storage write permission
 * is held, or requests it with code 8, whose grant callback reuses lastModel. toWifiConfig picks
 * NetConfigActivity or WifiConfigActivity by model and passes the model through the static
 * NetConfigActivity.model field.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;

import com.common.Contants;
import com.common.NetConfigActivity;
import com.common.PermissionUtils;
import com.common.RotationActivity;
import com.common.Utility;
import com.common.WifiConfigActivity;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.zalsatec.ykds.ctrl.model.YkProduct;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends RotationActivity implements View.OnClickListener {
    CommonAdapter<YkProduct> commonAdapter;
    GridView gridView;
    List<YkProduct> list = new ArrayList<>();
    /**
     * Model of the last tapped item, kept because the permission grant arrives later, outside the
     * click listener.
     */
    String lastModel;
    PermissionUtils.PermissionGrant permissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Only code 8, the one the click handler requests with, leads to setup.
            if (requestCode == 8) {
                toWifiConfig(lastModel);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        if(Contants.IS_MR){
            hideNavigationBar(this,findViewById(R.id.yk_content));
        }
        initView();
    }

    private void initView() {
        // Each entry holds a name string, a model code and an icon; the code drives toWifiConfig,
        // and each code listed here has a case there.
        list.add(new YkProduct(R.string.little_apple3, "YKK-1011", R.drawable.icon_apple));
        list.add(new YkProduct(R.string.big_apple, "YKK-1013", R.drawable.big_apple));
        list.add(new YkProduct(R.string.ac_partner, "YKK-DS16A", R.drawable.icon_yk_ac));
        list.add(new YkProduct(R.string.big_switch_apple, "YKK-1014", R.drawable.icon_yk_1014));
        list.add(new YkProduct(R.string.yk_1005_socket, "YKK-1005", R.drawable.icon_socket));
        list.add(new YkProduct(R.string.yk_1006_strip, "YKK-1006", R.drawable.icon_power_strip));
        list.add(new YkProduct(R.string.yk_1007_light, "YKK-1007", R.drawable.icon_yk_light));
        list.add(new YkProduct(R.string.super_switch_name, "YKK-1011-SW", R.drawable.icon_super_switch));
        list.add(new YkProduct(R.string.yk_1008_camera, "YKK-1008", R.drawable.icon_yk_camera));
        list.add(new YkProduct(R.string.yk_1009_door, "YKK-1009", R.drawable.icon_yk_door));
        commonAdapter = new CommonAdapter<YkProduct>(this, list, R.layout.item_gv_device) {
            @Override
            public void convert(ViewHolder viewHolder, YkProduct t, int position) {
                viewHolder.setText(R.id.tv_name, t.getName());
                viewHolder.setVisibility(R.id.tv_test, View.GONE);
                viewHolder.setVisibility(R.id.tv_address, View.GONE);
                viewHolder.setImageResource(R.id.iv_icon, t.getImgResource());
                viewHolder.setOnclickListener(R.id.sl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lastModel = t.getModel();
                        // With the permission held, setup opens at once; otherwise the grant
                        // callback opens it later.
                        int result = ActivityCompat.checkSelfPermission(ProductListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            toWifiConfig(lastModel);
                        } else {
                            PermissionUtils.requestPermission(ProductListActivity.this, 8, permissionGrant);
                        }
                    }
                });
            }
        };
        gridView = (GridView) findViewById(R.id.device_list);
        gridView.setAdapter(commonAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the results to PermissionUtils along with permissionGrant, which opens setup for
        // request code 8.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, permissionGrant);
    }

    private void toWifiConfig(String model) {
        Intent i = new Intent();
        Utility.initGiz(this);
        // The first four models go to NetConfigActivity; the other six go to WifiConfigActivity
        // with fromMenu set to true, and a model with no case starts nothing.
        switch (model) {
            case "YKK-1011":
            case "YKK-1013":
            case "YKK-DS16A":
            case "YKK-1014":
                // Both screens receive the model through this static field, not an intent extra.
                NetConfigActivity.model = model;
                i.setClass(this, NetConfigActivity.class);
                startActivity(i);
                break;
            case "YKK-1011-SW":
            case "YKK-1005":
            case "YKK-1006":
            case "YKK-1007":
            case "YKK-1008":
            case "YKK-1009":
                NetConfigActivity.model = model;
                i.setClass(this, WifiConfigActivity.class);
                i.putExtra("fromMenu", true);
                startActivity(i);
                break;
        }
    }


}
