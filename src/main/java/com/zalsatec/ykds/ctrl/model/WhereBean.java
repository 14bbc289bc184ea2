/*
 * Holds a device's type, room, name and rid as short string codes, turning Chinese room and device
 * names into two-digit codes through lookup switches. The room comes either from an int, written
 * as a plain decimal string, or from a room name. The name is either stored as given or derived
 * from a record key plus a name. setDefaultType sets the type and resets room and name to "01", so
 * calling it after setRoom or setName overwrites them.
 */
package com.zalsatec.ykds.ctrl.model;

import android.text.TextUtils;

/**
 * 设备位置及名称编码
 */
public class WhereBean {
	  /**
	   * The fields have package access, so classes in this package can read and write them without
	   * going through the setters.
	   */
	  String device_type;//设备类型
      String room;//房间
      String name;//灯名、窗帘类型或插座类型
      String rid;//设备码

    public String getRoom() {
        return room;
    }

    /**
     * String.valueOf adds no zero padding, so 1 gives "1", not the "01" that the name-based
     * overload produces.
     */
    public void setRoom(int room) {
        this.room = String.valueOf(room);

    }

    /**
     * Matching is exact, and any unlisted name, including an empty one, becomes "00". For example,
     * "书房" gives "05". A null argument throws NullPointerException, because a switch on a null
     * String does.
     */
    public void setRoom(String roomType) {
        // 房间
        switch (roomType) {
            case "客厅":
                this.room = "01";
                break;
            case "卧室":
                this.room = "02";
                break;
            case "次卧":
                this.room = "03";
                break;
            case "客房":
                this.room = "04";
                break;
            case "书房":
                this.room = "05";
                break;
            case "阳台":
                this.room = "06";
                break;
            case "餐厅":
                this.room = "07";
                break;
            case "厨房":
                this.room = "08";
                break;
            case "卫生间":
                this.room = "09";
                break;
            default:
                this.room = "00";
                break;
        }

    }


    public String getRid() {
        return rid;
    }
    public void setRid(String rid) {
        this.rid=rid;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Returns early and keeps the old name when either argument is null or empty, since
     * TextUtils.isEmpty covers both. For outlets and lights an unknown name still sets a code,
     * while the curtain group and any rcdKey outside the listed ones leave the name unchanged.
     */
    public void setName(String rcdKey,String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(rcdKey)) return;

            switch (rcdKey) {
                case "22"://插座
                    switch (name) {
                        case "加湿器插座":
                            this.name = "01";
                            break;
                        case "饮水机插座":
                            this.name = "02";
                            break;
                        case "灭蚊器插座":
                            this.name = "03";
                            break;
                        case "洗衣机插座":
                            this.name = "04";
                            break;
                        case "电暖插座":
                            this.name = "05";
                            break;
                        case "喷水插座":
                            this.name = "06";
                            break;
                        default:
                            this.name = "00";
                            break;
                    }
                    break;
                case "23"://窗帘
                    switch (name) {
                        case "窗帘":
                            this.name = "01";
                            break;
                        case "纱帘":
                            this.name = "02";
                            break;
                        case "窗户":
                            this.name = "03";
                            break;
                        // An unmatched curtain name keeps whatever name was set before, which may
                        // be null.
                        default:
                            break;
                    }
                    break;
                // "8" and "08" are listed separately because string cases match exactly, not
                // numerically.
                case "8"://灯
                case "25":
                case "08":
                case "49":
                    switch (name) {
                        case "灯带":
                            this.name = "06";
                            break;
                        case "射灯":
                            this.name = "08";
                            break;
                        case "筒灯":
                            this.name = "07";
                            break;
                        case "床头灯":
                            this.name = "09";
                            break;
                        case "壁灯":
                            this.name = "05";
                            break;
                        case "阳台灯":
                            this.name = "18";
                            break;
                        case "厕所灯":
                            this.name = "19";
                            break;
                        case "楼梯灯":
                            this.name = "17";
                            break;

                        case "过道灯":
                            this.name = "16";
                            break;

                        case "书房灯":
                            this.name = "15";
                            break;

                        case "客房灯":
                            this.name = "14";
                            break;

                        case "主卧灯":
                            this.name = "13";
                            break;

                        case "厨房灯":
                            this.name = "12";
                            break;

                        case "卧室灯":
                            this.name = "11";
                            break;

                        case "餐厅灯":
                            this.name = "10";
                            break;

                        case "吊灯":
                            this.name = "02";
                            break;

                        case "台灯":
                            this.name = "03";
                            break;


                        case "背景灯":
                            this.name = "04";
                            break;

                    // No light name maps to "01" explicitly. Every unmatched light name, for
                    // example "吸顶灯", falls here and gets "01".
                    default:
                        this.name = "01";
                        break;
                }
            break;
                default:
                break;
        }



    }
	/**
	 * 获取设备类型
	 */
	public String getDevice_type() {
		return device_type;
	}
	/**
	 * 设置设备类型
	 */
	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	/**
	 * 设置设备类型，房间和名称取默认值
	 */
	public void setDefaultType(String device_type) {
		this.device_type = device_type;
		this.room="01";
		this.name="01";
	}
}
