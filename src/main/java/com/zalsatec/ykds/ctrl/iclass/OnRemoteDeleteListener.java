/*
 * Listener receiving a single int argument when a remote is deleted.
 */
package com.zalsatec.ykds.ctrl.iclass;

public interface OnRemoteDeleteListener {
    void onDelete(int i);
}
