package com.dorlavex.yaokansdk.model;

/**
 * A hub's own report of itself (reply to "2301"): identity, network, firmware and voice settings.
 */
public class HardInfo {
    private String name;
    private String mac;
    private String did;
    private String ip;
    private String ssid;
    private String signal;
    private String version;
    private String led;
    private String mic;
    private String voiceModel;
    private String voice_version;
    private String voice_num;
    private String voice_time;

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public String getDid() {
        return did;
    }

    public String getIp() {
        return ip;
    }

    public String getSsid() {
        return ssid;
    }

    public String getSignal() {
        return signal;
    }

    public String getVersion() {
        return version;
    }

    public String getLed() {
        return led;
    }

    public String getMic() {
        return mic;
    }

    public String getVoiceModel() {
        return voiceModel;
    }

    public String getVoice_version() {
        return voice_version;
    }

    public String getVoice_num() {
        return voice_num;
    }

    public String getVoice_time() {
        return voice_time;
    }
}
