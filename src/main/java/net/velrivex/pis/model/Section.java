/*
 * Groups holidays under one holiday type for the expandable RecyclerView library, which reads
 * getChildItemList for the rows shown under this header.
 */
package net.velrivex.pis.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

/** A public-holiday type: its id and title head the holidays of that type. */
public class Section implements ParentListItem {
    private int id;
    private String title = "";
    /**
     * Starts empty, so a Section built without setItems has no children rather than null; setItems
     * replaces the list by reference.
     */
    private List<Schedule> items = new ArrayList<>();

    public Section() {
    }

    public Section(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setItems(List<Schedule> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<Schedule> getChildItemList() {
        return items;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
