/*
 * Serializable wrapper for a list of PromotionItem entries held in result, which is null until the
 * setter runs; the getter returns that list itself.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.List;

public class PromotionListBean implements Serializable {

    private static final long serialVersionUID = 8080529515364677813L;
    private List<PromotionItem> result;

    public List<PromotionItem> getResult() {
        return result;
    }

    public void setResult(List<PromotionItem> result) {
        this.result = result;
    }

}
