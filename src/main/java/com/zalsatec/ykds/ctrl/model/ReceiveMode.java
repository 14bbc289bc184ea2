package com.zalsatec.ykds.ctrl.model;

/**
 * An RF receive mode of a hub: the learn setup it sends (data) and its code (name, "03" ...). Sent
 * as "61" + its JSON; title is the brand shown for it.
 */
public class ReceiveMode {

    private String data;

    private String name;

    private transient String title;

    public ReceiveMode(String data, String name) {
        this.data = data;
        this.name = name;
    }

    public ReceiveMode(String data, String name, String title) {
        this(data, name);
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }
}
