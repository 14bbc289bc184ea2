/*
 * Holds one process-wide map from an integer tag id to its list of ChannelInfo, reached through
 * getInstance, which builds the instance on the first call and returns that object afterwards.
 */
package com.norvelor.live.cache;

import com.norvelor.live.entities.ChannelInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ChannelCache {
	private static ChannelCache channelCache;
	private ConcurrentMap<Integer, List<ChannelInfo>> cache;
	
	private ChannelCache(){
		cache = new ConcurrentHashMap<Integer, List<ChannelInfo>>();
	}
	
	public static ChannelCache getInstance(){
		if(channelCache == null){
			synchronized (ChannelCache.class){
				channelCache = new ChannelCache();
			}
		}
		return channelCache;
	}
	
	/**
	 * 添加cache
	 * @param tagId
	 * @param cInfo
	 */
	public void putChannelInfo(int tagId,List<ChannelInfo> cInfo){
		cache.put(tagId, cInfo);
	}
	
	/**
	 * 获取tagId的cache
	 * @param id
	 * @return
	 */
	public List<ChannelInfo> getChannelInfo(Integer id){
		// Returns null when the id has no entry; a null id fails inside the map, since
		// ConcurrentHashMap rejects null keys.
		return cache.containsKey(id)?cache.get(id):null;
	}
	
	/**
	 * 清空cacha
	 */
	public void clear(){
		cache.clear();
	}
	
	/**
	 * cache的size
	 * @return
	 */
	public int cacheSize(){
		return cache.size();
	}
}
