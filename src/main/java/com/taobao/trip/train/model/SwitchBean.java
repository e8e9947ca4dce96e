/*
 * Immutable set of five display flags built through the nested Builder: each setter records one
 * flag and returns the builder for chaining, and build copies the current values into a new
 * SwitchBean. Any flag never set stays false, and the bean has getters only, so its values cannot
 * change after build.
 */
package com.taobao.trip.train.model;

public class SwitchBean {

    /**
     * 是否显示12306结果
     */
    private boolean isShow12306Result;
    //是否可以展开
    private boolean canExpand;
    //是否显示代预定
    private boolean isShowAgent;
    //是否显示明通&派单
    private boolean isShowPost;
    //是否是明通&派单灰度
    private boolean isPostGray;

    /**
     * Package-private, so code outside this package has to go through Builder to get an instance.
     */
    SwitchBean(boolean isShow12306Result, boolean canExpand, boolean isShowAgent, boolean isShowPost, boolean isPostGray) {
        this.isShow12306Result = isShow12306Result;
        this.canExpand = canExpand;
        this.isShowAgent = isShowAgent;
        this.isShowPost = isShowPost;
        this.isPostGray = isPostGray;
    }

    public boolean isShow12306Result() {
        return isShow12306Result;
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    public boolean isShowAgent() {
        return isShowAgent;
    }

    public boolean isShowPost() {
        return isShowPost;
    }

    public boolean isPostGray() {
        return isPostGray;
    }

    /**
     * Mutable staging area; build can be called more than once, and each call gives an independent
     * SwitchBean with the builder's values at that moment.
     */
    public static class Builder {
        private boolean isShow12306Result;
        private boolean canExpand;
        private boolean isShowAgent;
        private boolean isShowPost;
        private boolean isPostGray;

        public Builder setShow12306Result(boolean isShow12306Result) {
            this.isShow12306Result = isShow12306Result;
            return this;
        }

        public Builder setCanExpand(boolean canExpand) {
            this.canExpand = canExpand;
            return this;
        }

        public Builder setShowAgent(boolean showAgent) {
            this.isShowAgent = showAgent;
            return this;
        }

        public Builder setShowPost(boolean showPost) {
            this.isShowPost = showPost;
            return this;
        }

        /**
         * Feeds isPostGray(), not isShowPost(), despite the setter's name.
         */
        public Builder setShowPostGray(boolean showPostGray) {
            this.isPostGray = showPostGray;
            return this;
        }

        public SwitchBean build() {
            return new SwitchBean(isShow12306Result, canExpand, isShowAgent, isShowPost, isPostGray);
        }
    }
}
