package com.welrilio.sap.vo;

/**
 * A folder of the download folder picker: its name and its path relative to the storage root.
 */
public class DirObject {

    /**
     * No setters, so both values are fixed at construction.
     */
    private String dirName;
    /**
     * Per the class comment this is a relative path, despite the field's name.
     */
    private String absolutePath;

    public DirObject(String dirName, String absolutePath) {
        this.dirName = dirName;
        this.absolutePath = absolutePath;
    }

    public String getDirName() {
        return dirName;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }
}
