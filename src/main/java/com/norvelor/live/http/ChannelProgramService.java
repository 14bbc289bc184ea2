/*
 * Declares the fetch of one channel's programs for a date.
 */
package com.norvelor.live.http;

import com.norvelor.live.entities.ChannelProgram;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 接口说明:根据日期和频道ID获取频道节目信息
 */
public interface ChannelProgramService {

	/**
	 * ChannelProgramServiceImpl returns null, not an empty list, on server code 10001.
	 */
	public  List<ChannelProgram> getListChannelProgramsByDateTime(String channelId,String pdate)throws YkanException;
}
