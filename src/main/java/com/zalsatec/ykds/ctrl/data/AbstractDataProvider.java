/*
 * Defines the contract for a position-indexed list source whose items expose an ID, view type,
 * text, pinned flag and typed bean, with remove, undo-last-removal, swap and move operations left
 * to subclasses.
 */
package com.zalsatec.ykds.ctrl.data;

/**
 *
 *  数据提供类-抽象类
 *
 */
public abstract class AbstractDataProvider {

    public abstract static class Data<T> {
        public abstract long getId();

        public abstract boolean isSectionHeader();

        public abstract int getViewType();

        public abstract String getText();

        public abstract void setPinned(boolean pinned);

        public abstract boolean isPinned();

        public abstract T getBean();
    }

    public abstract int getCount();

    public abstract Data getItem(int index);

    public abstract void removeItem(int position);

    public abstract int undoLastRemoval();

    public abstract void swapItem(int fromPosition, int toPosition);

    public abstract void moveItem(int fromPosition, int toPosition);
}
