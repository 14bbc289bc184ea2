package com.zalsatec.ykds.ctrl.iclass;

/**
 * Told when the user presses the key a matching animation points at; obj is the pressed view.
 */
public interface OSMClickCallBack {

    void clickCallBack(Object obj);
}
