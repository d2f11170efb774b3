package com.calvira.oso.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUtils {

    /**
     * A new file name for a photo in the app's external cache folder; its writer creates the file.
     */
    public static File createTmpFile(Context context) {
        return new File(context.getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Opens the camera to write its photo into output. From API 24 on the file goes out as a
     * FileProvider URI (authority package + ".fileprovider", see res/xml/file_paths.xml).
     */
    public static void startActionCapture(Activity activity, File output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(output);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
