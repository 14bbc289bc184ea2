package com.norvelor.live.controls;

/**
* 滚轮点击监听接口
 */
public interface OnWheelClickedListener {
    /**
     * 滚轮上的项目被点击时触动该方法
     * @param wheel 滚轮
     * @param itemIndex 点中项目 
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
