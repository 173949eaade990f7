package net.velrivex.pis.model;

/** A picked file: its display name and its path on the device. */
public class Attachment {
    private final String name;
    private final String path;
    private final boolean picked;

    public Attachment(String name, String path, boolean picked) {
        this.name = name;
        this.path = path;
        this.picked = picked;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
