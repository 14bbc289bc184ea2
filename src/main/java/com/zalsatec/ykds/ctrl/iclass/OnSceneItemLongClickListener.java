/*
 * Reports a long click on a scene item, passing its View and list position.
 */
package com.zalsatec.ykds.ctrl.iclass;

import android.view.View;

public interface OnSceneItemLongClickListener {
    void onSceneLongClick(View view, int pos);
}
