/*
 * Holds three strings, all starting empty. label and icon can be read back, while url has a setter
 * only. icon is a string, not a resource id.
 */
package net.velrivex.pis.model;

/** A health entry. */
public class Link {
    private String url = "";
    private String label = "";
    private String icon = "";

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
