/*
 * Shows a dialog of five tabbed grids of face images and inserts the picked image into the host's
 * message box. onCreate sets the layout, then initWidget finds the framework tab views, wraps them
 * in a CommonTabSpec, and calls createtabSpec. createtabSpec inflates the grids, gives each one
 * its adapter and the shared click listener, and registers one tab per grid before tab 0 is
 * selected. A click turns the item's tag text into an image span, inserts it at the cursor of the
 * host's R.id.msg EditText, and dismisses the dialog.
 */
package com.norvelor.live.utils;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.adapter.FaceAdapter;
import com.norvelor.live.controls.CommonTabSpec;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 表情选择对话框
 *
 */
public class CommonTabActivity extends Dialog implements android.view.View.OnClickListener{
 
    /**
     * Created in initWidget over the dialog's TabHost; createtabSpec adds all five tabs through
     * it.
     */
    private CommonTabSpec mCommonTabSpec;
    
    /**
     * The host ActivityGroup supplies the inflater, resources and local activity manager, and
     * holds the EditText that receives picks.
     */
    private final ActivityGroup mActivityGroup;
    
    /** 表情的Gridview */
    View view;
    
    /**
     * Found by the framework ids tabhost, tabs and tabcontent, so the common_fram layout must
     * declare them.
     */
    private TabHost mTabHost;
    private TabWidget mTabs;
    private FrameLayout mFrameLayout;
	protected ImageButton mImgBtn;
	protected TextView mTitle,mOfficialTitle,mOfficialInfo,
	mOfficialRecommend;
	protected ImageButton  mWebsiteImg ,mFeedbackImg ,mScoreImg ;
    

    public CommonTabActivity(Context context) {
        super(context, R.style.dialog);
        // The cast means the context passed in must be an ActivityGroup, or construction throws
        // ClassCastException.
        mActivityGroup = (ActivityGroup) context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fram);
        // Must run after setContentView, because its findViewById calls search the layout set
        // there.
        initWidget();
    }

    /*
     * 初始化控件 
     */
    private void initWidget() {
    	mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabs = (TabWidget) findViewById(android.R.id.tabs);
        mFrameLayout = (FrameLayout) findViewById(android.R.id.tabcontent);
        
        mCommonTabSpec = new CommonTabSpec(mActivityGroup, mTabHost,
                mActivityGroup.getLocalActivityManager(), true);
        createtabSpec(mCommonTabSpec);
        mTabHost.setOnTabChangedListener(mOnTabChangedListener);  
        // Selected only after createtabSpec has added the tabs, so index 0 is the first grid.
        mTabHost.setCurrentTab(0);
    }
    
    /**
     * 创建表情
     */
    protected void createtabSpec(CommonTabSpec mCommonTabSpec) {
    	// With attachToRoot true, inflate adds the grids to the tab content frame and returns that
    	// frame, so the findViewById calls below search it.
    	view = LayoutInflater.from(mActivityGroup).inflate(R.layout.face_gridview, mFrameLayout,true);
    	// 取得GridView
    	GridView mGridView = (GridView)view.findViewById(R.id.face_gridview1);
    	
    	// 构造适配器
    	FaceAdapter mGridViewFaceAdapter = new FaceAdapter(mActivityGroup,1);
    	// Adapters are numbered 1 to 5, and each one is paired with the grid of the same number.
    	FaceAdapter mGridViewFaceAdapter1 = new FaceAdapter(mActivityGroup,2);
    	FaceAdapter mGridViewFaceAdapter2 = new FaceAdapter(mActivityGroup,3);
    	FaceAdapter mGridViewFaceAdapter3 = new FaceAdapter(mActivityGroup,4);
    	FaceAdapter mGridViewFaceAdapter4 = new FaceAdapter(mActivityGroup,5);

    	mGridView.setAdapter(mGridViewFaceAdapter);
    	
		GridView mGridView2 = (GridView)view.findViewById(R.id.face_gridview2);
		GridView mGridView3 = (GridView)view.findViewById(R.id.face_gridview3);
		GridView mGridView4 = (GridView)view.findViewById(R.id.face_gridview4);
		GridView mGridView5 = (GridView)view.findViewById(R.id.face_gridview5);
		
		
		mGridView2.setAdapter(mGridViewFaceAdapter1);
		mGridView3.setAdapter(mGridViewFaceAdapter2);
		mGridView4.setAdapter(mGridViewFaceAdapter3);
		mGridView5.setAdapter(mGridViewFaceAdapter4);
		
		
		//设置OnItemClickListener
    	 mGridView.setOnItemClickListener(mOnItemClickListener);  
    	 // All five grids share one listener, so a pick from any tab takes the same insert path.
    	 mGridView2.setOnItemClickListener(mOnItemClickListener);  
    	 mGridView3.setOnItemClickListener(mOnItemClickListener);  
    	 mGridView4.setOnItemClickListener(mOnItemClickListener);  
    	 mGridView5.setOnItemClickListener(mOnItemClickListener);  
        
    	//给每个Tabspec加上标签
    	
    	mCommonTabSpec.createTabHost(null, R.drawable.face_tab_icon_01,R.drawable.face_tab_left_bg,R.id.face_gridview1,"1");
    	// Each call passes an icon, a background, the id of the grid shown for that tab and the
    	// tag "1" to "5". The first and last tabs use the left and right edge backgrounds.
    	mCommonTabSpec.createTabHost(null, R.drawable.face_tab_icon_02,R.drawable.face_tab_icon_bg,R.id.face_gridview2,"2");
    	mCommonTabSpec.createTabHost(null, R.drawable.face_tab_icon_03,R.drawable.face_tab_icon_bg,R.id.face_gridview3,"3");
    	mCommonTabSpec.createTabHost(null, R.drawable.face_tab_icon_04,R.drawable.face_tab_icon_bg,R.id.face_gridview4,"4");
    	mCommonTabSpec.createTabHost(null, R.drawable.face_tab_icon_05,R.drawable.face_tab_right_bg,R.id.face_gridview5,"5");
	}

	/**
     * 选择表情
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked cell's tag holds the text to insert, and the span below covers all of it
			// so the text shows as the image.
			SpannableString ss = new SpannableString(view.getTag().toString());
			// The adapter's item id is used directly as a drawable resource id, so its getItemId
			// must return one.
			Drawable d = mActivityGroup.getResources().getDrawable(
					(int) parent.getItemIdAtPosition(position));
			// Fixed 35 by 35 bounds, so every face is drawn the same size whatever the drawable's
			// own size.
			d.setBounds(0, 0, 35, 35);// 设置表情图片的显示大小
			ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BOTTOM);
			ss.setSpan(span, 0, view.getTag().toString().length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Looked up in the host ActivityGroup, not in this dialog, so the host's layout must
			// contain R.id.msg.
			EditText mEditText = (EditText) mActivityGroup.findViewById(R.id.msg);
			mEditText.getText().insert(mEditText.getSelectionStart(), ss);
			// The dialog closes after a single pick.
			dismiss();
		}
	};

    /**
     * tab切换时记录日志
     */
    private final TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {
        public void onTabChanged(final String tabId) {
        	Logger.d("CommonTabActivity", "tabId:"+tabId);
        }
    };

	@Override
	public void onClick(View v) {
	}

}
