/*
 * Replacement for cn.finalteam.galleryfinal.model.PhotoInfo (galleryfinal is not served): one picked or
 * taken picture, as a path to a file on this device.
 */
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
