/*
 * Declares the remote calls behind a program's detail data: details, moderator and program
 * comments, weibo posts, article lists, lanmu info, sending comments and taobao adverts. Each call
 * may throw YkanException.
 */
package com.norvelor.live.http;

import com.norvelor.live.entities.ArticleList;
import com.norvelor.live.entities.LanmuInfo;
import com.norvelor.live.entities.ProgramComment;
import com.norvelor.live.entities.ProgramDetails;
import com.norvelor.live.entities.ProgramWeibo;
import com.norvelor.live.entities.TaobaoAdver;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 接口说明:频道节目详情
 */
public interface ProgramDetailsService {
	
	/**
	 * 获取节目详情
	 * @param programId
	 * @param areaId
	 * @return
	 * @throws YkanException 
	 */
	public ProgramDetails getProgramDetailsById(int programId,int areaId) throws YkanException;
	
    /**
     * Comments are selected by a channel id, a date and a time, all passed as strings.
     */
    public List<ProgramComment> getListModeratorComments(String channelId,String date,String time) throws YkanException;
	
	/**
	 * Unlike the other lookups, the channel id is an int here, and results are paged by pageIndex.
	 */
	public List<ProgramWeibo> getListProgramWeibo(int channelId,String date,String time,int pageIndex) throws YkanException;
	
	/**
	 * Takes both currentChannelID and channelId as well as date and time, and returns a single
	 * ArticleList.
	 */
	public ArticleList getListArticle(String lanmuId,String currentChannelID,String channelId,String date,String time) throws YkanException;
	/**
	 * Variant of getListArticle keyed by program id and name instead of lanmu and channel.
	 */
	public ArticleList getTvoListArticle(String programId,String programName,String date,String time) throws YkanException;
	public LanmuInfo getLanmuInfo(int programId) throws YkanException;
	/**
	 * 发送评论
	 * @param content
	 * @param userId
	 * @param name
	 * @return
	 * @throws YkanException 
	 */
	public boolean sendProgramComment(String content,String userId,String name) throws YkanException;
	/**
	 * Overload of sendProgramComment that also passes a token.
	 */
	public boolean sendProgramComment(String content,String userId,String name,String token) throws YkanException;

	/**
	 * The page number is passed as a string here, not as an int.
	 */
	public List<ProgramComment> getListProgramComment(String programId,String date,String time,String page) throws YkanException;
	
	
	
	/**
	 * Weibo posts selected by tvo id, program id and program name, without paging.
	 */
	public List<ProgramWeibo> getListTvoProgramWeibo(String tvoId,String programId,String programName) throws YkanException;
	
	/**
	 * Adverts for an app id, paged by page and pageSize.
	 */
	public List<TaobaoAdver> taobaoAdvertise(String appId,int page,int pageSize) throws YkanException;
}
