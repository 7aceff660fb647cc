// Stand-in for the bither library's NativeUtil (libjpeg compression through JNI): writes the
// bitmap as a JPEG file of the given quality with Android's own Bitmap.compress.
package net.bither.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

    public static void compressBitmap(Bitmap bitmap, int quality, String fileName, boolean optimize) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            // like the native writer: no file is left, and the upload of it fails later
            Log.e("NativeUtil", "compressBitmap failed: " + fileName, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
