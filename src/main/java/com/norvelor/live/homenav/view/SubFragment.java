/*
 * Hosts the home screen content. It sizes a header image pager and its page indicator from the
 * screen width, then starts two background downloads: header images, and home tags that are first
 * stored in the local database and then read back as the selected set. Both threads post their
 * lists to one main-thread handler, which fills the pager or the draggable tag grid. A trailing
 * "add" tile is appended to every tag list before display. Tapping a tile or a header image opens
 * another activity. The fragment must be attached to a SubHomeActivity, whose sliding menu and
 * progress dialog it uses throughout.
 */
package com.norvelor.live.homenav.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.CaptureActivity;
import com.norvelor.live.activity.LeadActivity;
import com.norvelor.live.cache.ContextData;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.norvelor.live.homenav.adapter.HeadImgAdapter;
import com.norvelor.live.homenav.adapter.HomeTagAdapter;
import com.norvelor.live.homenav.entities.HeadImg;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.services.BusinessHomeService;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.ChildViewPager;
import com.norvelor.live.weiget.CirclePageIndicator;
import com.norvelor.live.weiget.DragGridView;

import java.util.List;

public class SubFragment extends Fragment {

    private HeadImgAdapter headImgAdapter;
    private List<HeadImg> listHeadImg;
    /**
     * Set by a cast in onAttach, so attaching to any other activity type throws ClassCastException
     * there.
     */
    protected SubHomeActivity mActivity;
    private CirclePageIndicator mCirclePageIndicator;

    protected Resources mResources;
    private int height;
    private int tHeight;
    private ChildViewPager mViewPager;
    protected TextView navigationCenter;
    protected ImageView navigationLeft;
    protected ImageView navigationRight;
    private DragGridView dragGridView;
    private HomeTagAdapter homeTagAdapter;
    private BusinessHomeService homeService;
    /**
     * Static, so its value is shared by every instance; when it is true, onCreateView skips the
     * tag download and the grid stays empty until onResume has a list to reload.
     */
    public static boolean isUpdateHomeTag =false;
    /**
     * The list the grid currently shows, add tile included; item clicks index straight into it, so
     * it must stay in step with the adapter's data.
     */
    private List<HomeTagItem> listImg;
    /**
     * Starts empty and is filled in onAttach; until then no click can match an entry.
     */
    private String[] itemForward = new String[0];
    private String TAG = SubFragment.class.getSimpleName();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (SubHomeActivity) activity;
        mResources = getResources();
        homeService = new BusinessHomeService(mActivity.getApplicationContext());
        int width = getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（像素）
        // Header height is 56% of the screen width, with integer division: a 1080 px wide screen
        // gives 1080 * 56 / 100 = 604 px.
        height = (width * 56) / 100;
        // Fixed indicator height of 24dp, converted to pixels for this device.
        tHeight= Utility.dip2px(mActivity,24);
        itemForward = mResources.getStringArray(R.array.home_tag_value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_fragment_tab, container, false);

