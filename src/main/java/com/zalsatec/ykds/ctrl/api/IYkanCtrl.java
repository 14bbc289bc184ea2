/*
 * Declares the remote-control data operations the SDK relies on. These cover obtaining a token
 * from AppParams, fetching brands, device and connection types, ads, remote-control listings and
 * model parameters, and updating a stored remote control. Every method except getSystemInit
 * declares YkanException, so callers must handle it.
 */
package com.zalsatec.ykds.ctrl.api;

import com.zalsatec.ykds.ctrl.model.Ads;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.model.AllDeviceType;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.EnterParams;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.CalviRioToken;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.HashMap;
import java.util.List;

public interface IYkanCtrl {

    CalviRioToken getCalviRioToken(AppParams appParams, boolean isActivate) throws YkanException;

    Brandname getBrandname(String devicecode) throws YkanException;

    RemoteControl getRemoteControl(String brandcode, int index) throws YkanException;

    AllDeviceType getAllDeviceType() throws YkanException;

    AllConType getAllConnect() throws YkanException;

    HashMap<String, List<Ads>> getAds(String token) throws YkanException;

    /**
     * Shares its parameters and return type with getBrandnameOSMRemoteControl below, so either can
     * be called with the same arguments.
     */
    BrandnameRemoteControl getBrandnameRemoteControl(int devicetype, String onlyid, int index, int offset) throws
            YkanException;

    BrandnameRemoteControl getBrandnameOSMRemoteControl(int devicetype, String onlyid, int index, int offset) throws
            YkanException;

    boolean updateRemoteControl(String brandcode, RemoteControl remoteControl, String keyname) throws YkanException;

    List<EnterParams> getEnterParams(String devicecode, String deviceType) throws YkanException;

    HashMap<String, List<ModelParams>> getModelParams(String devicecode, String deviceType) throws YkanException;

    /**
     * Returns a plain string and, unlike the other operations, declares no checked exception.
     */
    String getSystemInit();
}
