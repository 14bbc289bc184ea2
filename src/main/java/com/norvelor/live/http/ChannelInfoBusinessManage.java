package com.norvelor.live.http;

import com.google.gson.JsonSyntaxException;
import com.norvelor.live.entities.ChannelCategory;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.Guessing;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.entities.SystemInit;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.entities.TvOption;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * 频道信息业务处理接口
 */
public interface ChannelInfoBusinessManage {
	/**
	 * 获取本地频道信息
	 * 
	 * @return
	 * @throws IOException
	 * @throws JsonSyntaxException
	 */
	public List<ChannelInfo> getLocalChannelData() throws IOException,
			JsonSyntaxException;

	/**
	 * 获取areaid的所有频道,不进行过滤
	 * 
	 * @param areaId
	 * @return
	 */
	public List<ChannelInfo> getChannelInfosByAreaId(int areaId, int customType);

	/**
	 * 获取areaid的所有频道
	 * 
	 * @param areaId
	 * @return
	 */
	public Set<ChannelInfo> getAreaChannelByAreaId(int areaId);

	/**
	 * 获取areaid的所有频道
	 * 
	 * @param areaId
	 * @return
	 */
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int areaId, int customType);
	
	/**
	 * 获取areaid的所有频道,根据类别排序,并且按照好友添加顺序
	 * 
	 * @param areaId
	 * @param customType
	 * @param categoryId
	 * @return
	 */
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int areaId,
			int customType,int categoryId);
	
	/**
	 * 获取areaid的所有频道,根据类别排序,并且按照好友添加顺序
	 * 
	 * @param areaId
	 * @param customType
	 * @param categoryId
	 * @param ids
	 * @return
	 */
	public List<ChannelInfo> getChannelIfoByids(int areaId, int customType,
			int categoryId,String ids);
	
	/**
	 * 获取areaid的所有频道,根据类别排序,并且按照好友添加顺序
	 * 
	 * @param areaId
	 * @param customType
	 * @param keyword
	 * @return
	 */
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int areaId,
			int customType,String keyword);

	/**
	 * 获取areaid的所有频道,不进行过滤
	 * 
	 * @param areaId
	 * @param customType
	 * @return
	 */
	public List<ChannelInfo> getChannelInfosPlayByAreaIdAndCustomType(
			int areaId, int customType);

	/**
	 * 更新Areas排序
	 * 
	 * @param type
	 *            更新的类型(本地直播,卫星频道,互动)
	 * @param areaid
	 *            更新节目所在的areaid
	 */
	public void updateAreaSort(int type, int areaid);

	/**
	 * 保存或更新频道收藏
	 * 
	 * @param channelInfos
	 */
	public void updateOrSvae(List<ChannelInfo> channelInfos);

	/**
	 * 保存或更新频道
	 * 
	 * @param lstChannelInfo
	 */
	public void remoteControlChannelSave(Set<ChannelInfo> lstChannelInfo);

	/**
	 * 根据ID来更新EPG
	 * 
	 * @param channelIds
	 */
	public void updateNoEPGByIds(String[] channelIds);

	/**
	 * 修改频道的排序
	 * 
	 * @param sort
	 * @param channelInfo
	 */
	public void updateOrSavaProgress(int sort, ChannelInfo channelInfo);

	/**
	 * The methods below work on stored channel data and declare no checked exception, unlike the
	 * request* methods further down.
	 */
	public void changeRecent(ChannelInfo channelInfo);

	/**
	 * isAdd picks whether channelInfo is added or removed. The returned int comes from the
	 * implementation.
	 */
	public int changeLove(ChannelInfo channelInfo, boolean isAdd);

	public int hideChannel(ChannelInfo channelInfo);

	/**
	 * Deletes by the numeric id alone, not by a ChannelInfo.
	 */
	public void delete(int id);

	public List<ChannelInfo> findEditChannleAll();

	/**
	 * Reports success of the restore as a boolean instead of throwing.
	 */
	public boolean restoreChannelData(List<ChannelInfo> channelInfos);


	/**
	 * areaIds is passed as one String, unlike the int areaId used by most lookups here.
	 */
	public List<ChannelInfo> getAreaChannelDiffTime(String areaIds);


	/**
	 * This form takes no area. The overload below is limited to one areaId.
	 */
	public List<ChannelInfo> getChannelInfosPlay();


	public List<ChannelInfo> getChannelInfosPlay(int areaId);

	/**
	 * These two only report whether data exists for areaId, without returning it.
	 */
	public boolean isAreaChannelByAreaId(int areaId);

	public boolean isChannelInfosByAreaId(int areaId);

	public List<ChannelInfo> getAreaChaanle();

	/**
	 * The request* methods declare YkanException for failed requests.
	 */
	public SystemInit requestSystemInit() throws YkanException;

	/**
	 * Takes the area id as a String rather than an int.
	 */
	public List<ChannelInfo> requestByAreaIdChannelInfo(String areaId)
			throws YkanException;

	public List<ChannelInfo> requestChannelInfoById(String channel_id)
			throws YkanException;

	/**
	 * Takes channel_id as an int, while requestChannelInfoById takes a String.
	 */
	public List<Operators> requestChannelInfoByIdOperators(int channel_id)
			throws YkanException;

	public List<ChannelCategory> requestChannelCategory() throws YkanException;

	/**
	 * 根据类别获取频道
	 * 
	 * @param category_id
	 * @param areaId
	 * @return
	 * @throws YkanException
	 */
	public List<ChannelInfo> requestByCategoryIdFindChannel(int category_id,int areaId)
			throws YkanException;

	/**
	 * 根据关键字搜索频道
	 * 
	 * @param keyword
	 * @return
	 * @throws YkanException
	 */
	public List<ChannelInfo> requestByKeywordFindChannel(String keyword)
			throws YkanException;

	/**
	 * @param channel_id
	 * @return
	 * @throws YkanException
	 */
	public SystemInit requestSystemAbort(String channel_id)
			throws YkanException;

	/**
	 * Returns nothing and declares no YkanException. Results must be read through other methods.
	 */
	public void requestHotRecommend();

	public void deleteHotRecommend();

	public List<Guessing> requestGuessing() throws YkanException;

	public ChannelInfo getByIdChannelInfo(int id);
	
	/**
	 * currentPage and pageCount page the result list.
	 */
	public List<TvOption> requestTVOption(int vrsID, int playID, int areaId, int programId,int currentPage, int pageCount) throws YkanException;;

	public List<TvOption> requestTVOptionSearch(String keyword, int currentPage, int pageCount,int position) throws YkanException;;

	
	public List<TagInfo> requestTVOptionTag() throws YkanException;
	
	public ChannelInfo getfindChannelInfoByAreaIdAndCustomTypeByCid(int a_id,int c_type,int o_id,int cid);
	

	public List<TagInfo> requestNowPlayClass() throws YkanException;


	/**
	 * 根据分类ID返回栏目
	 * @param catId
	 * @param tag
	 * @return
	 */
	public List<RecommendPlayProgramInfo> getColumnRecommend(int catId, boolean tag);

	/**
	 * 更新栏目信息
	 * @param columns
	 */
	public void updateColumnRecommend(List<RecommendPlayProgramInfo> columns);

	/**
	 * 获取当前日期的当前的栏目
	 * @param cateId
	 * @param tag
	 * @return
	 */
	public List<RecommendPlayProgramInfo> getDisplayColumnRecommend(String cateId,boolean tag);

	/**
	 * 获取所有数据
	 * @return
	 */
	public List<RecommendPlayProgramInfo> getAllColRecommend();

	/**
	 * 根据ID进行删除
	 * @param id
	 * @return
	 */
	public boolean deleteColRecommend(int id);

	public List<ChannelInfo> getEditChannleByAreaIdAndType(int area_id);


	public void updateChannelCompareMaxHour();

	/**
	 * page and count page the hot programs of categoryId.
	 */
	public List<RecommendPlayProgramInfo> requestHotProgram(int categoryId,
			int page, int count) throws YkanException;

}
