package com.contrarywind.listener;

/** Replacement for the wheelview selection callback: called with the new item index after a scroll. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
