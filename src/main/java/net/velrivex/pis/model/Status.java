package net.velrivex.pis.model;

import java.io.Serializable;

/** A profile tab: its index (the key of its Report), its title and its icon and layout. */
public class Status implements Serializable {
    private int code;
    private String name;
    private int layout;
    private int icon;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
