/*
 * Filters a list of remote-control entries down to the color entries and draws each one as a
 * filled circle in a grid. The constructor keeps only entries that have a non-empty value and a
 * key containing "c_", and counts them into size, which getCount reports. getView takes the text
 * after the underscore in the key, puts "ff" in front of it and parses the result as hex with
 * OxStringtoInt. It then shows a round GradientDrawable in that color.
 */
package com.norvelor.live.controlframent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvelor.live.R;
import com.norvelor.live.entities.RemoteControlData;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class LightColorAdapter extends BaseAdapter{
	private Context mContext;
	private List<RemoteControlData> mRemoteControlDatas = new ArrayList<RemoteControlData>();
	private LayoutInflater inflater;
	private String TAG = LightColorAdapter.class.getSimpleName();
	/**
	 * Number of entries that addColorEntries accepted; getCount returns this counter, not the size
	 * of the list.
	 */
	int size = 0;
	int strokeWidth = 0;
	public LightColorAdapter(Context context,List<RemoteControlData> mRcDatas) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		addColorEntries(mRcDatas);
		Log.e(TAG, "size:"+size);
		// A one-dip stroke is converted to pixels so that the ring width scales with screen
		// density.
		strokeWidth = UiUtility.dip2px(context, 1.0F);
	}
	
	public List<RemoteControlData> getmRemoteControlDatas() {
		return mRemoteControlDatas;
	}

	public void setmRemoteControlDatas(List<RemoteControlData> mRemoteControlDatas) {
		this.mRemoteControlDatas = mRemoteControlDatas;
	}

	private void addColorEntries(List<RemoteControlData> mRcDatas){
		if(!Utility.isEmpty(mRcDatas)){
		    int listLength = mRcDatas.size();
			for (int i = 0; i < listLength; i++) {
				// An entry needs a value, which is the command written when the cell is clicked,
				// and a key containing "c_", which later supplies the color digits.
				if(!Utility.isEmpty(mRcDatas.get(i).getRcdValue())&&mRcDatas.get(i).getRcdKey().contains("c_")){
					size++;
					mRemoteControlDatas.add(mRcDatas.get(i));
					Log.e(TAG, "key:"+mRcDatas.get(i).getRcdKey());
				}
			}
		}
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return mRemoteControlDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.adapter_light_color, null);
		}

		ImageView colorImg = (ImageView) convertView.findViewById(R.id.color_img);
		// For a key such as "c_ff0000", split("_")[1] is "ff0000" and color becomes "ffff0000".
		// The leading "ff" becomes the alpha byte, so the color is opaque.
		String color = "ff"+mRemoteControlDatas.get(position).getRcdKey().split("_")[1];
		
		try {
			colorImg.setImageDrawable(getGradientDrawable(strokeWidth, 0x80ffffff, OxStringtoInt(color)));//转成图形
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	/**
	 * 生成GradientDrawable
	 * 
	 * @param strokeWidth 线宽
	 * @param strokeColor 线颜色
	 * @param fillColor 颜色
	 * @return 圆形的GradientDrawable
	 */
	public GradientDrawable getGradientDrawable(int strokeWidth, int strokeColor, int fillColor) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setShape(GradientDrawable.OVAL);
		// The intrinsic size is 100 by 100 pixels; the ImageView may still scale the circle.
		gd.setSize(100,100);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
	}
	
	public  int OxStringtoInt(String ox) throws Exception
	{
	    String s = ox.toLowerCase();
	    // An optional "0x" prefix is removed before the digits are counted.
	    if (s.startsWith("0x"))
	        s = s.substring(2, s.length());
	    int ri = 0;
	    int oxlen =  s.length();
	    // A 32-bit int holds at most eight hex digits, so longer input throws.
	    if (oxlen>8){
	        throw new Exception("too lang");
	    }
	    for (int i=0; i< oxlen; i++) {
	        char c = s.charAt(i);
	        int h = 0;
	        if ('0' <= c && c <= '9')
	            h = c-'0';
	        else if ('a' <= c && c <= 'f')
	        {
	            h = c-'a';
	            h+= 10;
	        }
	        else if ('A' <= c && c <= 'F')
	        {
	            h = c-'A';
	            h+= 10;
	        }
	        else{
	            throw new Exception("not a integer ");
	        }
	         // Each digit is shifted left by four bits for every position after it. For
	         // "ffff0000", i=0 shifts by 28 and i=7 by 0, which gives 0xFFFF0000, a negative int
	         // that Android reads as an ARGB color.
	         byte left = (byte)((oxlen-i-1)*4);
	         ri |= h<<left;
	    }
	    return ri;
	}

}
