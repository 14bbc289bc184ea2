/*
 * Keeps a local channel table and its per-area link table in step for the current area and
 * provider, and reads channels back for the home, favourite, recent, hidden and edit lists. Writes
 * come from server imports (updateOrSvae, restoreChannelData) and from user actions that add,
 * remove, favourite, mark as recent or hide a channel. User flags live in the comma-wrapped link
 * label as codes 11 (set by changeLove), 12 (set by changeRecent) and 13 (toggled by
 * updateHideChannel). Most reads join live_local_channel with live_area_channel and bind the area
 * id and provider from DataUtils and YKanDataUtils. They map rows in query, querySql or
 * queryByChannelId, and the add and remove paths for user channels send an update broadcast after
 * writing.
 */
package com.norvelor.live.services.business;

import com.zalsatec.ykds.sys.business.BusinessBase;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.dal.SQLiteDALAreaChannel;
import com.norvelor.live.dal.SQLiteDALChannelData;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.AreaChannel;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.ChannleNowPlay;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 频道数据处理类
 */
public class ChannelInfoBusiness extends BusinessBase{

	/**
	 * Passed as the type argument of AreaChannel when the user adds a channel to the current area;
	 * the import path passes NOTYPE instead, and the is_custom_channel filters elsewhere compare
	 * against 1 and -1.
	 */
	private final int TYPE = 1;
	private final int NOTYPE =-1;

	/**
	 * DAL for live_local_channel; the query methods read through its database and the save and
	 * update paths write through it.
	 */
	private SQLiteDALChannelData mSQLiteDALChannelData;
	private BusinessAreaChannel mBusinessAreaChannel;
	/**
	 * Used for the area and provider lookups, for resource strings and for sending the
	 * channel-update broadcast.
	 */
	private Context mContext;
	
	/**
	 * DAL for the live_area_channel link rows; used for the maximum control and sort lookups,
	 * direct label updates and deletes by where fragment.
	 */
	private SQLiteDALAreaChannel msSqLiteDALAreaChannel;

	/**
	 * The area-channel business object comes from the channel DAL rather than being built here, so
	 * link lookups and control updates go through it, while raw deletes and label writes go
	 * through msSqLiteDALAreaChannel.
	 */
	public ChannelInfoBusiness(Context context) {
		super(context);
		mContext = context;
		mSQLiteDALChannelData = new SQLiteDALChannelData(context);
		mBusinessAreaChannel = mSQLiteDALChannelData.getBusinessAreaChannel();
		msSqLiteDALAreaChannel = new SQLiteDALAreaChannel(mContext);
	}
	
	public SQLiteDALChannelData getmSQLiteDALChannelData() {
		return mSQLiteDALChannelData;
	}

	/**
	 * Looks up the local row whose channel_id equals epgId. It saves channelInfo when either side
	 * is missing; otherwise it rewrites the custom-channel columns only when DateTools.dateDay of
	 * the stored and incoming current-program times is positive, so any other result leaves the
	 * row untouched.
	 */
	public void updateOrSavaProgress(int epgId, ChannelInfo channelInfo) {
		ChannelInfo info = findChannelById(epgId);
		if (info == null || channelInfo == null) {
			mSQLiteDALChannelData.save(channelInfo);
		} else if (DateTools.dateDay(info.getCurrTime(), channelInfo.getCurrTime()) > 0) {
			updateCustomChannel(channelInfo);
		}
	}

	/**
	 * 更新自定义频道
	 */
	public int updateCustomChannel(ChannelInfo channelInfo) {
		// Only the column set built by contentValueCustomChannel is written; the DAL's update
		// count is returned.
		ContentValues updateCustomChannel = mSQLiteDALChannelData
				.contentValueCustomChannel(channelInfo);
		return mSQLiteDALChannelData.update(channelInfo, updateCustomChannel);
	}
	
	/**
	 * Writes only the control number of the link for the current area and provider; with no stored
	 * area the link is addressed with area id 0.
	 */
	public boolean updateAreaChannel(ChannelInfo info) {
		AreaChannel ac = new AreaChannel();
		Area area = DataUtils.findArea(mContext);
		int areaId = 0;
		if (area != null){
			areaId = area.getId();
		}
		
		String provider = YKanDataUtils.getProvider(mContext);

		ac.setAreaId(areaId);
		ac.setChannelId(info.getId());
		ac.setProvider(provider);
		ac.setControl(info.getControl());

		return mBusinessAreaChannel.updateControl(ac);
	}

	/*
	 * 根据频道更新数据
	 */
	public int update(ChannelInfo channelInfo) {
		// Differs from updateCustomChannel only in taking its column set from contentValueUpdate.
		ContentValues updateCustomChannel = mSQLiteDALChannelData
				.contentValueUpdate(channelInfo);
		return mSQLiteDALChannelData.update(channelInfo, updateCustomChannel);
	}

	/*
	 * 根据条件删除频道,请慎用
	 */
	public void delete(String whereClause, String[] whereArgs) {
		// Conditions go straight to the channel DAL; area link rows are not touched.
		mSQLiteDALChannelData.delete(whereClause, whereArgs);
	}
	
	public boolean deleteByProvider(String provider){
		// The fragment starts with " AND" because deleteAreaChannel appends it to its own
		// condition; sqlLiteral quotes and escapes the provider.
		String sql= " AND provider="+ sqlLiteral(provider);
		return msSqLiteDALAreaChannel.deleteAreaChannel(sql);	
	}

