package com.norvelor.live.controls;

/**
 * 滚轮滚动监听接口类
  */
public interface OnWheelScrollListener {
    /**
     * 滚动开始后的调用接口
     * @param wheel 滚轮对象
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚轮滚动完成后的调用接口
     * @param wheel 滚轮对象
     */
    void onScrollingFinished(WheelView wheel);
}
