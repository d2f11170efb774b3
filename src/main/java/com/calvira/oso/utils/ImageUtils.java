package com.calvira.oso.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Path of a file holding the picked image: its content is copied into a new temp file, which
     * works for every provider the picker may answer with.
     */
    public static String getRealFilePath(Context context, Uri uri) throws IOException {
        File file = FileUtils.createTmpFile(context);
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getPath();
    }

    /**
     * The file as one Base64 line, the form the upload request sends, or "1" when the file is not
     * an image that can be decoded.
     */
    public static String GetImageStr(String filePath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0) {
            return "1";
        }
        File file = new File(filePath);
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
