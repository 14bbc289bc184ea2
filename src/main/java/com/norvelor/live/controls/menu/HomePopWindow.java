/*
 * Builds a drop-down list of the showpopupwindowList string array inside a PopupWindow, once, in
 * the constructor, and shows it under a given view on demand. Its size and horizontal offset are
 * fractions of the shorter screen side, so the popup keeps the same size in either orientation.
 * Choosing an item dismisses the popup and starts a SytleThread with the chosen position, the
 * activity and the caller's handler.
 */
package com.norvelor.live.controls.menu;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvelor.live.R;
import com.norvelor.live.utils.SytleThread;

import java.util.Arrays;
import java.util.List;

public class HomePopWindow {
    private Activity mActivity;
    private Handler mHandler;
    private PopupWindow window;
    private int width;

    public HomePopWindow(Activity mActivity, Handler mHandler) {
        this.mActivity = mActivity;
        this.mHandler = mHandler;
        // The width must be measured before initWeiget, because the popup is sized from it.
        width = getScreenWidth();
        initWeiget();
    }

    /**
     * 下拉列表
     */
    public void initWeiget() {
        View localView = View.inflate(mActivity, R.layout.popup_window, null);
        ListView lv = (ListView) localView.findViewById(R.id.lv_popup);

        List<String> pattern = Arrays.asList(mActivity.getResources()
                .getStringArray(R.array.showpopupwindowList));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity,
                R.layout.popup_window_item, R.id.pattern_item, pattern);

        // 添加item点击事件,选中后关闭popwindow
        lv.setAdapter(adapter);
        lv.setItemsCanFocus(false);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                window.dismiss();
                new SytleThread(position, mActivity, mHandler).start();
            }
        });
        // 创建一个PopuWidow对象
        window = new PopupWindow(localView, width / 3, width / 2);
        window.setFocusable(true);
        // 设置popwindow显示的背景
        window.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_popup_window));
        window.setOutsideTouchable(true);
    }

    /**
     * Offsets by half the anchor's width minus half the popup's width (width / 6), which centres
     * the popup under the anchor. A 600 px anchor with width 1080 gives 300 - 180 = 120 px, and
     * the popup is shown 10 px below the anchor.
     */
    public void popWindowShow(View view) {
        // 获取popWindow的偏移量
        int xOffSetInDp = view.getWidth() / 2 - (width) / 6;
        // 设置pop在标题下方显示
        window.showAsDropDown(view, xOffSetInDp, 10);
    }

    public void closePopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    private int getScreenWidth() {
        // 获取屏幕宽度
        int screenWidth = mActivity.getWindowManager().getDefaultDisplay()
                .getWidth();
        int height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        // The smaller of the two display sides is returned, so rotating the screen does not change
        // the result.
        return (screenWidth > height) ? height : screenWidth;
    }

}
