/*
 * Holds static helpers called from across the app: empty checks, string and number conversions,
 * bitmap scaling and cropping, screen metrics, list filtering, loading-view handling, network and
 * device checks, and analytics and configuration hooks. LoadConfigPars copies resource strings
 * into static Contants fields, and later helpers read those fields (the analytics wrappers,
 * isStandardVersion, isReleaseVersion, openQQClient), so it should run first. Apart from the two
 * click timestamps, state lives outside the class: in Contants, PelvilixApplication, DataUtils and
 * the databases reached through helper classes. Device checks compare Build.MODEL against built-in
 * lists or against lines of a raw resource.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixApplication;
import com.norvelor.live.dal.LogSQLiteHelper;
import com.zalsatec.ykds.sys.db.SQLiteDateBaseConfig;
import com.zalsatec.ykds.sys.db.SQLiteHelper;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.Guessing;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.entities.RemoteControl;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.IMEI;
import com.norvelor.live.entities.TvOption;
import com.norvelor.live.http.impl.AreaInfoServiceImpl;
import com.norvelor.live.quickset.UEIQuicksetAppManager;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.services.business.ChannelInfoBusiness;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * These are static helpers only, with a protected constructor. The two click timestamps below are
 * state shared across the whole app.
 */
public class Utility
{
	/**
	 * Time of the last click accepted by isFastDoubleClick(); it starts at 0, so the first call
	 * always sees a large gap and is accepted.
	 */
	private static long lastClickTime = 0;
	/**
	 * Separate timestamp for the isFastDoubleClick(int) overload, so the two overloads never
	 * affect each other.
	 */
	private static long dClickTime = 0;

	/**
	 * Protected, so code outside the package or a subclass cannot create instances; every member
	 * is static.
	 */
	protected Utility()
	{

	}

