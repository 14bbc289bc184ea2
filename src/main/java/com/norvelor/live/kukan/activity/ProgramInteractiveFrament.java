/*
 * Shows a pull-to-refresh list of Guessing items for the interactive tab. The list view is
 * inflated in onAttach and returned by onCreateView. onCreate and every header or footer refresh
 * start a ThreadData, which requests the list off the main thread and posts the outcome to
 * mHandler. On failure mHandler shows a single placeholder row. On success it either builds a new
 * GuessAdapter or appends items to the current one, then binds the item click listener.
 * mListGuessing is the state shared between these messages: when it is empty the next success
 * replaces the adapter, and otherwise the success adds items.
 */
package com.norvelor.live.kukan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvelor.live.R;
import com.norvelor.live.activity.ShowBarcodeContentActivity;
import com.norvelor.live.adapter.GuessAdapter;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.PullToRefreshView;
import com.norvelor.live.entities.Guessing;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.ArrayList;
import java.util.List;

public class ProgramInteractiveFrament extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private static final String TAG = "ProgramInteractiveFrament";
    private static final String KEY_CONTENT = "ProgramInteractiveFrament:Content";
    private View viewGuess;
    private ListView mListView;
    private PullToRefreshView mPullToRefreshView;
    private Activity mActivity;
    private TagInfo mInfo;
    private GuessAdapter mGuessAdapter;
    /**
     * Backs mGuessAdapter after the first success. It is set to null after a failure, so the next
     * success builds a fresh adapter instead of appending.
     */
    List<Guessing> mListGuessing;

    public ProgramInteractiveFrament(TagInfo info) {
        this();
        mInfo = info;
    }

    public ProgramInteractiveFrament() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity has to be assigned before initWidget, because the inflater is taken from it.
        // The view is created here so that it exists by the time onCreateView returns it.
        this.mActivity = activity;
        /* 初始化控件 */
        this.initWidget();
        mActivity.getIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInfo is restored from the key written in onSaveInstanceState, so a fragment recreated
        // through the no-argument constructor still gets its tag.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mInfo = (TagInfo) savedInstanceState
                    .getSerializable(KEY_CONTENT);
        }

        // The first load starts once for each fragment creation. Refreshes start further loads.
        new ThreadData().start();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        viewGuess = LayoutInflater.from(mActivity).inflate(R.layout.guess, null, true);
        mListView = (ListView) viewGuess.findViewById(R.id.guess_listView);
        mPullToRefreshView = (PullToRefreshView) viewGuess
                .findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return viewGuess;
    }

    public void binderListener() {
        // A new listener replaces the previous one on each call, which happens after every
        // successful load.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                Guessing mGuessing = (Guessing) parent
                        .getItemAtPosition(position);
                if (mGuessing != null) {
                    String url = mGuessing.getLinks();

                    ContextData contextData = ContextData
                            .instanceContextData(mActivity);

                    // The link is stored under "barcodeContent" before the login check, so it is
                    // saved in both branches.
                    contextData.addBusinessData("barcodeContent", url);
                    // 跳转到登录页面
                    if (!contextData.isLogin()) {
                        UiUtility.createisLoginDialog(mActivity,
                                "loginPageFromBarcode");
                    } else {
                        Intent _intent = new Intent(mActivity,
                                ShowBarcodeContentActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if ShowBarcodeContentActivity is already
                        // in the task, the activities above it are closed instead of a second copy
                        // being stacked.
                        _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        _intent.putExtra("GUESS_URL", url);
                        startActivity(_intent);
                    }
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, the
     * main thread when it is created from ProgramFragmentPagerAdapter in onCreateView. Messages
     * from ThreadData can therefore touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 2015 means the request threw YkanException. The list then shows one
            // placeholder row with the app_data_empty text.
            case 2015:
                List<Guessing> mGuessings = new ArrayList<Guessing>();
                Guessing guessing = new Guessing();
                guessing
                        .setTitle(mActivity.getResources().getString(R.string.app_data_empty));
                mGuessings.add(guessing);
                if (mListView != null) {
                    GuessAdapter mGuessAdapters = new GuessAdapter(mActivity,
                            mGuessings);
                    mListView.setAdapter(mGuessAdapters);
                    mListGuessing = null;
                }
                break;
            case 2016: {
                // Success messages are dropped while mListView is null. Otherwise the listener is
                // rebound after either branch.
                if (mListView != null) {
                    // When nothing is held yet, the received list becomes the adapter's backing
                    // list directly.
                    if (Utility.isEmpty(mListGuessing)) {
                        mListGuessing = (List<Guessing>) msg.obj;

                        mGuessAdapter = new GuessAdapter(mActivity, mListGuessing);
                        mListView.setAdapter(mGuessAdapter);
                    } else {
                        // Once a list is held, only the items that Utility.ObjectEquals returns
                        // for the new and current lists are added, followed by a single refresh.
                        List<Guessing> _Guessing = Utility.ObjectEquals(
                                ((List<Guessing>) msg.obj), mListGuessing);
                        for (Guessing _guessing : _Guessing) {
                            mGuessAdapter.add(_guessing);
                        }
                        mGuessAdapter.notifyDataSetChanged();
                    }
                    /* 绑定事件 */
                    binderListener();
                    
                }
                break;
            }
            default:
                break;
            }
        };
    };

    private class ThreadData extends Thread {
        public void run() {
            try {
                // A new service object is created for each request, using the activity the
                // fragment is attached to at that moment.
                ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
                        getActivity());
                List<Guessing> mGuessing = mChannelInfoBusinessManage
                        .requestGuessing();

                // A successful list is sent as message 2016 with the list as obj. Only
                // YkanException is turned into message 2015.
                mHandler.sendMessage(mHandler.obtainMessage(
                        2016, mGuessing));
            } catch (YkanException e) {
                mHandler.sendEmptyMessage(2015);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CONTENT, mInfo);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The reload starts after a 1000 ms delay on the UI thread. The footer is marked complete
        // as soon as the thread starts, not when the data arrives.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                new ThreadData().start();
                mPullToRefreshView.onFooterRefreshComplete();
            }

        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Header refresh runs the same full request as footer refresh. Whether rows are replaced
        // or appended is decided by mHandler, based on mListGuessing.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                new ThreadData().start();
                mPullToRefreshView.onHeaderRefreshComplete();
            }

        }, 1000);
    }
}
