/*
 * Declares one onClick(View) callback that callers implement to react to a clicked view.
 */
package com.norvelor.live.utils.impl;

import android.view.View;

public interface NavigationOnClickListener {
    void onClick(View v);
}