        mViewPager = (ChildViewPager) view.findViewById(R.id.viewpager);
        // Uses the height computed in onAttach, which runs before onCreateView.
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, tHeight);
        // Pins the indicator to the right edge and to the bottom of the pager, so it overlays the
        // lower right corner of the header.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.viewpager);

        mCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.circleindicator);
        mCirclePageIndicator.setLayoutParams(params);

        // Views must be looked up before binderEvent, which attaches listeners to them.
        initWidget(view);
        binderEvent();

        // Type 1 loads header images and type 2 loads tags; the threads run in parallel and their
        // results reach the handler in any order.
        new DownLoadThead(1).start();
        if (!isUpdateHomeTag){
            new DownLoadThead(2).start();
        }
        return view;
    }

    protected void initWidget(View view){
        navigationLeft = (ImageView) view.findViewById(R.id.home_left_img);
        navigationRight = (ImageView) view.findViewById(R.id.home_right_img);
        navigationCenter = (TextView) view.findViewById(R.id.collect_title);
        dragGridView = (DragGridView) view.findViewById(R.id.drag_grid);

    }


    @Override
    public void onResume() {
        super.onResume();
        mActivity.getSlidingMenu().setTouchModeAbove(2);
        // listImg is empty until the first tag result arrives, so on the first resume this block
        // is skipped and the download fills the grid instead; later resumes reload the selection
        // from the database.
        if (!Utility.isEmpty(listImg)){
            List<HomeTagItem> tempList = homeService.getHomeDBService().getHomeTagItem().getALLSelectedHomeTag();
            // Append the add tile before comparing, so the list has the same shape as the one
            // already shown.
            addItem(tempList);
            updateGridView(tempList);
        }
    }

    public void updateGridView(List<HomeTagItem> tempList) {
        // Uses list equality, so a reload with identical content leaves the adapter untouched; the
        // adapter itself is created only once and then just fed new lists.
        if (!tempList.equals(listImg)) {
            if (Utility.isEmpty(homeTagAdapter)) {
                homeTagAdapter = new HomeTagAdapter(mActivity, tempList);
                dragGridView.setAdapter(homeTagAdapter);
            }
            homeTagAdapter.setListDate(tempList);
        }
        // Always adopted, even when equal, so click lookups use the newest list object.
        listImg = tempList;
    }

    protected void binderEvent(){

        navigationLeft.setOnClickListener(mOnClickListener);
        navigationRight.setOnClickListener(mOnClickListener);
        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position from the grid indexes listImg, which holds the same items the
                // adapter was given.
                HomeTagItem tagItem = listImg.get(position);
                String key = "";
                // Type 0 tags are keyed by type and value, other types by type alone: a type 0 tag
                // with value 5 gives the key "0_5,", a type 3 tag gives "3,".
                if (tagItem.getTagType() == 0) {
                    key = tagItem.getTagType() + "_" + tagItem.getTagValue() + ",";
                } else {
                    key = tagItem.getTagType() + ",";
                }
                String value = "";
                for (int i = 0; i < itemForward.length; i++) {
                    // The first array entry starting with the key wins; the text after the key is
                    // taken as a class name suffix.
                    if (itemForward[i].startsWith(key)) {
                        value = itemForward[i].replace(key, "");
                        break;
                    }
                }

                try {
                    Log.i(TAG, "value:" + key + "  " + value);
                    // With no matching entry, value stays empty and the lookup is for the bare
                    // package name.
                    String className = mActivity.getPackageName() + value;
                    Class forwardClass = Class.forName(className);
                    Intent intent = new Intent(mActivity, forwardClass);
                    intent.putExtra("tagItem", tagItem);
                    // The tag travels both as an intent extra and through ContextData, so the
                    // target can read it either way.
                    ContextData.instanceContextData(mActivity).addBusinessData("tagItem", tagItem);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    Log.e("error", "error:" + e.getMessage());
                }


            }
        });


        mViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener(){
            @Override
            public void onSingleTouch() {
                // The pager has no adapter until the header images load, so a tap before then does
                // nothing.
                HeadImgAdapter  imgAdapter= (HeadImgAdapter) mViewPager.getAdapter();
                if (imgAdapter == null) {
                    return;
                }
                HeadImg img = imgAdapter.getItemPosition(mViewPager.getCurrentItem());
                Intent intent = new Intent(mActivity, ColumnDetailsActivity.class);
                // Maps the shown header image to a type 1 tag item through the image's id, as a
                // string.
                HomeTagItem tagItem=homeService.getHomeDBService().getHomeTagItem().getHomeTagItemByID(1,""+img.getlId());
                intent.putExtra("tagItem",tagItem );
                ContextData.instanceContextData(mActivity).addBusinessData("tagItem", tagItem);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Handles the menu toggle here; every click then also goes to clickListener, which
			// holds the remaining cases.
			switch (v.getId()) {
	            case R.id.home_left_back:
                    UiUtility.switchNCTV(mActivity);
                    break;
	            case R.id.home_left_img:
	            	// Toggles the sliding menu: closes it when open, opens it when closed, both
	            	// animated.
	            	boolean isShow = mActivity.getSlidingMenu().isMenuShowing();
					if(isShow){
						mActivity.getSlidingMenu().showContent(true);
					}else{
						mActivity.getSlidingMenu().showMenu(true);
					}
					break;
			}
                clickListener(v);
		}
	};

    protected void clickListener(View v){
        switch (v.getId()) {
            case R.id.home_control:
                // Ignores a second tap that arrives too soon after the previous one.
                if (Utility.isFastDoubleClick()) {
                    return;
                }
                DataUtils.editToHome(0,mActivity);
                Intent intent = new Intent();
                intent.setClass(mActivity, LeadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("isFromHome", 1);
                startActivity(intent);
                break;
            case R.id.home_right_img:
                Intent openCameraIntent = new Intent(mActivity, CaptureActivity.class);
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Started through the activity with request code 8, so the scan result arrives in
                // SubHomeActivity.onActivityResult, not in this fragment.
                mActivity.startActivityForResult(openCameraIntent, 8);
		}
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onResume runs later and sets a different touch mode, so this value holds only until the
		// fragment first resumes.
		mActivity.getSlidingMenu().setTouchModeAbove(1);
	}

    @Override
    public void onPause() {
        super.onPause();
        // the tag adapter only exists once the tag list has been loaded
        if (!Utility.isEmpty(homeTagAdapter)) {
            // Writes the adapter's current list back to the database, so changes made in the grid
            // survive the pause.
            homeService.getHomeDBService().updateListItem(homeTagAdapter.getTagList());
        }

    }

    /**
     * Mutates the list it is given, so callers must pass a modifiable list; a -1 id marks the add
     * tile.
     */
    public void addItem(List<HomeTagItem> _tagItem){
        _tagItem.add(new HomeTagItem(-1, "增加",0,
                "nav_add", "nav_add",4, 0, "", ""));
    }
    /**
     * A one-shot loader whose type chooses the request; the result always goes back with what = 0
     * and the type in arg1.
     */
    class DownLoadThead extends Thread {

        private int type;

        public DownLoadThead(int type) {
            this.type = type;
        }

        @Override
		public void run() {
			super.run();
            // what stays 0 on every path, so the handler's single case takes success and failure
            // alike.
            Message message = new Message();
            message.what = 0;

            try {
                // Tells the activity's progress dialog to show. The -1 hides it again on
                // success or failure.
                mActivity.getDialog().sendMessage(1);
                if (type ==1 ){
                    List<HeadImg> object = homeService.getRemoteService().getNewsHead();
                    message.arg1 = 1;
                    message.obj = object;

                }else {
                    List<HomeTagItem> object = homeService.getRemoteService().getTagResult();
                    // Stores the fetched tags first and then reads back only the selected ones, so
                    // the grid shows the database's selection, not the raw response.
                    homeService.getHomeDBService().insertListItem(object);
                    object =homeService.getHomeDBService().getHomeTagItem().getALLSelectedHomeTag();
                    message.arg1 = 2;
                    message.obj = object;
                }
                mActivity.getDialog().sendMessage(-1);
                handler.sendMessage(message);



            } catch (YkanException e) {
				mActivity.getDialog().sendMessage(-1);
				// An empty message carries a null obj, which the handler skips, so a failed
				// download leaves the pager or grid unchanged.
				handler.sendEmptyMessage(0);

            }

		}
	}

    /**
     * Created with the thread that builds the fragment, so handleMessage runs on the UI thread and
     * may touch views.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					int type = msg.arg1;
                    Object object = msg.obj;
                    // A null or empty result skips all UI updates.
                    if (!Utility.isEmpty(object)){
                        if (type ==1 ){
                            listHeadImg = (List<HeadImg>) object;
                            headImgAdapter = new HeadImgAdapter(mActivity, listHeadImg);
                            mViewPager.setAdapter(headImgAdapter);
                            mCirclePageIndicator.setViewPager(mViewPager);
                        }else {
                            List<HomeTagItem> tempList =  (List<HomeTagItem>)object;
                            // Tag results receive the add tile here, just as they do in onResume.
                            addItem(tempList);
                            updateGridView(tempList);
                        }
                    }
                    handler.sendEmptyMessage(-1);
					break;
				default:
					break;
			}
		}
	};



}
