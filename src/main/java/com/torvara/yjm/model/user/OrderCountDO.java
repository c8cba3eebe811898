/*
 * Counts of orders in six states, each an Integer. Only the delivery, receive and wait getters
 * turn null into 0. Close, comment and complete return null when unset, so callers must check
 * those before unboxing.
 */
package com.torvara.yjm.model.user;

import java.io.Serializable;

public class OrderCountDO implements Serializable {
    private Integer closeCount;
    private Integer commentCount;
    private Integer completeCount;
    private Integer deliveryCount;
    private Integer receiveCount;
    private Integer waitCount;

    /**
     * Returned raw, unlike getDeliveryCount, so an unset value arrives as null.
     */
    public Integer getCloseCount() {
        return closeCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getCompleteCount() {
        return completeCount;
    }

    public Integer getDeliveryCount() {
        // A null field reads 0, but negatives pass through unchanged, unlike the clamped day
        // counts in UserAccountDO.
        return null==deliveryCount?0:deliveryCount;
    }

    public Integer getReceiveCount() {
        return null==receiveCount?0:receiveCount;
    }

    public Integer getWaitCount() {
        return null==waitCount?0:waitCount;
    }

    public void setCloseCount(Integer closeCount) {
        this.closeCount = closeCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCompleteCount(Integer completeCount) {
        this.completeCount = completeCount;
    }

    public void setDeliveryCount(Integer deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public void setReceiveCount(Integer receiveCount) {
        this.receiveCount = receiveCount;
    }

    public void setWaitCount(Integer waitCount) {
        this.waitCount = waitCount;
    }
}
