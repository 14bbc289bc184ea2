/*
 * Builds an outgoing command message: a remote id, a key name and a code_type picked from the
 * remote's be_rc_type and optional extra and percent strings. Each constructor stamps message_id
 * with the current time in milliseconds. Two of them also copy that id into the shared
 * Contants.MESSAGE_ID. The five-argument constructor can also replace the key with one looked up
 * through DBUtils.
 */
package com.dorlavex.yaokansdk.model;

import android.text.TextUtils;

import com.common.Contants;
import com.dorlavex.yaokansdk.utils.DBUtils;

public class Order {
    private int code_type = 1;
    private String message_id = "";
    private String cmd = "command";
    private String rc_id;
    private String key;

    private String userRCId;
    private boolean isShare = false;
    private int be_rc_type;

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public String getUserRCId() {
        return userRCId;
    }

    public void setUserRCId(String userRCId) {
        this.userRCId = userRCId;
    }

    /**
     * code_type starts at 1; type 1 gives 3 and types 21 to 24 give 4. Type 7 is checked last and
     * always ends at 1. Example: be_rc_type 22 gives 4.
     */
    public Order(String rid, String key, int be_rc_type) {
        Contants.MESSAGE_ID = (message_id = System.currentTimeMillis() + "");
        this.rc_id = rid;
        if (be_rc_type == 1) {
            code_type = 3;
        }
        this.be_rc_type = be_rc_type;
        this.key = key;
        if (be_rc_type >= 21 && be_rc_type <= 24) {
            code_type = 4;
        }
        if (be_rc_type == 7) {
            code_type = 1;
        }

    }

    /**
     * Unlike the others, this constructor stores neither be_rc_type nor Contants.MESSAGE_ID. A
     * non-empty extra overrides the type rule: "0" or "1" gives 1, anything else gives 2. Example:
     * type 1 with extra "5" ends at 2.
     */
    public Order(String rid, String key, int be_rc_type, String extra) {
        this.message_id = System.currentTimeMillis() + "";
        this.rc_id = rid;
        this.key = key;
        if (be_rc_type == 1) {
            code_type = 3;
        }
        if (be_rc_type >= 21 && be_rc_type <= 24) {
            code_type = 4;
        }
        if (!TextUtils.isEmpty(extra)) {
            if ("0".equals(extra) || "1".equals(extra)) {
                code_type = 1;
            } else {
                code_type = 2;
            }
        }
        if (be_rc_type == 7) {
            code_type = 1;
        }
    }

    /**
     * percent "1" gives 4 unless a non-empty extra then overrides it to 1 or 2.
     */
    public Order(String rid, String key, int be_rc_type, String extra, String percent) {
        this.be_rc_type = be_rc_type;
        Contants.MESSAGE_ID = (message_id = System.currentTimeMillis() + "");
        this.rc_id = rid;
        this.key = key;
        if (be_rc_type == 1) {
            code_type = 3;
        }
        if (!TextUtils.isEmpty(percent)) {
            if ("1".equals(percent)) {
                code_type = 4;
            }
        }
        if (!TextUtils.isEmpty(extra)) {
            if ("1".equals(extra) || "0".equals(extra)) {
                code_type = 1;
            } else {
                code_type = 2;
            }
        }
        // The key lookup runs before the type 7 override. So type 7 with percent "1" and no extra
        // skips the lookup at code_type 4 and then ends at 1.
        if(code_type==3||code_type==1||code_type==2){
            // When a key+"_r" entry exists for this rid, the key is replaced with whatever
            // getLastKey returns.
            if(DBUtils.isContainR(rid,key+"_r")){
                this.key=DBUtils.getLastKey(rid,key);
            }
        }
        if (be_rc_type == 7) {
            code_type = 1;
        }
    }

    public int getCode_type() {
        return code_type;
    }

    public void setCode_type(int code_type) {
        this.code_type = code_type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getRc_id() {
        return rc_id;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