	/**
	 * 更新或插入频道数据
	 * 
	 * @param lbmChannelInfos
	 */
	public void updateOrSvae(List<ChannelInfo> lbmChannelInfos) {
		// The current area must exist here, since getId is called on it without a null check.
		int areaId = DataUtils.findArea(mContext).getId();
		String provider = YKanDataUtils.getProvider(mContext);
		// A null or empty list returns without changing any row or link.
		if (lbmChannelInfos != null && !lbmChannelInfos.isEmpty()) {
			// Start time for the elapsed-milliseconds debug log written after the loop.
			long d = System.currentTimeMillis();
			int size = lbmChannelInfos.size();
			for (int i = 0; i < size; i++) {
				ChannelInfo channelInfo = lbmChannelInfos.get(i);
				channelInfo.setAreaId(areaId);
				channelInfo.setUpdateTime(DateTools.getFormatCurrentTimeString());//插入频道时需要为频道设置更新时间
				// The initial sort order copies the control number, so control 21 gives sort 21;
				// the same value is later written to the link's channel_sort.
				channelInfo.setSort(channelInfo.getControl());
				// Wrapping the alias in full-width commas lets getChannelByAlias match a whole
				// alias with like '%，name，%' instead of a fragment of a longer alias.
				channelInfo.setAlias("，"+channelInfo.getAlias()+"，");
				channelInfo.setTagId(","+channelInfo.getTagId()+",");//用逗号分隔分类标签，防止误引用
				ChannelInfo findChannelById = findChannelById(channelInfo.getId());
				try {
					// 判断在channel表中是否存在，如果存在则更新区域，否则插入新的数据
					if(findChannelById!=null){
						findChannelById.setAreaId(areaId);
						// update writes the incoming channelInfo, which already carries the area
						// id, update time, sort, alias and tag set above.
						update(channelInfo);
					}else{
						// Rows inserted by the import are marked as non-custom.
						channelInfo.setCustomChannel(false);
						mSQLiteDALChannelData.save(channelInfo);
					}
					// 判断改地区下是否存在该频道，如果存在更新sort和control，否则需要插入新记录
					AreaChannel ac = mBusinessAreaChannel
							.getAreaChannelByAreaIdAndChannelId(areaId,
									channelInfo.getId());
					// A missing link is created only for a positive area id; it starts with
					// NOTYPE, the comma-wrapped tag as label, the provider, the control and the
					// sort.
					if (ac == null && areaId > 0) {
						int type = NOTYPE;		
						AreaChannel areaChannel = new AreaChannel(areaId,channelInfo.getId(),type,channelInfo.getTagId(),
							provider,channelInfo.getControl(),channelInfo.getSort());
						areaChannel.setProgramSort(channelInfo.getProgramSort());
						mBusinessAreaChannel.insertAreaChannel(areaChannel);
					} else {
						// For an existing link the server tag replaces the stored label, but a
						// user flag 11, 12 or 13 found in the old label is carried over.
						int control = channelInfo.getControl();
						String label = channelInfo.getTagId();
						String labels = ac.getLabel();
						// The stored label is normalised to start and end with a comma so it can
						// be compared with the wrapped server tag; for example, "5,11" becomes
						// ",5,11,".
						if(!labels.startsWith(",")){
							labels = ","+labels;
						}
						if(!labels.endsWith(",")){
							labels = labels+",";
						}
						if(!labels.equals(label)){
							// Trace: server tag ",5," and stored ",5,11," differ, the loop finds
							// ",11,", linshi becomes "11," and label becomes ",5,11,". Each match
							// overwrites linshi, so when several flags are present only the last
							// one in the order 11, 12, 13 is appended.
							String[] ls = {"11","12","13"};
							String linshi = "";
							for (int j = 0; j < ls.length; j++) {
								if(labels.contains(","+ls[j]+",")){
									linshi = ls[j]+","; 
								}
							}
							if(!Utility.isEmpty(linshi)){
								label = label + linshi;
							}
						}
						// Only links with a negative custom flag take the server's control number;
						// links added by the user keep their own.
						if (ac.getIsCustomChannel() < 0) {
							ac.setControl(control);
						}
						ac.setLabel(label);
						// Label, channel_sort and program sort are refreshed from the server
						// record on every import, whatever the custom flag.
						ac.setChannel_sort(channelInfo.getSort());
						ac.setProgramSort(channelInfo.getProgramSort());
						mBusinessAreaChannel.updateControl(ac);
					}
				} catch (Exception e) {
					// 出错时跳过该频道
				}
			}
			Logger.d("AAA", "-->end-start:"+(System.currentTimeMillis()-d));
		}
	}

	/**
	 * 更新地区下频道的排序
	 */
	public void updateAreaSort(int channelId, int cmd) {
		Area area = DataUtils.findArea(mContext);
		int areaId = 0;
		if (area != null){
			areaId = area.getId();
		}
		// Passes the caller's cmd through to updateSortAddOne; with no stored area the link is
		// addressed with area id 0.
		mBusinessAreaChannel.updateSortAddOne(areaId, channelId, cmd);
	}
	
	public void updateChannelData(List<ChannelInfo> channles) {
		// A null list does nothing; each entry's isExistLocal flag decides whether it is added to
		// or removed from the current area, and each entry sends its own broadcast.
		if(channles == null)
			return;
		for (ChannelInfo channelInfo : channles) {
			updateOrSave(channelInfo, channelInfo.isExistLocal());
		}
	}

