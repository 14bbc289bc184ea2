package com.contrarywind.adapter;

/** Replacement for the wheelview item source. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
