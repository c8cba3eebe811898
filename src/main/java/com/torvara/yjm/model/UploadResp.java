/*
 * Holds the result of a file upload: the file name plus a long and a short address, each set and
 * read through plain accessors.
 */
package com.torvara.yjm.model;

import java.io.Serializable;

public class UploadResp implements Serializable {

    private String fileName;
    /**
     * The two addresses are separate fields; neither is computed from the other, and either can
     * stay null.
     */
    private String longUrl;
    private String shortUrl;

    public String getFileName() {
        return fileName;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setLongUrl(final String longUrl) {
        this.longUrl = longUrl;
    }

    public void setShortUrl(final String shortUrl) {
        this.shortUrl = shortUrl;
    }

}