	public void updateOrSave (ChannelInfo mChannelInf,boolean isExistLocal) {
		// A null channel returns before any write or broadcast; otherwise the current area must
		// exist, since its id is read without a null check.
		if (mChannelInf == null) {
			return;
		}
		
		Area area = DataUtils.findArea(mContext);
		int areaId = area.getId();
		String provider = YKanDataUtils.getProvider(mContext);
		mChannelInf.setAreaId(area.getId());
		if(isExistLocal){//收藏或取消操作
			String tag = mChannelInf.getTagId();
			// A channel already in the local table needs only its area link, while an unknown one
			// is first saved as a custom channel.
			ChannelInfo findChannelById = findChannelById(mChannelInf.getId());
			if(findChannelById!=null){
				Logger.e("遥控号", "aaaaaaaaa"+mChannelInf.getControl());
				AreaChannel mAreaChannel = mBusinessAreaChannel.getAreaChannelByAreaIdAndChannelId(areaId, mChannelInf.getId());
				if (mAreaChannel == null) {// 区域下无此频道
					Logger.i("wave","mAreaChannel is null");
					
					Logger.e("遥控号", "遥控号"+mChannelInf.getControl());
					AreaChannel areaChannel = new AreaChannel(area.getId(),mChannelInf.getId(),
							TYPE,tag,provider,mChannelInf.getControl());
					// The new link's control goes one past the highest in this area and provider,
					// so a maximum of 120 gives 121; this replaces the control passed to the
					// constructor.
					int maxControl = msSqLiteDALAreaChannel.getMaxControl(areaId, provider);
					areaChannel.setControl(maxControl+1);
					mBusinessAreaChannel.insertAreaChannel(areaChannel);
					
				}else{//区域下有。更新频道
					Logger.i("wave","mAreaChannel is not null");
					
					// An existing link is passed to updateSortAddOne with command 0.
					mBusinessAreaChannel.updateSortAddOne(areaId, mChannelInf.getId(),0);
				}
			}else{
				// For an unknown channel, control and sort each go one past the current maxima, so
				// a maximum control of 120 and a maximum sort of 98 give 121 and 99; the new link
				// gets the same values.
				int maxControl = msSqLiteDALAreaChannel.getMaxControl(areaId, provider);
				int maxSort = msSqLiteDALAreaChannel.getMaxSort(areaId, provider);
				mChannelInf.setControl(maxControl + 1);
				mChannelInf.setSort(maxSort + 1);
				mChannelInf.setCustomChannel(true);
				mSQLiteDALChannelData.save(mChannelInf);
				AreaChannel areaChannel = new AreaChannel(area.getId(),mChannelInf.getId(),
						TYPE,tag,provider,mChannelInf.getControl());
				areaChannel.setControl(mChannelInf.getControl());
				areaChannel.setChannel_sort(mChannelInf.getSort());
				mBusinessAreaChannel.insertAreaChannel(areaChannel);
			}
		}else{//取消
			// Removal deletes only the link row for this area, channel and provider; the local
			// channel row stays.
			String sql = " AND area_id="+areaId +" AND channel_id="+mChannelInf.getId() +" AND provider="+ sqlLiteral(provider);
			msSqLiteDALAreaChannel.deleteAreaChannel(sql);
		}
		Intent i = new Intent("com.pelvilix.mChannelUpdate");// action与接收器相同
		// Sent for every non-null channel, whichever branch ran.
		mContext.sendBroadcast(i);
	}

	/**
	 * 根据ChannelId获取ChannelInfo
	 * 
	 * @param channelId
	 * @return
	 */
	public ChannelInfo findChannelById(int channelId) {
		// Matches on channel_id alone, with no area or provider, and returns the first row or null
		// when none match.
		List<ChannelInfo> channelInfos = mSQLiteDALChannelData
				.findObject("*", " and channel_id = " + channelId);
		if (!Utility.isEmpty(channelInfos)) {
			return channelInfos.get(0);
		}
		return null;
	}
	
	public ChannelInfo findByid(int id) {
		ChannelInfo channelInfo = null;
		// Joins the local row with its link for the current area; the link's channel_num becomes
		// the control.
		String sql = "select llc.*,lac.channel_num from live_local_channel llc,live_area_channel lac " +
				"where llc.channel_id = lac.channel_id and llc.channel_id = ? and lac.area_id = ?";
		channelInfo = queryByChannelId(sql, id);
		return channelInfo;
	}
	
