/*
 * Holds an int id and two strings. label and value start empty and can be read back, while the id,
 * 0 until set, has a setter only.
 */
package net.velrivex.pis.model;

/** A cached text item (about, act, FAQ). */
public class Choice {
    private int id;
    private String label = "";
    private String value = "";

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
