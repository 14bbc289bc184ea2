package com.norvelor.live.controls;

/**
  * 滚轮改动监听接口类 
  */
public interface OnWheelChangedListener {
    /**
     *滚轮值改变后触发的操作 
     * @param wheel 滚轮对象
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
