/*
 * Returns a new mutable list of nine default-constructed ProductEvaluationInfo objects used as
 * placeholder product reviews. Each entry is a separate instance, and each call builds a fresh
 * list, so changes to one result do not affect another.
 */
package com.torvara.yjm.utils;

import com.torvara.yjm.model.product.ProductEvaluationInfo;

import java.util.ArrayList;
import java.util.List;

public class TestDataUtils {

    /**
     * 假数据 产品评论
     */
    public static List<ProductEvaluationInfo> getTestProductEvaluationList() {
        List<ProductEvaluationInfo> productEvaluationInfos = new ArrayList<>();
        productEvaluationInfos.add(new ProductEvaluationInfo());
        productEvaluationInfos.add(new ProductEvaluationInfo());
        productEvaluationInfos.add(new ProductEvaluationInfo());
        productEvaluationInfos.add(new ProductEvaluationInfo());
        productEvaluationInfos.add(new ProductEvaluationInfo());
        productEvaluationInfos.add(new ProductEvaluationInfo());
        productEvaluationInfos.add(new ProductEvaluationInfo());
        productEvaluationInfos.add(new ProductEvaluationInfo());
        productEvaluationInfos.add(new ProductEvaluationInfo());
        return productEvaluationInfos;
    }
}
