/*
 * Plain holder pairing a device mac with two voice version strings, the current voice_version and
 * voice_otaversion.
 */
package com.dorlavex.yaokansdk.model;

public class VoiceVersionResult {
    private String voice_version;
    private String mac;
    private String voice_otaversion;

    public String getVoice_version() {
        return voice_version;
    }

    public void setVoice_version(String voice_version) {
        this.voice_version = voice_version;
    }

    public String getVoice_otaversion() {
        return voice_otaversion;
    }

    public void setVoice_otaversion(String voice_otaversion) {
        this.voice_otaversion = voice_otaversion;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
