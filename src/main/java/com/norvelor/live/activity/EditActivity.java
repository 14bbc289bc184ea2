/*
 * Hosts a tabbed pager of fragments for editing channels, with one button to finish and one to
 * open AddChannelTabActivity. onCreate finds the widgets, then sets the pager adapter, then binds
 * the listeners; the later steps use the views found first. A loading dialog is shown as the
 * widgets are set up and is not dismissed anywhere in this class.
 */
package com.norvelor.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.HomeFragmentPagerAdapter;
import com.norvelor.live.controls.viewPage.CustomViewPager;
import com.norvelor.live.entities.Area;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.weiget.TabPageIndicator;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class EditActivity extends RotationFragmentActivity {
    private CustomViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private Button mFinishBtn;
    private Button mAddBtn;
    /**
     * Public so code outside this class can dismiss the loading dialog shown in initWidget.
     */
    public Dialog mDialog;
    private TextView mTitleTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.onError(this);
        setContentView(R.layout.edit_tabs);
        initWidget();
        initData();
        bindListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so an area chosen elsewhere shows when the user returns; if no area
        // is stored, a fixed default city name is shown instead.
        Area area = DataUtils.findArea(this);
        if (area == null) {
            mTitleTv.setText("深圳市");
        } else {
            // The title joins the area name and the provider text with two spaces.
            String title = area.getAreaName() + "  " + YKanDataUtils.getProvider(this);
            mTitleTv.setText(title);
        }
    }

    private void initWidget() {
    	
        mViewPager = (CustomViewPager) findViewById(R.id.edit_pager);
        mTabPageIndicator= (TabPageIndicator) findViewById(R.id.edit_page_indicator);
        mFinishBtn = (Button) findViewById(R.id.program_finish);
        mTitleTv = (TextView) findViewById(R.id.channel_title);
        mAddBtn = (Button) findViewById(R.id.program_add);
        mDialog = UiUtility.createLoadingDialog(this, getString(R.string.loading));
        // Touching outside does not cancel the loading dialog, so it stays up until code dismisses
        // it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    private void initData() {
        HomeFragmentPagerAdapter homeFragmentPagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), 1);

        mViewPager.setAdapter(homeFragmentPagerAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
    }

    private void bindListener() {
        mFinishBtn.setOnClickListener(mOnClickListener);
        mAddBtn.setOnClickListener(mOnClickListener);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();

            switch (id) {
                // The finish button just goes back; there is no save step here.
                case R.id.program_finish:
                    onBackPressed();
                    break;
                case R.id.program_add:
                    Intent intent = new Intent(EditActivity.this,AddChannelTabActivity.class);
                    intent.putExtra("TOPTAB", "channel");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
