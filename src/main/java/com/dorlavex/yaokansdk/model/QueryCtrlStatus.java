package com.dorlavex.yaokansdk.model;

/**
 * One entry of a "query/status" request for the synced state of remotes; no caller fills it yet.
 */
public class QueryCtrlStatus {
}
