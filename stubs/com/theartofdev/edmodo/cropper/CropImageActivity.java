/*
 * Stand-in for Android-Image-Cropper's crop screen (not served by any registry here). With no
 * image given, the user picks one (ACTION_GET_CONTENT, image/*). It answers RESULT_OK with the
 * image's Uri, uncropped, or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE when the image can't be read.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source != null) {
            answer(source);
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(Intent.createChooser(pick, null), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            answer(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void answer(Uri uri) {
        boolean readable;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, bounds);
            readable = bounds.outWidth > 0;
        } catch (IOException | SecurityException e) {
            readable = false;
        }
        if (readable) {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, uri));
        } else {
            // No Intent goes with the error code, so CropImage.getActivityResult gets null here,
            // whereas the library's screen sends back a result that carries the error.
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }
}
