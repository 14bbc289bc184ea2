/*
 * Holds the remote controls shown by CtrlAdapter as a LinkedList of RemoteData wrappers and serves
 * the adapter's count, indexed lookup, move, swap, remove and undo calls. Each wrapper's id is the
 * control's index when the list was built and travels with the control as it moves, which the
 * adapter's stable ids rely on. A removal stores one item and its position for undoLastRemoval; a
 * later move or swap clears the position but not the item, so undo then appends at the end.
 */
package com.zalsatec.ykds.ctrl.ui.widget;

import com.zalsatec.ykds.ctrl.data.AbstractDataProvider;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CtrlDataProvider extends AbstractDataProvider {
    /**
     * updateData swaps in a new list, so a reference returned earlier by getData stops reflecting
     * the provider.
     */
    private List<RemoteData> mData;

    private RemoteData mLastRemovedData;
    private int mLastRemovedPosition = -1;

    public List<RemoteData> getData() {
        return mData;
    }

    public CtrlDataProvider(List<RemoteControl> list) {
        mData = new LinkedList<>();

        for (int i = 0; i < list.size(); i++) {
            // Ids are the indices 0..n-1 and every item gets view type 0.
            mData.add(new RemoteData(i, 0, list.get(i), 524416 ));

        }

    }

    /**
     * Rebuilds the wrappers with fresh index ids; nothing here notifies the adapter or clears the
     * stored removal.
     */
    public void updateData(List<RemoteControl> list){
        mData = new LinkedList<>();

        for (int i = 0; i < list.size(); i++) {
            mData.add(new RemoteData(i, 0, list.get(i), 524416 ));

        }

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Data getItem(int index) {
        if (index < 0 || index >= getCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }

        return mData.get(index);
    }

    @Override
    public int undoLastRemoval() {
        if (mLastRemovedData != null) {
            int insertedPosition;
            // A stored position outside the current list, such as -1 after a move, falls back to
            // appending at the end.
            if (mLastRemovedPosition >= 0 && mLastRemovedPosition < mData.size()) {
                insertedPosition = mLastRemovedPosition;
            } else {
                insertedPosition = mData.size();
            }

            mData.add(insertedPosition, mLastRemovedData);

            // Clearing makes undo one-shot: a second call returns -1.
            mLastRemovedData = null;
            mLastRemovedPosition = -1;

            return insertedPosition;
        } else {
            return -1;
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // Remove then insert, so toPosition is an index into the shortened list; moving 0 to 2 in
        // [A,B,C] gives [B,C,A].
        final RemoteData item = mData.remove(fromPosition);

        mData.add(toPosition, item);
        mLastRemovedPosition = -1;
    }

    @Override
    public void swapItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // Only the two items trade places; items between them keep their positions.
        Collections.swap(mData, toPosition, fromPosition);
        mLastRemovedPosition = -1;
    }

    @Override
    public void removeItem(int position) {
        //noinspection UnnecessaryLocalVariable
        final RemoteData removedItem = mData.remove(position);

        // Only the latest removal is kept, so an earlier one can no longer be undone.
        mLastRemovedData = removedItem;
        mLastRemovedPosition = position;
    }

    public static final class RemoteData extends Data<RemoteControl> {
        private final long mId;
        private final int mViewType;
        private final String mText;
        private RemoteControl mScene;
        private boolean mPinned;

        RemoteData(long id, int viewType, RemoteControl scene, int position) {
            mId = id;
            mViewType = viewType;

            // The name is copied once, so getText and toString keep the name the control had when
            // wrapped; a null scene throws NullPointerException here.
            mText = scene.getRcName();
            this.mScene = scene;
        }

        @Override
        public int getViewType() {
            return mViewType;
        }

        @Override
        public long getId() {
            return mId;
        }

        @Override
        public RemoteControl getBean() {
            return mScene;
        }

        @Override
        public String toString() {
            return mText;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public boolean isSectionHeader() {
            // Every item is an ordinary row.
            return false;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        @Override
        public void setPinned(boolean pinned) {
            mPinned = pinned;
        }
    }
}
