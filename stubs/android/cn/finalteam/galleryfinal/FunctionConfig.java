/*
 * Replacement for cn.finalteam.galleryfinal.FunctionConfig (galleryfinal is not served): the options of one
 * pick. This stand-in uses the system's gallery and camera screens, so it honours the most pictures to
 * pick and the pictures already chosen.
 */
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class FunctionConfig {

    private final Builder builder;

    private FunctionConfig(Builder builder) {
        this.builder = builder;
    }

    /** The most pictures one pick may end with, counting those already chosen. */
    public int getMaxSize() {
        return builder.maxSize;
    }

    public List<PhotoInfo> getSelected() {
        return builder.selected;
    }

    public static class Builder {
        private int maxSize = 9;
        private List<PhotoInfo> selected = new ArrayList<>();

        // Camera tile, edit, crop, rotate and preview: the system screens that pick offer their own, so these
        // options have nothing to change.
        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setCropSquare(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            this.selected = selected != null ? new ArrayList<>(selected) : new ArrayList<PhotoInfo>();
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
