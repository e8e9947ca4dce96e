/*
 * Serializable tab entry holding a title, two int fields, a selection flag and a list of content
 * strings.
 */
package com.taobao.trip.train.ui.post.model;

import java.io.Serializable;
import java.util.List;

public class TrainPostTabItem implements Serializable {
    private static final long serialVersionUID = 3225718946512587363L;

    public String title;
    public int pic;
    public int type;
    public boolean isSelected;
    public List<String> content;
}
