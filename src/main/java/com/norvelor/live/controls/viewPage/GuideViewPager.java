/*
 * Builds a swipeable guide screen inside an Activity whose layout must already hold the guide
 * views looked up by id. One ImageView is made per drawable, plus one dot indicator for every page
 * but the last. Page-change callbacks from the ViewPager move the focused dot and watch for a
 * swipe past the second-to-last page. That swipe, or a tap on the enter view, sends message 4 to
 * the Handler supplied by the caller. A background thread also calls UserServiceImpl.downloadCount
 * once during setup and only logs any exception it throws.
 */
package com.norvelor.live.controls.viewPage;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.http.impl.UserServiceImpl;
import com.norvelor.live.utils.ImageUtils;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class GuideViewPager implements ViewPager.OnPageChangeListener {


    private Activity context;
    private FrameLayout guide_framelayout;
    private ViewPager guide_image;
    // 引导页面图片
    private int[] imgIdArray;
    //指示器
    private ImageView[] tips;
    // 装载引导页面图片
    private ImageView[] mImageViews;

    /**
     * Container that receives the indicator dots built in init.
     */
    ViewGroup group;
    private Handler handler;
    private CheckBox attention_app;
    private ImageView guide_enter;
    /**
     * Makes the swipe path in onPageScrolled send message 4 at most once; the click listener does
     * not check or set it.
     */
    boolean isJump = false;

    public GuideViewPager(Activity context, Handler handler) {
        this.context = context;
        this.handler = handler;
        init();

    }

    private void init() {
        guide_framelayout = (FrameLayout) context.findViewById(R.id.guide_frame);
        guide_image = (ViewPager) context.findViewById(R.id.guide_image);
        guide_enter = (ImageView) context.findViewById(R.id.guide_enter);
        attention_app = (CheckBox) context.findViewById(R.id.attention_app);
        group = (ViewGroup) context.findViewById(R.id.viewGroup);
        // Four drawables, so four pages and three indicator dots.
        imgIdArray = new int[]{R.drawable.guide_one,
                R.drawable.guide_two, R.drawable.guide_three,
                R.drawable.guide_six};

        attention_app.setChecked(false);

        // 初始化图片资源
        mImageViews = new ImageView[imgIdArray.length];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The last drawable is set as a resource, while the others are decoded into bitmaps
            // through ImageUtils.readBitMap.
            if (R.drawable.guide_six == imgIdArray[i]) {
                imageView.setImageResource(imgIdArray[i]);
            } else {
                imageView.setImageBitmap(ImageUtils.readBitMap(context, imgIdArray[i]));

            }
            mImageViews[i] = imageView;
        }


        // 页面指示器（最后一页不显示）
        tips = new ImageView[imgIdArray.length - 1];
        // Each dot is an 11dp square with 5dp margins left and right, converted to pixels for this
        // screen.
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    UiUtility.dip2px(context, 11),
                    UiUtility.dip2px(context, 11));
            layoutParams.setMargins(UiUtility.dip2px(context, 5), 0,
                    UiUtility.dip2px(context, 5), 0);
            imageView.setLayoutParams(layoutParams);
            tips[i] = imageView;
            // Page 0 is the first page shown, so only the first dot starts focused.
            int resId = i == 0 ? R.drawable.page_indicator_focused
                    : R.drawable.page_indicator_unfocused;
            tips[i].setImageResource(resId);
            group.addView(imageView);
        }

        guide_framelayout.setVisibility(View.VISIBLE);

        // The adapter is attached before bindEvent so that setCurrentItem(0) has pages to select.
        guide_image.setAdapter(new ImageAdapter());

        bindEvent();

        // The call runs off the UI thread; a failure is logged and does not stop the guide from
        // showing.
        new Thread(){
            @Override
            public void run() {
                try {
                    new UserServiceImpl(context).downloadCount();

                } catch (Exception e) {
                    Logger.e("error","error:" + e.getMessage());

                }
            }

        }.start();
    }

    private void bindEvent() {
        guide_enter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(4);
            }
        });


        guide_image.setOnPageChangeListener(this);
        // Keeps one page on each side of the current one attached.
        guide_image.setOffscreenPageLimit(1);
        guide_image.setCurrentItem(0);
    }

    // 指引页面数据适配器
    public class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position
                    % mImageViews.length]);
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A view can have only one parent, so if the pager already has a child at this index,
            // the cached view is detached before it is added again.
            if (!Utility.isEmpty(((ViewPager) container).getChildAt(position)))
                destroyItem(container, position,
                        mImageViews[position % mImageViews.length]);

            ((ViewPager) container).addView(
                    mImageViews[position % mImageViews.length], 0);
            // The page view itself is the key object, which matches the identity test in
            // isViewFromObject.
            return mImageViews[position % mImageViews.length];
        }

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

        Logger.i("guide", "onPageScrolled : arg0"+position+" arg1:"+positionOffset+" arg2:"+positionOffsetPixels);

        // 从倒数第二页继续向后滑动时进入下一步
        if (position == mImageViews.length - 2) {

            if (positionOffsetPixels > 30)
            {
                guide_image.setCurrentItem(mImageViews.length - 2);
                if (!isJump)
                {
                    isJump = true;
                    handler.sendEmptyMessage(4);
                }
            }
        }

    }

    @Override
    public void onPageSelected(int position)
    {
        // 设置图片滚动指示器背影
        setImageBackground(position % mImageViews.length);
    }

    private void setImageBackground(int selectItems)
    {
        // The last page has no dot (index 3 is not less than 3 dots), so the dots are left
        // unchanged there.
        if (selectItems >= tips.length)
            return;
        for (int i = 0; i < tips.length; i++)
        {
            if (i == selectItems)
                tips[i].setImageResource(R.drawable.page_indicator_focused);
            else
                tips[i].setImageResource(R.drawable.page_indicator_unfocused);
        }
    }
}
