/*
 * Holds one award category for an expandable list: an id, a title and the child rows shown under
 * it.
 */
package net.velrivex.pis.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

/** An award category: its title heads the awards of one fiscal year in that category. */
public class Index implements ParentListItem {
    private int id;
    private String title = "";
    private List<Staff> staffList = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setStaffList(List<Staff> staffList) {
        this.staffList = staffList;
    }

    @Override
    public List<Staff> getChildItemList() {
        return staffList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Returns false, so every category starts collapsed.
        return false;
    }
}
