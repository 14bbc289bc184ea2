/*
 * Static helpers used across the app for sharing, location, channel data, login routing and
 * startup navigation. Login routing works through ContextData's "loginPageFrom" business entry:
 * createisLoginDialog stores the caller's page before opening LoginActivity, and getIntent later
 * reads that entry to choose the screen to show after login, then resets it. Location data flows
 * from saveAreaInfoByLocation into saveAreaInfo, which resolves place names to area ids and
 * records them through DataUtils. Startup code calls setDefaultChannel or forwardAct, each of
 * which starts another activity and finishes the current one. getTagInfosNavigation keeps its
 * result in the shared static tagInfos list.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.http.SslError;
import android.os.Environment;
import android.webkit.SslErrorHandler;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixApplication;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.activity.DevicesActivity;
import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.activity.ProgramCommentEditActivity;
import com.norvelor.live.activity.ShowBarcodeContentActivity;
import com.norvelor.live.activity.UserInfoActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.Guessing;
import com.norvelor.live.entities.LanmuInfo;
import com.norvelor.live.entities.PackageInfoDIY;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.entities.SplashInfo;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.entities.TvOption;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.AreaInfoServiceImpl;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.services.business.ChannelInfoBusiness;
import com.common.IrControlMainActivity;
import com.zalsatec.ykds.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.common.Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ScmUtility
{
	/**
	 * Simple class name, used as the log tag by saveAreaInfoByLocation and defaultChannel.
	 */
	private static String TAG = ScmUtility.class.getSimpleName();

	/**
	 * Private, so no instance is created from outside; every member of the class is static.
	 */
	private ScmUtility()
	{

	}

	/**
	 * 获取所有支持分享的应用列表（包括短信）
	 * 
	 * @param ctx
	 * @return
	 */
	public static List<PackageInfoDIY> getShareTargets(Context ctx)
	{
		List<PackageInfoDIY> data = new ArrayList<PackageInfoDIY>();
		String weixin = "com.tencent.mm";
		// Whitelist of package names. Only send targets from these packages are kept, in the order
		// PackageManager returns them, not in this array's order.
		String[] show_shareList =
		{ "com.android.mms", weixin, "com.sina.weibo", "com.tencent.mobileqq",
				"com.qzone", "com.tencent.WBlog", "com.renren.mobile.android" };
		// Matches activities that accept ACTION_SEND with text/plain, meaning those able to share
		// plain text.
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager pm = ctx.getPackageManager();
		// 通过查询，获得所有ResolveInfo对象.
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		List<ResolveInfo> returnInfos = new ArrayList<ResolveInfo>();
		// A package with several matching activities yields one ResolveInfo per activity. The
		// break only ends the inner whitelist scan.
		for (ResolveInfo resolveInfo : infos)
		{
			String packageName = resolveInfo.activityInfo.packageName;
			for (String strPackage : show_shareList)
			{
				if (strPackage.equals(packageName))
				{
					returnInfos.add(resolveInfo);
					break;
				}
			}
		}
		// With no whitelisted target the list comes back empty. The weixin fallback below runs
		// only inside this loop, so it is skipped in that case too.
		if (returnInfos.size() > 0)
		{
			boolean isAddWeixin = false;
			for (int i = 0; i < returnInfos.size(); i++)
			{
				// 获得应用程序的信息.
				ApplicationInfo apinfo = returnInfos.get(i).activityInfo.applicationInfo;
				// 获得该应用程序的Activity信息.
				ActivityInfo mActivityInfo = returnInfos.get(i).activityInfo;
				PackageInfoDIY packageInfo = new PackageInfoDIY();
				// 设置应用程序的名称。
				packageInfo.setInfo(apinfo.loadLabel(pm).toString());
				// 设置应用程序的图标。
				packageInfo.setDrawable(apinfo.loadIcon(pm));
				// 设置应用程序启动Activity的name。
				packageInfo.setActivityInfoName(mActivityInfo.name);
				// 设置应用程序的包名。
				packageInfo.setActivityInfoPackageName(mActivityInfo.packageName);
				// Duplicates are judged by PackageInfoDIY.equals, so a repeated entry is skipped.
				if (!data.contains(packageInfo))
				{
					data.add(packageInfo);
					// A weixin target becomes two entries: this one relabelled with the 朋友圈
					// suffix, and a copy with the 好友 suffix whose package name has ".friend"
					// appended. For example, targets mms and weixin give three entries.
					if (mActivityInfo.packageName.equals(weixin))
					{
						packageInfo.setInfo(apinfo.loadLabel(pm).toString()
								+ "朋友圈");
						PackageInfoDIY pInfo = new PackageInfoDIY();
						pInfo.setInfo(apinfo.loadLabel(pm).toString() + "好友");
						pInfo.setDrawable(apinfo.loadIcon(pm));
						pInfo.setActivityInfoName(mActivityInfo.name);
						pInfo.setActivityInfoPackageName(mActivityInfo.packageName
								+ ".friend");
						// 如果是微信，就把微信的分享朋友圈和分享给朋友的都分别加上去，目前只添加分享给朋友圈和分享给好友
						data.add(pInfo);
						isAddWeixin = true;
					}
				}
				// 如果没有搜索到微信，把微信的图标加上
				if (i == returnInfos.size() - 1)
				{
					// Checked on the last iteration so that isAddWeixin reflects every target. If
					// used, the fallback entries take ApplicationInfo.name as the activity name,
					// because no ResolveInfo exists for them.
					if (!isAddWeixin && isAppInstalled(ctx, weixin))
					{// 如果搜索到的没有微信，并微信已经安装，就把微信的分享加上
						try
						{
							ApplicationInfo applicationInfo = pm
									.getApplicationInfo(weixin,
											PackageManager.GET_UNINSTALLED_PACKAGES);

							PackageInfoDIY weixins = new PackageInfoDIY();
							weixins.setInfo(applicationInfo.loadLabel(pm)
									.toString() + "朋友圈");
							weixins.setDrawable(applicationInfo.loadIcon(pm));
							weixins.setActivityInfoName(applicationInfo.name);
							weixins.setActivityInfoPackageName(applicationInfo.packageName);
							data.add(weixins);

							PackageInfoDIY weixinFriend = new PackageInfoDIY();
							weixinFriend.setInfo(applicationInfo.loadLabel(pm)
									.toString() + "好友");
							weixinFriend.setDrawable(applicationInfo
									.loadIcon(pm));
							weixinFriend.setActivityInfoName(applicationInfo.name);
							weixinFriend.setActivityInfoPackageName(applicationInfo.packageName
									+ ".friend");
							data.add(weixinFriend);
						}
						catch (PackageManager.NameNotFoundException e)
						{
							// A failed lookup is only logged, and data is returned without the
							// weixin entries.
							Logger.i("TAG", "eror" + e.getMessage());
						}
					}
				}

			}
		}
		return data;
	}

	/**
	 * 判断指定包名的应用是否安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packageName)
	{
		// Collects every installed package name and tests membership. A null list from
		// getInstalledPackages gives false.
		List<PackageInfo> pinfo = context.getPackageManager()
				.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null)
		{
			for (int i = 0; i < pinfo.size(); i++)
			{
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	/**
	 * 历史播放列表显示
	 * 
	 * @param tvOptions
	 */
	public static List<TvOption> getSearchTvOption(List<TvOption> tvOptions,
			int tag)
	{
		// Keeps entries whose getIsPlaying() equals tag, in input order. A null or empty input
		// gives an empty list, never null.
		List<TvOption> mTvOptions = new ArrayList<TvOption>();
		if (!Utility.isEmpty(tvOptions))
		{
			for (TvOption tvOption : tvOptions)
			{
				int tagId = tvOption.getIsPlaying();
				if (tagId == tag)
				{
					mTvOptions.add(tvOption);
				}
			}
		}
		return mTvOptions;
	}

	/* 保存文件 */
	public static void saveFileByPackage(Context ctx)
	{
		// The file event2 sits at the external storage root. FileWriter without append truncates
		// any earlier content, so the file holds only this app's package name.
		String fileName = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "event2";
		File file = new File(fileName);
		BufferedWriter writer = null;
		try
		{
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(ctx.getPackageName());
		}
		catch (IOException exception)
		{
			// A write failure is only logged, and errors from close below are ignored.
			Logger.i("SdCardUtils", "exception:" + exception.getMessage());
		}
		finally
		{
			if (writer != null)
				try
				{
					writer.close();
				}
				catch (IOException ex)
				{
				}
		}
	}

	/**
	 * @param province
	 *            省单位名称
	 * @param city
	 *            市单位名称
	 * @param ctx
	 */
	public static Area saveAreaInfo(String province, String city, Context ctx)
	{
		// The city is looked up first and the province only as a fallback, so a known city wins
		// over its province.
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(ctx);
		// 根据市名称获取ID
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		// 如果市名称没有对应的ID，再获取省名称的ID
		if (Utility.isEmpty(mArea))
		{
			mArea = mAreaInfoServiceImpl.getAreaByAreaName(province);
		}
		// 如果省和市对应的ID不为空，就保存其ID，如果都为空，就把CityID设置为Integer.MAX_VALUE和ProvinceID设置为Integer.MAX_VALUE，用于如果是国外就把联网位置设置为海外
		if (mArea != null)
		{
			// On a match, the parent area is fetched by id for its name ("" if absent) and saved
			// with the matched area's name and ids. The returned Area then has its id replaced by
			// whatever YKanDataUtils.getCityID returns after that save.
			Area parentArea = mAreaInfoServiceImpl.getAreaByID(mArea
					.getAreaParent());
			DataUtils.locationGPS(mArea.getAreaName(), !Utility
					.isEmpty(parentArea) ? parentArea.getAreaName() : "", mArea
					.getId(), mArea.getAreaParent(), ctx);
			mArea.setId(YKanDataUtils.getCityID(ctx));
		}
		else
		{
			DataUtils.locationGPS(city, "", Integer.MAX_VALUE,
					Integer.MAX_VALUE, ctx);
		}
		// Null when neither the city nor the province resolved to an area.
		return mArea;
	}

	public static Area saveAreaInfoByLocation(BDLocation location, Context ctx)
	{
		Area area = null;
		// A null location or a server-error result saves nothing and returns null.
		if (!Utility.isEmpty(location)
				&& location.getLocType() != BDLocation.TypeServerError)
		{
			Logger.e(TAG, TAG + " addr:" + location.getAddrStr() + " city:"
					+ location.getCity());
			// 保存GPS位置
			YKanDataUtils.serviceGPS(location.getAddrStr(),
					location.getProvince(), location.getCity(), ctx);
			StasManager.addActionLog(StasContants.MODULE_APP, "app_location",
					location.getProvince() + location.getCity());
			// The fix's province and city names are resolved to area ids through saveAreaInfo.
			area = ScmUtility.saveAreaInfo(location.getProvince(),
					location.getCity(), ctx);
		}
		return area;
	}

	/**
	 * 更新频道数据
	 * 
	 * @param context
	 */
	public static void updateChannelData(Context context)
	{
		// The cast requires the application object to be a PelvilixApplication.
		PelvilixApplication pelvilixApplication = (PelvilixApplication) context
				.getApplicationContext();
		List<ChannelInfo> _channelInfos = pelvilixApplication
				.getmChannelInfos();
		if (!Utility.isEmpty(_channelInfos))
		{
			Logger.i("wave", "updateChannelData:" + _channelInfos.size());
			ChannelInfoBusiness channelInfoBusiness = new ChannelInfoBusiness(
					context);
			channelInfoBusiness.updateChannelData(_channelInfos);
			// Clearing after the write means a repeat call with no new channels does nothing.
			pelvilixApplication.clearChannelInfos();
		}
	}

	/**
	 * 描述：根据标签ID获取该标签下面的推荐节目
	 * 
	 * @param recommendPlayProgramInfos
	 * @param tag
	 *            标签ID
	 * @return List<RecommendPlayProgramInfo> 标签下推荐节目列表
	 */
	public static List<RecommendPlayProgramInfo> getRecommend(
			List<RecommendPlayProgramInfo> recommendPlayProgramInfos, int tag)
	{
		List<RecommendPlayProgramInfo> mRecommendPlays = new ArrayList<RecommendPlayProgramInfo>();
		if (!Utility.isEmpty(recommendPlayProgramInfos))
		{
			for (RecommendPlayProgramInfo recommend : recommendPlayProgramInfos)
			{
				// Example: tagid "3, 12" with tag 12. Removing spaces and wrapping in commas gives
				// ",3,12,", which contains ",12,", so the entry matches if its display value is
				// positive.
				String tagId = recommend.getTagid();
				// The tagid text is matched as a comma-separated list of whole ids, so tag 1 does
				// not match "12" or "21". getDisplay must be positive.
				if (!Utility.isEmpty(tagId)
						&& (("," + tagId.replace(" ", "") + ",").indexOf("," + tag + ",") > -1)
						&& recommend.getDisplay() > 0)
				{
					mRecommendPlays.add(recommend);
				}
			}
		}
		return mRecommendPlays;
	}

	/**
	 * 描述：根据条件选择的节目
	 * 
	 * @param mGuessing
	 * @param tagId
	 *            标签ID
	 * @return List<Guessing>
	 */
	public static List<Guessing> getGuessings(List<Guessing> mGuessing,
			String tagId)
	{
		List<Guessing> guessings = new ArrayList<Guessing>();
		if (!Utility.isEmpty(mGuessing))
		{
			for (Guessing guessing : mGuessing)
			{
				String tag = guessing.getTag();
				// Plain substring test, unlike getRecommend. A tag of "12" contains both "1" and
				// "12", so either tagId selects it.
				if (!Utility.isEmpty(tag)
						&& (tag.indexOf(tagId) > -1))
				{
					guessings.add(guessing);
				}
			}
		}
		return guessings;
	}

	public static boolean isLogin(Context pContext)
	{
		ContextData contextData = ContextData
				.instanceContextData(pContext);
		// Reports ContextData's login flag for the given context.
		return contextData.isLogin() ? true : false;
	}


	/**
	 * Shared cache filled by getTagInfosNavigation. Once non-empty it is returned as is, so the
	 * name set for id 3 stays as it was at the first fill.
	 */
	public static List<TagInfo> tagInfos = new ArrayList<TagInfo>();

	/**
	 * 获取频道显示的类型
	 * 
	 * @return
	 */
	public static List<TagInfo> getTagInfosNavigation(Context ctx)
	{
		if (!Utility.isEmpty(tagInfos))
		{
			return tagInfos;
		}
		String[] arrayList = ctx.getResources().getStringArray(
				R.array.channel_navigation);
		for (int i = 0; i < arrayList.length; i++)
		{
			// Each array item has the form "id,name". The first field must parse as an int and a
			// second field must exist, otherwise parsing throws.
			String[] paramValue = arrayList[i].split(",");
			TagInfo tagInfo = new TagInfo();
			tagInfo.setId(Integer.parseInt(paramValue[0]));
			tagInfo.setName(paramValue[1]);
			// Id 3 shows the local area name from Utility instead of its resource text.
			if (tagInfo.getId()==3)
			{
				tagInfo.setName(Utility.getLocalAreaName(ctx));
			}
			tagInfos.add(tagInfo);
		}
		return tagInfos;
	}
	
	public static void createisLoginDialog(final Context pContext,final String fromPage)
	{
		// The No button only dismisses. The Yes button records fromPage under "loginPageFrom" for
		// getIntent and then opens LoginActivity.
		AlertDialog mAlertDialog = new AlertDialog.Builder(pContext)
				.setMessage(R.string.app_no_login)
				.setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.app_yes, new  DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ContextData.instanceContextData(pContext).addBusinessData(
								"loginPageFrom", fromPage);
						forwardLoginPage(pContext);
					}
				}).create();
		// Touches outside the dialog do not dismiss it.
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
	}
	
	public static void forwardLoginPage(Context pContext)
	{
		// No FLAG_ACTIVITY_NEW_TASK is set, so pContext is expected to be an Activity.
		Intent _intentIntent = new Intent(pContext,
				LoginActivity.class);

		pContext.startActivity(_intentIntent);
	}
	
	/*
	 * 获取Intent
	 */
	public static Intent getIntent(Context pContext)
	{
		Intent intent;
		// Maps the saved login source to the next screen. UserDetails goes to UserInfoActivity,
		// HomePage to DevicesActivity, Interact to ChannelProgramDetailsActivity on tab 1, and
		// Barcode to ShowBarcodeContentActivity. Any other value, including null, goes to
		// ProgramCommentEditActivity.
		if ("loginPageFromUserDetails".equals(ContextData.instanceContextData(
				pContext).getBusinessData("loginPageFrom")))
		{
			intent = new Intent(pContext,
					UserInfoActivity.class);
		}
		else if ("loginPageFromHomePage".equals(ContextData.instanceContextData(
				pContext).getBusinessData("loginPageFrom")))
		{
			intent = new Intent(pContext,
					DevicesActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("loginFromHome", "loginPageFromHomePage");
		}
		else if ("loginPageFromInteract".equals(ContextData.instanceContextData(
				pContext).getBusinessData("loginPageFrom")))
		{
			 intent = new Intent(pContext,
					ChannelProgramDetailsActivity.class);
			 intent.putExtra("tab", 1);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		else if ("loginPageFromBarcode".equals(ContextData.instanceContextData(
				pContext).getBusinessData("loginPageFrom")))
		{
			 intent = new Intent(pContext,
					ShowBarcodeContentActivity.class);
			 intent.putExtra("VIEW", "VIEW");
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else
		{
			intent = new Intent(pContext,
					ProgramCommentEditActivity.class);
		}
		//不管跳转到哪个页面，都把登录来源页重置为"loginPageFromProgramComment"
		ContextData.instanceContextData(pContext).addBusinessData("loginPageFrom", "loginPageFromProgramComment");
		// Because of the reset, a second call with no new source set goes to
		// ProgramCommentEditActivity.
		return intent;
	}
	
	/**
     * 城市ID无效时加载默认频道，否则进入主页面
     * 
     * @param ctx
     */
    public static void setDefaultChannel(Activity ctx)
    {
        // A city id below 1, such as 0, counts as unset, and the bundled default channels are
        // loaded instead.
        if (YKanDataUtils.getCityID(ctx) < 1)
        {
            defaultChannel(ctx);
        }
        else
        {
            // Opens the main screen on its home tab, clears the activities above it, and finishes
            // the caller.
            Intent intent = new Intent(ctx, IrControlMainActivity.class);
            intent.putExtra("TAB_TO_HOME", "TAB_TO_HOME");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
            ctx.finish();
        }
    }

    /**
     * 默认频道
     * 
     * @param ctx
     */
    public static void defaultChannel(Activity ctx)
    {
        AssetManager mAssetManager = ctx.getAssets();
        try
        {
            StringBuffer buffer = new StringBuffer();
            // Lines are joined without separators, which does not affect JSON parsing.
            InputStream in = mAssetManager.open("values/def_channel.json");
            InputStreamReader inStream = new InputStreamReader(in);
            BufferedReader buff = new BufferedReader(inStream);
            String data;
            while ((data = buff.readLine()) != null)
                buffer.append(data);

            buff.close();
            inStream.close();
            in.close();

            // The anonymous TypeToken subclass keeps the generic List<ChannelInfo> type so the
            // parser can build typed elements.
            Type type = new TypeToken<List<ChannelInfo>>()
            {
            }.getType();
            String josnData = buffer.toString();
            List<ChannelInfo> infos = (List<ChannelInfo>) JsonUtil.parseObjecta(josnData, type);

            // Next, saveAreaInfo is called with city "default" and province "" as fallback. If
            // neither resolves, it records Integer.MAX_VALUE ids. The bundled channels are then
            // saved, and the main screen opens.
            ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
                    ctx);

            // 默认区域
            saveAreaInfo("", "default", ctx);
            // 添加默认数据
            mChannelInfoBusinessManage.updateOrSvae(infos);
            // 主页面
            Intent intent = new Intent(ctx, IrControlMainActivity.class);
            intent.putExtra("TAB_TO_HOME", "TAB_TO_HOME");
            ctx.startActivity(intent);
            ctx.finish();
        }
        catch (IOException e)
        {
            // On a read failure only a log is written, and the current activity stays open.
            Logger.i(TAG, "exception:" + e.getMessage());
        }
    }
    /**
     * 描述：根据版本号来跳转相应的页面
     * @param sInfo
     */
    public static void forwardAct(SplashInfo sInfo)
	{
		Logger.i("wave","forwardAct: auth"+sInfo.isAuthPass());
		Intent intent=new Intent();
		String activity = "";
		Activity act = sInfo.getAct();
		// Each case picks the target activity name from a string resource. The component is built
		// as package + "." + name, so package "a.b" with name "X" gives "a.b.X".
		switch (Contants.APP_VERSION)
		{
			case Contants.APP_CALVIRIO_VERSION:
			case Contants.APP_CTR_VERSION:
				if(Utility.isEmpty(activity)){
					activity=act.getString(R.string.home_page);
				}
				break;
			case Contants.APP_SZTV_VERSION:
				activity = act.getString(R.string.home_page);
				break;
			case Contants.APP_LANMU_VERSION:
				activity = act.getString(R.string.home_page);
				// Only case APP_LANMU_VERSION reads getLanmuInfo, and it must be non-null there.
				LanmuInfo mLanmuInfo=sInfo.getLanmuInfo();
				// The lanmu's cid and pid are passed as the channelId and channelProgramId extras.
				intent.putExtra("channelId", mLanmuInfo.getCid());
				intent.putExtra("channelProgramId", mLanmuInfo.getPid());
				break;
		}
		ComponentName componentName = new ComponentName(act.getPackageName(),
				act.getPackageName() + "." + activity);
		intent.setComponent(componentName);
		act.startActivity(intent);
		// Finishing removes the calling activity from the back stack.
		act.finish();
		System.gc();
	}
	/**
	 * 描述：证书认证失败时取消加载
	 * @param ctx
	 * @param handler
	 * @param error
	 */
	public static void createSSLDialog(Context ctx,final SslErrorHandler handler,
		    final SslError error)
	{
			// Cancelling makes the WebView stop the load that hit the certificate error.
			handler.cancel(); 
	}
}
