/*
 * A pooled task that downloads one image through HttpRequestImageUrl, configured by the image
 * type, at the lowest thread priority. It then hands the URL, the bitmap and the target ImageView
 * to a callback.
 */
package com.norvelor.live.services.imageasync;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norvelor.live.utils.impl.HttpRequestImageUrl;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

public class ThreadPoolTaskBitmap extends ThreadPoolTask {

    private static final String TAG = "ThreadPoolTaskBitmap";
    private SdcWithReadWrite.EnumImageType enumImageType;
    private CallBack callBack;
    private ImageView view;

    public ThreadPoolTaskBitmap(SdcWithReadWrite.EnumImageType enumImageType, String url, CallBack callBack, ImageView view) {
        super(url);
        this.enumImageType = enumImageType;
        this.callBack = callBack;
        this.view = view;
    }

    @Override
    public void run() {
        android.os.Process
                .setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        //设置线程的优先级，不与主线程抢资源

        Bitmap bitmap = new HttpRequestImageUrl(enumImageType).downloadBitmap(url);
        // With no callback, the download still runs and its bitmap is dropped. onReady runs on the
        // worker thread, so the callback must move any ImageView change onto the main thread.
        if (callBack != null) {
            callBack.onReady(url, bitmap, view);
        }
    }

    public interface CallBack {
        void onReady(String url, Bitmap bitmap, ImageView view);
    }
}
