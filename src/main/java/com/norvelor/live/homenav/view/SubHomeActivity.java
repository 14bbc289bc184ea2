/*
 * Hosts the home screen in a sliding-menu layout: a MenuFragment behind and a SubFragment in
 * front. onCreate sets up the menu frame, the shadow, a width-dependent open offset and a
 * horizontal scale transform, then adds the content fragment. It owns the progress dialog that
 * SubFragment's download threads use. It also receives results for the barcode scanner, request 8,
 * and for QQ Weibo sign-in, request 1001, and refreshes the menu after a successful sign-in.
 */
package com.norvelor.live.homenav.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;

import com.norvelor.live.R;
import com.zalsatec.ykds.sys.db.SQLiteHelper;
import com.norvelor.live.fragment.MenuFragment;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.norvelor.live.utils.BarcodeTools;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.libs.SlidingMenu;
import com.norvelor.live.weiget.libs.app.SlidingFragmentActivity;
import com.tencent.weibo.oauthv2.OAuthV2;

public class SubHomeActivity  extends SlidingFragmentActivity{

	
	private SlidingMenu.CanvasTransformer mTransformer;
	/**
	 * Created in onCreate; SubFragment's threads reach it through getDialog.
	 */
	private ProgressDialogUtils dialog;
	
	 public ProgressDialogUtils getDialog() {
		return dialog;
	}
	public SubHomeActivity() {
		// The default transformer scales the behind view horizontally from its left edge by the
		// open fraction, so the menu grows from zero width to full width as it slides open.
		this(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				canvas.scale(percentOpen, 1, 0, 0);
			}
		});
	}
    public SubHomeActivity(SlidingMenu.CanvasTransformer transformer) {
        mTransformer = transformer;
    }
	private String TAG = SubHomeActivity.class.getName();
	protected Resources mResources;
	protected Fragment mFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.updtateVersion(this);
        SQLiteHelper.getInstance(this);
        dialog = new ProgressDialogUtils(this);

        Utility.updtateVersion(this);
        // set the Behind View
		setBehindContentView(R.layout.menu_frame);
        // On a fresh start the menu fragment is added; after recreation the restored one is looked
        // up again, so mFragment always refers to the menu shown.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFragment = new MenuFragment();
            t.replace(R.id.menu_frame, mFragment);
            t.commit();
        } else {
            mFragment = this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The offset is the part of the content still visible when the menu is open: a quarter of
        // the width up to 600 px, half above that, never more than 600 px. 480 px gives 120, 1080
        // px gives 540, 1440 px gives 720, capped to 600.
        int show_width_offset = displayMetrics.widthPixels;
        if(show_width_offset <= 600){
        	show_width_offset = show_width_offset/4;
        } else {
        	show_width_offset = show_width_offset/2;
        }
        if(show_width_offset>600){
        	show_width_offset = 600;
        }
    	sm.setBehindOffset(show_width_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(1);

        // The content layout must be set before init, which places the fragment into
        // content_frame.
        setContentView(R.layout.sub_content_frame);

        init();

        setSlidingActionBarEnabled(true);
        sm.setBehindScrollScale(0.0f);
        // Applies the transformer passed to the constructor, or the default scale transform.
        sm.setBehindCanvasTransformer(mTransformer);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
    
    private void init(){
		mResources = getResources();
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        // Runs on every onCreate; a SubFragment restored into content_frame is kept.
        if (this.getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            t.replace(R.id.content_frame, new SubFragment());
        }
        t.commit();
	}
    @Override
    protected void onResume() {
    	
        super.onResume();
        Log.e(TAG, "onResume");
        Utility.onResume(this);
        Log.e(TAG, ""+BluetoothControlService.getInstance().getState());
    }
    @Override
    protected void onPause() {
    	Utility.onPause(this);
        super.onPause();
    }
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        
    	switch (requestCode) { 
            
            // Result of the scan started by SubFragment; the scanned text is in the "result" extra
            // and is passed to BarcodeTools.
            case 8:  
                if (!Utility.isEmpty(data)) {  
                    String scanResult = data.getExtras().getString("result");  
                    new BarcodeTools(this,scanResult).skip();
                }
                break;
            // 收到来自qq微博认证的的回调数据
            case 1001:
                // Only result code 2 counts as a completed sign-in; the OAuth data is stored
                // before the menu text is refreshed.
                if (resultCode == 2) {
                    OAuthV2 oAuth = (OAuthV2) data.getExtras().getSerializable("oauth");
                    DataUtils.storeQQauth(oAuth, this);
                    // mFragment can be null after recreation if no fragment was found in
                    // menu_frame, hence the check.
                    if (mFragment != null && mFragment instanceof MenuFragment) {
                        MenuFragment mMenuFragment = (MenuFragment) mFragment;
                        mMenuFragment.setQQText();
                    }
                }
                break;
            default:
                break;
        }  
          
    } 
}
