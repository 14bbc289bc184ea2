package com.umeng.update;

/** Stand-in for the Umeng update check callback (status 0 update, 1 none, 3 timeout). */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
