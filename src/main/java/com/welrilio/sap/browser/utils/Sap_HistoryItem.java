package com.welrilio.sap.browser.utils;

import java.io.Serializable;

/**
 * One history or bookmark entry; bookmark lists are stored as serialized objects.
 */
public class Sap_HistoryItem implements Serializable {

    /**
     * Kept fixed so stored bookmark files still read back after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Defaults are empty rather than null, so the isEmpty checks on urls hold unless a caller sets
     * null.
     */
    private String url = "";
    private String title = "";
    private long createDate;
    /**
     * Drawable id for the row icon; history rows get it when read from the database.
     */
    private int imageId;

    public Sap_HistoryItem() {
    }

    public Sap_HistoryItem(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    @Override
    public String toString() {
        return "Sap_HistoryItem{id=" + id + ", url='" + url + "', title='" + title + "', createDate=" + createDate + '}';
    }
}
