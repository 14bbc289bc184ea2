/*
 * Shows one article, fetched by the id passed in the "cid" extra, as a title, a plain-text body
 * and a horizontal gallery of thumbnails. onCreate inflates the layout, caches the views and the
 * image box derived from the screen width, shows the loading panel and then starts a background
 * fetch. The worker thread stores the result in the article field and posts a message to mHandler.
 * On the UI thread the handler either swaps the loading panel for the content and binds the
 * gallery, or shows a toast and leaves the screen. Each gallery cell loads its image
 * asynchronously and passes it through scaleImg to fit the box computed at startup.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.controls.ImageDialog.AlertImageDialog;
import com.norvelor.live.entities.Article;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.norvelor.live.http.impl.ArticleServiceImpl;
import com.norvelor.live.utils.ImgLoader;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

public class FurtherReadingActivity extends Activity {
    private final String TAG = "FurtherReadingActivity";
    private LinearLayout mLoadingLayout;
    private String articleId;
    private ImageView back;
    private Article article;
    private TextView tvtitle;
    private TextView tvcontent;
    private Gallery gimage;
    /**
     * Created once the article arrives, with one slot per thumbnail; only its length is read, as
     * the adapter's item count, so it must be set before the adapter is attached.
     */
    private int[] imgs = null;
    private ImgLoader imgLoader;
    /**
     * Display width in pixels; width is this minus 20 and height is five twelfths of width,
     * forming the box every gallery image is scaled into.
     */
    private int defaultWidth;
    private int width;
    private int height;
    private LinearLayout mContentlinearLayout;
    private TextView noData;

    /**
     * Message codes posted from the download thread to mHandler.
     */
    private final int DOWNLOAD_ARTICLE = 1;
    private final int DATA_EMPTY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.further_reading);
        // Must run first: it finds the views used by initVisibility and the handler, and computes
        // width and height before any image can load.
        initComponent();
        initVisibility();
        downLoad();
        setListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化组件
     * @return void
     */
    private void initComponent() {
        getWidthAndHeight(this);
        articleId = getIntent().getStringExtra("cid");
        back = (ImageView) findViewById(R.id.left_arrow);
        noData = (TextView) findViewById(R.id.no_data);
        Utility.goneView(noData);
        mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        mContentlinearLayout = (LinearLayout) findViewById(R.id.content_linearLayout);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvcontent = (TextView) findViewById(R.id.tvcontent);
        gimage = (Gallery) findViewById(R.id.gimage);
        imgLoader = new ImgLoader(FurtherReadingActivity.this);
    }

    /**
     * 初始化UI的可见性
     * @return void
     */
    private void initVisibility() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mContentlinearLayout.setVisibility(View.GONE);
    }

    /**
     * 加载资源
     * @return void
     */
    private void downLoad() {

        // The fetch runs off the UI thread and reaches the views only through mHandler messages;
        // any exception, YkanException or otherwise, is reported the same way as an empty result.
        new Thread() {
            public void run() {
                try {
                    ArticleServiceImpl articleServiceImpl = new ArticleServiceImpl(
                            FurtherReadingActivity.this);
                    // Written on the worker thread and read later by handleMessage and the
                    // adapter; the success message is sent only after this assignment.
                    article = articleServiceImpl.getListAreaById(articleId);
                    mHandler.sendEmptyMessage(DOWNLOAD_ARTICLE);
                } catch (YkanException e) {
                    mHandler.sendEmptyMessage(DATA_EMPTY);
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(DATA_EMPTY);
                }
            }
        }.start();
    }

    /**
     * Created as a field while the activity is built, so it is bound to the UI thread's looper and
     * handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_ARTICLE:
                    mLoadingLayout.setVisibility(View.GONE);
                    mContentlinearLayout.setVisibility(View.VISIBLE);
                    tvtitle.setText(article.getArticleTitle().toString());
                    String content =
                            Utility.toSemiangle(Html.fromHtml(
                                    article.getArticleContent().toString()).toString());
                    tvcontent.setText(content);
                    //获取链接地址
                    String articlefrom = article.getArticleFromUrl();
                    Log.e(TAG + articlefrom, "articlefrom");
                    //获取图片
                    imgs = new int[article.getThumbnailImages().size()];
                    gimage.setAdapter(new MyImageAdapter(FurtherReadingActivity.this));
                    gimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
                            // The gallery position indexes the same thumbnail list the adapter
                            // used, so the dialog opens the URL of the tapped image.
                            new AlertImageDialog(FurtherReadingActivity.this, article
                                    .getThumbnailImages().get(position).getImgUrl()).show();
                        }
                    });
                    break;
                case DATA_EMPTY:
                    Utility.goneView(mLoadingLayout);
                    UiUtility.showToast(FurtherReadingActivity.this, R.string.app_data_empty);
                    // Leaves the screen after the toast, since there is nothing to display.
                    onBackPressed();
                    break;
            }
        };
    };

    /**
     * 设置监听器
     * @return void
     */
    private void setListener() {
        back.setOnClickListener(new ButtonOnClickListener());
    }

    /**
     * Both the return id and the left-arrow id close the screen through onBackPressed; setListener
     * attaches this listener to the arrow.
     */
    class ButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.further_reading_return:
                    onBackPressed();
                    break;
                case R.id.left_arrow:
                    onBackPressed();
                    break;
            }
        }
    }

    class MyImageAdapter extends BaseAdapter {
        private Context ctx;

        public MyImageAdapter(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on every call instead of reusing convertView; it stays
            // invisible until its bitmap arrives, and remains hidden if the loader returns null.
            ImageView view = new ImageView(ctx);
            view.setVisibility(View.INVISIBLE);
            view.setAdjustViewBounds(true);
            imgLoader.loadImg(article.getThumbnailImages().get(position).getImgUrl(), view,
                    new ImgLoader.ImgCallback() {
                        public void refresh(Object view, Bitmap bitmap) {
                            if (bitmap != null) {
                                Bitmap newBm = scaleImg(bitmap);
                                ((ImageView) view).setVisibility(View.VISIBLE);
                                ((ImageView) view).setImageBitmap(newBm);
                                ((ImageView) view).postInvalidate();
                                ((View) view).setVisibility(View.VISIBLE);
                            }
                        }
                    });
            return view;
        }
    }

    /**
     * Scales bm uniformly so its width equals width, then, if the scaled height exceeds height,
     * keeps only the top-left width-by-height region. With a 720-pixel display the box is 700 by
     * 291: a 350 by 200 image scales by 2.0 to 700 by 400 and is cropped to 700 by 291, while a
     * 1400 by 400 image scales by 0.5 to 700 by 200 and is kept whole.
     */
    public Bitmap scaleImg(Bitmap bm) {
        Bitmap newbm = bm;
        // 得到图片的宽，高
        int bmwidth = bm.getWidth();
        int bmheight = bm.getHeight();

        int presetWidth = width;
        int presetHeight = height;

        Matrix matrix = new Matrix();
        if (bmwidth <= presetWidth) {
            // 方法1当宽比预设的小时,高与宽都做同等的缩放
            float scale = (float) presetWidth / (float) bmwidth;
            matrix.postScale(scale, scale);

            float tempHeight = (float) bmheight * scale;

            // 得到新的图片
            Bitmap tempBitmap = Bitmap.createBitmap(bm, 0, 0, bmwidth, bmheight, matrix, true);
            // 当图片缩放后的高大于预设的高
            if (tempHeight > presetHeight) {
                tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, presetWidth, presetHeight);
            }
            newbm = tempBitmap;
        } else if (bmwidth > presetWidth) {
            // 当宽比预设宽要大时,高与宽都做同等的缩放
            float scale = (float) presetWidth / (float) bmwidth;
            matrix.postScale(scale, scale);

            float tempHeight = (float) bmheight * scale;

            // 得到新的图片
            Bitmap tempBitmap = Bitmap.createBitmap(bm, 0, 0, bmwidth, bmheight, matrix, true);
            // 当图片缩放后的高大于预设的高
            if (tempHeight > presetHeight) {
                tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, presetWidth, presetHeight);
            }
            newbm = tempBitmap;
        }

        return newbm;
    }

    /**
     * Integer arithmetic: a 720-pixel display gives width 700 and height 700 * 5 / 12 = 291, with
     * the fraction dropped.
     */
    public void getWidthAndHeight(Context context) {
        defaultWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        width = defaultWidth - 20;
        height = (width * 5) / 12;
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

}
