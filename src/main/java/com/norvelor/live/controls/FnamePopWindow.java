/*
 * Shows a list of Results in a drop-down PopupWindow, with a SideBar that jumps the list to the
 * first entry for a touched letter. The constructor builds the window once through init. Later,
 * setFnames swaps the data in the adapter, and show, dismiss and the size setters all act on that
 * same window.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.FnameAdapter;
import com.zalsatec.ykds.ctrl.ui.widget.sort.SideBar;
import com.zalsatec.ykds.ctrl.model.Results;
import com.norvelor.live.utils.Utility;

import java.util.List;

public class FnamePopWindow {
    private Activity mActivity;
    private LayoutInflater inflater;
    private PopupWindow abortWindow;
    private int width, height;
    private ListView fnamesLv;
    private List<Results> fnames;
    private FnameAdapter mFnameAdapter;
    private SideBar sideBar;

    public FnamePopWindow(Activity mActivity, List<Results> fnames) {
        this.mActivity = mActivity;
        this.inflater = LayoutInflater.from(mActivity);
        this.fnames = fnames;
        init();
    }

    public void init() {
        // The null check means a second call to init keeps the existing window, list and adapter.
        if (abortWindow == null) {
            View view = inflater.inflate(R.layout.new_rcdmodel_list, null);
            fnamesLv = (ListView) view.findViewById(R.id.rcdmodel_list);
            sideBar = (SideBar) view.findViewById(R.id.sidrbar);
            mFnameAdapter = new FnameAdapter(mActivity, fnames);
            fnamesLv.setAdapter(mFnameAdapter);
            // The initial size is 230 by 440 dp converted through Utility.dip2px; the window takes
            // focus and does not close on outside touches.
            abortWindow = new PopupWindow(view,
                    Utility.dip2px(mActivity, 230),
                    Utility.dip2px(mActivity, 440));
            abortWindow.setFocusable(true);
            abortWindow.setOutsideTouchable(false);
            abortWindow.setBackgroundDrawable(mActivity.getResources()
                    .getDrawable(R.drawable.color_drawable));
            /**
             * 监听sideBar，为ListView设置当前焦点
             */
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // Only the first character of the touched letter is used; a position of -1
                    // means the adapter has no section for it, so the list stays where it is.
                    int position = mFnameAdapter.getPositionForSection(s.charAt(0));

                    if (position != -1) {
                        fnamesLv.setSelection(position);
                    }
                }
            });
        }
    }


    /**
     * 设置fnames
     */
    public void setFnames(List<Results> fnames) {
        if (!Utility.isEmpty(mFnameAdapter)) {
            mFnameAdapter.setFnames(fnames);
        }
        // 判断list是否相同，不同则把滚动条置顶
        if (!fnames.equals(this.fnames)) {
            this.fnamesLv.setSelection(0);
        }
        this.fnames = fnames;
    }

    /**
     * 设置弹出窗口的显示
     */
    public void show(View parent) {
        abortWindow
                .showAsDropDown(parent, 0, 0);
    }

    /**
     * 设置弹出窗口的宽度
     */
    public void setWidth(int width) {
        this.width = width;
        abortWindow.setWidth(this.width);
    }

    /**
     * 设置弹出窗口的高
     */
    public void setHeight(int height) {
        // The stored height is the argument less 131 dp; if dip2px gives 262 for 131, a height of
        // 1000 becomes 738.
        this.height = height - Utility.dip2px(mActivity, 131);
        abortWindow.setHeight(this.height);
    }

    public ListView getFnamesLv() {
        return fnamesLv;
    }


    public PopupWindow getAbortWindow() {
        return abortWindow;
    }

    /**
     * 取消弹框
     */
    public void dismiss() {
        abortWindow.dismiss();
    }

    /**
     * 返回适配器
     *
     * @return FnameAdapter
     */
    public FnameAdapter getAdapter() {
        return mFnameAdapter;
    }

}
