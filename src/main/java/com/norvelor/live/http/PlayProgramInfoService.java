/*
 * Declares the server calls for recommended columns, the channel id of a lanmu, and a channel's
 * current program.
 */
package com.norvelor.live.http;

import com.norvelor.live.entities.CurrentPlayProgramInfo;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 当前播放的所有节目
 */
public interface PlayProgramInfoService {


	/**
	 * PlayProgramInfoServiceImpl ignores all three arguments and requests by app id only.
	 */
	public  List<RecommendPlayProgramInfo> getListColumnsRecommendById(String areaid,String channelId,String type)throws YkanException;

	
	/**
	 * 根据栏目ID返回频道ID
	 * @param lanmuId
	 * @return
	 * @throws YkanException
	 */
	public  String getListChannelIdByLanmuId(String lanmuId)throws YkanException;


	public CurrentPlayProgramInfo getCurrentPlayProgramById(String cid);

}
