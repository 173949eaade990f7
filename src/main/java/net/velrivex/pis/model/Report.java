/*
 * Carries the data for one profile tab: the tab's position and layout ints plus one slot for each
 * kind of content. A tab fills only the slot it shows, so the other slots stay null, unlike
 * Profile's empty-string defaults, and a reader must use the slot that matches its tab. Lists are
 * stored as the references passed in.
 */
package net.velrivex.pis.model;

import java.util.List;

/** The data of one profile tab: each tab fills only its own part. */
public class Report {
    /**
     * An int field, so it reads 0 until setPosition is called.
     */
    private int position;
    private int layout;
    /**
     * Null until setProfile is called.
     */
    private Profile profile;
    private List<Subject> services;
    private List<Address> education;
    private List<Assignment> trainings;
    private List<Summary> awards;
    private List<Contact> assets;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public List<Subject> getServices() {
        return services;
    }

    public void setServices(List<Subject> services) {
        this.services = services;
    }

    public List<Address> getEducation() {
        return education;
    }

    public void setEducation(List<Address> education) {
        this.education = education;
    }

    public List<Assignment> getTrainings() {
        return trainings;
    }

    public void setTrainings(List<Assignment> trainings) {
        this.trainings = trainings;
    }

    public List<Summary> getAwards() {
        return awards;
    }

    public void setAwards(List<Summary> awards) {
        this.awards = awards;
    }

    public List<Contact> getAssets() {
        return assets;
    }

    public void setAssets(List<Contact> assets) {
        this.assets = assets;
    }
}
