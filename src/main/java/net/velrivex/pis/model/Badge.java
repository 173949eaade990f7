package net.velrivex.pis.model;

/** An info list row; its level is the info id. */
public class Badge {
    private int level;
    private String title = "";

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
