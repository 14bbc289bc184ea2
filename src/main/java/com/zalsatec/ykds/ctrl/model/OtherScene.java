package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The custom scenes a hub's voice model knows, by id and name; select marks the one picked.
 */
public class OtherScene extends BaseTResult {

    @Expose
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        @Expose
        private int id;

        @Expose
        private String name;

        private transient boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public String toString() {
            return "DataBean [id=" + id + ", name=" + name + "]";
        }
    }

    @Override
    public String toString() {
        return "OtherScene [data=" + data + "]";
    }
}
