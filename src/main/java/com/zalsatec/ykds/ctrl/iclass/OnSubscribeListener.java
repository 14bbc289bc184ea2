/*
 * Reports an MQTT subscribe outcome: a success flag, the Paho token and any throwable.
 */
package com.zalsatec.ykds.ctrl.iclass;

import org.eclipse.paho.client.mqttv3.IMqttToken;

public interface OnSubscribeListener {
    void onSubscribe(boolean status, IMqttToken token, Throwable throwable);
}
