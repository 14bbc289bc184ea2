/*
 * Hosts a fragment tab host with one tab on a vertical tab widget, whose content is
 * TabEditLocalAllSortFragment. On start it shows a toast explaining that a channel's number is its
 * sequence number. createIndicatorView builds that tab's indicator as a text-only view, 49 dp
 * tall, with the given drawable as its background.
 */
package com.norvelor.live.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.fragment.TabEditLocalAllSortFragment;
import com.norvelor.live.weiget.FragmentTabHostView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

/**
 * TabFragSortEditActivity
 */
public class TabFragSortEditActivity extends RotationFragmentActivity {
    /**
     * createIndicatorView uses this as the parent its indicator is inflated against, so it must be
     * set before that method runs.
     */
    public FragmentTabHostView mTabHost;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_tab_sort_edit);
        init();
    }
    
    private void init() {
        mTabHost = (FragmentTabHostView) findViewById(android.R.id.tabhost);
        // setup has to come before addTab; the fragment is placed in the android.R.id.tabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // The tabs are stacked vertically instead of in a row.
        mTabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
        UiUtility.showBlackToast(this, getResources().getString(R.string.remote_control_channel_number_is_the_sequence_number_of_each_channel));
        // Adds the only tab, with the tag "-1", an empty title, no fragment arguments and
        // blog_sort as its background.
        mTabHost.addTab(mTabHost.newTabSpec("-1").setIndicator(createIndicatorView("", R.drawable.blog_sort)), TabEditLocalAllSortFragment.class, null);
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }
    
    private View createIndicatorView(String title, int drawable) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflating against the tab widget without attaching gives the view layout params made by
        // that LinearLayout, which the cast in the log line below relies on; addTab attaches the
        // view later.
        View tabBg = inflater.inflate(R.layout.tab_indicator_horizontal,
                mTabHost.getTabWidget(), // tab widget is the parent
                false);
        // The icon is hidden, and the drawable serves as the background.
        tabBg.findViewById(R.id.icon).setVisibility(View.GONE);
        tabBg.setBackgroundResource(drawable);
        final TextView tabTile = (TextView) tabBg.findViewById(R.id.title);
        tabTile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // set the title color
        ColorStateList colorsCtrl = getResources().getColorStateList(R.color.tab_ver_selector);
        // The selector colors are applied only when the resource lookup returns a list.
        if (colorsCtrl != null) {   
            tabTile.setTextColor(colorsCtrl);   
        }
        Logger.e("@@@@", "" + tabBg.getLayoutParams());
        Logger.e("@@@", "tabedit is height:" + ((LinearLayout.LayoutParams)tabBg.getLayoutParams()).height);
        // Replaces the inflated params with wrap-content width and a fixed height of 49 dp.
        tabBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utility.dip2px(this, 49)));
        tabTile.setGravity(Gravity.CENTER);
        // The 8 is in pixels, not dp.
        tabTile.setPadding(8, 0, 0, 0);
        tabTile.setText(title);
        return tabBg;
    }
}
