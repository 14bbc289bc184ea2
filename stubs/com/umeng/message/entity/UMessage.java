package com.umeng.message.entity;

/** Stand-in for a Umeng push message. */
public class UMessage {
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;
}
