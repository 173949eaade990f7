package net.velrivex.pis.model;

/**
 * One drawer row. FragmentDrawer fills it with setTitle/setIcon/setSelectedIcon and
 * NavDrawerAdapter.updateLoginItem with setLabel/setTotal/setDone: each pair writes one field.
 */
public class Counter {
    private String label;
    private int icon;
    private int selectedIcon;
    private boolean selected;

    public void setTitle(String title) {
        this.label = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** The white icon, shown on every row (the drawer is dark, the selected row red). */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTotal(int icon) {
        this.icon = icon;
    }

    public int getCurrent() {
        return icon;
    }

    /** The red icon: kept, not shown. */
    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setDone(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getFlagged() {
        return selected;
    }
}
