// Replacement for the Luban image compression library: only the members the app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses a picture on a background thread: decodes it scaled down by powers of two until its
 * longer side is at most {@value #MAX_SIDE} px, turns it upright as its EXIF orientation says, and
 * writes it as a JPEG into the app's cache folder "luban". The listener hears the new file.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    static File compress(File source, File dir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + source);
        }
        int degrees;
        switch (new ExifInterface(source.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
            case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
            case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
            case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
            default: degrees = 0;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot make " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            out.close();
        }
        return target;
    }

    /** Collects the picture and the listener, then launches the compression. */
    public static class Builder {
        private final Context context;
        private File file;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Call on the main thread: onStart runs at once, onSuccess or onError later on it. */
        public void launch() {
            listener.onStart();
            final Handler main = new Handler(Looper.getMainLooper());
            final File dir = new File(context.getCacheDir(), "luban");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress(file, dir);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
