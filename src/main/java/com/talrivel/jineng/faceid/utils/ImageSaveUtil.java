package com.talrivel.jineng.faceid.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the face capture screens keep the picture they took (e.g. "head_tmp.jpg"): a file of that
 * name in the app's files directory.
 */
public class ImageSaveUtil {

    /** Writes the captured picture as JPEG under {@code fileName}; false if it cannot be written. */
    public static boolean saveCameraBitmap(Context context, Bitmap bitmap, String fileName) {
        try (FileOutputStream out = new FileOutputStream(loadCameraBitmapPath(context, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The path of the captured picture {@code fileName}, whether or not it exists yet. */
    public static String loadCameraBitmapPath(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }

    /** The picture at {@code path}, or null if there is none. */
    public static Bitmap loadBitmapFromPath(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
