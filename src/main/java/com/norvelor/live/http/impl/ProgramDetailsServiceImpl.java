/*
 * Implements the program-detail HTTP calls. Each method fills the placeholders of a RequestUrl
 * template, sends the request through the shared HttpUtil and branches on the code of the
 * HttpBaseData reply. A 200 reply has its data parsed into the target type, and a parse failure is
 * rethrown as a YkanException carrying the localized JSON-error string. In several readers code
 * 10001 means no data and yields null or an empty list, while in the rest it falls to the error
 * branch like any other non-200 code, which throws a YkanException wrapping the raw reply. The
 * held Context supplies resources, app and provider ids, and the weibo readers also pass their
 * parsed wrapper on to DataUtils.
 */
package com.norvelor.live.http.impl;

import android.content.Context;

import com.common.RequestUrl;
import com.common.Utility;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.entities.ArticleList;
import com.norvelor.live.entities.LanmuInfo;
import com.norvelor.live.entities.ProgramComment;
import com.norvelor.live.entities.ProgramDetails;
import com.norvelor.live.entities.ProgramWeibo;
import com.norvelor.live.entities.ProgramWeiboList;
import com.norvelor.live.entities.TaobaoAdver;
import com.norvelor.live.http.ProgramDetailsService;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.HttpUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class ProgramDetailsServiceImpl implements ProgramDetailsService{
	
	/**
	 * Used as the source tag both for log lines and for the YkanExceptions thrown on bad reply
	 * codes.
	 */
	private static final String tag = "ProgramDetailsServiceImpl";
	private Context mContext;
	private HttpUtil httpUtil;
	
	public ProgramDetailsServiceImpl(Context context){
		this.mContext = context;
		// One HttpUtil per service instance, bound to the same Context and shared by every request
		// method below.
		this.httpUtil = new HttpUtil(context);
	}
	
	@Override
	public ProgramDetails getProgramDetailsById(int epgId, int rid) throws YkanException {
		//获取providerID
		String providerId = YKanDataUtils.getProviderID(mContext);
		// The detail request always asks for type 1; only rid, the app id and the provider id
		// vary.
		int type = 1;
		// For rid 42 the {rid} placeholder becomes "42", and the app id and provider id come from
		// the Context at call time, so they follow the current device settings.
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.CHANEEL_PROGRAM_DETAILS.replace("{type}", "" + type).replace("{rid}", "" + rid).replace("{app_id}", "" + Utility.getAPPId(mContext)).replace("{prov_id}", providerId));
		if(httpBaseData.getCode() == 200)
		{
			try{
				Type listType = new TypeToken< ProgramDetails>(){}.getType();
				return JsonUtil.parseObjecta(httpBaseData.getData(), listType);
			}catch(JsonSyntaxException e){
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else if(httpBaseData.getCode() == 10001 )
		{
			// Code 10001 returns null instead of throwing, so callers must treat null as "no
			// details" rather than as a failure.
			return null;
		}else{
			throw new YkanException(tag, "get program Details failed",httpBaseData);
		}
	}

	@Override
	public boolean sendProgramComment(String pid, String uid, String weibo) throws YkanException {
		// Whatever Utility.isEmpty counts as empty is turned into "" before it fills {uid}, so the
		// URL carries an empty value rather than the text of the original.
		if(Utility.isEmpty(uid)) uid = "";
		int type = 1;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", pid));
		// Sent as the literal "1", which matches the local type used in the log line; uid travels
		// in the URL, while pid, type and content go as form fields.
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("content", weibo));
		Logger.e("发微博", "post send Url weibo:" + RequestUrl.SEND_COMMENT + "&uid=" + uid + "&pid=" + pid + "&type=" + type + "&content=" + weibo);
		HttpBaseData httpBaseData = httpUtil.postMethod(RequestUrl.SEND_COMMENT.replace("{uid}", "" + uid), params);
		Logger.i(tag, "send code: " + httpBaseData.getCode() + " request Data" + httpBaseData.getData());
		// Only 200 counts as success; there is no 10001 case here, so every other code throws.
		if(httpBaseData.getCode() == 200)
		{
			return true;
		}else{
			throw new YkanException(tag, "send Comment",httpBaseData);
		}
	}

	@Override
	public boolean sendProgramComment(String pid, String uid, String weibo, String filePath) throws YkanException {
		if(Utility.isEmpty(uid)) uid = "";
		
		// The image variant builds a multipart body instead of form pairs, with the same pid, type
		// and content fields plus the file.
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		File file = new File(filePath);
		FileBody fileBody = new FileBody(file);
		try{
			reqEntity.addPart("pid", new StringBody((pid)));
			reqEntity.addPart("type", new StringBody("1"));
			// Only content is encoded explicitly as UTF-8; pid and type use StringBody's default
			// charset.
			reqEntity.addPart("content", new StringBody((weibo),Charset.forName("UTF-8")));
			reqEntity.addPart("weibo_img", fileBody);
			
			Logger.e("发微博", "post Calvirio:" + RequestUrl.SEND_COMMENT + "&uid=" + uid + "&pid=" + pid + "&type=" + 0 + "&content=" + weibo + "filePath:" + filePath);
			HttpBaseData httpBaseData = httpUtil.postMethod(RequestUrl.SEND_COMMENT.replace("{uid}", "" + uid), reqEntity);
			
			if(httpBaseData.getCode() == 200){
				return true;
			}else{
				throw new YkanException(tag, "send Comment",httpBaseData);
			}
		}catch(UnsupportedEncodingException e){
			// A StringBody encoding failure is only logged, so the method then falls through to
			// return false; a non-200 reply still throws rather than returning false.
			Logger.i(tag, "" + e.getMessage());
		}
		
		return false;
	}

	@Override
	public List<ProgramComment> getListProgramComment(String pid, String lanmu_id, String page_num, String page_size) throws YkanException {
		// The paging values are passed through as strings and substituted unchanged, with no range
		// check.
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.PROGRAM_COMMENT.replace("{program_id}", "" + pid).replace("{page_num}", page_num).replace("{page_size}", page_size).replace("{lanmu_id}", lanmu_id));
		Logger.i(tag, "" + httpBaseData.getCode());
		List<ProgramComment> list = new ArrayList<ProgramComment>();
		if(httpBaseData.getCode() == 200){
			try {
				Type listType = new TypeToken<List<ProgramComment>>(){}.getType();
				list = JsonUtil.parseObjecta(httpBaseData.getData(), listType);
				// A 200 reply that parses to null still gives the caller an empty list, so this
				// method never returns null.
				if (list == null) {
					return new ArrayList<ProgramComment>();
				}
				return list;
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else if(httpBaseData.getCode() == 10001){
			return new ArrayList<ProgramComment>();
		}else{
			throw new YkanException(tag, "get program comment",httpBaseData);
		}
	}

	@Override
	public ArticleList getListArticle(String epg_id, String app_id, String page_no, String page_size, String lanmu_id) throws YkanException {
		// The template is filled from epg_id, the paging values and lanmu_id; code 10001 is not
		// special here and throws like other failures.
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.PROGRAM_ARTICLE_LIST.replace("{epg_id}", epg_id).replace("{page_no}", page_no).replace("{page_size}", page_size).replace("{lanmu_id}", lanmu_id));
		if(httpBaseData.getCode() == 200){
			try{
				Logger.i(tag, httpBaseData.getData());
				Type listType = new TypeToken<ArticleList>(){}.getType();
				return JsonUtil.parseObjecta(httpBaseData.getData(),listType );
			}catch(JsonSyntaxException e){
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else{
			throw new YkanException(tag, "get program Article",httpBaseData);
		}
	}
	
	@Override
	public List<ProgramWeibo> getListProgramWeibo(int cid, String page_num, String page_size, int currentEp) throws YkanException {
		// A positive currentEp replaces cid as the {pid} value; for example cid 5 with currentEp
		// 12 requests pid 12, while currentEp 0 keeps 5.
		if(0 < currentEp){
			cid = currentEp;
		}
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.PROGRAM_WEIBO.replace("{pid}", "" + cid).replace("{page_num}", page_num).replace("{page_size}", page_size));
		Logger.i(tag, "" + httpBaseData.getCode());
		List<ProgramWeibo> list = new ArrayList<ProgramWeibo>();
		ProgramWeiboList programWeiboList = new ProgramWeiboList();
		if(httpBaseData.getCode() == 200){
			try {
				Type listType = new TypeToken<ProgramWeiboList>(){}.getType();
				programWeiboList = JsonUtil.parseObjecta(httpBaseData.getData(), listType);
				// If Utility.isEmpty reports the parsed wrapper as empty, list keeps the empty
				// ArrayList from its initializer.
				if(!Utility.isEmpty(programWeiboList)){
					list = programWeiboList.getProgramWeibos();
				}
				if (list == null) {
					return new ArrayList<ProgramWeibo>();
				}
				// The wrapper is handed to DataUtils only when a non-null list was found, just
				// before that list is returned.
				DataUtils.storeTencentSearchCondition(mContext, programWeiboList);
				return list;
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else if(httpBaseData.getCode() == 10001){
			return new ArrayList<ProgramWeibo>();
		}else{
			throw new YkanException(tag, "get program Weibo",httpBaseData);
		}
	}

	@Override
	public List<TaobaoAdver> taobaoAdvertise(String epg_id, int count, int current_page) throws YkanException {
		// count fills the {cid} placeholder and current_page the {width} placeholder.
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.TAOBAO_ADVERTISE.replace("{epg_id}", epg_id).replace("{cid}", "" + count).replace("{width}", "" + current_page));
		if(httpBaseData.getCode() == 200){
			try{
				Type listType = new TypeToken<List<TaobaoAdver>>(){}.getType();
				List<TaobaoAdver> taobaoAdverList  = JsonUtil.parseObjecta(httpBaseData.getData(),listType );
				// A null or empty parse result becomes a fresh empty list, so a successful call
				// never returns null.
				if(!Utility.isEmpty(taobaoAdverList)){
					return taobaoAdverList;
				}else{
					return new ArrayList<TaobaoAdver>();
				}
			}catch(JsonSyntaxException e){
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else{
			throw new YkanException(tag, "get program Article",httpBaseData);
		}
	}
	
	@Override
	public List<ProgramWeibo> getListTvoProgramWeibo(String cid, String page_num,String page_size) throws YkanException {
		// Same flow as getListProgramWeibo, but on the TVO template keyed by {ep_id}, with no
		// currentEp override.
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.TVO_PROGRAM_WEIBO.replace("{ep_id}", "" + cid).replace("{page_num}", page_num).replace("{page_size}", page_size));
		Logger.e("网址",""+ RequestUrl.TVO_PROGRAM_WEIBO.replace("{ep_id}", "" + cid).replace("{page_num}", page_num).replace("{page_size}", page_size));
		Logger.i(tag, "" + httpBaseData.getCode());
		List<ProgramWeibo> list = new ArrayList<ProgramWeibo>();
		ProgramWeiboList programWeiboList = new ProgramWeiboList();
		if(httpBaseData.getCode() == 200){
			try {
				Type listType = new TypeToken<ProgramWeiboList>(){}.getType();
				programWeiboList = JsonUtil.parseObjecta(httpBaseData.getData(), listType);
				// The wrapper is null-checked directly before its list is read, so a null parse
				// result returns an empty list.
				if (programWeiboList == null) {
					return new ArrayList<ProgramWeibo>();
				}
				Logger.i("wave", programWeiboList.toString());
				list = programWeiboList.getProgramWeibos();
				if (list == null) {
					return new ArrayList<ProgramWeibo>();
				}
				DataUtils.storeTencentSearchCondition(mContext, programWeiboList);
				return list;
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else if(httpBaseData.getCode() == 10001){
			return new ArrayList<ProgramWeibo>();
		}else{
			throw new YkanException(tag, "get program Weibo",httpBaseData);
		}
	}

	@Override
	public ArticleList getTvoListArticle(String epg_id, String app_id, String page_no, String page_size) throws YkanException {
		// epg_id fills the {ep_id} placeholder of the TVO article template; on 200 the parsed
		// ArticleList is returned as is.
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.TVO_PROGRAM_ARTICLE_LIST.replace("{ep_id}", epg_id).replace("{page_no}", page_no).replace("{page_size}", page_size));
		if(httpBaseData.getCode() == 200){
			try{
				Logger.i(tag, httpBaseData.getData());
				Type listType = new TypeToken<ArticleList>(){}.getType();
				return JsonUtil.parseObjecta(httpBaseData.getData(),listType );
			}catch(JsonSyntaxException e){
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}else{
			throw new YkanException(tag, "get program Article",httpBaseData);
		}
	}

	@Override
	public LanmuInfo getLanmuInfo(int lid) throws YkanException {
		
		Logger.e("url",""+ RequestUrl.LANMMU_INFO.replace("{lid}", String.valueOf(lid)));
		HttpBaseData httpBaseData = httpUtil.getMethod(RequestUrl.LANMMU_INFO.replace("{lid}", String.valueOf(lid)));
		// The fresh LanmuInfo is replaced by the parsed one on 200; any exception during parsing,
		// not just JsonSyntaxException, becomes a YkanException.
		LanmuInfo mLanmuInfo=new LanmuInfo();
		if (200 == httpBaseData.getCode()) {
			try {
				Type listType = new TypeToken<LanmuInfo>(){}.getType();
				mLanmuInfo = JsonUtil.parseObjecta(httpBaseData.getData(), listType);
			}catch(Exception e){
				throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
			
		}else{
			Logger.e("mHttpBaseData",""+httpBaseData);
			throw new YkanException(tag, "playProgramInfo",httpBaseData);
		}
		// Reached only on code 200, so this returns whatever the parser produced.
		return mLanmuInfo;
	
	}

	@Override
	public List<ProgramComment> getListModeratorComments(String epgId, String moderatorId, String page_num) throws YkanException {
		return null;
	}

}
