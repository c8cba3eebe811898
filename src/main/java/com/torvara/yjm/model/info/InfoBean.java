/*
 * Holds one news article for display: its ID, title, author, picture and content URLs, publish
 * date as text, and three view counters. Only the daily view total has a null fallback in its
 * getter; the base and real counts are returned as stored and may be null. A recommended flag is
 * kept as a primitive that starts at 1.
 */
package com.torvara.yjm.model.info;

import java.io.Serializable;

public class InfoBean implements Serializable{
    //  infoID      //资讯ID，
//"baseBrowseNum":""     //基础浏览量，
//"realBrowseNum":""   //实际浏览量汇总量，
//"totalBrowse":""   //本日实际浏览量总和，
//"infoTitle":""      //文章标题
//"infoContentUrl":""   //文章内容
//"pictureURL":""  //图片URL，
//"publishDateStr":""  //发布日期（yyyy-mm-dd），
//"author":"资讯作者"     //文章作者

    private Long infoID; //资讯ID，
    /**
     * Boxed and returned without a fallback, so a missing value reaches callers as null.
     */
    private Long baseBrowseNum;  //基础浏览量，
    private Long realBrowseNum; //实际浏览量汇总量，
    private Long totalBrowse; //本日实际浏览量总和，
    private String infoTitle; //  文章标题
    private String infoContentUrl; //文章内容
    private String pictureURL;//图片URL，
    private String publishDateStr; //发布日期（yyyy-mm-dd），
    private String author; //文章作者
    /**
     * Primitive, so it cannot be null and reads 1 until setType is called.
     */
    private int type = 1; //1 推荐  0 不推荐
    public String getAuthor() {
        return author;
    }

    public Long getBaseBrowseNum() {
        return baseBrowseNum;
    }

    public String getInfoContentUrl() {
        return infoContentUrl;
    }

    public Long getInfoID() {
        return infoID;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public String getPublishDateStr() {
        return publishDateStr;
    }

    public Long getRealBrowseNum() {
        return realBrowseNum;
    }

    /**
     * A null total reads as zero. In the conditional the int 0 and the Long are both unboxed to
     * long, so the result is boxed back as a Long, 0L in the null case.
     */
    public Long getTotalBrowse() {
        return totalBrowse == null ? 0 : totalBrowse;
    }

    public int getType() {
        return type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBaseBrowseNum(Long baseBrowseNum) {
        this.baseBrowseNum = baseBrowseNum;
    }

    public void setInfoContentUrl(String infoContentUrl) {
        this.infoContentUrl = infoContentUrl;
    }

    public void setInfoID(Long infoID) {
        this.infoID = infoID;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public void setPublishDateStr(String publishDateStr) {
        this.publishDateStr = publishDateStr;
    }

    public void setRealBrowseNum(Long realBrowseNum) {
        this.realBrowseNum = realBrowseNum;
    }

    public void setTotalBrowse(Long totalBrowse) {
        this.totalBrowse = totalBrowse;
    }

    public void setType(int type) {
        this.type = type;
    }
}
