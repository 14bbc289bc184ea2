/*
 * Describes one infrared remote control, with a local id and a server id, that is exchanged as
 * JSON through Gson under keys such as rid, rname and rc_command. Two string maps carry command
 * codes: rcDatas under rc_command and keys for user-defined keys. Fields without @Expose (id,
 * rcId, rcType, source, connType, deviceAddr and intervalTime) are left out when the Gson instance
 * is built to exclude unexposed fields. equals and hashCode both cover the same twenty instance
 * fields, both maps included, and toString prints them all. The class also implements Serializable
 * for Java serialization.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RemoteControl implements Serializable {
    /**
     * Values for the source field. The field's initial "Y" equals SOURCE_CALVIRIO.
     */
    public static String SOURCE_UEI = "U";
    public static String SOURCE_CALVIRIO = "Y";

    /**
     * Fixes the serialization version; changing it makes streams written with the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1000;

    /**
     * Key name strings; the first three equal the names of the rcId, rcName and rcSBType fields,
     * while IS_EDIT names no field of this class.
     */
    public static final String REMOTE_CONTROL_ID = "rcId";
    public static final String REMOTE_CONTROL_NAME = "rcName";
    public static final String REMOTE_CONTROL_TYPE = "rcSBType";
    public static final String IS_EDIT = "isEdit";

    /**
     * 本地数据库ID
     */
    private int id;
    /**
     * 本地红外库ID
     */
    private String rcId;
    /**
     * 远程红外库ID
     */
    @SerializedName("rid")
    @Expose
    private String serverId;

    /**
     * 名称
     */
    @SerializedName("rname")
    @Expose
    private String rcName;
    /**
     * 中文名称
     */
    @SerializedName("ch_name")
    @Expose
    private String rcNameCH;
    /**
     * 英文名称
     */
    @SerializedName("en_name")
    @Expose
    private String rcNameEN;
    /**
     * 品牌名称
     */
    @SerializedName("sb_name")
    @Expose
    private String rcSBName;
    /**
     * 品牌/设备类型
     */
    @SerializedName("be_rc_type")
    @Expose
    private String rcSBType;
    /**
     * 型号
     */
    @SerializedName("rmodel")
    @Expose
    private String rcModel;
    /**
     * 品牌/设备型号
     */
    @SerializedName("be_rmodel")
    @Expose
    private String rcSBModel;
    /**
     * 描述
     */
    @SerializedName("rdesc")
    @Expose
    private String rcDescription;

    /**
     * 添加用户id
     */
    @SerializedName("uid")
    @Expose
    private Integer rcUserID;
    /**
     * Read from the JSON key be_panel; as an Integer it stays null when the key is absent, and
     * equals and hashCode treat null as its own value.
     */
    @SerializedName("be_panel")
    @Expose
    private Integer rcRemoteId;

    /**
     * Has no Gson annotations, so whether it is serialized depends on the Gson configuration; it
     * still takes part in equals and hashCode.
     */
    private Integer rcType;


    /**
     * 红外来源：Y:calvirio; U:uei;
     */
    private String source = "Y";

    /**
     * Start as empty strings rather than null, so equals treats a fresh instance and one whose
     * fields were later set to null as different.
     */
    private String connType = "";
    private String deviceAddr = "";

    /**
     * Defaults to 0; no setter here limits its range.
     */
    private int intervalTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * Returns the live map, not a copy; entries added through it change the hashCode and equals
     * results of this object.
     */
    public Map<String, String> getKeys() {
        return keys;
    }

    /**
     * Stores the given reference as is. Null is accepted, and equals, hashCode and toString handle
     * a null map, but getKeys then returns null.
     */
    public void setKeys(Map<String, String> keys) {
        this.keys = keys;
    }

    public Integer getRcUserID() {
        return rcUserID;
    }

    public void setRcUserID(Integer rcUserID) {
        this.rcUserID = rcUserID;
    }

    public Integer getRcRemoteId() {
        return rcRemoteId;
    }

    public void setRcRemoteId(Integer rcRemoteId) {
        this.rcRemoteId = rcRemoteId;
    }

    public Integer getRcType() {
        return rcType;
    }

    public void setRcType(Integer rcType) {
        this.rcType = rcType;
    }

    /**
     * Static accessor for the REMOTE_CONTROL_ID constant; it reads no instance field.
     */
    public static String getRemoteControlId() {
        return REMOTE_CONTROL_ID;
    }

    public String getRcId() {
        return rcId;
    }

    public void setRcId(String rcId) {
        this.rcId = rcId;
    }

    public String getRcName() {
        return rcName;
    }

    public void setRcName(String rcName) {
        this.rcName = rcName;
    }

    public String getRcNameCH() {
        return rcNameCH;
    }

    public void setRcNameCH(String rcNameCH) {
        this.rcNameCH = rcNameCH;
    }

    public String getRcNameEN() {
        return rcNameEN;
    }

    public void setRcNameEN(String rcNameEN) {
        this.rcNameEN = rcNameEN;
    }

    public String getRcSBName() {
        return rcSBName;
    }

    public void setRcSBName(String rcSBName) {
        this.rcSBName = rcSBName;
    }

    public String getRcSBType() {
        return rcSBType;
    }

    public void setRcSBType(String rcSBType) {
        this.rcSBType = rcSBType;
    }

    public String getRcSBModel() {
        return rcSBModel;
    }

    public void setRcSBModel(String rcSBModel) {
        this.rcSBModel = rcSBModel;
    }

    public String getRcModel() {
        return rcModel;
    }

    public void setRcModel(String rcModel) {
        this.rcModel = rcModel;
    }

    public String getRcDescription() {
        return rcDescription;
    }

    public void setRcDescription(String rcDescription) {
        this.rcDescription = rcDescription;
    }

    /**
     * Public and also reachable through getRcDatas and setRcDatas, so code can replace or edit the
     * command map either way; it starts as an empty HashMap, not null.
     */
    @SerializedName("rc_command")
    @Expose
    public Map<String, String> rcDatas = new HashMap<String, String>();


    /**
     * 用户自定按键的红外
     */
    @SerializedName("keys")
    @Expose
    public Map<String, String> keys = new HashMap<String, String>();


    /**
     * Returns the same map object as the public rcDatas field.
     */
    public Map<String, String> getRcDatas() {
        return rcDatas;
    }

    public void setRcDatas(Map<String, String> rcDatas) {
        this.rcDatas = rcDatas;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Folds each of the twenty fields in with the multiply-by-31-and-add step, using 0 for null,
     * and int overflow simply wraps. For a fresh instance connType and deviceAddr are empty
     * strings with hash code 0, so the result goes 1, 31, 961 before id is added. Because both
     * maps are included, change rcDatas or keys only while this object is not held as a key in a
     * HashMap or HashSet.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((connType == null) ? 0 : connType.hashCode());
        result = prime * result
                + ((deviceAddr == null) ? 0 : deviceAddr.hashCode());
        result = prime * result + id;
        result = prime * result + intervalTime;
        result = prime * result + ((keys == null) ? 0 : keys.hashCode());
        result = prime * result
                + ((rcDatas == null) ? 0 : rcDatas.hashCode());
        result = prime * result
                + ((rcDescription == null) ? 0 : rcDescription.hashCode());
        result = prime * result + ((rcId == null) ? 0 : rcId.hashCode());
        result = prime * result + ((rcModel == null) ? 0 : rcModel.hashCode());
        result = prime * result + ((rcName == null) ? 0 : rcName.hashCode());
        result = prime * result
                + ((rcNameCH == null) ? 0 : rcNameCH.hashCode());
        result = prime * result
                + ((rcNameEN == null) ? 0 : rcNameEN.hashCode());
        result = prime * result
                + ((rcRemoteId == null) ? 0 : rcRemoteId.hashCode());
        result = prime * result
                + ((rcSBModel == null) ? 0 : rcSBModel.hashCode());
        result = prime * result
                + ((rcSBName == null) ? 0 : rcSBName.hashCode());
        result = prime * result
                + ((rcSBType == null) ? 0 : rcSBType.hashCode());
        result = prime * result + ((rcType == null) ? 0 : rcType.hashCode());
        result = prime * result
                + ((rcUserID == null) ? 0 : rcUserID.hashCode());
        result = prime * result
                + ((serverId == null) ? 0 : serverId.hashCode());
        result = prime * result + ((source == null) ? 0 : source.hashCode());
        return result;
    }

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a
     * RemoteControl. It then checks the same twenty fields: two nulls count as equal, and a null
     * never equals a non-null value. Maps compare by content through Map.equals, so insertion
     * order does not matter.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RemoteControl other = (RemoteControl) obj;
        if (connType == null) {
            if (other.connType != null) {
                return false;
            }
        } else if (!connType.equals(other.connType)) {
            return false;
        }
        if (deviceAddr == null) {
            if (other.deviceAddr != null) {
                return false;
            }
        } else if (!deviceAddr.equals(other.deviceAddr)) {
            return false;
        }
        if (id != other.id) {
            return false;
        }
        if (intervalTime != other.intervalTime) {
            return false;
        }
        if (keys == null) {
            if (other.keys != null) {
                return false;
            }
        } else if (!keys.equals(other.keys)) {
            return false;
        }
        if (rcDatas == null) {
            if (other.rcDatas != null) {
                return false;
            }
        } else if (!rcDatas.equals(other.rcDatas)) {
            return false;
        }
        if (rcDescription == null) {
            if (other.rcDescription != null) {
                return false;
            }
        } else if (!rcDescription.equals(other.rcDescription)) {
            return false;
        }
        if (rcId == null) {
            if (other.rcId != null) {
                return false;
            }
        } else if (!rcId.equals(other.rcId)) {
            return false;
        }
        if (rcModel == null) {
            if (other.rcModel != null) {
                return false;
            }
        } else if (!rcModel.equals(other.rcModel)) {
            return false;
        }
        if (rcName == null) {
            if (other.rcName != null) {
                return false;
            }
        } else if (!rcName.equals(other.rcName)) {
            return false;
        }
        if (rcNameCH == null) {
            if (other.rcNameCH != null) {
                return false;
            }
        } else if (!rcNameCH.equals(other.rcNameCH)) {
            return false;
        }
        if (rcNameEN == null) {
            if (other.rcNameEN != null) {
                return false;
            }
        } else if (!rcNameEN.equals(other.rcNameEN)) {
            return false;
        }
        if (rcRemoteId == null) {
            if (other.rcRemoteId != null) {
                return false;
            }
        } else if (!rcRemoteId.equals(other.rcRemoteId)) {
            return false;
        }
        if (rcSBModel == null) {
            if (other.rcSBModel != null) {
                return false;
            }
        } else if (!rcSBModel.equals(other.rcSBModel)) {
            return false;
        }
        if (rcSBName == null) {
            if (other.rcSBName != null) {
                return false;
            }
        } else if (!rcSBName.equals(other.rcSBName)) {
            return false;
        }
        if (rcSBType == null) {
            if (other.rcSBType != null) {
                return false;
            }
        } else if (!rcSBType.equals(other.rcSBType)) {
            return false;
        }
        if (rcType == null) {
            if (other.rcType != null) {
                return false;
            }
        } else if (!rcType.equals(other.rcType)) {
            return false;
        }
        if (rcUserID == null) {
            if (other.rcUserID != null) {
                return false;
            }
        } else if (!rcUserID.equals(other.rcUserID)) {
            return false;
        }
        if (serverId == null) {
            if (other.serverId != null) {
                return false;
            }
        } else if (!serverId.equals(other.serverId)) {
            return false;
        }
        if (source == null) {
            if (other.source != null) {
                return false;
            }
        } else if (!source.equals(other.source)) {
            return false;
        }
        return true;
    }

    /**
     * Prints every field, including the full contents of both command maps, so the output grows
     * with the number of stored codes.
     */
    @Override
    public String toString() {
        return "RemoteControl [id=" + id + ", rcId=" + rcId
                + ", serverId=" + serverId
                + ", rcName=" + rcName + ", rcNameCH=" + rcNameCH
                + ", rcNameEN=" + rcNameEN + ", rcSBName=" + rcSBName
                + ", rcSBType=" + rcSBType + ", rcModel=" + rcModel
                + ", rcSBModel=" + rcSBModel + ", rcDescription="
                + rcDescription + ", rcUserID=" + rcUserID + ", rcRemoteId="
                + rcRemoteId + ", rcType=" + rcType + ", source=" + source
                + ", connType=" + connType + ", deviceAddr=" + deviceAddr
                + ", intervalTime=" + intervalTime + ", rcDatas=" + rcDatas
                + ", keys=" + keys
                + "]";
    }

    public String getSource() {
        return source;
    }

    /**
     * Any string is accepted. Nothing here checks it against SOURCE_UEI or SOURCE_CALVIRIO.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public String getConnType() {
        return connType;
    }

    /**
     * Stores any value, null included; only the initializer supplies the empty-string default.
     */
    public void setConnType(String connType) {
        this.connType = connType;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

}
