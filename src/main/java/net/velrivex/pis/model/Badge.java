package net.velrivex.pis.model;

/** An info list row; its id is the info id. */
public class Badge {
    private int id;
    private String title = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
