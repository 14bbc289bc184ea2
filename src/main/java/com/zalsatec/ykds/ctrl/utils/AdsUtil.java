package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the latest ads (the JSON of the ads map by position) in a private file, so the splash can
 * show them without waiting for the server.
 */
public class AdsUtil {

    private static final String ADS_FILE = "ads_link.txt";
    private final Context ctx;

    public AdsUtil(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Replaces the stored ads with json.
     */
    public void writeToAdsLink(String json) {
        FileOutputStream out = null;
        try {
            out = ctx.openFileOutput(ADS_FILE, Context.MODE_PRIVATE);
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.e("AdsUtil", "writeToAdsLink " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.e("AdsUtil", e.getMessage());
                }
            }
        }
    }
}
