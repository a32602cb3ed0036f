package com.welrilio.sap.browser.download;

/**
 * One file of the downloads list, with its place in the grouped list.
 */
public class Sap_DownloadItem {

    private String fileName;
    private String filePath;
    /**
     * Held as display text rather than a byte count, so sizes must be parsed before they can be
     * compared or summed.
     */
    private String fileSize;
    private long createDate;
    private boolean checkFlag;
    /**
     * Place of the item in the grouped list: the group index, then the index within that group.
     */
    private int groupPosition;
    private int childPosition;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
}
