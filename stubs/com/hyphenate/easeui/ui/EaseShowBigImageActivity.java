// Stand-in for the Easemob UI kit's EaseShowBigImageActivity: shows one picture full screen (built
// in code), from the extra "uri" (a file), or downloaded from "remotepath" and kept at the path in
// "localUrl" when given. A tap closes it.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.EaseImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EaseShowBigImageActivity extends Activity {
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
        Uri uri = getIntent().getParcelableExtra("uri");
        final String remotePath = getIntent().getStringExtra("remotepath");
        final String localPath = getIntent().getStringExtra("localUrl");
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        if (uri != null && uri.getPath() != null) {
            image.setImageBitmap(EaseImageUtils.decodeScaleImage(uri.getPath(), dm.widthPixels, dm.heightPixels));
        } else if (!TextUtils.isEmpty(remotePath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = download(remotePath, localPath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null && !isFinishing()) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * This stub fetches the picture with a plain HTTP GET, shows no progress and sends no secret,
     * and on any failure returns null, so the screen stays black; the Easemob activity downloads
     * through its chat SDK and shows a progress dialog.
     */
    private static Bitmap download(String remotePath, String localPath) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(remotePath).openConnection();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            byte[] data = bytes.toByteArray();
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
}
