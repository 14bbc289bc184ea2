/*
 * Reports that a scene item was selected, passing its View and list position.
 */
package com.zalsatec.ykds.ctrl.iclass;

import android.view.View;

public interface OnSceneItemClickListener {
    void onSceneSelect(View view, int pos);
}
