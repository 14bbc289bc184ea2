/*
 * Callbacks a host sends to its fragments when a shake starts and ends.
 */
package com.norvelor.live.shake;

public interface ShakeInteface {

    void shakeStart();
    void shakeEnd();
}
