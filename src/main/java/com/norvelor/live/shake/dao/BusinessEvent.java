/*
 * Keeps a local table of shake events in step with the server and picks which one to use next.
 * requestListEvent fetches the list for this app over HTTP. insertListEvent first marks every
 * stored event inactive, then inserts or reactivates each fetched event, so status 1 ends up on
 * the rows of the latest list that were stored. getMinCountEvent picks among the active rows,
 * updateEvent bumps a row's count and time each time it is used, and getListOldEvent returns the
 * rows used at least once.
 */
package com.norvelor.live.shake.dao;

import android.content.Context;

import com.common.RequestUrl;
import com.common.Utility;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.zalsatec.ykds.sys.business.BusinessBase;
import com.norvelor.live.shake.model.Event;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class BusinessEvent extends BusinessBase {
	private String TAG = BusinessEvent.class.getSimpleName();

	private SQLiteDALEvent dalEvent;
	private HttpUtil httpUtil;

	public BusinessEvent(Context context) {
		super(context);
		dalEvent = new SQLiteDALEvent(context);
		httpUtil = new HttpUtil(context);
	}

	// 插入Event event_Status 插入的时候就是1
	public boolean insertEvent(Event event) {
		if (Utility.isEmpty(event)) {
			return false;
		}
		// A new row is stored with status 1. For an existing row only the status changes, and its
		// stored name, url, count and update time are written back as they were.
		event.setStatus(1);
		String las = " where id = " + event.getId();
		List<Event> listEvent = dalEvent.getEvent(las);
		if (Utility.isEmpty(listEvent)) {
			Logger.i(TAG, "insert: event :" + event);
			return dalEvent.insertEvent(event);
		}
		Event old = listEvent.get(0);
		old.setStatus(1);
		Logger.i(TAG, "update: event :" + old);
		return dalEvent.updateEvent(old);
	}

	public boolean updateEvent(Event event) {
		if (Utility.isEmpty(event)) {
			return false;
		}
		String las = " where id = " + event.getId();
		List<Event> listEvent = dalEvent.getEvent(las);
		// Returns false when no row has this id, so this method never inserts.
		if (Utility.isEmpty(listEvent)) {
			return false;
		}
		Event old = listEvent.get(0);
		old.setCount(old.getCount() + 1);
		// 每有一次，要更新数据库时间
		old.setUpdateTime(DateTools.getFormatCurrentTimeString());
		Logger.i(TAG, "update: event :" + old);
		return dalEvent.updateEvent(old);
	}

	// 插入集合中的内容
	public boolean insertListEvent(List<Event> listEvent) {
		if (Utility.isEmpty(listEvent)) {
			return false;
		}
		// 先把Event_status集体设置为0
		dalEvent.updateEvent("");
		int count = 0;
		for (Event event : listEvent) {
			try {
				if (insertEvent(event)) {
					count++;
				}
			} catch (Exception e) {
				Logger.e(TAG, "error:" + e.getMessage());
			}

		}
		// True when at least one event was inserted or reactivated; an event whose insert throws
		// is logged and skipped.
		return (count <= 0) ? false : true;
	}

	public Event getMinCountEvent() {
		// Picks one active row whose count equals the smallest count among active rows: with
		// active counts 3, 1 and 1 it returns one of the two at 1, and null when no row is active.
		List<Event> listEvent = dalEvent.getEvent(" where count <= (SELECT min(count) FROM live_event where status>0 ) and status>0 limit 1 ; ");
		if (Utility.isEmpty(listEvent)) {
			return null;
		}
		return listEvent.get(0);
	}

	// 获取count>0的event
	public List<Event> getListOldEvent() {
		return dalEvent.getEvent(" where count >0 order by update_time desc ;");
	}

	public List<Event> requestListEvent() throws YkanException {
		String appId = Utility.getAPPId(mContext);
		HttpBaseData data = httpUtil.getMethod(RequestUrl.INTERACT_LIST.replace("{appid}", appId));
		// A null response gives null rather than an exception, while a response whose code is not
		// 200 throws with the response attached.
		if (data == null) {
			return null;
		}
		if (data.getCode() != 200) {
			throw new YkanException(TAG, "请求竞猜失败", data);
		}
		try {
			Type type = new TypeToken<List<Event>>() {
			}.getType();
			return (List<Event>) JsonUtil.parseObjecta(data.getData(), type);
		} catch (JsonSyntaxException e) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
		}
	}

}
