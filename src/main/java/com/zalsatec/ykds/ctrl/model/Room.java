/*
 * Describes a room with a type, a display name, a selection flag, an optional url and downloadId,
 * and an image resource id. Most constructors derive the image from the name through getImgId, a
 * fixed lookup from Chinese room names to drawables. The (type, name, isSelected) constructor
 * keeps the default image instead. setImgResources can override the image later, and setName does
 * not recompute it.
 */
package com.zalsatec.ykds.ctrl.model;

import com.norvelor.live.R;

public class Room {

    private int type;


    private String name;

    private boolean isSelected = false;


    /**
     * Stays in place only when a constructor skips getImgId, which happens in Room(int, String,
     * boolean).
     */
    private int imgResources = R.drawable.room_default;


    private String url = "";

    private int downloadId;

    /**
     * A null name makes getImgId throw NullPointerException, because a switch on a null String
     * throws. The same holds for every constructor that calls it.
     */
    public Room(int type, String name) {
        this.type = type;
        this.name = name;
        imgResources = getImgId(true, name);
    }

    public Room(int type, String name, String url) {
        this.url = url;
        this.type = type;
        this.name = name;
        imgResources = getImgId(true, name);
    }

    /**
     * Does not call getImgId, so imgResources stays room_default whatever the name.
     */
    public Room(int type, String name, boolean isSelected) {
        this.type = type;
        this.name = name;
        this.isSelected = isSelected;
    }

    public Room(String name) {
        this.name = name;
        imgResources = getImgId(true, name);
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    /**
     * Delegates to the url constructor, which sets the image from the name, and then records
     * downloadId.
     */
    public Room(int type, String name, String url, int downloadId) {
        this(type, name, url);
        this.downloadId = downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * The result starts as room_guest and each case overwrites it. For example, "次卧" gives
     * room_bedroom, and "走廊" or any unlisted name gives room_default, while only "客房" and "老人房"
     * keep room_guest. Matching is exact, so a name with surrounding spaces falls through to the
     * default.
     */
    public static int getImgId(boolean aotoDefault, String cn) {
        int imgId = R.drawable.room_guest;
        switch (cn) {
            case "门口":
                imgId = R.drawable.room_door;
                break;

            case "客厅":
                imgId = R.drawable.room_saloon;
                break;
            case "卧室":
            case "次卧":
            case "主卧":
            case "保姆房":
                imgId = R.drawable.room_bedroom;
                break;
            case "书房":
                imgId = R.drawable.room_reading;
                break;
            case "餐厅":
                imgId = R.drawable.room_dining;
                break;
            case "厨房":
                imgId = R.drawable.room_kitchen;
                break;
            case "洗手间":
                imgId = R.drawable.room_toilet;
                break;
            case "阳台":
                imgId = R.drawable.room_balcony;
                break;
            case "宠物房":
                imgId = R.drawable.room_pet;
                break;
            case "儿童房":
                imgId = R.drawable.room_child;
                break;
            case "婴儿房":
                imgId = R.drawable.room_baby;
                break;
            case "浴室":
                imgId = R.drawable.room_bath;
                break;
            case "玄关":
                imgId = R.drawable.room_abstruse;
                break;
            // All of these floor and stair names map to room_down_stair; only "楼上" gets
            // room_up_stair.
            case "一楼":
            case "二楼":
            case "楼下":
            case "楼梯":
            case "三楼":
            case "四楼":
                imgId = R.drawable.room_down_stair;
                break;
            case "楼上":
                imgId = R.drawable.room_up_stair;
                break;
            case "影音室":
                imgId = R.drawable.room_video;
                break;
            case "娱乐室":
                imgId = R.drawable.room_entertainment;
                break;
            case "工作间":
                imgId = R.drawable.room_work;
                break;
            case "杂物间":
                imgId = R.drawable.room_hovel;
                break;
            case "衣帽间":
                imgId = R.drawable.room_cloakroom;
                break;
            case "花园":
                imgId = R.drawable.room_garden;
                break;
            case "客房":
            case "老人房":
                // keeps the guest room image
                break;
            // These three names are listed, but they take the same branch as default.
            case "走廊":
            case "过道":
            case "吧台":
            default:
                imgId = R.drawable.room_default;
                break;
        }
        return imgId;
    }
}