	/**
	 * 防止按钮快速重复点击静态函数
	 * 
	 * @return
	 */
	public static boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		// The gap is measured from the last accepted click, not from the last call. With clicks at
		// 0, 600 and 1200 ms, 600 is rejected (600 <= 1000) and not recorded, so 1200 is compared
		// with 0 and accepted.
		long timeD = time - lastClickTime;
		boolean flag = false;
		// A gap of 0 or less (same millisecond, or the clock moved back) counts as not fast, and
		// the timestamp is reset to now.
		if (0 < timeD && timeD <= 1000)
		{
			flag = true;
		}
		else
		{
			lastClickTime = time;
		}
		return flag;
	}

	/**
	 * 防止按钮快速重复点击静态函数
	 * 
	 * @return
	 */
	public static boolean isFastDoubleClick(int dDuration)
	{
		long time = System.currentTimeMillis();
		// Same rule as above with a caller-chosen window in milliseconds; with dDuration 300,
		// calls at 0 and 250 give true for the second, and a call at 400 is accepted again.
		long timeD = time - dClickTime;
		boolean flag = false;
		if (0 < timeD && timeD <= dDuration)
			flag = true;
		else
			dClickTime = time;

		return flag;
	}

	/**
	 * 获取时间
	 * 
	 * @return
	 */
	public static Calendar getCurrentCalendarTime()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		return calendar;
	}

	/**
	 * 日期格式化
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatDate(Date date, String pattern)
	{
		String dateString = "";
		if (date != null && pattern != null)
		{
			// A new formatter is built on each call, using the default locale; a null date or
			// pattern gives "" instead.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			dateString = simpleDateFormat.format(date);
		}
		return dateString;
	}

	/**
	 * 校验字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str)
	{
		// Whitespace-only text and the word "null" in any case count as empty, so "  NULL " gives
		// true; several callers rely on this to skip placeholder values.
		return str == null || str.length() == 0 || "".equals(str.trim()) || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 校验StringBuffer是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(StringBuffer str)
	{
		// Unlike the String overload, the text "null" is not treated as empty here.
		return str == null || str.length() == 0 || str.toString().trim().equals("");
	}

	public static boolean isEmpty(Object[] str)
	{
		return str == null || str.length == 0;
	}

	public static boolean isEmpty(String[] str)
	{
		return str == null || str.length == 0;
	}

	/**
	 * 校验对象是否为空
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean isEmpty(Object obj)
	{
		// This overload only tests for null; an empty String passed as Object still returns false
		// when the static type is Object.
		return obj == null;
	}

	/**
	 * 校验List是否为空
	 * 
	 * @param nEmpty
	 * @return
	 */
	public static boolean isEmpty(@SuppressWarnings("rawtypes") List nEmpty)
	{
		// Null or no elements both count as empty.
		return nEmpty == null || nEmpty.isEmpty() || nEmpty.size() == 0;
	}

	/**
	 * 校验Vector集合
	 * 
	 * @param nEmpty
	 * @return
	 */
	public static boolean isEmpty(Vector nEmpty)
	{
		return nEmpty == null || nEmpty.size() == 0;
	}

	/**
	 * 获取当前时间，毫秒位清零
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Timestamp getCurrentTimestamp()
	{
		Calendar tmp = Calendar.getInstance();
		// Clearing MILLISECOND zeroes the sub-second part, so 12:00:05.873 becomes 12:00:05.000.
		tmp.clear(Calendar.MILLISECOND);
		return new Timestamp(tmp.getTime().getTime());
	}

	/**
	 * 将对象数组转成String数组
	 * 
	 * @param obj
	 * @return
	 */
	public static String[] getStringArray(Object[] obj)
	{
		if (obj == null)
		{
			return null;
		}
		int size = obj.length;
		String[] strArray = new String[size];
		for (int i = 0; i < size; i++)
		{
			// Every element must be non-null, because toString() is called on each.
			strArray[i] = obj[i].toString();
		}
		return strArray;
	}

	/**
	 * 将数组转为集合
	 * 
	 * @param ary
	 * @return
	 */
	public static List getList(Object[] ary)
	{
		if (ary == null)
		{
			return null;
		}

		// A new list is returned; a null array gives null rather than an empty list.
		List result = new ArrayList();
		for (Object element : ary)
		{
			result.add(element);
		}
		return result;
	}

	/**
	 * 将集合转成String数组(元素须为String或Integer)
	 * 
	 * @param list
	 * @return
	 */
	public static String[] getStringArray(List list)
	{
		if (list == null)
		{
			return null;
		}
		int size = list.size();
		String[] strArray = new String[size];
		// Each element is cast to String first; if that cast fails it is cast to Integer, and any
		// other type makes that second cast throw. A null element passes the String cast and stays
		// null.
		for (int i = 0; i < list.size(); i++)
		{
			try
			{
				strArray[i] = (String) list.get(i);
			}
			catch (ClassCastException e)
			{
				strArray[i] = ((Integer) list.get(i)).toString();
			}
		}
		return strArray;
	}

	/**
	 * 解析ResourceBundle *.properties文件
	 * 
	 * @param bundleName
	 *            base name of *.properties
	 * @return
	 */
	public static Map parseResourceBundle(String bundleName)
	{
		// A missing bundle is swallowed below, so the caller gets an empty map rather than an
		// exception.
		Map paraMap = new HashMap();

		try
		{
			ResourceBundle resourceBundle = ResourceBundle.getBundle(bundleName);
			Enumeration<String> resKeys = resourceBundle.getKeys();
			String key;
			String value;

			while (resKeys.hasMoreElements())
			{
				key = resKeys.nextElement();

				value = resourceBundle.getString(key);
				if (value == null)
				{
					value = "";
				}

				paraMap.put(key, value);
			}
		}
		catch (MissingResourceException e)
		{
		}

		return paraMap;
	}

	/**
	 * 对重复添加的字符串去重
	 * 
	 * @param repeatStr
	 * @param separator
	 * @return
	 */
	public static String deleteRepeatStr(String repeatStr, String separator)
	{
		if (repeatStr == null)
		{
			return null;
		}
		StringBuffer noRepeatStr = new StringBuffer();
		// split() reads the separator as a regular expression, while the join below appends it as
		// plain text. With "a,b,a" and "," the result is "a,b", first occurrences kept in order.
		String[] strElement = repeatStr.split(separator);
		List strlist = new ArrayList();
		for (int i = 0; i < strElement.length; i++)
		{
			if (!strlist.contains(strElement[i]))
			{
				strlist.add(strElement[i]);
			}
		}
		for (int j = 0; j < strlist.size(); j++)
		{
			noRepeatStr.append(strlist.get(j));
			if (j != strlist.size() - 1)
			{
				noRepeatStr.append(separator);
			}
		}
		return noRepeatStr.toString();
	}

	/**
	 * list 去重复元素
	 * 
	 * @param list
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List removeDuplicate(List list)
	{
		// Null or empty input gives null, not an empty list.
		if (isEmpty(list))
		{
			return null;
		}
		// Passing through a HashSet removes duplicates by equals() but does not keep the original
		// order.
		HashSet h = new HashSet(list);
		List newList = new ArrayList();
		newList.addAll(h);
		return newList;
	}

	/**
	 * 将inputStream转换成Sting
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static String inputStream2String(InputStream is) throws IOException
	{
		if (is == null)
		{
			return "";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;

		// Reads one byte at a time until end of stream and leaves the stream open, so the caller
		// still owns and closes it.
		while ((i = is.read()) != -1)
		{
			baos.write(i);
		}

		// Bytes are decoded with the platform default charset.
		return baos.toString();
	}

	/**
	 * 获取key set
	 * 
	 * @param map
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Set keySetFromMap(Map map)
	{
		// Returns the map's own key view, so changes to it show in the map and the reverse.
		return map.keySet();
	}

	/**
	 * 获取entry set
	 * 
	 * @param map
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Set valueSetFromMap(Map map)
	{
		// Despite the name this returns the entry view, the map's own entries rather than a copy.
		return map.entrySet();
	}

	/**
	 * 根据组件的可见状态显示组件
	 * 
	 * @param compo
	 */
	public static void showView(View compo)
	{
		// A null view is ignored, and setVisibility is only called when the state actually
		// changes.
		if (!Utility.isEmpty(compo) && View.VISIBLE != compo.getVisibility())
		{
			compo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据组件的可见状态进行隐藏组件
	 * 
	 * @param compo
	 */
	public static void hideView(View compo)
	{
		if (!Utility.isEmpty(compo) && View.INVISIBLE != compo.getVisibility())
		{
			compo.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 根据组件的可见状态进行隐藏组件
	 * 
	 * @param compo
	 */
	public static void goneView(View compo)
	{
		if (!Utility.isEmpty(compo) && View.GONE != compo.getVisibility())
		{
			compo.setVisibility(View.GONE);
		}
	}

	/**
	 * 半角字符 对应的 全角字符为 字符值 + 65248
	 * 
	 * @param input
	 * @return
	 */
	public static String toSemiangle(String input)
	{
		// Full-width to half-width: the ideographic space 12288 becomes 32, and characters 65281
		// to 65374 drop by 65248, so 'Ａ' (65313) becomes 'A' (65). A null input throws.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] == 12288)
			{ // 转换空格
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
			{
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 半角字符 对应的 全角字符为 字符值 + 65248
	 * 
	 * @param input
	 * @return
	 */
	public static String toDBC(String input)
	{
		// Empty input, including whitespace-only or the text "null", gives "" without converting.
		if (Utility.isEmpty(input)){
			return "";
		}
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] == ' ')
			{ // 转换空格
				c[i] = (char) 12288;
				continue;
			}
			// Half-width to full-width: characters 33 to 126 rise by 65248, so 'A' (65) becomes
			// 65313; a plain space becomes the ideographic space 12288.
			if (c[i] > 32 && c[i] < 127)
			{

				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 将给定长度中少于参数长度的位数补0
	 * 
	 * @param src
	 * @param num
	 * @return
	 */
	public static String addZeroInNum(int src, int num)
	{
		// Left-pads the decimal text with zeros, e.g. src 7 and num 3 give "007"; a negative
		// number keeps its sign first, so -7 gives "0-7".
		return addCharInString(Integer.toString(src), num, '0');
	}

	/**
	 * 将给定长度中少于参数长度的位数补指点的字符
	 * 
	 * @param src
	 * @param num
	 * @param tempChar
	 * @return
	 */
	public static String addCharInString(final String src, final int num,
			final char tempChar)
	{
		String tempStr = src;
		int length = src.length();
		// Text already num characters or longer is returned unchanged; padding goes on the left,
		// e.g. "ab", 4, '*' gives "**ab".
		if (length < num)
		{
			for (int i = 0; i < num - length; i++)
			{
				tempStr = tempChar + tempStr;
			}
		}
		return tempStr;
	}

	/**
	 * 获取中文格式月份
	 * 
	 * @param context
	 * @param position
	 * @return
	 */
	public static String getChinaMonthOfYear(Context context, int position)
	{
		String[] tempMonth = context.getResources().getStringArray(
				R.array.program_list_month);
		// position indexes the resource array directly, so it must be in range; Calendar months
		// start at 0, which matches a first entry for January.
		return (!isEmpty(tempMonth)) ? tempMonth[position] : "";
	}

	/**
	 * 获取中文格式星期
	 * 
	 * @param context
	 * @param day
	 * @return
	 */
	public static String getChinaWeekDay(Context context, int day)
	{
		String[] tempWeek = context.getResources().getStringArray(
				R.array.program_list_week);
		// day - 1 is used as the index, so day must start at 1; Calendar.DAY_OF_WEEK values 1 to 7
		// map to the seven array entries in order.
		return (!isEmpty(tempWeek)) ? tempWeek[day - 1] : "";
	}

	/**
	 * 获取1到4之间的随机数
	 * 
	 * @return
	 */
	public static int getRandom()
	{
		int random;
		do
		{
			// Rejection sampling: digits 0 to 9 are drawn and only 1 to 4 are kept, so each of the
			// four results is equally likely.
			random = (int) (Math.random() * 10);
		}
		while (random <= 0 || random >= 5);
		return random;
	}

	/**
	 * 设备连接
	 * 
	 * @param context
	 * @param rc
	 * @param mBluetoothAdapter
	 */
	public static void connectDevice(Activity context, RemoteControl rc, BluetoothAdapter mBluetoothAdapter)
	{
		// Nothing happens unless the adapter, the control and a non-empty address are all present;
		// the connection itself is handed to the BluetoothControlService singleton.
		if (mBluetoothAdapter != null && rc != null&&!isEmpty(rc.getDeviceAddr()))
		{
			BluetoothDevice device = mBluetoothAdapter
					.getRemoteDevice(rc.getDeviceAddr());
			BluetoothControlService.getInstance().connect(device);
		}
	}

	/**
	 * 通过设备ID连接设备
	 * 
	 * @param context
	 * @param deviceId
	 * @param mBluetoothAdapter
	 */
	public static void connectDevice(Activity context, String deviceId, BluetoothAdapter mBluetoothAdapter)
	{
		if (mBluetoothAdapter != null && !isEmpty(deviceId))
		{
			// Looks up the stored RemoteControl for this id and delegates to the overload above,
			// which itself skips a null result.
			BusinessRemoteControl remoteControl = new BusinessRemoteControl(
					context);
			RemoteControl rc = remoteControl.getRemoteControl(deviceId);
			connectDevice(context, rc, mBluetoothAdapter);
		}
	}

	/**
	 * 按照要求的长宽缩放Bitmap
	 * 
	 * @param bitmap
	 * @param oldWidth
	 * @param oldHeight
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Drawable getDrawable(Bitmap bitmap, int oldWidth,
			int oldHeight, int newWidth, int newHeight)
	{
		BitmapDrawable bmd = null;
		if (bitmap != null)
		{
			// 计算缩放因子
			float scaleWidth = ((float) newWidth) / oldWidth;
			float scaleHeight = ((float) newHeight) / oldHeight;
			// 产生reSize后的Bitmap对象
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// The result is exactly newWidth by newHeight with filtering, so the aspect ratio is
			// not kept; a null bitmap gives null.
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
					newHeight, true);
			bmd = new BitmapDrawable(resizedBitmap);
		}
		return bmd;
	}

	/**
	 * 获取屏幕适配比率
	 * 
	 * @param context
	 * @return
	 */
	public static float getRatio(Activity context)
	{

		float bili = 1;

		int screemWidth = context.getWindowManager().getDefaultDisplay()
				.getWidth();

		DisplayMetrics displayMetrics = new DisplayMetrics();

		context.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		float display = displayMetrics.densityDpi;

		// Only these four widths change the factor; any other width keeps 1. The result is
		// (densityDpi / 160) * factor, so width 480 at 240 dpi gives 1.5 and width 800 at 240 dpi
		// gives about 2.5.
		if (screemWidth == 400)
		{
			bili = 0.83333333f;
		}
		else if (screemWidth == 480)
		{
			bili = 1.0f;
		}
		else if (screemWidth == 600)
		{
			bili = 1.25f;
		}
		else if (screemWidth == 800)
		{
			bili = 1.66666666f;
		}

		return (display / 160) * bili;
	}

	/**
	 * 判断当前应用名是否对应定制版本
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTianweiVersion(Context context)
	{
		boolean isTianweiVersion = false;

		String appName = context.getResources().getString(
				R.string.app_release_name);

		String[] allApplicationNames = Contants.APPLICATION_NAME_COLLECTION;

		for (int i = 0; i < allApplicationNames.length; i++)
		{
			// The first name equal (ignoring case) to the app release name ends the loop; only a
			// match at index 1 of the collection returns true.
			if (!appName.equalsIgnoreCase(allApplicationNames[i]))
			{
				continue;
			}
			switch (i)
			{
			case 1:
				isTianweiVersion = true;
				break;
			default:
				break;
			}
			break;
		}

		return isTianweiVersion;
	}


	/**
	 * 获取屏幕宽高中的较小值
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Activity context)
	{
		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		int height = context.getWindowManager().getDefaultDisplay().getHeight();
		// Returns the shorter side, so the value does not change when the screen rotates.
		return (width > height) ? height : width;
	}

	public static int getListViewHeightByChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			// pre-condition
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			// Each row is inflated fresh and measured with an unspecified size (0, 0), then the
			// divider height is added once per gap. Three rows of 50 px with 2 px dividers give
			// 50*3 + 2*2 = 154.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // computing views' height
			totalHeight += listItem.getMeasuredHeight();
		}
		totalHeight += listView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		return totalHeight;
	}

	/**
	 * 判断图片文件是否存在且大小不超过给定界值
	 */
	public static boolean checkBitmapSize(String filePath, long bitmapMaxSize)
			throws FileNotFoundException
	{
		File file = new File(filePath);
		// A missing file gives false; length() is in bytes, so bitmapMaxSize is a byte count.
		return (file.exists() && file.length() <= bitmapMaxSize);
	}

	/**
	 * 判断图片文件是否存在且大小不超过4M
	 * 
	 * @param filePath
	 * @return
	 * @throws FileNotFoundException
	 */
	public static boolean checkBitmapSize(String filePath)
			throws FileNotFoundException
	{
		File file = new File(filePath);
		// The limit is 4 * 1024 * 1024 = 4194304 bytes; a missing file gives false.
		return (file.exists() && file.length() <= 4 * 1024 * 1024);
	}

	/**
	 * 根据图片的最大宽度进行压缩
	 * 
	 * @throws FileNotFoundException
	 */
	public static Bitmap checkBitmapWidth(String filePath, int bitmapMaxWidth)
			throws FileNotFoundException
	{
		// Returns null both when the file cannot be decoded and when the bitmap already fits, so
		// callers must treat null as keep the original.
		Bitmap bitmap = getFile((new File(filePath)));
		if (bitmap == null)
		{
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int max = (width > height) ? width : height;
		Bitmap newBitmap = null;
		if (max > bitmapMaxWidth)
		{
			// The longer side is scaled down to the limit and the other side keeps the proportion:
			// 2000x1000 with a limit of 800 gives ratio 0.4 and an 800x400 bitmap.
			float scaleRatio = (float) bitmapMaxWidth / max;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleRatio, scaleRatio);
			newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
		}

		return newBitmap;
	}

	public static Bitmap getFile(final File file) throws FileNotFoundException
	{
		Bitmap bitmap = null;
		if (file.exists())
		{
			BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
			// inPurgeable lets the platform free the decoded pixels under memory pressure and
			// decode them again when needed; a missing file gives null.
			sBitmapOptions.inPurgeable = true;
			bitmap = BitmapFactory.decodeStream(new FileInputStream(file),
					null, sBitmapOptions);
		}

		return bitmap;
	}

	public static Bitmap getFile(String filePath) throws FileNotFoundException
	{
		Bitmap bitmap = null;
		File file = new File(filePath);
		if (file.exists())
		{
			BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
			sBitmapOptions.inPurgeable = true;
			bitmap = BitmapFactory.decodeStream(new FileInputStream(file),
					null, sBitmapOptions);
		}
		return bitmap;
	}

	/**
	 * 检查文件是否为图片文件
	 * 
	 * @param filePath
	 * @return
	 * @throws FileNotFoundException
	 */
	public static boolean checkFileIsImage(String filePath)
			throws FileNotFoundException
	{
		boolean isImage = false;
		File file = new File(filePath);
		if (file.exists())
		{
			String fileName = file.getName();
			// A name without a dot gives index -1 and is rejected; otherwise the lowercased text
			// after the last dot must appear within the text "png, jpg,gif".
			int index = fileName.lastIndexOf(".");
			String postfix = fileName.substring(index + 1).toLowerCase();
			final String postfixs = "png, jpg,gif";

			isImage = index >= 0 && postfixs.contains(postfix);
		}
		return isImage;
	}

	/**
	 * 获取屏幕密度
	 * 
	 * @param activity
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static float getWindowDisplayDpi(Activity activity)
	{
		// Returns the density scale factor (densityDpi / 160), e.g. 1.5 on a 240 dpi screen, not
		// the dpi itself.
		return activity.getResources().getDisplayMetrics().density;
	}

	/**
	 * 针对bitmap进行缩放裁剪：宽度大于480时等比缩放到480，高度超过200时裁剪到200
	 * 
	 * @return
	 */
	public static Bitmap scaleImg(Bitmap bm)
	{
		int width = bm.getWidth();
		int height = bm.getHeight();

		android.util.Log.e("bm", bm.getWidth() + ":" + bm.getHeight());
		// 设定一个预置的宽高值，图片以左上角为原点裁剪。
		int presetWidth = 480;
		int presetHeight = 200;

		Bitmap newbm = bm;

		// 设置缩放的值
		Matrix matrix = new Matrix();
		// Crops keep the top-left corner. A 400x300 bitmap becomes 400x200; one at or below
		// 480x200 is returned as the same object.
		if (width <= presetWidth)
		{
			// 直接裁剪从0,0开始高度为presetHeight的范围
			if (height > presetHeight)
			{
				newbm = Bitmap.createBitmap(bm, 0, 0, width, presetHeight);
			}
		}
		else
		{
			// 计算缩放比例
			if (width > presetWidth)
			{
				// Wider images are scaled to 480 wide first, then cropped to 200 high if still
				// taller: 960x600 scales by 0.5 to 480x300 and is cropped to 480x200.
				float scale = ((float) presetWidth) / width;
				matrix.postScale(scale, scale);
				float tempHeight = scale * height;
				Bitmap tempBitmap = Bitmap.createBitmap(bm, 0, 0, width,
						height, matrix, true);
				if (tempHeight > presetHeight)
				{
					newbm = Bitmap.createBitmap(tempBitmap, 0, 0, presetWidth,
							presetHeight);
				}
				else
				{
					newbm = tempBitmap;
				}
			}
		}
		android.util.Log.e("newbm", newbm.getWidth() + ":" + newbm.getHeight());
		return newbm;
	}

	/**
	 * 统计字符串中中文字符的个数
	 * 
	 * @param nickname
	 * @return
	 */
	public static int getLenOfString(String nickname)
	{
		int chCnt = 0;
		// Counts characters in the CJK Unified Ideographs block U+4E00 to U+9FFF, so "ab中文" gives
		// 2; a null nickname throws.
		String regEx = "[\\u4e00-\\u9fff]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(nickname);
		while (m.find())
		{
			chCnt++;
		}
		return chCnt;
	}

	/**
	 * 加载配置配置
	 * 
	 * @param mContext
	 */
	public static void LoadConfigPars(Context mContext){
		// Must run before code that reads the Contants fields it fills; non-numeric version or
		// menu-limit strings become 0 through CInt.
		Resources res = mContext.getResources();
	
		Contants.APP_VERSION = CInt(
				res.getString(R.string.standard_version), 0);
		Contants.APP_RELEASE_VERSION = res.getString(R.string.release_version);
		// The provider and area id are read only for one version value and the column id only for
		// another; for other values those fields keep whatever they held before.
		if (Contants.APP_VERSION == Contants.APP_SZTV_VERSION) {
			Contants.SUB_PROVIDE = res.getString(R.string.sub_provider);
			String areaId = res.getString(R.string.sub_areaid);
			if (!isEmpty(areaId)) {
				Contants.SUB_AREAID = CInt(areaId, 0);
			}
		} else if (Contants.APP_VERSION == Contants.APP_LANMU_VERSION) {
			String lanmuId = res.getString(R.string.lanmu_id);
			if (!isEmpty(lanmuId)) {
				Contants.LANMU_ID = CInt(lanmuId, 0);
			}
		} 
		Contants.APP_UID = res.getString(R.string.app_uid, "");
		Contants.APP_DATABASE_VERSION = SQLiteDateBaseConfig.getInstance(
				mContext).getVersion();
		// Cached here so the analytics wrappers below can test a static flag instead of reading
		// resources on each call.
		Contants.isEmbedYoumeny = isEmbedYoumeny(mContext);
		Contants.MENULIMIT = CInt(res.getString(R.string.menu_limit), 0);

		Contants.WEIBO_CONSUMER_KEY = res.getString(R.string.sina_weibokey);
		Contants.WEIBO_CONSUMER_SECRET = res
				.getString(R.string.sina_weibosecret);
		Contants.TENCENT_APP_ID = res.getString(R.string.qq_appid);
		Contants.TENCENT_OAUTH_CONSUME_KEY = res
				.getString(R.string.tencent_weibokey);
		Contants.TENCENT_OAUTH_CONSUMER_SECRET = res
				.getString(R.string.tencent_weibosecret);
	}
	/**
	 * Returns the value cached by LoadConfigPars; the context is not used.
	 */
	public static int isStandardVersion(Context context) {
		return Contants.APP_VERSION;
	}
	/**
	 * Returns the value cached by LoadConfigPars; the context is not used.
	 */
	public static String isReleaseVersion(Context context) {
		return Contants.APP_RELEASE_VERSION;
	}

	/**
	 * Keeps each entry of guessings whose link matches none of the links in mListGuessing; null
	 * entries are dropped because isObjectEquals reports them as matching.
	 */
	public static List<Guessing> ObjectEquals(
			List<Guessing> guessings,
			List<Guessing> mListGuessing) {
		List<Guessing> list = new ArrayList<Guessing>();
		for (Guessing guessing : guessings) {
			boolean flag = isObjectEquals(guessing, mListGuessing);
			if (!flag) {
				list.add(guessing);
			}
		}
		return list;
	}

	/**
	 * Links are compared only up to the first "&r", so "x?a=1&r=5" and "x?a=1&r=9" match on
	 * "x?a=1"; mListGuessing must be non-null, and entries with an empty link are skipped.
	 */
	private static boolean isObjectEquals(Guessing guessing,
			List<Guessing> mListGuessing) {
		boolean flag = false;
		if (guessing != null) {
			int rIndex = 0;
			if (!isEmpty(guessing.getLinks())) {
				rIndex = guessing.getLinks().indexOf("&r");
			}
			if (rIndex < 0) {
				rIndex = guessing.getLinks().length();
			}
			String guessingLinks = isEmpty(guessing.getLinks()) ? "" : guessing.getLinks().substring(0,
					rIndex);
			for (Guessing _guessing : mListGuessing) {
				String link = _guessing.getLinks();
				if (isEmpty(link)) {
					continue;
				}
				rIndex = link.indexOf("&r");
				if (rIndex < 0) {
					rIndex = link.length();
				}
				if (link.subSequence(0, rIndex).equals(guessingLinks)) {
					flag = true;
					break;
				}
			}
		} else {
			return true;
		}
		return flag;

	}
	public static Bitmap createImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth = w;
		int newHeight = h;

		float scaleWidth = 1;
		float scaleHeight = 1;
		// With only h given, the height is scaled and the width stays as is, so 200x100 with h 50
		// gives 200x50.
		if (w == 0 && h != 0) {
			if (height != 0) {
				scaleHeight = ((float) newHeight) / height;
			}
		} else if (h == 0 && w != 0) {
			if (width != 0) {
				scaleWidth = ((float) newWidth) / width;
			}
		} else if (h == 0 && w == 0) {
			scaleHeight = 1;
			scaleWidth = 1;
		} else {
			if (width != 0 && height != 0) {
				float sw = ((float) newWidth) / width;
				float sh = ((float) newHeight) / height;
				// With both sizes given the larger factor is used on both axes, so the result
				// covers the target box: 200x100 toward 400x100 gives factors 2 and 1, and the
				// result is 400x200.
				if (sw > sh) {
					scaleWidth = sw;
					scaleHeight = sw;
				} else {
					scaleHeight = sh;
					scaleWidth = sh;
				}
			}
		}
		// 产生reSize后的Bitmap对象
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
	}

	/**
	 * 获取竞猜
	 * 
	 * @param mGuessing
	 * @param tagId
	 * @return
	 */
	public static List<Guessing> getGuessings(List<Guessing> mGuessing,
			String tagId) {
		List<Guessing> guessings = new ArrayList<Guessing>();
		if (!isEmpty(mGuessing)) {
			for (Guessing guessing : mGuessing) {
				String tag = guessing.getTag();
				// Matching is by substring, so tagId "1" also selects a tag of "12".
				if (!isEmpty(tag) && tag.indexOf(tagId) > -1) {
					guessings.add(guessing);
				}
			}
		}
		return guessings;
	}

	public static List<TvOption> getSearchTvOption(List<TvOption> tvOptions,
			int tag) {
		List<TvOption> mTvOptions = new ArrayList<TvOption>();
		if (!Utility.isEmpty(tvOptions)) {
			for (TvOption tvOption : tvOptions) {
				// Keeps the options whose isPlaying value equals tag; null or empty input gives an
				// empty list.
				int tagId = tvOption.getIsPlaying();
				if (tagId == tag) {
					mTvOptions.add(tvOption);
				}
			}
		}
		return mTvOptions;
	}

	/**
	 * 获取推荐
	 * 
	 * @param recommendPlayProgramInfos
	 * @param tag
	 * @return
	 */
	public static List<RecommendPlayProgramInfo> getRecommend(
			List<RecommendPlayProgramInfo> recommendPlayProgramInfos, int tag) {
		List<RecommendPlayProgramInfo> mRecommendPlays = new ArrayList<RecommendPlayProgramInfo>();
		if (!isEmpty(recommendPlayProgramInfos)) {
			for (RecommendPlayProgramInfo recommend : recommendPlayProgramInfos) {
				String tagId = recommend.getTagid();
				// The tagid text is matched as a comma-separated list of whole ids, and an item
				// is also kept only when getDisplay() is above 0.
				if (!isEmpty(tagId) && ("," + tagId.replace(" ", "") + ",").indexOf("," + tag + ",") > -1
						&& recommend.getDisplay() > 0) {
					mRecommendPlays.add(recommend);
				}
			}
		}
		return mRecommendPlays;
	}

	/**
	 * 分割字符串
	 * 
	 * @param data
	 * @param index
	 * @return
	 */
	public static String splitString(String data, int index) {
		if (!isEmpty(data)) {
			// split() drops trailing empty fields, so "a,b," has two parts; an index past the end
			// or empty data gives null, and a negative index throws.
			String[] string = data.split(",");
			int len = string.length;
			if (index < len) {
				return string[index];
			}
		}
		return null;
	}

	/**
	 * 根据手机分辨率从DP转成PX
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 11 dp at density 1.5 is 16.5 + 0.5 = 17
		// px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机分辨率从PX转成DP
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 25 px at density 1.5 is 16.67 + 0.5, truncated to 17 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * subList
	 * 
	 * @param list
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */

	public static <T> List<T> subList(List<T> list, int startIndex, int endIndex)
	{
		// The result is a view backed by the original list, not a copy. Null or empty input gives
		// null, and a start after the end returns the whole list unchanged.
		if (isEmpty(list))
			return null;
		if (startIndex > endIndex)
			return list;
		int size = list.size();
		// A start past the size gives null, and the end is clamped to the size: size 5 with (2,
		// 10) gives elements 2 to 4.
		if (size < startIndex)
		{
			return null;
		}
		else
		{
			return list.subList(startIndex,
					size >= endIndex ? endIndex : size);
		}

	}

	/**
	 * 设置不同颜色的TextView根据不同文字
	 * 
	 * @param mContext
	 * @param mTextView
	 */
	public static void setColorAndTextForTextView(Context mContext,
			TextView mTextView, int resid, Object... args)
	{
		// The resource string is filled with String.format, and args are then coloured red in the
		// result.
		String text = String
				.format(mContext.getResources().getString(resid), args);
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int[] index = new int[args.length];
		int length = index.length;
		// With no args the text view is left untouched, not even given the plain text.
		if (length > 0)
		{
			for (int i = 0; i < length; i++)
			{
				// The first occurrence of each argument's text in the formatted string is
				// coloured. A null argument, or one whose text is not there, stays uncoloured.
				index[i] = args[i] == null ? -1 : text.indexOf(args[i].toString());
				if (index[i] < 0)
				{
					continue;
				}
				builder.setSpan(new ForegroundColorSpan(Color.RED),
						index[i],
						index[i] + args[i].toString().length(),
						SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			mTextView.setText(builder);
		}
	}

	public static View getViewLoad(Context mContext)
	{
		return LayoutInflater.from(mContext).inflate(
				R.layout.common_abslistview_loading, null);
	}

	public static void addView(Context mContext, LinearLayout mLoadingLayout)
	{
		View view = Utility.getViewLoad(mContext);
		// The tag keyed by the layout id marks this child as a loading view, so deleteView can
		// find it among other children.
		view.setTag(R.layout.common_abslistview_loading, Boolean.TRUE);
		mLoadingLayout.addView(view);
	}

	public static void deleteView(Context mContext, LinearLayout mLoadingLayout)
	{
		// Iterates from the end so that removing a child does not shift the indexes still to be
		// visited.
		for (int i = mLoadingLayout.getChildCount() - 1; i >= 0; i--)
		{
			View view = mLoadingLayout.getChildAt(i);
			if (view.getTag(R.layout.common_abslistview_loading) != null)
			{
				mLoadingLayout.removeViewAt(i);
			}
		}
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isNetworkAvailable(Context mContext)
	{
		boolean flag = false;
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!Utility.isEmpty(connectivity))
		{
			NetworkInfo[] networkInfos = connectivity.getAllNetworkInfo();
			// Returns true as soon as any network reports connected; no connectivity service gives
			// false.
			for (NetworkInfo networkInfo : networkInfos)
				if (!Utility.isEmpty(networkInfo) && networkInfo.isConnected())
				{
					return true;
				}
		}
		return flag;
	}

	/**
	 * 设置透明度和大小
	 * 
	 * @param mContext
	 */
	public static void setWidthAndHeight(Activity mContext)
	{
		WindowManager m = mContext.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = mContext.getWindow().getAttributes();
		// Sizes the window to the full display, fully opaque, with no dimming behind it.
		p.height = (int) (d.getHeight() * 1.0);
		p.width = (int) (d.getWidth() * 1.0);
		android.util.Log.e("w:h", "width" + p.width + "height" + p.height);
		p.alpha = 1.0f;
		p.dimAmount = 0.0f;
		mContext.getWindow().setAttributes(p);
	}

	/**
	 * 字符串转成int
	 * 
	 * @param str
	 * @param iDefault
	 * @return
	 */
	public static int CInt(String str, int iDefault)
	{
		int iR;
		try
		{
			// parseInt also throws NumberFormatException for null, so null text gives iDefault
			// too.
			iR = Integer.parseInt(str);
		}
		catch (NumberFormatException e)
		{
			iR = iDefault;
		}
		return iR;
	}

	/**
	 * 
	 * 字符串转成byte
	 * 
	 * @param str
	 * @param iDefault
	 * @return
	 */
	public static byte CByte(String str, byte iDefault)
	{
		byte iR;
		try
		{
			// Text out of the byte range, e.g. "200", or null also falls back to iDefault.
			iR = Byte.parseByte(str);
		}
		catch (NumberFormatException e)
		{
			iR = iDefault;
		}
		return iR;
	}

	/**
	 * int转bytearray
	 * 
	 * @param cmd
	 * @return
	 */
	static public byte[] intToByteArray(int[] cmd)
	{
		byte[] result = new byte[cmd.length];
		for (int i = 0; i < cmd.length; i++)
		{
			// Narrowing keeps the low 8 bits, so 200 becomes -56.
			result[i] = (byte) cmd[i];
		}
		return result;
	}

	/**
	 * byte转intarray
	 * 
	 * @param cmd
	 * @return
	 */
	static public int[] byteToIntArray(byte[] cmd)
	{
		int[] result = new int[cmd.length];
		for (int i = 0; i < cmd.length; i++)
		{
			// Bytes are sign-extended, so -56 stays -56 rather than 200; this is not the inverse
			// of intToByteArray for values over 127.
			result[i] = cmd[i];
		}
		return result;
	}

	/*************************
	 * 
	 * 字符串转int[]
	 * 
	 * @param _s
	 * @return
	 *************************/
	static public int[] String2Int(String _s)
	{
		// Each comma-separated part goes through CInt, so "1,x,3" gives [1, 0, 3]; a null string
		// throws.
		String[] s = _s.split(",");
		int iLen = s.length;
		{
			int[] aCMD = new int[iLen];
			for (int i = 0; i < s.length; i++)
			{
				aCMD[i] = CInt(s[i], 0);
			}
			return aCMD;
		}
	}

	static public byte[] str2Byte(String _s)
	{
		String[] s = _s.split(",");
		int iLen = s.length;
		{
			byte[] aCMD = new byte[iLen];
			for (int i = 0; i < s.length; i++)
			{
				// Parts outside -128 to 127 or not numeric become 0, so "1,300" gives [1, 0].
				aCMD[i] = CByte(s[i], (byte) 0);
			}
			return aCMD;
		}
	}

	/*******************
	 * 去除regText命令文字的左右括符
	 * 
	 * @param _s
	 * @return
	 *******************/
	static public String trimSytax(String _s)
	{
		String s = _s;
		String c = "";
		if (!isEmpty(_s))
		{
			// Removes one leading "[" and one trailing "]" when present, so "[abc]" gives "abc";
			// empty input, including "null" text, gives "".
			if (s.substring(0, 1).equals("["))
				s = s.substring(1);
			if (s.substring(s.length() - 1, s.length()).equals("]"))
				s = s.substring(0, s.length() - 1);
			c = s;
		}
		return c;
	}

	/***************
	 * int[]转字符串
	 * @param _a
	 * @return
	 ***************/
	static public String int2Str(int[] _a)
	{
		String s = "";
		for (int i = 0; i < _a.length; i++)
		{
			// Joins with commas and no trailing separator, so [1, 2, 3] gives "1,2,3".
			if (s.equals(""))
			{
				s = _a[i] + "";
			}
			else
			{
				s = s + "," + _a[i];
			}
		}
		return s;
	}
	
	/***************
	 * byte[]转字符串
	 * @param _a
	 * @return
	 ***************/
	static public String byte2Str(byte[] _a)
	{
		String s = "";
		for (int i = 0; i < _a.length; i++)
		{
			// Same joining as int2Str, with signed byte values, e.g. "-56,7".
			if (s.equals(""))
			{
				s = _a[i] + "";
			}
			else
			{
				s = s + "," + _a[i];
			}
		}
		return s;
	}
	/**
	 * 获取数据设备类型
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getDeviceType(Context mContext)
	{
		String type = "" + DeviceCtrl.TYPE_BLUETOOTH;
		String tempType = com.norvelor.live.utils.DataUtils
				.getKeyStrValue(mContext,com.norvelor.live.utils.DataUtils.DEVICE_CODE);
		// The stored device code wins when present; otherwise the Bluetooth type constant is
		// returned as text.
		type = (!isEmpty(tempType)) ? tempType : type;
		return "" + type;
	}

	/**
	 * 是否包含和集成友盟
	 */
	public static boolean isEmbedYoumeny(Context context)
	{
		// Only the text "true", ignoring case, turns the flag on.
		return "true".equalsIgnoreCase(context.getResources().getString(
				R.string.youmeng_embed));
	}

	public static void onError(Context mContext)
	{
		if (Contants.isEmbedYoumeny)
		{
		}
	}

	/**
	 * 友盟升级更新
	 */
	public static void updtateVersion(Context mContext)
	{
		// Runs once per app session: clearing YOUMENG_UPDATE_PROMPT makes later calls do nothing
		// until something sets it again.
		if (Contants.isEmbedYoumeny && Contants.YOUMENG_UPDATE_PROMPT)
		{
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(mContext);
			Contants.YOUMENG_UPDATE_PROMPT = false;
		}
	}

	public static void onResume(Context mContext)
	{
		if (Contants.isEmbedYoumeny)
		{
			// Tests the flag cached by LoadConfigPars, so before that call it holds its default
			// value.
			MobclickAgent.onResume(mContext);
		}
	}

	public static void onPause(Context mContext)
	{
		if (Contants.isEmbedYoumeny)
		{
			MobclickAgent.onPause(mContext);
		}
	}

	public static void onEvent(Context mContext, String s)
	{
		if (Contants.isEmbedYoumeny)
		{
			MobclickAgent.onEvent(mContext, s);
		}
	}

	public static void onEventBegin(Context mContext, String s)
	{
		// Reads the resource directly instead of the cached flag, so it works even before
		// LoadConfigPars has run.
		if (isEmbedYoumeny(mContext))
		{
			MobclickAgent.onEventBegin(mContext, s);
		}
	}

	public static void onEventEnd(Context mContext, String s)
	{
		if (Contants.isEmbedYoumeny)
		{

			MobclickAgent.onEventEnd(mContext, s);
		}
	}

	/**
	 * 创建数据库
	 * @param context
	 */
	public static void createDBTable(Context context) {
		// Called for the side effect of opening both databases and creating the Bluetooth service
		// singleton; the returned handles are not kept.
		SQLiteHelper.getInstance(context).getReadableDatabase();
		LogSQLiteHelper.getInstance(context).getReadableDatabase();
		BluetoothControlService.getInstance();
	}
	
	public static void updateChannelData(Context context) {
		PelvilixApplication pelvilixApplication = (PelvilixApplication) context.getApplicationContext();
		List<ChannelInfo> _channelInfos = pelvilixApplication.getmChannelInfos();
		if (!Utility.isEmpty(_channelInfos)){
			android.util.Log.i("wave", "updateChannelData:"+_channelInfos.size());
			ChannelInfoBusiness channelInfoBusiness = new ChannelInfoBusiness(context);
			// The pending channel list is written through ChannelInfoBusiness and then cleared, so
			// a second call does nothing until new data arrives.
			channelInfoBusiness.updateChannelData(_channelInfos);
			pelvilixApplication.clearChannelInfos(); 
		}
	}
	
	/**
	 * Log tag shared by the location, JSON and raw-resource helpers below.
	 */
	private static String TAG = "Utility";
	public static Area saveAreaInfoByLocation(BDLocation location,Context ctx){
		BDLocation mBDLocation = location;
		Area area = null;
		// A null location or this location type is skipped and gives null. Otherwise the address
		// is stored, a location action is logged, and then the area is resolved.
		if (!isEmpty(mBDLocation) && mBDLocation.getLocType() != 167){
			android.util.Log.i(TAG, TAG + " addr:" + mBDLocation.getAddrStr() + " city:" + mBDLocation.getCity());
			YKanDataUtils.serviceGPS(mBDLocation.getAddrStr(), mBDLocation.getProvince(), 
					mBDLocation.getCity(),ctx);
			StasManager.addActionLog(StasContants.MODULE_APP, "app_location", mBDLocation.getProvince()+mBDLocation.getCity()); 
			area = saveAreaInfo(mBDLocation.getProvince(),mBDLocation.getCity(),ctx);
		}
		return area;
	}
	
	public static Area saveAreaInfo(String province,String city,Context ctx){
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(ctx);
		// The city name is tried first and the province name only when no city area is found.
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		if (isEmpty(mArea)) {
			mArea = mAreaInfoServiceImpl.getAreaByAreaName(province);
		}
		if (mArea != null) {
			Area parentArea = mAreaInfoServiceImpl.getAreaByID(mArea.getAreaParent());
			// The matched area, its parent's name (or "" without a parent) and both ids are stored
			// first; only after that is the returned area's id replaced by the city id from
			// YKanDataUtils.
			DataUtils.locationGPS(mArea.getAreaName(), (!isEmpty(parentArea)) ? parentArea.getAreaName() : "",  mArea.getId(), mArea.getAreaParent(),ctx);
			mArea.setId(YKanDataUtils.getCityID(ctx));
		} else {
			// With no match, the raw city name is stored with Integer.MAX_VALUE for both ids.
			DataUtils.locationGPS(city, "",  Integer.MAX_VALUE, Integer.MAX_VALUE,ctx);
		}
		return mArea;
	}
	
	/**
	 * 获得频道间用逗号隔开的id
	 * 
	 * @param cInfos
	 * @return
	 */
	public static String getChannelIds(List<ChannelInfo> cInfos) {
		StringBuffer stringBuffer = new StringBuffer();
		if (!isEmpty(cInfos)) {
			for (ChannelInfo channelInfo : cInfos) {
				// Every id is followed by a comma, so ids 3 and 5 give "3,5,"; null or empty input
				// gives "".
				stringBuffer.append(channelInfo.getId()).append(",");
			}
			return stringBuffer.toString();
		}
		return "";
	}
	
	/**
	 * 获取android当前版本号
	 * 
	 * @return int
	 */
	public static int getAndroidOSVersion() {
		int osVersion = 0;
		try {
			// Build.VERSION.SDK holds the API level as text; text that cannot be parsed leaves 0.
			osVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		return osVersion;
	}
	
	
	@SuppressWarnings("deprecation")
	public static void clearCookie(Context ctx) {
		// The sync manager is created before CookieManager is used, as older platform versions
		// require.
		CookieSyncManager.createInstance(ctx);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
	
	public static String getStringFromJsonObj(String jsonStr,String key){
		String valueString = "";
		try {
	        JSONObject jsonObj = new JSONObject(jsonStr);  
	        // A missing key or invalid JSON throws JSONException, which is logged, and "" is
	        // returned.
	        valueString = jsonObj.getString(key);  
	    } catch (JSONException e) {  
	        android.util.Log.i(TAG,"JSONException :"+ e.getMessage());
	    }
		return valueString;
	}
	
	
	public static  boolean isHSLDevice() {
		String model = Build.MODEL.toUpperCase(Locale.CHINA);
		boolean result = false;
		// A model matches when it contains any listed prefix, so variants with a suffix also
		// match.
		String hwModel[] = {"H60-L", "PE-TL"};
		for (String str: hwModel) {
			if (model.toUpperCase(Locale.CHINA).contains(str)) {
				result = true ;
				break;
			}
		}
		return result;
	}
	
	public static  boolean isUEIDevice(Context ctx){
		String model = Build.MODEL.toUpperCase();
		// The model must contain a listed entry and the UEI control package must also be
		// installed; the manager singleton is created before the check.
		String hwModel[] = "LG-D802,H60-L,PE-TL,NX503A,DOOV L1M,COOLPAD SK1-01,LA6-L,1107,R831S,R830S,1105,3005,3007,R2017,R2010,3000,1100".split(",");
		for (String str: hwModel) {
			if (model.contains(str)){
				UEIQuicksetAppManager.getSingleton(ctx);
				if (isAppInstalled(ctx, UEIQuicksetAppManager.UEICONTROLPACKAGE)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 获取屏幕宽度像素
	 * 
	 * @param ctx
	 * @return
	 */
	public static int getSreenWidth(Activity ctx) {
		DisplayMetrics metrics = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Pixel width of the display in its current orientation, unlike getScreenWidth, which
		// returns the shorter side.
		return metrics.widthPixels;
	}

	public static int getSreenHeight(Activity ctx) {
		DisplayMetrics metrics = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
	
	public static void saveFileByFirstLine(String content) {
		// Overwrites a file named "event" at the external storage root with the given text; write
		// errors are only logged.
		String fileName = Environment.getExternalStorageDirectory().getPath()+File.separator+"event";
		File file = new File(fileName);
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(content);
		} catch (IOException e) {
			android.util.Log.i("SdCardUtils", "exception:"+e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public static void saveFileByPackage(Context ctx) {
		// Overwrites a file named "event2" at the external storage root with this app's package
		// name.
		String fileName = Environment.getExternalStorageDirectory().getPath()+File.separator+"event2";
		File file = new File(fileName);
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(ctx.getPackageName());
		} catch (IOException e) {
			android.util.Log.i("SdCardUtils", "exception:"+e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}

	}
	
	
	/**
	 * 获取当前应用的版本
	 * @param ctx
	 * @return
	 */
	public static String getAppVersion(Context ctx) {
		String s = "";
		try {
			// A package-name lookup failure gives "".
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);  
			s = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
		}
		return s;
	}
	
	public static  boolean isAppInstalled(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// Fetches every installed package and compares names exactly.
		List<PackageInfo> pinfo = packageManager
				.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}
	
	public static void changeDevAuthority(String serialPortDev){
		String chmodCmd = "chmod 666";
		// 以单引号包裹设备路径，避免被shell解析
		chmodCmd+=(" '"+String.valueOf(serialPortDev).replace("'", "'\\''")+"'");
		Runtime runtime = Runtime.getRuntime();
		Process proc;
		try {
			// Starts a root shell, writes the chmod line and then exit on its input.
			proc = runtime.exec("su");
			DataOutputStream os = new DataOutputStream(proc.getOutputStream());
			os.writeBytes(chmodCmd+"\n");
			os.writeBytes("exit\n");
			os.flush();
			os.close();
			try { 
				// Blocks the calling thread for 3 seconds after the commands are sent; the shell
				// process is not otherwise waited on.
				Thread.sleep(3000);  
			} catch (InterruptedException e) { 
				e.printStackTrace();  
			}
			
		} catch (IOException e) {
			android.util.Log.i("Utility", "changeDevAuthority error:"+e.getMessage());
		}
	}
	public static  boolean isLGDevice() {
		String model = Build.MODEL.toUpperCase();
		int SDK_INT = Build.VERSION.SDK_INT; 
		// Requires this exact model and API level 18 or higher.
		return ( model.equals("LG-D802") && SDK_INT >= 18) ;
	}
	
	/**
	 * 获取设备imei,保持唯一性
	 * @param ctx
	 * @return
	 */
	public static String getIMEI(Context ctx) {
		IMEI imei = new IMEI();
		return imei.getIMEI(ctx);
	}
	
	public static String[] initParams(Context ctx) {
		InputStream is = null;
		BufferedReader reader = null;
		String[] ss ;
		try {
			String model = Build.MODEL.toUpperCase(Locale.CHINA);
			is = ctx.getResources().openRawResource(R.raw.test);
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				ss = line.split(";");
				String[] models = ss[0].replace("[", "").replace("]", "").split(",") ;
				for (String mod : models) {
					// The first line with a fragment contained in the device model is returned
					// whole, all fields included; no match gives an empty array.
					if (model.contains(mod)) {
						return ss;
					}
				}
			}
		} catch (IOException e) {
			android.util.Log.e(TAG, "error:"+e.getMessage());
		}finally {
			try {
				reader.close();
				is.close();
			} catch (IOException e) {
				android.util.Log.e(TAG, "error:"+e.getMessage());
			}
		}
		return new String[0];
	}
	
	public static String getLocalAreaName(Context ctx){
		int cooperate = DataUtils.getKeyIntValue(ctx, DataUtils.TV_COOPERATE);
		String localName = YKanDataUtils.getProviderLocalName(ctx);
		// Falls back to the fixed text "本地" when no cooperation value is stored (0 or less) or no
		// provider local name exists.
		if (cooperate <= 0 || isEmpty(localName)){
			localName = "本地";
		}
		return localName;
	}
	
	public static void openQQClient(Activity ctx,String QQID){
		 // Uses the app id that LoadConfigPars placed in Contants, so that must have run first.
		 Tencent mTencent = Tencent.createInstance(Contants.TENCENT_APP_ID, ctx);
		 mTencent.startWPAConversation(ctx, QQID, "");
	}
	
	public static boolean isBusinessVersion(Context ctx){
		String vtype = ctx.getString(R.string.app_version);
		// True only when the app_version resource is exactly "business".
		return ("business".equals(vtype));
	}
	
	public static boolean isUEI(Context ctx){
		String appchannel = ctx.getResources().getString(R.string.app_channel);
		// True for either of the two channel names "ueictrl" or "coolpad".
		return ("ueictrl".equals(appchannel)||"coolpad".equals(appchannel));
	}
	
	public static String getAPPId(Context ctx){
		String appid = ctx.getString(R.string.app_uid);
		String businessId = DataUtils.getKeyStrValue(ctx, Shop.BAPP);
		// A stored business app id overrides the app_uid resource.
		if (!isEmpty(businessId)) {
			appid = businessId;
		}
		return appid;
	}
	
	public static void clearCache(Context mActivity){
		
	}
	
	/**
	 * 是否隐藏引导
	 * @param ctx
	 * @return
	 */
	public static boolean hideGuide(Context ctx){
		// True on API levels below 14.
		return (Build.VERSION.SDK_INT < 14);
	}
}
