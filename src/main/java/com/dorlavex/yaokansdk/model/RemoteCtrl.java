/*
 * Stored and JSON-mapped remote control, keyed by rid, holding either an air-conditioner command
 * set or a list of plain key commands. parseJs fills those from a server response: type 7 remotes
 * get an AirCmd plus its raw JSON, and all others get a sorted RcCmd list. For type 7, the raw
 * string airCmdString is the copy kept for storage, and initAirCmd rebuilds airCmd from it.
 * Equality and hashing use rid alone.
 */
package com.dorlavex.yaokansdk.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class RemoteCtrl extends DataSupport {

    @Expose
    @SerializedName("rid")
    private String rid;
    public String getRf_body() {
        return rf_body;
    }

    public void setRf_body(String rf_body) {
        this.rf_body = rf_body;
    }

    @Expose
    @SerializedName("rf_body")
    private String rf_body;
    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("be_rmodel")
    private String be_rmodel;
    /**
     * id and mac carry no Expose annotation, so they are not part of the server JSON mapping.
     */
    private int id;
    @Expose
    @SerializedName("rmodel")
    private String rmodel;
    @Expose
    @SerializedName("be_rc_type")
    private int be_rc_type;
    @Expose
    @SerializedName("bid")
    private int bid;
    private String mac;
    @Expose
    @SerializedName("study_id")
    private String studyId = "0";

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    /**
     * Raw rc_command JSON for type 7 remotes; initAirCmd must be called before getAirCmd returns
     * anything for an object built from this string alone.
     */
    private String airCmdString;
    private AirCmd airCmd;

    /**
     * Does nothing when the string is null or empty, leaving airCmd as it was.
     */
    public void initAirCmd() {
        if (!TextUtils.isEmpty(airCmdString))
            airCmd = new Gson().fromJson(airCmdString, AirCmd.class);
    }

    /**
     * Two remotes with the same rid are equal even if name, type or commands differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemoteCtrl that = (RemoteCtrl) o;
        return Objects.equals(rid, that.rid);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(rid);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAirCmdString() {
        return airCmdString;
    }

    public void setAirCmdString(String airCmdString) {
        this.airCmdString = airCmdString;
    }

    public AirCmd getAirCmd() {
        return airCmd;
    }

    public void setAirCmd(AirCmd airCmd) {
        this.airCmd = airCmd;
    }

    /**
     * Mutates and returns the same object passed in. A missing data or rc_command key throws
     * JSONException, which is logged and crash-logged, and the object is returned with whatever
     * was set before the failure. be_rc_type must already be set, since it chooses the branch.
     */
    public static RemoteCtrl parseJs(RemoteCtrl remoteCtrl, JSONObject js) {
        try {
            JSONObject data = js.getJSONObject("data");
            if (7 == remoteCtrl.getBe_rc_type()) {
                String rc_command = data.getJSONObject("rc_command").toString();
                AirCmd airCmd = new Gson().fromJson(rc_command, AirCmd.class);
                remoteCtrl.setAirCmd(airCmd);
                remoteCtrl.setAirCmdString(rc_command);
            } else {
                Object o = data.get("rc_command");
                Type listType = new TypeToken<HashMap<String, RcCmd>>() {
                }.getType();
                // If the parse result is not a HashMap, the command list is left unchanged.
                Object oa = JsonUtil.parseObjecta(o.toString(), listType);
                List<RcCmd> rcCmdList = new ArrayList<>();
                if (oa != null && oa instanceof HashMap) {
                    Iterator iterator = ((HashMap<?, ?>) oa).entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        RcCmd rcCmd = (RcCmd) entry.getValue();
                        String key = (String) entry.getKey();
                        // Entries with a null command or an empty key are dropped rather than kept
                        // as blanks.
                        if (rcCmd == null || TextUtils.isEmpty(key)) {
                            continue;
                        }
                        rcCmd.setRid(remoteCtrl.getRid());
                        // The map key becomes the command's value, and rid links it back to this
                        // remote.
                        rcCmd.setValue(key);
                        rcCmdList.add(rcCmd);
                    }
                    //重新排序
                    Collections.sort(rcCmdList, new Comparator<RcCmd>() {
                        @Override
                        public int compare(RcCmd rcCmd, RcCmd other) {
                            if (rcCmd == null || other == null) {
                                return 0;
                            } else {
                                // Sorts by stand_key in descending order: stand_key 1, 5, 3 end up
                                // ordered 5, 3, 1.
                                return other.getStand_key() - rcCmd.getStand_key();
                            }
                        }
                    });
                    remoteCtrl.setRcCmd(rcCmdList);
                }
            }
        } catch (JSONException e) {
            DBUtils.saveCrashLog("parseRc", e.getMessage());
            Logger.e("error:" + e.getMessage());
        }
        return remoteCtrl;

    }

    public String getBe_rmodel() {
        return be_rmodel;
    }

    public void setBe_rmodel(String be_rmodel) {
        this.be_rmodel = be_rmodel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRmodel() {
        return rmodel;
    }

    public void setRmodel(String rmodel) {
        this.rmodel = rmodel;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getBe_rc_type() {
        return be_rc_type;
    }

    public void setBe_rc_type(int be_rc_type) {
        this.be_rc_type = be_rc_type;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    /**
     * Filled only by parseJs or setRcCmd; it stays null for a remote that was never parsed.
     */
    private List<RcCmd> rc_command;

    public List<RcCmd> getRcCmd() {
        return rc_command;
    }

    public void setRcCmd(List<RcCmd> rc_command) {
        this.rc_command = rc_command;
    }


}
