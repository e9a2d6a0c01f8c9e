/*
 * Carries one photo for a report: a file name, a separate extension and the image data as text.
 * The extension is its own field, so it must be set to agree with the data prefix; nothing here
 * checks that.
 */
package com.lanvalor.hndahesudintocctmsdriver.bean;

/**
 * 上报照片
 */
public class GDImage {
    private String fileName;
    private String fileExt;
    /** data:image/...;base64,... */
    private String fileData;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }
}
