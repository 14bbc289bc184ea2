/*
 * Keeps the locally stored home tag rows in step with a list received elsewhere, and saves a new
 * display order. insertListItem updates or inserts each item by server id, merges its news-type
 * JSON through getNewType, then asks the DAO to delete rows whose local ids were not in the list.
 * updateListItem rewrites each item's order from its list position.
 */
package com.norvelor.live.homenav.services;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norvelor.live.homenav.dao.SQLiteDALHomeTagItem;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.news.entities.TagItem;
import com.norvelor.live.utils.JsonUtil;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HomeDBService {
	
	private String TAG = HomeDBService.class.getSimpleName();
	private SQLiteDALHomeTagItem sqlhomeTag;//首页实体

	public HomeDBService(Context ctx){
		sqlhomeTag = new SQLiteDALHomeTagItem(ctx);
	}
	
    public SQLiteDALHomeTagItem  getHomeTagItem() {
        return sqlhomeTag;
    }
    
	/**
	 * 添加进数据库
	 * @param object
	 */
	public void insertListItem(List<HomeTagItem> object) {
		
		if (!Utility.isEmpty(object)) {	
			Log.i(TAG, "insertListItem ");

			// Collects the local id of every item written in this call, e.g. "3,7," for two rows;
			// the trailing comma is dropped before it is used below.
			StringBuffer existIds = new StringBuffer();
			for (int i = 0; i < object.size(); i++) {
				HomeTagItem tagItem = object.get(i);

				// Rows are matched by server id, so a known item keeps its local row and id; an
				// unknown one is inserted and the returned item supplies the new id.
				HomeTagItem tempItem = sqlhomeTag.getHomeTagItemByID(tagItem.getServerId().toString());
				if (!Utility.isEmpty(tempItem)) {

					tempItem.setTagName(tagItem.getTagName());
					tempItem.setServerId(tagItem.getServerId());
					tempItem.setTagImg(tagItem.getTagImg());
					tempItem.setTagType(tagItem.getTagType());
					tempItem.setTagValue(tagItem.getTagValue());
					tempItem.setNewsType(getNewType(tagItem,tempItem));
					tempItem.setFunMenu(tagItem.getFunMenu());
					tempItem.setLanmuName(tagItem.getLanmuName());
					tempItem.setOrderId(tagItem.getOrderId());
					tempItem.setSelected(tagItem.getSelected());
					tempItem.setDatetime(tagItem.getDatetime());

					sqlhomeTag.updateHomeTag(tempItem);
				}else{
					tempItem = sqlhomeTag.insertHomeTagItem(tagItem);
				}
				existIds.append(tempItem.getId() + ",");
			}

			if (!Utility.isEmpty(existIds)) {
				// The deletion runs only after the loop, so ids of rows inserted in this call are
				// already in the list; for ids 3 and 7 the DAO gets " and id not in(3,7)".
				String sql = " and id not in(" + existIds.deleteCharAt(existIds.length()-1) + ")";
				Log.i(TAG, "sql:" + sql);
				sqlhomeTag.deleteHomeTagItem(sql);
			}

		}
	}
	/**
	 * Returns "" when the parsed server list is empty, and also when serializing fails, since
	 * newType keeps its initial value. Example: server [A, B] and local [B2, C] where B equals B2
	 * give [A, B2]; C is dropped because only server tags are walked.
	 */
	private String getNewType(HomeTagItem srcItem,HomeTagItem localItem) {
		String newType = "";
		
		String serverType =  srcItem.getNewsType();
		String localType = localItem.getNewsType();
		
		List<TagItem> serverTagItem = (List<TagItem>) JsonUtil.parseObjecta(serverType, new TypeToken<List<TagItem>>(){}.getType());
		List<TagItem> localTagItem = (List<TagItem>)JsonUtil.parseObjecta(localType, new TypeToken<List<TagItem>>(){}.getType());
		List<TagItem> tempTagItem = new ArrayList<TagItem>();
		
		if (Utility.isEmpty(serverTagItem)) {
			return newType = "";
		}
		
		// keep the local copy of a tag the server still sends, otherwise take the server's
		for (TagItem temp : serverTagItem) {
			if (Utility.isEmpty(localTagItem)) {
				tempTagItem.add(temp);
				continue;
			}
			for (int i = 0; i < localTagItem.size(); i++) {
				TagItem src = localTagItem.get(i);
				if (temp.equals(src)) {
					tempTagItem.add(src);
					break;
				}
				// Reached only when no local entry matched, because a match breaks out of the loop
				// first.
				if (i == localTagItem.size() - 1 ) {
					tempTagItem.add(temp);
				}
			}
		}
		
		try {
			newType = JsonUtil.toJson(tempTagItem);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("wave", "returnStr:"+newType);
		return newType;
	}
	
	public void updateListItem(List<HomeTagItem> tagList){
		if (!Utility.isEmpty(tagList)) {
			for (int i = 0; i < tagList.size(); i++) {
				HomeTagItem item = tagList.get(i);
				// The list position becomes the stored order, so the first item gets orderId 0.
				item.setOrderId(i);
				sqlhomeTag.updateHomeTag(item);
			}
		}
	}
	
}
