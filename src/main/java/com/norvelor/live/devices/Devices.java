/*
 * Abstract contract that every transport implements: sending byte or string commands, starting and
 * stopping learning, a usability check, closing, swapping handlers and requesting a connection.
 * status holds the learning state and connStatus the connection state, each read through subclass
 * accessors.
 */
package com.norvelor.live.devices;

import android.os.Handler;

public abstract class Devices
{
    public Devices(){

    }
    public void setCustObj(Object obj){

    }
    public abstract String getDeviceName();
    public abstract boolean sendCMD(byte[] aCMD);
    public abstract boolean sendCMD(String sCMD);
    public abstract boolean startLearn(String rc_id, String _key);
    public abstract int     learnStop();
    public abstract boolean bCanUse();
    public abstract boolean close();
    public abstract void setHandler(Handler hd);
    /**
     * 指令学习状态
     * */
    protected int status = 0;
    public abstract void setStatus(int _status);
    public abstract int getStatus();
    /**
     * 设备连接状态
     * */
    public int connStatus = 0;
    public abstract void setConnStatus(int connStatus);
    public abstract int getConnStatus();

    public abstract void reqConnDevice(Handler hd);


}
