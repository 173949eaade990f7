package net.velrivex.pis.model;

/** One drawer row: its title, its white and red icons, and whether it is the selected row. */
public class Counter {
    private String title;
    private int icon;
    private int selectedIcon;
    private boolean selected;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The white icon, shown on every row (the drawer is dark, the selected row red). */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    /** The red icon: kept, not shown. */
    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
