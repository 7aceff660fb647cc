/*
 * Holds one picked image's paths plus its selection and upload flags, and can be serialized or
 * cloned. The bitmap is transient and is loaded on the first getBitmap() call from imagePath. A
 * successful load also writes a copy to the file cache and copies imagePath into uploadImagePath.
 */
package com.syvavel.utils;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

public class ImageItem implements Serializable, Cloneable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public String uploadImagePath;

    public boolean isSelected;
    public    boolean isUploaded;
    /**
     * Transient, so a deserialized item starts with null here and reloads on its next getBitmap().
     */
    private transient Bitmap bitmap;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getUploadImagePath() {
        return uploadImagePath;
    }

    public void setUploadImagePath(String uploadImagePath) {
        // A null argument is ignored, so this setter can never clear a value once one is set.
        if (uploadImagePath != null)
            this.uploadImagePath = uploadImagePath;
    }

    public    String getImagePath() {
        return imagePath;
    }

    public  void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public Bitmap getBitmap() {
        // load lazily; any failure leaves the current value in place
        if (bitmap == null) {
            try {
                bitmap = Bimp.revitionImageSize(imagePath);
                if (bitmap != null) {
                    saveThumbnaiPath(bitmap);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Because this return sits in finally, it also swallows unchecked exceptions from
                // the load or the cache write, not just IOException.
                return bitmap;
            }

        } else {
            return bitmap;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void saveThumbnaiPath(Bitmap mBitmap) {
        String ThumbImageCacheName = UUID.randomUUID().toString();
        MyFileUtils.saveBitmap(mBitmap, ThumbImageCacheName);
        // The cache file name is a fresh random UUID on each call, so repeated calls write
        // separate files; thumbnailPath is not touched.
        this.uploadImagePath = this.imagePath;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares the same Bitmap and strings.
        return super.clone();
    }
}
