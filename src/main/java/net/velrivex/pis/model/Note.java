package net.velrivex.pis.model;

/** A download category row; its priority is the category id. */
public class Note {
    private int priority;
    private String text = "";
    private String author = "";

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
