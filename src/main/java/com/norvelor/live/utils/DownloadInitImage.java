/*
 * Keeps the launch-screen image in step with the server. When a network is available, it fetches
 * the list of start images and compares their URLs with the JSON list saved last time. It
 * downloads each image whose URL is new into one fixed PNG in the app's files directory, then
 * saves the new list if it changed. An empty list or a YkanException deletes the file and clears
 * the saved list, and other failures are only logged.
 */
package com.norvelor.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.entities.Image;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 下载启动页面图片
 */
public class DownloadInitImage {

    private Context  ctx;
    private YkanCtrlImpl userService;

    public DownloadInitImage(Context ctx) {
        this.ctx = ctx;
        this.userService = new YkanCtrlImpl(ctx);
    }

    public void downloadImage() {
        // The path is computed before the network check, so the files directory is created even
        // when offline.
        String bitmapPath = getBitmapPath();
        if (!Utility.isNetworkAvailable(ctx)) {
            return;
        }
        List<Image> images;
        try {
            images = userService.getStartingImages("1", ctx.getResources().getString(R.string.app_terminal_type));
            if (!Utility.isEmpty(
                    images)) {
                List<Image> oldImage = null;
                String oldJson = DataUtils.getKeyStrValue(ctx, DataUtils.STARTING_IMAGE_JSON);
                if (!Utility.isEmpty(
                        oldJson)) {
                    // The result is assigned through a raw List so the parsed object can go into
                    // List<Image>.
                    List list = (List) JsonUtil.parseObjecta(oldJson, new TypeToken<List<Image>>
                            () {
                    }.getType());
                    oldImage = list;
                }
                for (Image image : images) {
                    boolean bl = isMatchImage(image, oldImage);
                    // Downloads happen only for URLs missing from the saved list. With saved [a]
                    // and server [a, b], only b is fetched, and with no saved list every image is
                    // fetched.
                    if (Utility.isEmpty(
                            oldImage) || !bl) {
                        //下载图片
                        final byte[] bytes = HttpUtil.getInputStreamloadImageFromUrl(image.getPicUrl());

                        // Every download writes the same file, so when several images are new the
                        // last one processed overwrites the others.
                        FileOutputStream fos = new FileOutputStream(bitmapPath);
                        // The bytes are decoded and saved again as PNG, and the 100 quality
                        // setting has no effect on PNG output.
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length).compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();

                    }
                }
                String newJson = JsonUtil.toJson(images);
                // Storage is written only when the serialized list differs from what was saved.
                if (!newJson.equals(oldJson)) {
                    DataUtils.setKeyValue(ctx, DataUtils.STARTING_IMAGE_JSON, newJson);
                }
            } else {
                deleteImage(bitmapPath);
            }
        } catch (YkanException ykanException) {
            // A service error is handled like an empty list: the image and the saved JSON are both
            // removed.
            deleteImage(bitmapPath);
            Logger.i(
                    DownloadInitImage.class.getSimpleName(), "" + ykanException.getMessage());
        } catch (Exception e) {
            Logger.i(
                    DownloadInitImage.class.getSimpleName(), "" + e.getMessage());
        }

    }


    protected void deleteImage(String bitmapPath) {
        File f = new File(bitmapPath);
        if (f.exists()) {
            f.delete();
        }
        // Clearing the saved JSON makes the next run treat every server image as new.
        DataUtils.setKeyValue(ctx, DataUtils.STARTING_IMAGE_JSON, "");
    }


    private String getBitmapPath() {
        String info = ctx.getFilesDir().getAbsolutePath();
        File ff = new File(info);
        if (!ff.exists()) {
            ff.mkdirs();
        }
        return info + File.separator + "pelvilix_starting.png";
    }

    /**
     * Matches by picture URL alone. A null image or an empty saved list counts as no match, which
     * forces a download.
     */
    private boolean isMatchImage(Image image, List<Image> oldImage) {
        if (Utility.isEmpty(
                image)) {
            return false;
        }
        if (Utility.isEmpty(
                oldImage)) {
            return false;
        }
        for (Image i : oldImage) {
            if (i.getPicUrl().equals(image.getPicUrl())) {
                return true;
            }
        }
        return false;
    }
}
