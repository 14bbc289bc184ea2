/*
 * Only stores the Activity handed to its constructor.
 */
package com.norvelor.live.services;

import android.app.Activity;

/**
 * Tencent 分享
 *
 */
public class TencentShare {
	private Activity mActivity;

    public TencentShare(Activity activity){
    	mActivity = activity;
    }
}
