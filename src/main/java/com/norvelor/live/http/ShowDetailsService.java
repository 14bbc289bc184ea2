package com.norvelor.live.http;

import com.norvelor.live.entities.PgmExts;
import com.norvelor.live.entities.ShowDetails;
import com.norvelor.live.entities.TvPlayUrl;
import com.zalsatec.ykds.sys.exception.YkanException;

/**
 * 节目点播,节目详情
 */
public interface ShowDetailsService {
	
	/**
	 * 根据点播所获得的code   获取对应的播放地址
	 * @param code
	 * @return
	 */
	public TvPlayUrl requestTvPlayUrl(String code,int appid,int type) throws YkanException;

	/**
	 * 根据节目ID返回数据
	 * @param epgId
	 * @return
	 */
	public ShowDetails getShowDetailsByEpgId(String epgId);

	/**
	 * 根据地区ID还有节目ID返回数据列表
	 * @param areaId
	 * @param programId
	 * @param currentPage
	 * @param pageCount
	 * @return
	 * @throws YkanException
	 */
	public PgmExts requestOptionDetails(int areaId, String programId,
			int currentPage, int pageCount) throws YkanException;

}