	/**
	 * Binds id and the current area id (0 when none) to the two placeholders, in that order, and
	 * maps only the first row; returns null when nothing matches, and the cursor is closed before
	 * returning.
	 */
	private ChannelInfo queryByChannelId(String sql,int id){
		int areaId = 0;
		Area area = DataUtils.findArea(mContext);
		if (area != null){
			areaId = area.getId();
		}
		ChannelInfo channelInfo = null;
		SQLiteDatabase dataBase = mSQLiteDALChannelData.getDataBase();
		Cursor cursor = dataBase.rawQuery(sql, new String[] { id +"",areaId+""});
		if (cursor.moveToNext()) {
			channelInfo = new ChannelInfo();
			channelInfo.setId(cursor.getInt(cursor.getColumnIndex("channel_id")));
			channelInfo.setName(cursor.getString(cursor.getColumnIndex("channel_name")));
			channelInfo.setIcon(cursor.getString(cursor.getColumnIndex("channel_icon")));
			channelInfo.setHot(cursor.getInt(cursor.getColumnIndex("hot")));
			channelInfo.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
			channelInfo.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			channelInfo.setCurrTime(cursor.getString(cursor.getColumnIndex("curr_column_time")));
			channelInfo.setCurrTitle(cursor.getString(cursor.getColumnIndex("curr_column_name")));
			channelInfo.setCurrDuration(cursor.getInt(cursor.getColumnIndex("curr_duration")));
			channelInfo.setNextTime(cursor.getString(cursor.getColumnIndex("next_column_time")));
			channelInfo.setNextTitle(cursor.getString(cursor.getColumnIndex("next_column_name")));
			channelInfo.setAnd_play_url(cursor.getString(cursor.getColumnIndex("and_play_url")));
			channelInfo.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			channelInfo.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
			channelInfo.setControl(cursor.getInt(cursor.getColumnIndex("channel_num")));
			channelInfo.setEpgId(cursor.getInt(cursor.getColumnIndex("epg_id")));
			channelInfo.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return channelInfo;
	}

	/**
	 * 根据类型查询当前地区下的频道集合
	 * 
	 * @param type
	 *            -1或1时按是否为自定义频道过滤
	 * @return List
	 */
	public List<ChannelInfo> findChannelInfosByAreaId(int type, int sortType) {
		String sql = "select  llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc, live_area_channel lac "
				+ "where llc.channel_id = lac.channel_id  and lac.area_id=?"
				+ " and lac.provider = ? ";

		// Type -1 or 1 adds an is_custom_channel filter; any other value returns every channel
		// linked to the current area and provider, with no order clause.
		if (type == -1 || type == 1) {
			sql += " and lac.is_custom_channel=" + type;
		}

		return query(sql, -1);
	}
	
	public ChannelInfo findChannelInfoByAreaIdAndCustomTypeByCid(int iscl,int sortType,int type,int cid){
		List<ChannelInfo> query = null;
		// Returns channel cid only if its link in the current area and provider has custom flag
		// iscl, carries label code type and is not hidden with 13; otherwise null. For example,
		// type 11 matches label ",5,11,".
		String sql = "select  llc.*,lac.channel_num,lac.label,lac.provider from live_local_channel llc  left join live_area_channel lac on llc.channel_id = lac.channel_id where lac.area_id=?" +
				"  and lac.provider = ?" +
				" and llc.channel_id = "+cid;
		sql += " and lac.is_custom_channel= "+ iscl+" and lac.label like '%,"+type+",%' and lac.label  not like  '%,13,%' ";
		query = query(sql, 1);
		if (!Utility.isEmpty(query)){
			return query.get(0);
		}
		return null;
	}
	
	public ChannelInfo getChannelByChannelInfo(int channelId){
		List<ChannelInfo> query = null;
		// Same join as above without label filters; querySql maps the row, including the hidden
		// marker.
		String sql = "select  llc.*,lac.channel_num,lac.label,lac.provider from live_local_channel llc  left join live_area_channel lac on llc.channel_id = lac.channel_id where lac.area_id=?" +
				"  and lac.provider = ?" +
				" and llc.channel_id = "+channelId;
		query = querySql(sql);
		if (!Utility.isEmpty(query)){
			return query.get(0);
		}
		return null;
	}

	/**
	 * 执行SQL，获取ChannelInfo属性
	 * 
	 * @param sql
	 * @return 查询出错时返回空列表
	 */
	private List<ChannelInfo> query(String sql, int sortType) {
		// Binds the area id (0 when none) and the provider (an empty string when empty) to the
		// SQL's two placeholders, in that order. A failure to open or run the query returns an
		// empty list. Each row becomes a ChannelInfo with the link's label as tag, channel_num as
		// control and provider, and the cursor is closed after the loop.
		int areaId = 0;
		Area area = DataUtils.findArea(mContext);
		if (area != null){
			areaId = area.getId();
		}
		String provider = YKanDataUtils.getProvider(mContext);
		List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
		SQLiteDatabase dataBase = null;
		Cursor cursor = null;
		try {
			dataBase = mSQLiteDALChannelData.getDataBase();
			cursor = dataBase.rawQuery(sql, new String[] { areaId+"",
					Utility.isEmpty(provider) ? "" : provider });
		} catch (Exception e) {
			return new ArrayList<ChannelInfo>();
		}
		Logger.i("@@@", sql+";provider:"+provider+";areaId:"+areaId);
		while (cursor.moveToNext()) {
			ChannelInfo info = new ChannelInfo();
			info.setId(cursor.getInt(cursor.getColumnIndex("channel_id")));
			info.setName(cursor.getString(cursor.getColumnIndex("channel_name")));
			info.setIcon(cursor.getString(cursor.getColumnIndex("channel_icon")));
			info.setHot(cursor.getInt(cursor.getColumnIndex("hot")));
			info.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
			info.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			info.setCurrTime(cursor.getString(cursor
					.getColumnIndex("curr_column_time")));
			info.setCurrTitle(cursor.getString(cursor
					.getColumnIndex("curr_column_name")));
			info.setCurrDuration(cursor.getInt(cursor
					.getColumnIndex("curr_duration")));
			info.setNextTime(cursor.getString(cursor
					.getColumnIndex("next_column_time")));
			info.setNextTitle(cursor.getString(cursor
					.getColumnIndex("next_column_name")));
			info.setAnd_play_url(cursor.getString(cursor
					.getColumnIndex("and_play_url")));
			info.setTagId(cursor.getString(cursor.getColumnIndex("label")));
			info.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			info.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
			info.setControl(cursor.getInt(cursor.getColumnIndex("channel_num")));
			info.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
			info.setEpgId(cursor.getInt(cursor.getColumnIndex("epg_id")));
			info.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
			info.setTagId(cursor.getString(cursor.getColumnIndex("label")));
			channelInfos.add(info);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return channelInfos;
	}

	/**
	 * 查询用户当前地区下的所有频道
	 * 
	 * @return SET
	 */
	public Set<ChannelInfo> findAreaChannelByAreaId(int type) {
		// Returns channels of the current area and provider in channel_sort order, always leaving
		// out labels that contain ",13,"; the LinkedHashSet keeps the cursor order.
		int areaId = 0;
		Area area = DataUtils.findArea(mContext);
		if (area != null){
			areaId = area.getId();
		}
		
		String provider = YKanDataUtils.getProvider(mContext);

		Cursor cursor =null;
		String sql = "select llc.*,lac.channel_num from live_local_channel llc,live_area_channel lac"
				+ " where llc.channel_id = lac.channel_id and lac.area_id=?"
				+ " and lac.provider = ? ";
		// Type -1 or 1 binds a third placeholder for is_custom_channel; other values leave that
		// filter out.
		if(type == -1 || type == 1) {
			//等于-1或1时按是否为自定义频道过滤，否则查询地区下的所有频道
			sql+=" and lac.is_custom_channel=?" ;
			sql+=" and lac.label  not like  '%,13,%' order by lac.channel_sort asc ";
			SQLiteDatabase dataBase = mSQLiteDALChannelData.getDataBase();
			cursor = dataBase.rawQuery(sql,
					new String[] { areaId+"", Utility.isEmpty(provider) ? "" : provider,type+""});
		}else {
			sql += " and lac.label  not like  '%,13,%' order by lac.channel_sort asc ";

			SQLiteDatabase dataBase = mSQLiteDALChannelData.getDataBase();
			cursor = dataBase.rawQuery(sql, new String[] { areaId+"", Utility.isEmpty(provider) ? "" : provider });
		}
			
		Set<ChannelInfo> channelInfos = new LinkedHashSet<ChannelInfo>();
		while (cursor.moveToNext()) {
			ChannelInfo info = new ChannelInfo();
			info.setId(cursor.getInt(cursor.getColumnIndex("channel_id")));
			info.setName(cursor.getString(cursor.getColumnIndex("channel_name")));
			info.setIcon(cursor.getString(cursor.getColumnIndex("channel_icon")));
			info.setHot(cursor.getInt(cursor.getColumnIndex("hot")));
			info.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
			info.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			info.setCurrTime(cursor.getString(cursor
					.getColumnIndex("curr_column_time")));
			info.setCurrTitle(cursor.getString(cursor
					.getColumnIndex("curr_column_name")));
			info.setCurrDuration(cursor.getInt(cursor
					.getColumnIndex("curr_duration")));
			info.setNextTime(cursor.getString(cursor
					.getColumnIndex("next_column_time")));
			info.setNextTitle(cursor.getString(cursor
					.getColumnIndex("next_column_name")));
			info.setAnd_play_url(cursor.getString(cursor
					.getColumnIndex("and_play_url")));
			info.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			info.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
			info.setEpgId(cursor.getInt(cursor.getColumnIndex("epg_id")));
			info.setControl(cursor.getInt(cursor.getColumnIndex("channel_num")));
			info.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
			channelInfos.add(info);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return channelInfos;
	}

	/**
	 * 根据Id,查询频道
	 * 
	 * @param id
	 * @return
	 */
	public ChannelInfo findByChannelIdOrAreaId(int id) {
		DataUtils.getPelvilixOauth(mContext);
		// The id is written into the SQL, and querySql binds the area id and provider; returns the
		// first match or null.
		String sql = "select llc.*,lac.label,lac.channel_num,lac.provider from live_local_channel llc  left join live_area_channel lac on llc.channel_id = lac.channel_id "
				+ " where  llc.channel_id = " + id + " and lac.area_id = ? and lac.provider = ? ";
		List<ChannelInfo> chninfo = querySql(sql);
		if(Utility.isEmpty(chninfo)){
			return null;
		}
		return chninfo.get(0);
	}

	/**
	 * 查询当前地区下的所有频道
	 * 
	 * @return
	 */
	public List<ChannelInfo> findAreaChaanle() {
		String provider = YKanDataUtils.getProvider(mContext);
		String sql = null;
		int areaId = 0;
		Area area = DataUtils.findArea(mContext);
		if (area != null){
			areaId = area.getId();
		}

		// Area id and provider are written into the SQL rather than bound; rows come from the
		// DAL's getList, and hidden channels are not filtered out.
		sql = "select llc.* from live_local_channel llc,live_area_channel lac"
				+ " where llc.channel_id = lac.channel_id and lac.area_id="
				+ areaId + "  and lac.provider = " + sqlLiteral(provider);

		return mSQLiteDALChannelData.getList(sql);
	}

	/**
	 * 查询需要更新节目信息的频道
	 * 
	 * @return
	 */
	public List<ChannelInfo> findAreaChannelDiffTime(String time) {
		String provider = YKanDataUtils.getProvider(mContext);
		String sql = null;
		int areaId = 0;
		Area area = DataUtils.findArea(mContext);
		if (area != null){
			areaId = area.getId();
		}

		// The second branch picks channels with update_count of at least 3 once
		// Contants.SELECT_DURATION seconds have passed since update_time; strftime('%s') turns
		// both times into Unix seconds, and an empty update_time counts as the epoch.
		String endsql = " or (llc.update_count >=3 and strftime('%s',"+sqlLiteral(time)
						+")-strftime('%s',CASE WHEN llc.update_time='' THEN '1970-01-01 00:00:00' ELSE llc.update_time END ) >= "+Contants.SELECT_DURATION
						+" ) ";
		
		// The first branch picks channels whose next program time has been reached by time while
		// update_count is below 3; an empty next time counts as the epoch, so such channels always
		// qualify. Hidden channels are excluded, and distinct drops rows repeated through several
		// links.
		sql = "select distinct llc.* from live_local_channel llc,live_area_channel lac"
				+ " where llc.channel_id = lac.channel_id and lac.area_id="
				+ areaId
				+ "  and lac.provider = "
				+ sqlLiteral(provider)
				+ "  AND ((strftime('%s',"
				+sqlLiteral(time)
				+")-strftime('%s',CASE WHEN llc.next_column_time='' THEN '1970-01-01 00:00:00' ELSE llc.next_column_time END ) >= 0" +
						" and llc.update_count<3)" + endsql + ") and lac.label  not like  '%,13,%' ";

		List<ChannelInfo> list = mSQLiteDALChannelData.getList(sql);
		// The list is read before updateChannelCompareMaxHour runs on the channel table.
		mSQLiteDALChannelData.updateChannelCompareMaxHour();
		return list;
	}
	
	/**
	 * 收藏频道或取消收藏
	 * 
	 * @param info
	 * @param islove
	 */
	public int changeLove(ChannelInfo info, boolean islove) {
		int id = info.getId();
		String label = info.getTagId();
		// Label 11 is appended when missing and every "11," is removed when the favourite is
		// cleared; for example, ",5," becomes ",5,11," and back.
		if (islove && !label.contains("11,")) {
			label += "11,";
		}
		if(!islove && label.contains("11,")){
			label = label.replace("11,", "");
		}
		String area_id = "" + DataUtils.findArea(mContext).getId();
		String provider = YKanDataUtils.getProvider(mContext);
		String sql = " channel_id = " + id + " and area_id = " + area_id
				+ " and provider = " + sqlLiteral(provider);
		
		// Only the first link row for this channel, area and provider is rewritten, addressed by
		// its id; the method always returns 0.
		List<AreaChannel> list = msSqLiteDALAreaChannel.getAreaChannel(sql);
		if(!Utility.isEmpty(list)){
			AreaChannel ac = list.get(0);
			ac.setLabel(label);
			msSqLiteDALAreaChannel.updateAreaChannel(" id="+ac.getId(), ac);
		}
		return 0;
	}

	/**
	 * 记录最近观看过的频道，并更新时间
	 * 
	 * @param channelInfo
	 */
	public void changeRecent(ChannelInfo channelInfo) {
		int id = channelInfo.getId();
		
		String area_id = "" + DataUtils.findArea(mContext).getId();
		String provider = YKanDataUtils.getProvider(mContext);
		
		
		String sql = " channel_id = " + id + " and area_id = " + area_id
				+ " and provider = " + sqlLiteral(provider);
		
		// Label 12 is added only once, and the link row is rewritten only when the flag was
		// missing.
		String labelFlag = "12,";
		
		if (!channelInfo.getTagId().contains(labelFlag)) {
			String label = channelInfo.getTagId()+labelFlag;
			
			List<AreaChannel> list = msSqLiteDALAreaChannel.getAreaChannel(sql);
			if(!Utility.isEmpty(list)){
				AreaChannel ac = list.get(0);
				ac.setLabel(label);
				msSqLiteDALAreaChannel.updateAreaChannel(sql, ac);
			}

		}
		// update_time is refreshed on every call; the recent list sorts by it newest first, so the
		// channel watched last comes first.
		channelInfo.setUpdateTime(DateTools.getFormatCurrentTimeString());
		mSQLiteDALChannelData.update(channelInfo);
	}
	
	
	/**
	 * 隐藏或显示频道
	 * 
	 * @param channelInfo
	 * @return
	 */
	public int updateHideChannel(ChannelInfo channelInfo) {
		int id = channelInfo.getId();
		String area_id = "" + DataUtils.findArea(mContext).getId();
		String provider = YKanDataUtils.getProvider(mContext);
		String sql = " channel_id = " + id + " and area_id = " + area_id
				+ " and provider = " + sqlLiteral(provider);
		String label = null;
		// Toggles label 13: ",5," becomes ",5,13," and ",5,13," becomes ",5,"; the queries that
		// exclude '%,13,%' then skip the channel.
		if(!channelInfo.getTagId().contains("13,")){
			label = channelInfo.getTagId()+"13,";
		}else{
			label = channelInfo.getTagId();
			label = label.replace("13,", "");
		}
		
		List<AreaChannel> list = msSqLiteDALAreaChannel.getAreaChannel(sql);
		if(!Utility.isEmpty(list)){
			AreaChannel ac = list.get(0);
			ac.setLabel(label);
			msSqLiteDALAreaChannel.updateAreaChannel(sql, ac);
		}
		// The new label is also stored on channelInfo and written to the local row with a fresh
		// update time; the DAL's update result is returned.
		channelInfo.setTagId(label);
		channelInfo.setUpdateTime(DateTools.getFormatCurrentTimeString());
		return mSQLiteDALChannelData.update(channelInfo);
	}

	/**
	 * 根据频道分类和地区查询频道
	 *首页
	 * @param sortType
	 *            大于0按频道排序，否则按高清和节目排序
	 */
	
	public List<ChannelInfo> findHomeChannleByAreaIdAndType(int sortType,int type) {
		// The label filter needs the comma-wrapped form, so type 5 matches ",5,11," but not
		// ",15,".
		String sql = "select llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id"
				+ " where lac.area_id=? "
				+ " and lac.provider = ? and lac.label  like  '%," + type+",%'"
				+ "  and lac.label  not like  '%,13,%' ";

		// A sortType above 0 orders by channel_sort; any other value puts HD channels first, then
		// orders by program_sort.
		if (sortType > 0){
			sql += "order by  lac.channel_sort asc";
		} else {
			sql += "order by llc.isHD desc, lac.program_sort asc ";
		}

		return querySql(sql);
	}
	
	public List<ChannelInfo> findHomeChannleByAreaIdAndType() {
		// Requires the stored OAuth map to be non-null; lists all non-hidden channels of the
		// current area and provider by channel number.
		HashMap<String, Object> userInfo = DataUtils.getPelvilixOauth(mContext);
		String uid = (String) userInfo.get(UserInfo.UID);
		String sql = "select llc.*,lac.channel_num,lac.provider from  live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id"
				+ " where lac.area_id=? "
				+ " and lac.provider = ?"
				+ " and lac.label  not like  '%,13,%' "
				+ "order by  lac.channel_num asc ";
		return querySql(sql);
	}
	

	public List<ChannelInfo> findHomePlay() {
		// The customize_ids string is inserted right after "in", so it must be a parenthesised id
		// list such as (1,2,3); when it is empty every channel can appear. Only channels with a
		// non-empty current program name are returned, HD first.
		String CHECK_VERSION_URL=mContext.getResources().getString(R.string.customize_ids);
		String sql = "";
		if(!Utility.isEmpty(CHECK_VERSION_URL)){
			sql = "select distinct llc.*,lac.channel_num,lac.provider from live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id where lac.area_id=?"
				+ "  and lac.provider = ?  and llc.channel_id in "+CHECK_VERSION_URL
				+" and llc.curr_column_name <>'' order by llc.isHD desc,lac.program_sort asc ";
		}else{
			sql = "select distinct llc.*,lac.channel_num,lac.provider from live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id where lac.area_id=?"
				+ "  and lac.provider = ?  and llc.curr_column_name <>'' order by llc.isHD desc,lac.program_sort asc ";
		}
		return querySql(sql);
	}
	
	/**
	 * 根据直播分类获取频道
	 * 
	 * @param playId
	 * @return
	 */
	public List<ChannelInfo> findHomePlay(int playId) {
		// Filters by play_cat_id and leaves out hidden channels; the order matches findHomePlay.
		String sql = "select distinct llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id where lac.area_id=?"
				+ "  and lac.provider = ? and llc.play_cat_id ="
				+ playId
				+ " and lac.label  not like  '%,13,%' "
				+ " order by llc.isHD desc, lac.program_sort asc ";
		return querySql(sql);
	}
	

	/**
	 * 查询我的频道，根据是我的喜爱还是常看频道<br>
	 * 常看频道默认显示前20个
	 * 
	 * @param type
	 * @return List<ChannelInfo>
	 */
	public List<ChannelInfo> findHomeChannelByAreaIdAndLoveOr(int type) {
		// -1 maps to 11 (favourites) and 0 to 12 (recent); any other value is used as given.
		if(type<1){
			if(type == -1){
				type = 11;
			}else if (type == 0) {
				type = 12;
			}
		}
		String sql = "select distinct llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc " +
		" left join live_area_channel lac on llc.channel_id = lac.channel_id " +
		" where lac.area_id=?" +
				"  and lac.provider = ? and lac.label like '%,"+type+",%' and lac.label  not like  '%,13,%' ";

		// Both lists sort by update_time, newest first; the recent list stops after 20 rows,
		// because limit 0,20 means offset 0, count 20.
		if (type == 11) {
			sql += " order by llc.update_time desc ";
		} else if (type == 12) {
			sql += " order by llc.update_time desc limit 0,20 ";
		}

		return querySql(sql);
	}

	/**
	 * 频道编辑
	 * 
	 * @param type
	 *            频道标签类型
	 * @return
	 */
	public List<ChannelInfo> findEditChannleByAreaIdAndType(int type) {
		DataUtils.getPelvilixOauth(mContext);
		// Hidden channels are included here, unlike on the home lists, ordered by channel_sort.
		String sql = "select llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc " +
				" left join live_area_channel lac on llc.channel_id = lac.channel_id " +
				" where lac.area_id=?" +
				"  and lac.provider = ? and lac.label like '%,"+type+",%' order by  lac.channel_sort asc ";
		return querySql(sql);
	}

	/**
	 * 频道编辑，查询当前地区下的所有频道
	 * 
	 * @return
	 */
	public List<ChannelInfo> findEditChannleAll() {
		// Every linked channel of the area and provider, hidden ones included, ordered by channel
		// number.
		String sql = "select distinct llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id "
				+ " where lac.area_id=?"
				+ "  and lac.provider = ? "
				+ "order by lac.channel_num asc ";
		return querySql(sql);
	}

	/**
	 * SQL passed here must have exactly two placeholders, area id then provider, bound as in
	 * query; unlike query, an exception from rawQuery is not caught here.
	 */
	private List<ChannelInfo> querySql(String sql) {
		int areaId = 0;
		Area area = DataUtils.findArea(mContext);
		if (area != null){
			areaId = area.getId();
		}
		String provider = YKanDataUtils.getProvider(mContext);
		List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();

		SQLiteDatabase dataBase = mSQLiteDALChannelData.getDataBase();
		Cursor cursor = dataBase.rawQuery(sql, new String[] { areaId + "",
				Utility.isEmpty(provider) ? "" : provider });

		while (cursor.moveToNext()) {
			ChannelInfo info = new ChannelInfo();
			info.setId(cursor.getInt(cursor.getColumnIndex("channel_id")));
			info.setName(cursor.getString(cursor
					.getColumnIndex("channel_name")));
			info.setIcon(cursor.getString(cursor.getColumnIndex("channel_icon")));
			info.setHot(cursor.getInt(cursor.getColumnIndex("hot")));
			info.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
			info.setCurrTime(cursor.getString(cursor
					.getColumnIndex("curr_column_time")));
			info.setCurrTitle(cursor.getString(cursor
					.getColumnIndex("curr_column_name")));
			info.setCurrDuration(cursor.getInt(cursor
					.getColumnIndex("curr_duration")));
			info.setNextTime(cursor.getString(cursor
					.getColumnIndex("next_column_time")));
			info.setNextTitle(cursor.getString(cursor
					.getColumnIndex("next_column_name")));
			info.setAnd_play_url(cursor.getString(cursor
					.getColumnIndex("and_play_url")));
			info.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			info.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
			info.setControl(cursor.getInt(cursor.getColumnIndex("channel_num")));
			String label =cursor.getString(cursor.getColumnIndex("label"));
			info.setTagId(label);//标签
			// A label containing "13," marks the channel as user-hidden through
			// setChannelUserDelete(1).
			if(!Utility.isEmpty(label) && label.contains("13,")){
				info.setChannelUserDelete(1);
			}
			// isHD is stored as an integer, and only 1 counts as HD.
			int isHD = cursor.getInt(cursor.getColumnIndex("isHD"));
			info.setHd(isHD == 1);
			info.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
			info.setEpgId(cursor.getInt(cursor.getColumnIndex("epg_id")));
			//直播
			ChannleNowPlay nowPlay = new ChannleNowPlay();
			// One ChannleNowPlay per row is built from play_url and play_tag and attached as a
			// one-element list.
			nowPlay.setStyleImg(cursor.getString(cursor.getColumnIndex("play_url")));
			nowPlay.setStyleTag(cursor.getInt(cursor.getColumnIndex("play_tag")));
			//直播分类
			info.setCatId(cursor.getInt(cursor.getColumnIndex("play_cat_id")));
			info.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
			List<ChannleNowPlay> channleNowPlays = new ArrayList<ChannleNowPlay>();
			channleNowPlays.add(nowPlay);
			info.setChannleNowPlays(channleNowPlays);
			
			channelInfos.add(info);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return channelInfos;

	}
	

	/**
	 * 恢复默认的频道信息
	 * 
	 * @param list
	 * @return 若异常或没有成功则为false
	 */
	public boolean restoreChannelData(List<ChannelInfo> list) {
		try {
			// Empty where clauses clear the channel table and every area link before the
			// re-import. A true result means no exception escaped, even though updateOrSvae skips
			// channels that fail.
			mSQLiteDALChannelData.delete("", null);
			msSqLiteDALAreaChannel.deleteAreaChannel("");
			updateOrSvae(list);
			return true;
		} catch (Exception e) {
			Logger.e("restoreChannelData", "restoreChannelData:"+e.getMessage());
		}
		return false;
	}
	
	/**
	 * 获取所有的自定义频道(不判断地区),没有做收藏和最近统计过滤
	 * 
	 * @return
	 */
	public List<ChannelInfo> findAllCustomChannel(){
		// Custom channels are those with negative ids, listed from -1 downward.
		return mSQLiteDALChannelData.getListChannelInfo(" where channel_id<0 order by channel_id desc ");
	}
	
	/**
	 * 获取频道表中最小的id
	 * 
	 * @return 最小频道ID
	 */
	public int getMinChannelId() {
		try {
			// Ascending order makes the first row the smallest id, which may be negative; an empty
			// table or any error gives 0.
			List<ChannelInfo> list = mSQLiteDALChannelData
					.getListChannelInfo(" ORDER BY channel_id ");
			if (Utility.isEmpty(list))
				return 0;
			return list.get(0).getId();
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 保存频道数据到数据库
	 * @param channelInfo
	 */
	public boolean insertChannelInfo(ChannelInfo channelInfo) {
		// Goes straight to the DAL's insertChannelInfo.
		return mSQLiteDALChannelData.insertChannelInfo(channelInfo);
	}

	/**
	 * 添加或删除自定义频道
	 */
	public void updateOrDeleteCustomChannel(ChannelInfo mChannelInf,boolean islove) {
		// A null channel returns before any write or broadcast; otherwise the current area must
		// exist, since its id is read without a null check.
		if (mChannelInf == null) {
			return;
		}

		Area area = DataUtils.findArea(mContext);
		int areaId = area.getId();
		String provider = YKanDataUtils.getProvider(mContext);
		mChannelInf.setAreaId(area.getId());
		if(islove){
			// Unlike updateOrSave, the tag is wrapped in commas here, so "5" becomes ",5,", and a
			// new link gets both control and sort one past the current maxima.
			String tag = ","+mChannelInf.getTagId()+",";
			ChannelInfo findChannelById = findChannelById(mChannelInf.getId());
			if(findChannelById!=null){
				AreaChannel mAreaChannel = mBusinessAreaChannel.getAreaChannelByAreaIdAndChannelId(areaId, mChannelInf.getId());
				if (mAreaChannel == null) {// 区域下无此频道
					Logger.i("wave","mAreaChannel is null");
					AreaChannel areaChannel = new AreaChannel(area.getId(),mChannelInf.getId(),
							TYPE,tag,provider,mChannelInf.getControl());
					int maxControl = msSqLiteDALAreaChannel.getMaxControl(areaId, provider);
					int maxSort = msSqLiteDALAreaChannel.getMaxSort(areaId, provider);
					areaChannel.setControl(maxControl+1);
					areaChannel.setChannel_sort(maxSort+1);
					mBusinessAreaChannel.insertAreaChannel(areaChannel);
				}else{//区域下有。更新频道
					mBusinessAreaChannel.updateSortAddOne(areaId, mChannelInf.getId(),0);
				}
			}else{
				int maxControl = msSqLiteDALAreaChannel.getMaxControl(areaId, provider);
				int maxSort = msSqLiteDALAreaChannel.getMaxSort(areaId, provider);
				mChannelInf.setControl(maxControl + 1);
				mChannelInf.setSort(maxSort + 1);
				mChannelInf.setCustomChannel(true);
				mSQLiteDALChannelData.save(mChannelInf);
				AreaChannel areaChannel = new AreaChannel(area.getId(),mChannelInf.getId(),
						TYPE,mChannelInf.getTagId(),provider,mChannelInf.getControl());
				areaChannel.setLabel(tag);
				areaChannel.setChannel_sort(mChannelInf.getSort());
				// The new channel's link is inserted directly through the area DAL, with the
				// wrapped tag as label.
				msSqLiteDALAreaChannel.insertAreaChannel(areaChannel);
			}
		}else{
			// Removal deletes only the link row for this area, channel and provider.
			String sql = " AND area_id="+areaId +" AND channel_id="+mChannelInf.getId() +" AND provider="+ sqlLiteral(provider);
			msSqLiteDALAreaChannel.deleteAreaChannel(sql);
		}

		Intent i = new Intent("com.pelvilix.mChannelUpdate");// action与接收器相同
		mContext.sendBroadcast(i);
	}
	
	/**
	 * 彻底删除自定义频道
	 * @param mChannelInf
	 */
	public void thoroughDeleteCustomChannel(ChannelInfo mChannelInf){
		// The local row is always deleted; the link for the current area and provider, and the
		// broadcast, follow only when findareachannel finds a link.
		mSQLiteDALChannelData.delete("channel_id=?", new String[] { String.valueOf(mChannelInf.getId()) });
		if(findareachannel(mChannelInf.getId())){
			int areaId = DataUtils.findArea(mContext).getId();
			String provider = YKanDataUtils.getProvider(mContext);
			String sql = " AND area_id="+areaId +" AND channel_id="+mChannelInf.getId() +" AND provider="+ sqlLiteral(provider);
			msSqLiteDALAreaChannel.deleteAreaChannel(sql);
			Intent i = new Intent("com.pelvilix.mChannelUpdate");// action与接收器相同
			mContext.sendBroadcast(i);
		}
	}

	/**
	 * 更新频道
	 * 
	 * @param channelInfo
	 * @return
	 */
	public boolean updateLocalChannel(ChannelInfo channelInfo) {

		// Success means the DAL's update did not return -1.
		return mSQLiteDALChannelData.update(channelInfo) != -1;
	}


	/**
	 * 查询所属地区是否有这个频道
	 * @param channelId
	 * @return
	 */
	public boolean findareachannel(int channelId) {
		// The current area must exist; the lookup uses only the area id and channel id.
		int areaId = DataUtils.findArea(mContext).getId();
		AreaChannel mAreaChannel = mBusinessAreaChannel
				.getAreaChannelByAreaIdAndChannelId(areaId, channelId);
		if (Utility.isEmpty(mAreaChannel)) {// 区域下无此频道
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 查询当前地区下喜爱或常看的频道，按频道排序
	 * @param type
	 * @return
	 */
	public List<ChannelInfo> findHomeChannelPlayByAreaIdAndLoveOr(int type) {
		// Same -1 and 0 mapping as findHomeChannelByAreaIdAndLoveOr, but ordered by channel_sort;
		// the recent list is still capped at 20 rows.
		if(type<1){
			if(type == -1){
				type = 11;
			}else if (type == 0) {
				type = 12;
			}
		}
		String sql = "select distinct llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc " +
		" left join live_area_channel lac on llc.channel_id = lac.channel_id " +
		" where lac.area_id=?" +
				"  and lac.provider = ? and lac.label like '%,"+type+",%' and lac.label not like '%,13,%' ";

		if (type == 11) {
			sql += " order by lac.channel_sort asc ";
		} else if (type == 12) {
			sql += "  order by lac.channel_sort asc limit 0,20 ";
		}
		return querySql(sql);
	}

	public void updateNoEPGByIds(String[] ids) {
		// The id array goes straight to the DAL.
		mSQLiteDALChannelData.updateNoEPGByIds(ids);
	}

	private static String sqlLiteral(String value) {
		// sqlEscapeString wraps the value in single quotes and doubles any inner quote, so it's
		// becomes 'it''s'; String.valueOf turns null into the text null.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	public void updateChannelCompareMaxHour(){
		mSQLiteDALChannelData.updateChannelCompareMaxHour();
	}
	
	public ChannelInfo getChannelByAlias(String cName){
		List<ChannelInfo> query = null;
		// 转义单引号，避免拼接SQL出错
		String alias = cName != null ? cName.replace("'", "''") : null;
		// The full-width commas added during import make the like pattern match only a whole
		// alias; query binds the area id and provider, and the first match or null is returned.
		String sql = "select distinct llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc "+
		"left join live_area_channel lac on llc.channel_id = lac.channel_id  where lac.area_id=?" +
				"  and lac.provider = ? and llc.alias like '%，"+alias+"，%' ";
		query = query(sql, -1);
		if (!Utility.isEmpty(query)){
			return query.get(0);
		}
		return null;
	}
	
	
}
