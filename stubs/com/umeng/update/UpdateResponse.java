package com.umeng.update;

/** Stand-in for a Umeng update check answer; the stand-in check never has one. */
public class UpdateResponse {
}
