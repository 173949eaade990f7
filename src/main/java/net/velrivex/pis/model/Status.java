package net.velrivex.pis.model;

import java.io.Serializable;

/** A profile tab: its index (the key of its Report), its title and its icon and layout. */
public class Status implements Serializable {
    private int code;
    private String name;
    private int x;
    private int y;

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

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
