/*
 * Shows the current area's channels as a drag-sortable list, each row with an editable control
 * number, and keeps those numbers in step when rows move or are renumbered. ThreadData loads the
 * channels off the main thread and hands them to mHandler, which builds EditArrayAdapter and
 * attaches it to mDslv. The same reload runs on each com.pelvilix.mChannelUpdate broadcast. A drop
 * goes to moveData, which moves the row in the adapter and passes the affected sublists to
 * BusinessAreaChannel. A row's button opens DialogWheel, whose result comes back through
 * onDataChange and processOffset.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import com.common.Utility;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.controls.DialogWheel;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.services.business.BusinessAreaChannel;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.weiget.DragSortController;
import com.norvelor.live.weiget.DragSortListView;
import com.norvelor.live.weiget.FragmentTabHostView;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

/**
 * 本地设置咯
 * 
 * **/
public class TabEditLocalAllSortFragment extends ListFragment implements DialogWheel.OnWhellDataChangeListener {
	
	private static final String TAG = "TabEditLocalAllFragment";
    private static final String KEY_CONTENT = "EditFragment:Content";    
    private DragSortController mController;
    private DragSortListView mDslv;
    private Activity mActivity;
    
    /**
     * These flags are read only by buildController and onCreateView, so they take effect only if
     * set before the view is created.
     */
    public int dragStartMode = 0;
    public boolean removeEnabled = false;
    public int removeMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;
    /**
     * Set from DataUtils.findArea in onAttach and stays 0 when no area is found; it is passed with
     * every control-number update.
     */
    private int mAreaId;
    private ChannelUpdateBroadcastReceiver mChannelUpdateBroadcastReceiver = new ChannelUpdateBroadcastReceiver();
    
