package com.torvara.yjm.model.base;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list. curPage counts from 1; isFirstPage, hasNextPage and nextPageNo are
 * worked out from curPage and totalPage. lastID is sent back as the lastID param of the next
 * request; as a String it takes a number or a string id.
 */
public class PageInfo<T> implements Serializable {

    private int curPage = 1; //当前页
    private int totalPage; //总页数
    private String lastID; //本页最后一条的ID
    private List<T> dataList;

    public int getCurPage() {
        return curPage;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public String getLastID() {
        return lastID;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setLastID(String lastID) {
        this.lastID = lastID;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public boolean isFirstPage() {
        return curPage <= 1;
    }

    public boolean hasNextPage() {
        return curPage < totalPage;
    }

    public int nextPageNo() {
        return curPage + 1;
    }
}
