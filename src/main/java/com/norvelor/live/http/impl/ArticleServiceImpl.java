/*
 * Fetches one program article over HTTP and turns the response body into an Article. The id is put
 * into a URL template and the request goes through HttpUtil. A non-200 code becomes a
 * YkanException that carries the response. A JSON syntax error becomes a YkanException with a
 * localized message read through the stored Context.
 */
package com.norvelor.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.entities.Article;
import com.norvelor.live.http.ArticleService;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;

/**
 * 节目文章操作实现
 */
public class ArticleServiceImpl implements ArticleService{
	private static final String TAG = "ArticleServiceImpl";
	private HttpUtil httpUtil;
	private Context mContext;

	public ArticleServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(pContext);
	}

	@Override
	public Article getListAreaById(String cid) throws YkanException {
		Article article = new Article();
		// Substitutes cid for the {article_id} placeholder; String.replace swaps every occurrence,
		// not only the first.
		String url = RequestUrl.PROGRAM_ARTICLE.replace("{article_id}", cid);
		Logger.e("mHttpBaseData.getData()", url);
		HttpBaseData mHttpBaseData = httpUtil.getMethod(url);
		if(mHttpBaseData.getCode() != 200) {
			Logger.e("mHttpBaseData", ""+mHttpBaseData);
			throw new YkanException(TAG, "article", mHttpBaseData);
		}
		try {
			// An anonymous TypeToken subclass keeps the full target type at runtime so JsonUtil
			// can parse into it.
			Type type = new TypeToken<Article>(){}.getType();
			article = JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
		} catch (JsonSyntaxException e) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
		}
		
		return article;
	}
	
}
