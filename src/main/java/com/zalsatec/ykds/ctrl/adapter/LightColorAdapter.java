/*
 * Shows light colours as round swatches. The constructor keeps only entries whose value is
 * non-empty and whose key contains "c_", counting them in size. getView turns the part of each key
 * after the first underscore into an opaque ARGB colour, drawn as a circle with a faint white
 * outline.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

public class LightColorAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<RemoteControlData> mRemoteControlDatas = new ArrayList<RemoteControlData>();
    private  String TAG = LightColorAdapter.class.getSimpleName();

    /**
     * Count of kept entries. getCount returns this rather than the list's size.
     */
    int size = 0;
    int strokeWidth = 0;
    public LightColorAdapter(Context context,List<RemoteControlData> rDatas){
        mContext  = context;
        inflater = LayoutInflater.from(mContext);
        getSize(rDatas);
        Logger.e(TAG,"size:"+size);

        strokeWidth = UiUtility.dip2px(context,1);

    }

    public List<RemoteControlData> getmRemoteControlDatas() {
        return mRemoteControlDatas;
    }

    public void setmRemoteControlDatas(List<RemoteControlData> mRemoteControlDatas) {
        this.mRemoteControlDatas = mRemoteControlDatas;
    }

    private void getSize(List<RemoteControlData> rDatas){

        if (!Utility.isEmpty(rDatas)){

            int size1 = rDatas.size();
            for (int i = 0 ; i < size1;i++){
                if (!Utility.isEmpty(rDatas.get(i).getRcdValue())){
                    if ( rDatas.get(i).getRcdKey().contains("c_")){

                        size++;
                        mRemoteControlDatas.add(rDatas.get(i));

                        Logger.e(TAG,"key:"+rDatas.get(i).getRcdKey());

                    }
                }

            }
        }

    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int i) {
        return mRemoteControlDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null){
            view = inflater.inflate(ResourceManager.getIdByName(mContext, ResourceManager.layout,
                    "yk_ctrl_adapter_light_color"), null);
        }
        ImageView imageView = (ImageView) view.findViewById(ResourceManager.getIdByName(mContext, ResourceManager.id,
                "color_img"));


        // Prefixing "ff" sets full alpha, so key "c_00ff00" yields "ff00ff00", which is opaque
        // green. A parse failure is only printed, and the image keeps whatever drawable it had.
        String colorStr = "ff"+mRemoteControlDatas.get(i).getRcdKey().split("_")[1];
        try {
            // The stroke colour 0x80ffffff is white at about half opacity, drawn strokeWidth
            // pixels wide.
            imageView.setImageDrawable(getGradientDrawable(strokeWidth,0x80ffffff,OxStringtoInt(colorStr)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;


    }

    /**
     * setSize(100, 100) sets the drawable's intrinsic size in pixels; the ImageView may still
     * scale it.
     */
    public GradientDrawable getGradientDrawable(int strokeWidth, int strokeColor, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(100, 100);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }



    /**
     * Parses up to eight hex digits, with an optional "0x" prefix, into an int by placing each
     * digit's 4-bit value at shift 4 * (len - i - 1). More than eight digits, or any non-hex
     * character, throws. Eight digits fill all 32 bits, so "ff00ff00" gives a negative int, as
     * ARGB colours with full alpha are. Example: "1a" gives 1 << 4 | 10 = 26.
     */
    public int OxStringtoInt(String ox) throws Exception {
        String par= ox.toLowerCase();

        if(par.startsWith("0x")) {
            par = par.substring(2, par.length());
        }

        int vint =0;

        int len = par.length();

        if(len > 8) {
            throw new Exception("too lang");
        }

        for(int i=0;i<len;i++) {
            int vv = (int) par.charAt(i);
            int v = 0;
            // Character codes 48 to 57 are '0' to '9', 97 to 102 are 'a' to 'f', and 65 to 70 are
            // 'A' to 'F'.
            if(vv >= 48 && vv <= 57) {
                v = vv - 48;
            } else if(vv >= 97 && vv <= 102) {
                v = vv - 97 + 10;
            } else if(vv >= 65 && vv <= 70) {
                v = vv - 65 + 10;
            } else {
                throw new Exception("not a integer ");
            }
            vint = vint | (v << (byte) ((len - i - 1 ) * 4)) ;
        }


        return vint;
    }
}
