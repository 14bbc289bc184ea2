package com.zalsatec.ykds.ctrl.model;

/**
 * A product that can be added: its name (string resource), model and picture (drawable resource).
 */
public class YkProduct {

    private int name;

    private String model;

    private int imgResource;

    public YkProduct(int name, String model, int imgResource) {
        this.name = name;
        this.model = model;
        this.imgResource = imgResource;
    }

    public int getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public int getImgResource() {
        return imgResource;
    }
}
