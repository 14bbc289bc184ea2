/*
 * Fills a grid of connection types, each cell a square a third of the screen width showing a name
 * and an icon. The constructor's defaultValue is either a cell position to highlight or one of the
 * negative mode constants, and getView and initWidget read it to pick the background, text colour
 * and divider colour. The icon is set in up to three passes, each overriding the last: a drawable
 * found by reflection from the drive code, then a fixed drawable chosen by item id, then the
 * headset icon when the name matches.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.AsyncImageLoader;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Field;
import java.util.List;

public class DriverAdpater extends ArrayAdapter<AllConType.Contype> {

    private String TAG = DriverAdpater.class.getSimpleName();
    private Context ctx;
    private int w;
    private LayoutInflater mInflater;
    /**
     * These are negative so they never equal a real cell position held in defautValue. NODV gives
     * every cell a white background, FROMALLCON and WHITE give black text, and WHITE also paints
     * the divider views white.
     */
    public static final int NODV = -1;
    public static final int FROMALLCON = -2;
    public static final int RECEIVER = -3;
    public static final int WHITE = -4;
    private int defautValue = NODV;
    private AsyncImageLoader asyncImageLoader;

    public DriverAdpater(Context context, List<AllConType.Contype> objects, int defaultValue) {
        super(context, R.layout.yk_ctrl_driver_item, objects);
        this.ctx = context;
        this.mInflater = LayoutInflater.from(ctx);
        this.asyncImageLoader = new AsyncImageLoader(ctx);
        this.w = ctx.getResources().getDisplayMetrics().widthPixels;
        this.defautValue = defaultValue;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        HodlerView hv;
        AllConType.Contype con = getItem(position);
        if (v == null) {
            hv = new HodlerView();
            v = mInflater.inflate(R.layout.yk_ctrl_driver_item, null);
            // Fixed layout params of w / 3 by w / 3, so on a 1080-pixel-wide screen each cell is
            // 360 by 360.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                v.setLayoutParams(new ViewGroup.LayoutParams(w / 3,
                        w / 3));
            else
                v.setLayoutParams(new AbsListView.LayoutParams(w / 3,
                        w / 3));

            initWidget(v, hv);
            v.setTag(hv);

        } else {

            hv = (HodlerView) v.getTag();
        }

        hv.name.setText(con.getName());
        try {

            // Builds the field name "yk_ctrl_icon_" plus the drive suffix and reads its int from
            // R.drawable. If no such field exists, the exception is only logged and the later icon
            // steps still run.
            String rs = getResid(con);

            Class res = R.drawable.class;
            Field field = res.getField("yk_ctrl_icon_" + rs);
            int resId = field.getInt(null);
            hv.ivIcon.setImageResource(resId);
        } catch (Exception e) {

            Logger.e(TAG, "error:" + e.getMessage());

        }

        setImage(hv.ivIcon, con);

        if (con.getName().equals(ctx.getResources().getString(R.string.headset))) {
            hv.ivIcon.setImageResource(R.drawable.yk_ctrl_icon_headset);

        }

        // A position equal to defautValue gets the selected background. With NODV (-1) no position
        // ever matches, and the following check then makes every background white.
        if (position == defautValue) {
            v.setBackgroundResource(R.drawable.yk_ctrl_bg_gridview_selected);
        } else {
            v.setBackgroundResource(android.R.color.transparent);
        }

        if (NODV == defautValue)
            v.setBackgroundResource(android.R.color.white);

        if(defautValue == WHITE){
            hv.vVer.setBackgroundColor(ctx.getResources().getColor(R.color.white));
            hv.vHor.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        }

        return v;

    }

    /**
     * Maps the drive code to an icon suffix: 0 gives "phone", 2 "audiotwo", 3 "wifi" and 4
     * "btfour". Code 1 and any unknown code give "audio".
     */
    public String getResid(AllConType.Contype con) {

        String rs = "audio";
        switch (con.getDrive()) {

            case 0:
                rs = "phone";
                break;
            case 1:
                rs = "audio";
                break;
            case 2:
                rs = "audiotwo";
                break;
            case 3:
                rs = "wifi";
                break;
            case 4:
                rs = "btfour";
                break;
            default:
                break;
        }
        return rs;
    }

    private void initWidget(View v, HodlerView hv) {

        hv.name = (TextView) v.findViewById(R.id.driver_name);
        hv.ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
        hv.vHor = v.findViewById(R.id.hor);
        hv.vVer = v.findViewById(R.id.ver);

        // The text colour is chosen only when a view is inflated; recycled views keep it, which
        // holds because defautValue is only set in the constructor.
        if (FROMALLCON == defautValue || WHITE == defautValue)
            hv.name.setTextColor(ctx.getResources().getColor(R.color.black));
        else
            hv.name.setTextColor(ctx.getResources().getColor(R.color.white));

    }

    /**
     * Switches on the item id, not the drive code. Ids 0 to 4 replace the reflected icon, and any
     * other id leaves it as it was.
     */
    public void setImage(ImageView iv, AllConType.Contype con) {
        switch (con.getId()) {

            case 0:
                iv.setImageResource(R.drawable.icon_inner_ir);
                break;
            case 1:
                iv.setImageResource(R.drawable.icon_ctrl_1);
                break;
            case 2:
                iv.setImageResource(R.drawable.icon_ctrl_2);
                break;
            case 3:
                iv.setImageResource(R.drawable.icon_apple);
                break;
            case 4:
                iv.setImageResource(R.drawable.icon_ctrl_3);
                break;
            default:
                break;
        }
    }

    class HodlerView {
        TextView name;
        ImageView ivIcon;
        View vVer, vHor;
    }

}
