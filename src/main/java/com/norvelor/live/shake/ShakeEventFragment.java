/*
 * Shows the stored old events as a list and, when a shake ends, fetches new events on a background
 * thread before opening the guessing screen. onCreate takes the host ShakeActivity, its progress
 * dialog helper and a BusinessEvent, so the fragment must be attached to a ShakeActivity. onResume
 * reloads listEvent from businessEvent each time, and the adapter, the item clicks and
 * forwardGuessing all read that same list. An item tap or a non-empty fetch goes through
 * forwardGuessing, which opens the login or the guessing screen. An empty or failed fetch posts
 * message 2, so mHandler shows a toast and restarts shaking.
 */
package com.norvelor.live.shake;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.RequestUrl;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.GuessingActivity;
import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.activity.ShakeActivity;
import com.norvelor.live.shake.dao.BusinessEvent;
import com.norvelor.live.shake.model.Event;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ShakeEventFragment extends Fragment implements ShakeInteface {
    private Button eventMore;
    private ShakeActivity shakeAct;
    private BusinessEvent businessEvent;
    private ListView eventlist;
    private ProgressDialogUtils dialogUtils;
    /**
     * Backing list shared by the adapter and the click listener; it is cleared and refilled in
     * place, never reassigned.
     */
    private List<Event> listEvent = new ArrayList<Event>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a ShakeActivity; the dialog helper and the start/stop
        // shake calls used later all come from it.
        shakeAct = (ShakeActivity)getActivity();
        businessEvent = new BusinessEvent(shakeAct);
        dialogUtils = shakeAct.getDialogUtils();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_shake_event, container, false);
        eventlist = (ListView)view.findViewById(R.id.eventlist);
        eventMore = (Button) view.findViewById(R.id.event_more);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        initData();
    }

    /**
     * Runs on every resume, so the list also shows events that shakeEnd stored since the last
     * visit; a fresh adapter is set each time.
     */
    private void initData(){
        listEvent.clear();
        listEvent.addAll(businessEvent.getListOldEvent());
        eventlist.setAdapter(new EventAdapter());
        eventlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the clicked row position, which equals the index in listEvent because
                // the adapter maps positions straight onto the list.
                Event event = listEvent.get(arg2);
                forwardGuessing(event);
            }
        });

        if (listEvent.isEmpty()) {
            eventlist.setVisibility(View.GONE);
        } else {
            eventlist.setVisibility(View.VISIBLE);
        }

        eventMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the guessing screen with no url extra and no login check, unlike
                // forwardGuessing.
                Intent intent = new Intent(shakeAct, GuessingActivity.class);
                intent.putExtra("topShow", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void shakeEnd(){
        // The work runs off the main thread; the dialog is raised with message 1 here and lowered
        // with -1 after both the normal path and the catch.
        new Thread() {
            @Override
            public void run() {
                dialogUtils.sendMessage(1);
                try {
                    // The request is made only when isFastDoubleClick(60000) returns false.
                    // Otherwise the thread only lowers the dialog, with no toast.
                    if(!Utility.isFastDoubleClick(60000)){
                        List<Event> event = businessEvent.requestListEvent();
                        // Non-empty results are stored before forwardGuessing(null), so
                        // getMinCountEvent there can choose among them.
                        if(!Utility.isEmpty(event)){
                            businessEvent.insertListEvent(event);
                            //有事件跳转到竞猜页
                            forwardGuessing(null);
                        }else{
                            //无事件
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }catch (Exception e){
                    // Any exception from the request or the insert is logged and then handled like
                    // an empty result.
                    Logger.e("wave", "error:"+e.getMessage());
                    mHandler.sendEmptyMessage(2);
                }
                dialogUtils.sendMessage(-1);
            }
        }.start();
    }


    @Override
    public void shakeStart(){}

    class EventAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listEvent.size();
        }

        @Override
        public Object getItem(int arg0) {
            return listEvent.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The row id is the event's id, not its position.
            return listEvent.get(arg0).getId();
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewgroup) {
            // Reuses a recycled row when the list offers one; otherwise it inflates event_item.
            if (convertView == null) {
                convertView = View.inflate(shakeAct, R.layout.event_item,
                        null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.event);
            // Removes "<br>" markers from the name; for example "A<br>B" shows as "AB".
            title.setText(listEvent.get(pos).getName().replace("<br>", ""));

            return convertView;
        }

    }

    /**
     * Stops shaking, then opens LoginActivity when the user is logged out, otherwise
     * GuessingActivity with a url. A null event (from shakeEnd) is replaced by getMinCountEvent,
     * and the chosen event is passed to updateEvent. Any exception ends the method without
     * starting an activity.
     */
    private void forwardGuessing(Event event){
        try{
            shakeAct.stopShake();
            Intent intent;
            if(ScmUtility.isLogin(shakeAct)){
                intent = new Intent(shakeAct,GuessingActivity.class);
                if(Utility.isEmpty(event)){
                    event = businessEvent.getMinCountEvent();
                }
                int id = 0;
                if(!Utility.isEmpty(event)){
                    id = event.getId();
                    businessEvent.updateEvent(event);
                }
                String url;
                // With no event or an id of 0 or less, the url comes from INTERACT_DETAIL with
                // {proj_id} set to that id and {appid} set to the app id; with no event, {proj_id}
                // becomes 0. Otherwise the event's own url is used.
                if(id <= 0){
                    url = RequestUrl.INTERACT_DETAIL.replace("{proj_id}", "" + id).replace("{appid}",Utility.getAPPId(shakeAct));
                }else{
                    url = event.getUrl();
                }
                Logger.i("wave","url: "+url);
                intent.putExtra("url", url);
                intent.putExtra("topShow", true);
            }else{
                intent = new Intent(shakeAct,LoginActivity.class);
            }
            startActivity(intent);
        }catch (Exception e){}
    }

    /**
     * Only what==2 is handled: it shows the no_activity toast and re-enables shaking so the user
     * can try again.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==2){
                Toast.makeText(shakeAct, R.string.no_activity, Toast.LENGTH_SHORT).show();
                shakeAct.startShake();
            }
        }
    };
}
