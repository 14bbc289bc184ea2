/*
 * Static helpers that back the app's screens: they build a share-target list from installed apps,
 * filter option, recommendation and hot-spot lists by state or tag, turn a city or province name
 * into a stored area, and route start-up and post-login navigation. Login routing is split across
 * calls: createisLoginDialog stores the source page under the business-data key "loginPageFrom"
 * and opens the login screen, and getIntent later reads that key to pick a destination and then
 * resets it. Start-up goes through setDefaultChannel, which falls back to defaultChannel to seed
 * channels and area from a bundled asset when no city id is stored. The channel navigation tabs
 * are cached in the static tagInfos list for the life of the process.
 */
package com.common;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.PelvilixApplication;
import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.activity.DevicesActivity;
import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.activity.ProgramCommentEditActivity;
import com.norvelor.live.activity.ShowBarcodeContentActivity;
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
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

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

public class ScmUtility {
	
	private static String TAG = ScmUtility.class.getSimpleName();
	
	/**
	 * Only static members; the private constructor blocks instances.
	 */
	private ScmUtility(){
	}
	
	/**
	 * Queries every activity that accepts a text/plain ACTION_SEND, keeps those whose package is
	 * listed in mPackages, and turns each into a PackageInfoDIY holding label, icon, activity name
	 * and package. The second package in mPackages is split into two entries: the first keeps the
	 * real package with one label suffix, the second gets another suffix and ".friend" appended to
	 * its package name, so callers can tell the two apart by package.
	 */
	public static List<PackageInfoDIY> getShareTargets(Context context){
		List<PackageInfoDIY> apps =  new ArrayList<PackageInfoDIY>();
		String[] mPackages = new String[]{
				"com.android.mms", "com.tencent.mm",
				"com.sina.weibo", "com.tencent.mobileqq",
				"com.qzone", "com.tencent.WBlog",
				"com.renren.mobile.android",
		};
		// 利用Intent得到可以进行分享的应用
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				intent, 0);
		List<ResolveInfo> shareActivities = new ArrayList<ResolveInfo>();
		// 遍历每一个可以进行分享的应用
		for (ResolveInfo resolveInfo : activities) {
			// 得到应用的包名
			String pkgName = resolveInfo.activityInfo.packageName;
			// 筛选指定的应用
			for(int i = 0; i < mPackages.length; i++){
				// Exact string match; break stops at the first hit, so each resolved activity is
				// added at most once.
				if (mPackages[i].equals(pkgName)) {
					shareActivities.add(resolveInfo);
					break;
				}
			}
		}
		
