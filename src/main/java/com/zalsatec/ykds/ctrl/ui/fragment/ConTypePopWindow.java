/*
 * Shows a popup that tells the user how to connect a given connection type, with a title built
 * from the type's name, its help text, an illustration and a buy button. The constructor sizes the
 * window, then runs init to find views, setData to fill them and setListener to wire the button,
 * in that order, because the last two use views that init looks up. The illustration is looked up
 * as a bundled drawable by name, and if that fails it is loaded from the help's image URL with
 * Glide.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.lang.reflect.Field;

public class ConTypePopWindow extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    private TextView topCenter;
    private Button buyBtn;
    private AllConType.Contype mContype;
    private TextView descConnect;
    private ImageView mImageView;
    private int w;
    private String TAG = ConTypePopWindow.class.getSimpleName();

    public ConTypePopWindow(Activity context, AllConType.Contype contype) {
        this.mActivity = context;
        this.mContype = contype;
        View view = LayoutInflater.from(context).inflate(R.layout.yk_ctrl_pop_buy_driver, null);
        w = this.mActivity.getResources().getDisplayMetrics().widthPixels;
        setContentView(view);
        // The window is the screen width minus 20dp, with a fixed height of 400dp.
        setWidth(w - Utility.dip2px(this.mActivity, 20));
        setHeight(Utility.dip2px(this.mActivity, 400));
        setFocusable(true);
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it.
        setBackgroundDrawable(this.mActivity.getResources().getDrawable(R.drawable.trans));
        setOutsideTouchable(true);
        init(view);
        setData();
        setListener();
    }

    public void init(View view) {
        view.findViewById(R.id.top_left).setVisibility(View.GONE);
        view.findViewById(R.id.top_right).setVisibility(View.GONE);
        view.findViewById(R.id.iv_indicatorLight).setVisibility(View.GONE);
        topCenter = (TextView) view.findViewById(R.id.top_center);
        topCenter.setTextColor(mActivity.getResources().getColor(R.color.black));
        buyBtn = (Button) view.findViewById(R.id.buy);
        if (Utility.isGoogle(mActivity)) {
            buyBtn.setVisibility(View.GONE);
        }
        descConnect = (TextView) view.findViewById(R.id.desc_connect);
        mImageView = (ImageView) view.findViewById(R.id.iv);
    }

    public void setData() {
        // With no contype, the title, description and image keep their layout defaults.
        if (!Utility.isEmpty(mContype)) {
            String ss = "";
            // Drive 3 joins the prompt and the name with no space; other drives put a space
            // between them.
            if (3 == mContype.getDrive()) {
                ss = mActivity.getResources().getString(R.string.please_connect) + mContype.getName();
            } else {
                ss = mActivity.getResources().getString(R.string.insert_ykkj) + " " + mContype.getName();
            }
            topCenter.setText(ss);
            AllConType.Help help = mContype.getHelp();
            if (!Utility.isEmpty(help)) {
                descConnect.setText(help.getHelpDesc());
                try {
                    // The resource id is read by reflection from R.drawable; for example, drive 2
                    // gives the field insert_audiotwo. A missing field, or drive-4 layout params
                    // that are not LinearLayout ones, throws into the catch, which falls back to
                    // the help's image URL.
                    String resName = getResid(mContype);
                    String name = "insert_" + resName;
                    Class type = R.drawable.class;
                    Field field = type.getField(name);
                    int resId = field.getInt(null);
                    mImageView.setImageResource(resId);
                    // Drive 4 stretches the image to the screen width minus 30dp.
                    if (mContype.getDrive() == 4) {
                        LinearLayout.LayoutParams tmp = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
                        tmp.width = w - Utility.dip2px(mActivity, 30);
                        mImageView.setLayoutParams(tmp);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "error:" + e.getMessage());
                    String url = help.getDesc_img();
                    setImage(mImageView, url, mContype);
                }
            }
        }
    }

    public String getResid(AllConType.Contype contype) {
        String url = "audio";
        // Drives 1 to 4 map to name suffixes; any other value keeps the default audio.
        switch (contype.getDrive()) {
            case 1:
                url = "audio";
                break;
            case 2:
                url = "audiotwo";
                break;
            case 3:
                url = "wifi";
                break;
            case 4:
                url = "btfour";
        }
        return url;
    }

    public void setImage(ImageView view, String url, AllConType.Contype contype) {
        // The bundled insert_audio drawable's intrinsic size becomes the view's minimum size, so
        // the view keeps that footprint while the remote image loads or when the URL is empty.
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.insert_audio);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        view.setMinimumWidth(w);
        view.setMinimumHeight(h);
        if (!Utility.isEmpty(url)) {
            Glide.with(mActivity).load(url).into(view);
        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setListener() {
        buyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buy) {// 购买
            // Passes the title string and the type's KJ shop URL to UiUtility.forwardTaoBao, then
            // closes the popup.
            UiUtility.forwardTaoBao(mActivity, mActivity.getResources().getString(R.string.buy_remote_master_goods), mContype.getKJShopUrl());
            dismiss();
        }
    }
}
