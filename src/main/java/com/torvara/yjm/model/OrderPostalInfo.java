/*
 * Holds a parcel tracking reply: a status, a message and a nested PostalResultInfo. That result
 * holds the courier and company details, the tracking number, delivery and sign state, times, and
 * a list of trace entries. Every value is kept as text except the list, and each accessor simply
 * gets or sets its field.
 */
package com.torvara.yjm.model;

import java.io.Serializable;
import java.util.List;

public class OrderPostalInfo implements Serializable {

    private String msg;
    /**
     * Null until setResult is called, so callers of getResult must check for null before reading
     * tracking fields.
     */
    private PostalResultInfo result;
    /**
     * Status is text, not a number or enum, so callers compare strings.
     */
    private String status;

    public String getMsg() {
        return msg;
    }

    public PostalResultInfo getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setResult(final PostalResultInfo result) {
        this.result = result;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * Static, so an instance can be built without an outer OrderPostalInfo; the two are linked
     * only through setResult.
     */
    public static class PostalResultInfo implements Serializable {

        private String courier;
        private String courierPhone;

        /**
         * Delivery state and sign state are both plain strings; this class attaches no meaning or
         * range to their values.
         */
        private String deliverystatus;
        private String expName;
        private String expPhone;
        private String expSite;

        private String issign;

        /**
         * Stays null until setList is called; an empty list and a null list are different states
         * that callers must handle separately.
         */
        private List<PostalTrace> list;
        private String logo;
        private String number;

        /**
         * Times are kept as text with no parsing here, so any format check or ordering is up to
         * the caller.
         */
        private String takeTime;
        private String type;
        private String updateTime;

        public String getCourier() {
            return courier;
        }

        public String getCourierPhone() {
            return courierPhone;
        }

        public String getDeliverystatus() {
            return deliverystatus;
        }

        public String getExpName() {
            return expName;
        }

        public String getExpPhone() {
            return expPhone;
        }

        public String getExpSite() {
            return expSite;
        }

        public String getIssign() {
            return issign;
        }

        public List<PostalTrace> getList() {
            return list;
        }

        public String getLogo() {
            return logo;
        }

        public String getNumber() {
            return number;
        }

        public String getTakeTime() {
            return takeTime;
        }

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCourier(final String courier) {
            this.courier = courier;
        }

        public void setCourierPhone(final String courierPhone) {
            this.courierPhone = courierPhone;
        }

        public void setDeliverystatus(final String deliverystatus) {
            this.deliverystatus = deliverystatus;
        }

        public void setExpName(final String expName) {
            this.expName = expName;
        }

        public void setExpPhone(final String expPhone) {
            this.expPhone = expPhone;
        }

        public void setExpSite(final String expSite) {
            this.expSite = expSite;
        }

        public void setIssign(final String issign) {
            this.issign = issign;
        }

        public void setList(final List<PostalTrace> list) {
            // Keeps the caller's list object itself, so later changes made through that reference
            // show up here.
            this.list = list;
        }

        public void setLogo(final String logo) {
            this.logo = logo;
        }

        public void setNumber(final String number) {
            this.number = number;
        }

        public void setTakeTime(final String takeTime) {
            this.takeTime = takeTime;
        }

        public void setType(final String type) {
            this.type = type;
        }

        public void setUpdateTime(final String updateTime) {
            this.updateTime = updateTime;
        }

    }

}
