/*
 * Callback that receives the list position of a clicked or long-clicked item.
 */
package com.zalsatec.ykds.ctrl.data;

public interface OnRvItemClickListener {
    void onItemClick(int position);
    void onItemLongClick(int position);
}
