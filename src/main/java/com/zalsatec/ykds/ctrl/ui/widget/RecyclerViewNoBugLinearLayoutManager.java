package com.zalsatec.ykds.ctrl.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsatec.ykds.sys.utils.Logger;

/**
 * A LinearLayoutManager that survives RecyclerView's "Inconsistency detected" crash, which
 * happens when the adapter's list changes between a notify call and the next layout: that layout
 * is skipped and logged instead of throwing.
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("RecyclerViewNoBugLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