		// When no activity matched, the list comes back empty and the fallback below never runs,
		// because it is only reached inside this loop.
		if (shareActivities.size() > 0) {
			boolean isWechat = false;
			for (int i = 0; i < shareActivities.size(); i++) {
				ApplicationInfo applicationInfo = shareActivities.get(i).activityInfo.applicationInfo;
				ActivityInfo activityInfo = shareActivities.get(i).activityInfo;
				PackageInfoDIY pd = new PackageInfoDIY();
				// 应用的图标与名字
				pd.setInfo(applicationInfo.loadLabel(packageManager).toString());
				pd.setDrawable(applicationInfo.loadIcon(packageManager));
				pd.setActivityInfoName(activityInfo.name);
				pd.setActivityInfoPackageName(activityInfo.packageName);
				// The duplicate check relies on PackageInfoDIY equality. pd is already in apps
				// when its label is changed below, so the stored entry gets the suffix; pd is then
				// reassigned to a fresh object for the second entry.
				if(!apps.contains(pd)){
					apps.add(pd);
					// 处理微信
					if(activityInfo.packageName.equals("com.tencent.mm")){
						pd.setInfo(applicationInfo.loadLabel(packageManager).toString()+"朋友圈");
						pd = new PackageInfoDIY();
						pd.setInfo(applicationInfo.loadLabel(packageManager).toString()+"好友");
						pd.setDrawable(applicationInfo.loadIcon(packageManager));
						pd.setActivityInfoName(activityInfo.name);
						pd.setActivityInfoPackageName(activityInfo.packageName+".friend");
						apps.add(pd);
						isWechat = true;
					}
				}
				// 如果集合最后一个还是没有微信且安装了微信
				if(i == shareActivities.size() - 1){
					if(!isWechat){
						if(isAppInstalled(context, "com.tencent.mm")){
							try {
								applicationInfo = packageManager.getApplicationInfo(
										"com.tencent.mm", PackageManager.GET_UNINSTALLED_PACKAGES);
								pd = new PackageInfoDIY();
								pd.setInfo(applicationInfo.loadLabel(packageManager).toString()+"朋友圈");
								pd.setDrawable(applicationInfo.loadIcon(packageManager));
								pd.setActivityInfoName(applicationInfo.name);
								pd.setActivityInfoPackageName(applicationInfo.packageName);
								apps.add(pd);
								pd = new PackageInfoDIY();
								pd.setInfo(applicationInfo.loadLabel(packageManager).toString()+"好友");
								pd.setDrawable(applicationInfo.loadIcon(packageManager));
								pd.setActivityInfoName(applicationInfo.name);
								pd.setActivityInfoPackageName(applicationInfo.packageName+".friend");
								apps.add(pd);
							} catch (PackageManager.NameNotFoundException e) {
								Logger.i("TAG", "eror"+e.getMessage());
							}
						}
					}
					
				}
			}
		}
		return apps;
	}
	
	/**检测某个应用是否安装，通过包名进行判定**/
	public static boolean isAppInstalled(Context context, String packageName){
		PackageManager pManager = context.getPackageManager();
		// Collects every installed package name and tests membership; a null list from
		// getInstalledPackages counts as not installed.
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		List<String> packplist = new ArrayList<String>();        
		if(paklist != null){
	        for (int i = 0; i < paklist.size(); i++) {
	                packplist.add(paklist.get(i).packageName);
	        }
		}
		return packplist.contains(packageName);
	}
	
	/**
	 * Keeps options whose getIsPlaying equals searchType, in input order; an input that
	 * Utility.isEmpty accepts yields a new empty list, so the result is never null.
	 */
	public static List<TvOption> getSearchTvOption(List<TvOption> tvOptions, int searchType){
		List<TvOption> tvOptions2 = new ArrayList<TvOption>();
		if(!Utility.isEmpty(tvOptions)){
			for (TvOption tvOption : tvOptions) {
				if(tvOption.getIsPlaying() == searchType){
					tvOptions2.add(tvOption);
				}
			}
		}
		return tvOptions2;
	}
	
	/**
	 * Writes the app's package name to a file named event2 at the external storage root, replacing
	 * earlier content because FileWriter opens without append. Write errors are logged and a close
	 * failure is ignored.
	 */
	public static void saveFileByPackage(Context context){
	
		String path = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "event2";
		File file = new File(path);
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(file));
			String content =context.getPackageName();
			bw.write(content);
		} catch (IOException e) {
			Logger.i("SdCardUtils", "exception:" + e.getMessage());
		}finally{
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
				}
			}
		}
		
	}
	
	/**
	 * Looks up the city name first and falls back to the province name. On a hit, the area name,
	 * its parent's name (or "" without a parent), its id and parent id go to
	 * DataUtils.locationGPS, and the returned area's id is then replaced by
	 * YKanDataUtils.getCityID. On a miss, the raw city name is passed with Integer.MAX_VALUE for
	 * both ids and null is returned.
	 */
	public static Area saveAreaInfo(String province, String city ,Context context){
		// 保存区域信息
		AreaInfoServiceImpl areaInfoService = new AreaInfoServiceImpl(context);
		Area area =  areaInfoService.getAreaByAreaName(city);
		if(Utility.isEmpty(area)){
			area = areaInfoService.getAreaByAreaName(province);
		}
		if(area != null){
			Area parent = areaInfoService.getAreaByID(area.getAreaParent());
			DataUtils.locationGPS(area.getAreaName(),!Utility.isEmpty(parent)? parent.getAreaName():"", area.getId(), area.getAreaParent(), context);
			area.setId(YKanDataUtils.getCityID(context));
		}else{
			DataUtils.locationGPS(city, "", Integer.MAX_VALUE,Integer.MAX_VALUE, context);
		}
		return area;
	}
	
	/**
	 * Returns null without saving when location is empty or its loc type is 167; otherwise
	 * address, province and city go to YKanDataUtils.serviceGPS before the area lookup in
	 * saveAreaInfo.
	 */
	public static Area saveAreaInfoByLocation(BDLocation location, Context context){
		if(Utility.isEmpty(location) || location.getLocType() == 167){
			return null;
		}
		Logger.e(TAG, TAG+" addr:"+location.getAddrStr()+" city:"+location.getCity());
		YKanDataUtils.serviceGPS(location.getAddrStr(), location.getProvince(), location.getCity(), context);
		return saveAreaInfo(location.getProvince(), location.getCity(), context);
	}
	
	/**
	 * Flushes the channel infos buffered on the application object into ChannelInfoBusiness, then
	 * clears the buffer so a repeat call with nothing new does no work.
	 */
	public static void updateChannelData(Context context){
		PelvilixApplication uApplication = (PelvilixApplication) context.getApplicationContext();
		List<ChannelInfo> channelInfos = uApplication.getmChannelInfos();
		if(!Utility.isEmpty(channelInfos)){
			Logger.i("wave", "updateChannelData:"+channelInfos.size());
			ChannelInfoBusiness channelInfoBusiness = new ChannelInfoBusiness(context);
			channelInfoBusiness.updateChannelData(channelInfos);
			uApplication.clearChannelInfos();
		}
	}
	
	/**按标签筛选推荐节目列表**/
	public static List<RecommendPlayProgramInfo> getRecommend(List<RecommendPlayProgramInfo> recommends, int tag){
		List<RecommendPlayProgramInfo> recommends2 = new ArrayList<RecommendPlayProgramInfo>();
		if(!Utility.isEmpty(recommends)){
			for (RecommendPlayProgramInfo recommend : recommends) {
				// Spaces are removed before wrapping, so tagid "3, 12" becomes ",3,12," and tag 12
				// finds ",12,".
				String tagId = recommend.getTagid();
				if(!Utility.isEmpty(tagId)){
					// The tagid text is matched as a comma-separated list of whole ids, so tag 1
					// does not match "12" or "21". Entries with display of 0 or less are dropped
					// even when the tag matches.
					if((("," + tagId.replace(" ", "") + ",").indexOf("," + tag + ",") > -1) && recommend.getDisplay() > 0){
						recommends2.add(recommend);
					}
				}
			}
		}
		return recommends2;
	}
	
	/**头部热点数据**/
	public static List<Guessing> getGuessings(List<Guessing> guessings, String tag){
		List<Guessing> guessings2 = new ArrayList<Guessing>();
		if(!Utility.isEmpty(guessings)){
			for (Guessing guessing : guessings) {
				// Since matching is by substring, tag "1" selects a tid of "12" as well as one of
				// "1".
				String tid = guessing.getTag();
				if(!Utility.isEmpty(tid)){
					// This is a substring test on the raw tag string. tag must not be null, since
					// String.indexOf throws on null.
					if((tid.indexOf(tag) > -1)){
						guessings2.add(guessing);
					}
				}
			}
		}
		return guessings2;
	}
	
	public static boolean isLogin(Context context){
		if(!ContextData.instanceContextData(context).isLogin()){
			return false;
		}
		return true;
	}
	/**频道界面,导航数据*/
	public static List<TagInfo> tagInfos = new ArrayList<TagInfo>();
	/**
	 * Fills the static tagInfos cache once from R.array.channel_navigation, where each entry is
	 * "id,name" split on the comma; later calls return that same list. Entry id 3 takes its name
	 * from Utility.getLocalAreaName at build time, so a later area change does not rename that tab
	 * while the cache holds entries.
	 */
	public static List<TagInfo> getTagInfosNavigation(Context context){
		if(!Utility.isEmpty(tagInfos)){
			return tagInfos;
		}
		String[] mChannelNavigation = context.getResources().getStringArray(R.array.channel_navigation);
		for(int i = 0; i < mChannelNavigation.length; i++){
			String[] iDName = mChannelNavigation[i].split(",");
			TagInfo tagInfo = new TagInfo();
			tagInfo.setId(Integer.parseInt(iDName[0]));
			tagInfo.setName(iDName[1]);
			if(tagInfo.getId() == 3){
				tagInfo.setName(Utility.getLocalAreaName(context));
			}
			tagInfos.add(tagInfo);
		}
		return tagInfos;
	}
	
	public static void createisLoginDialog(final Context pContext, final String fromPage){
		AlertDialog dialog = new AlertDialog.Builder(pContext)
		.setMessage(R.string.app_no_login)
		.setNegativeButton(R.string.app_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
		.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The source page is stored only when the user confirms, just before LoginActivity
				// opens, so getIntent can route back after login.
				ContextData.instanceContextData(pContext).addBusinessData("loginPageFrom",fromPage);
				forwardLoginPage(pContext);
				}
			})
			.create();
			// The dialog cannot be dismissed by touching outside; only the two buttons close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	
	public static void forwardLoginPage(Context context){
		context.startActivity(new Intent(context, LoginActivity.class));
	}
	
	/**获取用户登录后跳转界面**/
    public static Intent getIntent(Context pContext){
    	// Maps the stored "loginPageFrom" value to a target: user details to UserInfoActivity,
    	// home page to DevicesActivity with a loginFromHome extra, interact to
    	// ChannelProgramDetailsActivity on tab 1, barcode to ShowBarcodeContentActivity; any other
    	// or missing value gives ProgramCommentEditActivity.
    	Intent intent;
    	if("loginPageFromUserDetails".equals(ContextData.instanceContextData(pContext).getBusinessData("loginPageFrom"))){
        	intent = new Intent(pContext,UserInfoActivity.class);
        }else if("loginPageFromHomePage".equals(ContextData.instanceContextData(pContext).getBusinessData("loginPageFrom"))){
        	 intent = new Intent(pContext,DevicesActivity.class);
        	 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	 intent.putExtra("loginFromHome", "loginPageFromHomePage");
		}else if("loginPageFromInteract".equals(ContextData.instanceContextData(pContext).getBusinessData("loginPageFrom"))){
			 intent = new Intent(pContext,ChannelProgramDetailsActivity.class);
             intent.putExtra("tab", 1);
        	 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}else if("loginPageFromBarcode".equals(ContextData.instanceContextData(pContext).getBusinessData("loginPageFrom"))){
			intent = new Intent(pContext,ShowBarcodeContentActivity.class);
            intent.putExtra("VIEW", "VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else{
        	intent = new Intent(pContext,ProgramCommentEditActivity.class);
        }
    	// The key is reset on every call; "loginPageFromProgramComment" matches none of the
    	// branches, so the next call without a new source goes to ProgramCommentEditActivity.
    	ContextData.instanceContextData(pContext).addBusinessData("loginPageFrom", "loginPageFromProgramComment");
    	return intent;
    }
    
	
	public static void setDefaultChannel(Activity activity){
		// A stored city id below 1 means no area yet, so default channels are seeded first;
		// otherwise the main activity opens with CLEAR_TOP and this activity finishes.
		if(YKanDataUtils.getCityID(activity) < 1){
			defaultChannel(activity);
		}else{
			Intent intent = new Intent(activity, IrControlMainActivity.class);
			intent.putExtra("TAB_TO_HOME", "TAB_TO_HOME");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	
	/**保存默认频道信息,信息在json文件values/def_channel**/
	public static void defaultChannel(Activity activity){
		// Reads the asset line by line and joins the lines without separators before parsing them
		// as a JSON list. The area is then set through saveAreaInfo with province "" and city
		// "default", the channels are saved, and the main activity opens. An IOException is logged
		// and no activity is started, so the caller stays on screen.
		AssetManager assetManager = activity.getAssets();  
		try {
			StringBuffer stringBuffer = new StringBuffer();
			InputStream inputStream = assetManager.open("values/def_channel.json");
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bReader = new BufferedReader(inputStreamReader);
			String line = null;
			while ((line = bReader.readLine()) != null) {
				stringBuffer.append(line);
			}
			bReader.close();
			inputStreamReader.close();
			inputStream.close();
			Type baseType = new TypeToken<List<ChannelInfo>>() {
			}.getType();
			List<ChannelInfo> channelInfos = (List<ChannelInfo>) JsonUtil.parseObjecta(stringBuffer.toString(), baseType);
			ChannelInfoBusinessManage infoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
			saveAreaInfo("", "default", activity);
			infoBusinessManage.updateOrSvae(channelInfos);
			Intent intent = new Intent(activity, IrControlMainActivity.class);
			intent.putExtra("TAB_TO_HOME", "TAB_TO_HOME");
			activity.startActivity(intent);
			activity.finish();
		} catch (IOException e) {
			Logger.i(TAG, "exception:" + e.getMessage());
		}
	}
	
	public static void forwardAct(SplashInfo info){
		Logger.e("forwardAct:"+info.toString());
		Intent intent = new Intent();
		Class<?> cla = null;
		Activity act = info.getAct();
		// The target activity and extras depend on Contants.APP_VERSION; APP_LANMU_VERSION also
		// needs a non-null LanmuInfo.
		switch (Contants.APP_VERSION) {
		case Contants.APP_CALVIRIO_VERSION:
		case Contants.APP_CTR_VERSION:
			if(Utility.isEmpty("")){
				cla = Main8Activity.class;
			}
			if(Utility.isBusinessVersion(act) && !Utility.isAuthBus(act)){
				cla = Main8Activity.class;
			}
			break;
		case Contants.APP_SZTV_VERSION:
			cla = Main8Activity.class;
			break;
		case Contants.APP_LANMU_VERSION:// 活动
			cla = Main8Activity.class;
			LanmuInfo lanmuInfo = info.getLanmuInfo();
			intent.putExtra("channelId", lanmuInfo.getCid());
			intent.putExtra("channelProgramId", lanmuInfo.getPid());
			break;
		default:
			break;
		} 
		// If AppManager already tracks IrControlMainActivity, the caller only finishes and falls
		// back to it; otherwise cla is launched with the extras gathered above.
		if(AppManager.getAppManager() != null && AppManager.getAppManager().hasClass(IrControlMainActivity.class)){
				act.finish();
		}else{
				intent.setClass(act, cla);
				act.startActivity(intent);
				act.finish();
		}
	}
	
	// 证书校验失败时拒绝加载
	public static void createSSLDialog(Context context, final SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
