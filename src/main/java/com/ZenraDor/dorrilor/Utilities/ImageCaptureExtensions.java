/*
 * Picasso shows the file in the view first; the same file is then decoded a second time to build
 * the returned Base64 string.
 */
package com.ZenraDor.dorrilor.Utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.ZenraDor.dorrilor.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Shows a captured photo in an ImageView and returns it as Base64 JPEG; an unreadable file is
 * deleted and the placeholder shown.
 */
public class ImageCaptureExtensions {

    public String onCaptureImageBack(ImageView imageView, String filePath) {
        try {
            Picasso.get().load(new File(filePath)).into(imageView);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // decodeFile returns null for a missing or unreadable file, and compress on null then
            // throws, which lands in the catch below.
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            // Quality 100 keeps the most detail and gives the largest string.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            // Padding 5 frames a photo; the catch sets 55 around the placeholder icon instead.
            imageView.setPadding(5, 5, 5, 5);
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception ex) {
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.ic_add_circle_outline_black_24dp));
            imageView.setPadding(55, 55, 55, 55);
            File file = new File(filePath);
            file.delete();
        }
        // Reached only after a failure, so callers get an empty string when there is no image.
        return "";
    }
}
