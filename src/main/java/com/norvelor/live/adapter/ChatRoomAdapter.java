/*
 * Lists ChatRoom entries and fills in only the title view of each row, using each room's editable
 * text. getView inflates a fresh chat_room_item row on every call and ignores convertView, so rows
 * are never reused.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.entities.ChatRoom;

import java.util.List;

public class ChatRoomAdapter extends ArrayAdapter<ChatRoom> {
	private LayoutInflater inflater;
	private Context mContext;

	public ChatRoomAdapter(Context context) {
		super(context, R.layout.chat_room_item);
		init(context);
	}

	public ChatRoomAdapter(Context context, List<ChatRoom> mChatRooms) {
		super(context, R.layout.chat_room_item, mChatRooms);
		init(context);
	}

	/**
	 * Sets the inflater that getView depends on, so both constructors call this before the adapter
	 * is used.
	 */
	public void init(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created fresh on every call and never stored in a tag, so it only groups
		// the view references for this one bind.
		HodlerView mHodlerView = new HodlerView();
		View mView = inflater.inflate(R.layout.chat_room_item, null);
		mHodlerView.mTitle = (TextView) mView.findViewById(R.id.face_item_title);
		mHodlerView.mName = (TextView) mView.findViewById(R.id.face_item_name);
		mHodlerView.mTime = (TextView) mView.findViewById(R.id.face_item_time);
		ChatRoom mChatRoom = getItem(position);
		mHodlerView.mTitle.setText(mChatRoom.getEditable());
		return mView;
	}

	private class HodlerView {
		TextView mTitle;
		TextView mName;
		TextView mTime;
	}

}
