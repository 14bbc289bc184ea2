/*
 * Gives every RecyclerView item the same fixed insets in pixels, set at construction, and
 * getItemOffsets writes them into outRect for each child. The one-argument constructor applies a
 * single space to all four sides. The other constructor takes its values in the order top, bottom,
 * left, right.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int left;
    int right;
    int top;
    int bottom;

    public SpaceItemDecoration(int space) {
        this.left = space;
        this.right = space;
        this.top = space;
        this.bottom = space;
    }

    public SpaceItemDecoration(int top, int bottom, int left, int right) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {//设置偏移量
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        outRect.top = top;
    }
}
