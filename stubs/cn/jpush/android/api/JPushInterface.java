package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/** Stand-in for the JPush client: there is no push service here, so nothing is registered or received. */
public class JPushInterface {

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
    }
}
