package net.velrivex.pis.model;

/** A download category row; its id is the category id. */
public class Note {
    private int id;
    private String title = "";
    private String slug = "";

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

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
