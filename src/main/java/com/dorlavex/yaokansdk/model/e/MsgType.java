package com.dorlavex.yaokansdk.model.e;

/**
 * Kinds of message the SDK hands to its listeners (see Calvirio.onBBC).
 */
public enum MsgType {
    Init, Other, Lan, WiFiStatus, CloudDisconnect,
    Types, Brands, Province, City, Provider, Matching, SecondMatching, RemoteInfo,
    StartSmartConfig, CancelSmartConfig, SmartConfigResult,
    SoftApConfigStart, SoftApConfigResult, ConfigTake, ConfigUnMatch, WifiNotFind,
    DeviceOnline, DeviceOffline, DeviceInfo, GizHardInfo, DeviceChanged, DeviceDeleted,
    RcChanged, SceneChanged, CtrlStatus, SendCodeResponse, ReceiveSpData,
    StudySuccess, StudyError, LearnResult, BindRfStudy, BindRFResult, BindDoorBall, DoorFinish,
    BigBindKey, BigKeys, SetRFResult, AllSwitchId, DownloadCode, DelAppleCtrl, AppleCtrlList,
    AcPower, GfskStatus, MpeBindResult, MpeStatusReport,
    otaStart, otaVersion, UpdateStart, UpdateProgress, UpdateSuc, UpdateFail,
    voiceVersion, setVoiceResult, SetKeepAliveResult
}
