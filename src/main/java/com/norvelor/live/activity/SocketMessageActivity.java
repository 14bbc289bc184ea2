/*
 * Runs a chat list. Sent text from the input box is added to ChatRoomAdapter, the icon opens a
 * face picker, and a refresh loop redraws the list about every two seconds. The loop passes
 * between mThread and mHandler: run() sends a message, and handleMessage notifies the adapter and
 * posts mThread again with a 2000 ms delay. onStop clears the pending post and messages to end the
 * loop, and onRestart posts mThread to start it again.
 */
package com.norvelor.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvelor.live.R;
import com.norvelor.live.adapter.ChatRoomAdapter;
import com.norvelor.live.entities.ChatRoom;
import com.norvelor.live.utils.CommonTabActivity;
import com.norvelor.live.utils.EditDialog;
import com.common.RotationActivity;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 实现一个简单的聊天室，
 * 也包括简单的文字窗口，表情窗口的初始化和读取
 * 	
 * @category SocketMessageActivity
 *  
 */
public class SocketMessageActivity extends RotationActivity {
	
	// 按钮
	private Button mButton;
	private ImageView mImageView;
	private ChatRoomAdapter mChatRoomAdapter;
	private EditText mEditText;
	private ListView mListView;
	// 实时刷新
	private boolean isTranScript = false;
	// 刷新计数
	static int i = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room);
		// 建立数据传输的组件
		init();
		// 建立监听器
		binderListener();
		// 开启一个线程，里面不断的主动刷新当前的页面
		mThread.start();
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
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// 停止关闭的线程
		if(mThread != null){
			mThread.interrupt();
		}
		// 移除已排队的刷新任务和消息
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 重新开始定时刷新
		mHandler.post(mThread);
	}

	public void init() {
		mButton = (Button) findViewById(R.id.send);
		mImageView = (ImageView) findViewById(R.id.icon);
		mEditText = (EditText) findViewById(R.id.msg);
		mListView = (ListView) findViewById(R.id.msg_list);
		mChatRoomAdapter = new ChatRoomAdapter(this);
		mListView.setAdapter(mChatRoomAdapter);
	}

	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			mChatRoomAdapter.notifyDataSetChanged();
			// 隔一段时间刷新一次
			this.postDelayed(mThread, 2000);
		}
	};

	private final Thread mThread = new Thread() {

		@Override
		public void run() {
			final Message msg = mHandler.obtainMessage();
			msg.what = i++;
			mHandler.sendMessage(msg);
		}
	};

	public void binderListener() {
		mImageView.setOnClickListener(mOnClickListener);
		mButton.setOnClickListener(mOnClickListener);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view,
					final int scrollState) {
			}

			@Override
			public void onScroll(final AbsListView view,
					final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
				// Transcript mode follows the user. For example, first item 5 plus 10 visible
				// gives 15, which equals 15 items in total, so new items auto-scroll; with 20
				// items the list stays put while older messages are read.
				final int count = firstVisibleItem + visibleItemCount;
				if (!isTranScript) {
					if (count == totalItemCount) {
						view.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					} else {
						view.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
					}
				}
				// A send sets the flag so that one scroll callback keeps the forced always-scroll
				// mode; the flag is cleared after that callback.
				isTranScript = false;
			}
		});
		// 长对话框的监听
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				new EditDialog(SocketMessageActivity.this).show();
				// 返回false，那么执行长按后还会执行短按，反之就不会执行短按
				return false;
			}
		});
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			// 加入表情的监听
			case R.id.icon:
				new CommonTabActivity(SocketMessageActivity.this).show();
				break;
			// 发送消息栏
			case R.id.send:
				// Forces scrolling to the new message even if the user had scrolled up.
				isTranScript = true;
				mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				final Editable mEditable = mEditText.getText();
				final String msg = mEditable.toString();
				// Empty text adds nothing, yet the field is still cleared below.
				if (msg != null && msg.length() > 0) {
					final ChatRoom mChatRoom = new ChatRoom(mEditable);
					mChatRoomAdapter.add(mChatRoom);
					mChatRoomAdapter.notifyDataSetChanged();
				}
				mEditText.setText("");
				break;
			default:
				break;
			}
		}
	};

}
