package com.esptouch;

/** Stand-in for the EspTouch callback for each device that joined. */
public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
