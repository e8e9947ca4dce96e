/*
 * Stand-in for the cross-business module's ListBannerBean: a banner row of the train list (an image
 * and the link it opens).
 */
package com.taobao.trip.crossbusiness.train.model;

import java.io.Serializable;

public class ListBannerBean implements Serializable {
    private String image;
    private String href;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
