/*
 * Stand-in for Android-Image-Cropper's CropImageView (not served by any registry here): only the
 * guidelines setting that CropImage's builder takes.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