    private ChannelInfoBusinessManage mChannelInfoBusinessManage;
    BusinessAreaChannel mBusinessAreaChannel;
    
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
        	Logger.e(TAG, "Line 250 drag from:"+from +";to:"+to);
        	moveData(from,to);
        }
    };
    
    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
        	adapter.remove(adapter.getItem(which));
        }
    };
    
    DragSortListView.DragListener mDragListener = new DragSortListView.DragListener(){

		@Override
		public void drag(int from, int to) {
			Logger.e(TAG, "137 drag from:"+from +";to:"+to);
		}
    	
    };
    
    /**
     * Built on the thread that creates the fragment, so handleMessage runs there and may touch
     * views; msg.obj is the list ThreadData loaded.
     */
    private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			List<ChannelInfo> list = (List<ChannelInfo>) msg.obj;
			Logger.e(TAG,""+list);
			// A load can finish after the fragment is detached; with no activity there is no
			// context for the adapter, so the result is dropped.
			if(getActivity()==null){
				return;
			}
			adapter = new EditArrayAdapter(getActivity(),list);
			mDslv.setAdapter(adapter);
		}
    	
    };
    /**
     * Set by onDataChange; the next onActivityCreated then reloads from storage instead of
     * reattaching the current adapter, and clears it.
     */
    boolean isWhell = false;
    public TabEditLocalAllSortFragment() {
    }
    
    public static TabEditLocalAllSortFragment newInstance(int areaId,int pageIndex){
    	return new TabEditLocalAllSortFragment();
    }

    public DragSortController getController() {
    	return mController;
    }
    
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	mActivity = activity;
    	FragmentTabHostView tabHost = (FragmentTabHostView)mActivity.findViewById(android.R.id.tabhost);
    	mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
    	mBusinessAreaChannel = new BusinessAreaChannel(getActivity());
    	Area area = DataUtils.findArea(activity);
    	if(area!=null){
    		mAreaId = area.getId();
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            
            if (savedInstanceState.containsKey(KEY_CONTENT)) {
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Logger.e(TAG, "onCreateView-->");
        mDslv = (DragSortListView) inflater.inflate(R.layout.dslv_fragment_main, container, false);
        mController = buildController(mDslv);
        mDslv.setFloatViewManager(mController);
        mDslv.setOnTouchListener(mController);
        mDslv.setDragEnabled(dragEnabled);
        return mDslv;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.registerReceiver(mChannelUpdateBroadcastReceiver, new IntentFilter("com.pelvilix.mChannelUpdate"));
        
        mDslv = (DragSortListView) getListView();
        mDslv.setDropListener(onDrop);
        mDslv.setRemoveListener(onRemove);
        // On the first creation there is no adapter, so a load always starts. When the view is
        // recreated, the existing adapter is reattached as is, unless a wheel edit has set
        // isWhell, which forces a reload.
        if(adapter!=null){
        	if(isWhell){
        		 new ThreadData().start();
        		 isWhell = false;
        	}else{
        		mDslv.setAdapter(adapter);
        	}
        }else{
        	 new ThreadData().start();
        }
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	mActivity.unregisterReceiver(mChannelUpdateBroadcastReceiver);
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
    }

    EditArrayAdapter adapter;
    /**
     * On click the channel is reread by id and its current number kept in controlSort. A
     * DialogWheel then opens for this button and row position, with this fragment as listener, so
     * the chosen number returns through onDataChange. Nothing opens when no channel exists for the
     * id.
     */
    void click(final Button btn,final int id,final int position) {
    	btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//根据id获取 Control
				ChannelInfo info1 = mChannelInfoBusinessManage.getByIdChannelInfo(id);
				if(info1!=null){
					controlSort = info1.getControl();
					DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, getActivity());// 更新Home
					DialogWheel wheel = new DialogWheel(getActivity(),btn,info1,position,0,"");
					wheel.show();
					wheel.setOnWhellDataChangeListener(TabEditLocalAllSortFragment.this);
				}
				
			}
		});
    }
    
    class EditArrayAdapter extends ArrayAdapter<ChannelInfo> {
    	LayoutInflater inflater;
    	List<ChannelInfo> mChannelInfo;
        public EditArrayAdapter(Context context,
        		 List<ChannelInfo> objects) {
            super(context, R.layout.adapter_edit_sort_item, objects);
            inflater = LayoutInflater.from(context);
            mChannelInfo = objects;
        }

        public List<ChannelInfo> getChannelInfo(){
        	return mChannelInfo;
        }

        /**
         * Returns a view of positions start to end-1 of the adapter's own list, with end clamped
         * to the size. With 5 items, subList(2, 9) covers positions 2 to 4. Returns null for an
         * empty list; start is not clamped.
         */
        public List<ChannelInfo> subList(int start,int end){
        	if(!Utility.isEmpty(mChannelInfo)){
        		int length = mChannelInfo.size();
        		if(end>=length){
        			end = length;
        		}
        		return mChannelInfo.subList(start, end);
        	}
        	return null;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
        	ChannelInfo item = getItem(position);
        	HolderView mHolderView = new HolderView();
        	// A row is inflated fresh on every call and convertView is not reused, so a button
        	// never keeps another item's text. A number of 0 or less leaves the layout's default
        	// text.
        	convertView = inflater.inflate(R.layout.adapter_edit_sort_item, null);
        	mHolderView.mTextView = (TextView) convertView.findViewById(R.id.program_delegate_title_edit_item);
        	mHolderView.mButton = (Button) convertView.findViewById(R.id.program_delegate_num_edit_item);
        	//增加按钮呗，点击出来轮子，轮子改变号码之后重新组织
        	mHolderView.mTextView.setText(item.getName());
        	int controlId = item.getControl();
        	if(controlId>0){
        		mHolderView.mButton.setText(""+controlId);
        	}
        	click(mHolderView.mButton, item.getId(),position);
            return convertView;
        }
    }
    
    private class HolderView{
    	TextView mTextView;
    	Button mButton;
    }
    
    /**
     * DialogWheel calls this with the new number for the row at position; dist is new minus old.
     * Zero is refused. A raise passes this row and all later rows to processOffset with dist. A
     * lowering goes through only while the number stays above the previous row's. Example:
     * previous row 4, this row 6. Choosing 3 is refused with a message naming 5. Choosing 5 calls
     * processOffset(position, -1). Exceptions are swallowed.
     */
    @Override
	public void onDataChange(int control,int position) {
		int dist = 0;
		if(adapter!=null){
			try {
				ChannelInfo item = adapter.getItem(position);
				int mControl = item.getControl();//原数据
				dist  = control-mControl;
				Logger.e(TAG," controlSort： "+controlSort+" 原值:"+mControl +" 新值: "+control+ " 偏移:"+dist+" pos:"+position);
				// Writes back the stored number and redraws, so the row shows it again instead of
				// the refused 0.
				if(control==0){
					item.setControl(mControl);
		        	adapter.notifyDataSetChanged();
		        	isWhell = true;
					Toast.makeText(getActivity(), R.string.not_less_than_one, Toast.LENGTH_SHORT).show();
					return;
				}
				if(control==mControl){
					//相减为0 do nothing
					Logger.e(TAG," it is same, do not need to process it.");
				}else{
					if(dist>0){
						//从小变大
						Logger.e(TAG,"处理从小变大");
		    			processOffset(position,dist);
					}else{
						//从大变小
						Logger.e(TAG,"处理从大变小");
						if(position>0){
							ChannelInfo item1 = adapter.getItem(position-1);
							int control_1 = item1.getControl();// 前一个
							if(control_1>=control){
								item.setControl(mControl);
					        	adapter.notifyDataSetChanged();
								Toast.makeText(getActivity(), getString(R.string.not_less_than)+(control_1+1), Toast.LENGTH_SHORT).show();
							}else{
								processOffset(position,dist);
							}
						}else{
							processOffset(position,dist);
						}
					}
				}
				// Also reached after a refused lowering, so the next view creation reloads either
				// way.
				isWhell = true;//更新数据
			} catch (Exception e) {
			}
		}
	}
    /**
     * 处理偏移量情况吧
     * **/
    public void processOffset(int position,int dist){
    	// Passes dist, the area id and the rows from position to the end to updateControlSubOne,
    	// then redraws. With 10 rows and position 7, rows 7, 8 and 9 are passed. Errors are only
    	// logged.
    	if(position<0){
    		return ;
    	}
    	Logger.e(TAG,"from:"+position+" 偏移量:"+dist);
		try {
			List<ChannelInfo> datas = adapter.subList(position, adapter.getCount());//当前位置到最后一个。
			mBusinessAreaChannel.updateControlSubOne(dist, mAreaId,datas);
			adapter.notifyDataSetChanged();
			DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, getActivity());// 更新Home
		} catch (Exception e1) {
			Logger.e(TAG,e1.getMessage());
		}
    }
    
    /**
     * 对数据进行重新拖动过
     * **/
    public void moveData(int from,int to) {
    	// from and to are positions before the move. getBreak runs on the old order, before remove
    	// and insert. The moved row then takes the destination's old number. The rows in between
    	// are passed on in one of four ways, chosen by direction and by whether a numbering gap
    	// lies in the range.
    	if(from<0||to<0){
    		return;
    	}
    	Logger.e(TAG, "| 84 from:" + from + ";to:" + to);
		if (from == to) {
			return;
		}
		int breakPos = 0;
		breakPos = getBreak(from,to);
		
		ChannelInfo info = adapter.getItem(from);
		int controlSrc = info.getControl();
		
		ChannelInfo info1 = adapter.getItem(to);
		int controlDest = info1.getControl();
		adapter.remove(info);
		adapter.insert(info, to);
		// to:仅仅变化view 显示了吧
		try {
			Logger.d(TAG, "oldIndex:"+from + "--newIndex:" + to );
			info.setControl(controlDest);
			int start = from+1;
			if(to>from){//从上往下移动
				if(breakPos>0){//有断层
					// breakPos counts from from, starting at 1, and marks the old gap row. After
					// the shift, from to length-3 holds the rows that lay between the dragged row
					// and the gap, passed with -1 only if there is at least one (breakPos above
					// 2). Example: from 0, breakPos 4 passes new rows 0 and 1, formerly 1 and 2.
					int length = breakPos+from;//减少
					if(breakPos>2){
						List<ChannelInfo> datas = adapter.subList(from, length-2);
						mBusinessAreaChannel.updateControlSubOne(-1, mAreaId,datas);
					}
					// Finds the next gap after the moved row, counting on from controlDest.
					// Example: to 2 holds 5, and positions 3 to 5 hold 5, 6, 9. extra is 5, so
					// rows 2 to 4 go with start 6.
					int extra = getBreakPos(controlDest,to+1);//主要是处理同一个数据，从3->5的情况，
					if(extra>0){
						List<ChannelInfo> datas = adapter.subList(to, extra);
						mBusinessAreaChannel.updateControlAddOne(controlDest+1, mAreaId,datas);
					}
				}else{//移除断层的话，可以这样移动
					// With no gap, rows from to to in the new order are passed with the dragged
					// row's old number. Example: numbers 1,2,3,4 dragged from 0 to 2 pass the rows
					// now holding 2,3,3 with start 1.
					List<ChannelInfo> datas = adapter.subList(from, to+1);
					mBusinessAreaChannel.updateControlAddOne(controlSrc, mAreaId,datas);
				}
			}else if(to<from){//从下往上，去调整start+1的，到to的，+1，并且to的，到start的，+1
				if(breakPos>0){
					//选择移动afrom之后的，因为从5到3的原因，5在4之后
					int extra1 = getBreakPos(controlSrc,start);
					// extra1 scans from just below the dragged row's old position, counting on
					// from its old number, to the next gap or the end; that block is passed with
					// -1.
					if(extra1>0){
						List<ChannelInfo> datas = adapter.subList(start, extra1);
						mBusinessAreaChannel.updateControlSubOne(-1, mAreaId,datas);
					}
					// breakPos rows from to downward are passed with controlDest. For example, to
					// 1 with breakPos 3 passes positions 1 to 3.
					List<ChannelInfo> datas = adapter.subList(to, to+breakPos);
					mBusinessAreaChannel.updateControlAddOne(controlDest, mAreaId,datas);
				}else{
					List<ChannelInfo> datas = adapter.subList(to,from+1);
					mBusinessAreaChannel.updateControlAddOne(controlDest, mAreaId,datas);
				}
			}
			DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, getActivity());// 更新Home
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());
		}
	}
    
    /**
     * 
     * @param controlId 前一个遥控号
     * @param position 起始位置
     * @return 断层位置
     */
    public int getBreakPos(int controlId,int position){
    	// Compares each row from position on with the one before it, using controlId for the
    	// first. Returns the index of the first row more than 1 above its predecessor; a
    	// predecessor of 0 skips the test. Example: position 2, controlId 3 and numbers 4,5,7
    	// return 4. With no gap it returns size. A gap found at index 0 also returns 0.
    	int size = adapter.getCount();
    	int breakPos = 0;
    	int i;
    	for(i=position;i<size;i++){
    		ChannelInfo item = adapter.getItem(i);
    		int commandid = item.getControl();
    		if(controlId!=0){
	    		if((commandid-controlId>1)){
	    			Logger.e(TAG,"新断层:"+item.getName()+" 遥控号："+item.getControl()+" pre:"+controlId);
	    			breakPos=i;
	    			break;
	    		}
    		}
    		Logger.e(TAG,"getBreakPos:"+item.getName()+" 遥控号:"+(commandid));
    		controlId = commandid;
    	}
    	if(breakPos==0&&i==size){
    		//到最后
    		Logger.e(TAG,"到最后:"+size);
    		breakPos = size;
    	}
    	return breakPos;
    }
    /**
     * 返回分割点
     * **/
    public int getBreak(int from,int to){
    	// Walks the inclusive range between from and to in either order. It returns the 1-based
    	// offset of the first row more than 1 above the row before it, or 0 when there is no gap.
    	// The first row is never tested, since controlSrc starts at 0. Example: numbers 3,4,6,7 at
    	// positions 1 to 4 return 3.
    	int srcPos = 0;
    	int destPos = 0;
    	if (from > to) {
			srcPos = to;
			destPos = from;
		} else {
			srcPos = from;
			destPos = to;
		}
    	int i = 0;
    	int controlSrc = 0;
    	int srcIndex = 0;
    	for(ChannelInfo info:adapter.subList(srcPos,++destPos)){
    		int src_to = info.getControl();
    		i++;
    		if((controlSrc!=0)&&(src_to-controlSrc>1)){
    			Logger.e(TAG,"有断层 src:"+info.getName()+" 遥控号:"+src_to);
    			srcIndex = i;//break点
    			break;
    		}else{
    			Logger.e(TAG,"src:"+info.getName()+" 遥控号:"+src_to);
    		}
    		controlSrc = src_to;
    	}
    	if(srcIndex==0){
    		Logger.e(TAG,"无断层");
    	}
    	return srcIndex;
    }

    /**
     * 根据遥控号查找位置，找不到返回-1
     * **/
    public int getPosition(int control, List<ChannelInfo> list){
    	if(!Utility.isEmpty(list)){
    		int size = list.size();
    		for(int i=0;i<size;i++){
    			if(list.get(i).getControl()==control){
    				return i;
    			}
    		}
    	}
    	return -1;
    }
    
    /**
     * 接受广播消息
     *
     */
    class ChannelUpdateBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.e(TAG,"接收到广播 yes");
			// Each broadcast starts its own loader thread, and the last message mHandler handles
			// decides the adapter.
			new ThreadData().start();
		}
    }
    
    private class ThreadData extends Thread {

		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			List<ChannelInfo> channelInfo = mChannelInfoBusinessManage.findEditChannleAll();
			msg.obj = channelInfo;
			mHandler.sendMessage(msg);
			Logger.e("进入线程", "进入线程");
		}

    }
    /**
     * The clicked channel's number when its wheel opened; -1 until any row button is clicked.
     */
    int controlSort = -1;
}
