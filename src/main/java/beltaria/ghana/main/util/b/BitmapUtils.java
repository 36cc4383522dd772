/*
 * Saves, converts and reshapes Android bitmaps. The two async compressors encode on a
 * WorkerHandler thread and write the file. They post the saved path, or an empty string on
 * failure, back through a Handler made on the caller's thread, and then recycle the source bitmap.
 * The synchronous savers write at full quality and report through the same callback on the calling
 * thread. saveToGallery writes into a fixed folder on external storage and asks the media scanner
 * to index the file, while the remaining helpers render a view, decode a base64 payload, crop to a
 * circle and recycle.
 */
package beltaria.ghana.main.util.b;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.view.View;

import androidx.annotation.UiThread;

import com.otaliastudios.cameraview.internal.WorkerHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BitmapUtils {
    /**
     * Shared target folder for saveToGallery, built once at class load from the external storage
     * root; the trailing slash lets file names be appended directly.
     */
    private static final String saveDir = Environment.getExternalStorageDirectory().getPath() + "/零花赚/";

    /**
     * Receives the written file's path, or an empty string when writing failed; the async methods
     * deliver it on the Handler's thread, the synchronous ones on the caller's.
     */
    public static interface BitmapSaveCallback {
        @UiThread
        void onSaved(final String path);
    }

    /**
     * 压缩JPEG
     */
    public static File compressJpegAsync(final Bitmap bitmap, final File file, final BitmapSaveCallback callback) {
        // The Handler binds to the calling thread's Looper, so this method must be called from a
        // Looper thread, and the callback later runs there. The returned File is handed back at
        // once, before the worker has written anything.
        final Handler handler = new Handler();
        WorkerHandler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int quality = 100;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);

                    // Integer division makes the limit 301 KB in practice: 307,200 bytes gives 300
                    // and stops, while 308,224 gives 301 and steps quality from 100 to 90, 80 and
                    // so on. The buffer is reset first so each pass holds only the newest
                    // encoding.
                    while (byteArrayOutputStream.toByteArray().length / 1024 > 300) {
                        byteArrayOutputStream.reset();
                        quality -= 10;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                    }

                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        fileOutputStream.flush();
                    }

                    // Posting moves the callback off the worker thread onto the caller's Looper
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaved(file.getPath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaved("");
                        }
                    });
                }
                // Runs after success or failure alike, so the caller must not use the bitmap once
                // it has been passed in.
                BitmapUtils.recycleAll(bitmap);
            }
        });

        return file;
    }

    /**
     * 压缩PNG
     */
    public static File compressPngAsync(final Bitmap bitmap, final File file, final BitmapSaveCallback callback) {
        // As in compressJpegAsync, the callback runs on the caller's Looper thread and the file is
        // returned before it is written.
        final Handler handler = new Handler();
        WorkerHandler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int quality = 100;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);

                    // PNG is lossless and ignores the quality, so the steps stop at 0 and an
                    // encoding over 300 KB is written as it is.
                    while (quality > 0 && byteArrayOutputStream.toByteArray().length / 1024 > 300) {
                        byteArrayOutputStream.reset();
                        quality -= 10;
                        bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
                    }

                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        fileOutputStream.flush();
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaved(file.getPath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaved("");
                        }
                    });

                }
                // Recycles the source whatever the outcome.
                BitmapUtils.recycleAll(bitmap);
            }
        });

        return file;
    }

    private static String randomFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * Draws the view into a new bitmap of its current size, so it must already be laid out with a
     * non-zero width and height, since Bitmap.createBitmap rejects zero sizes.
     */
    public static Bitmap viewToBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();

        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        // Fills with white first so transparent parts of the view come out white instead of clear.
        canvas.drawColor(Color.WHITE);

        // Places the view at the origin so its content lands at the top-left of the canvas.
        view.layout(0, 0, width, height);
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Skips a null array, null entries and already recycled bitmaps, so callers can pass whatever
     * they hold.
     */
    public static void recycleAll(Bitmap ...bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            if ((bitmap != null) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static boolean saveToGallery(Bitmap bmp, Context context) {
        // A random UUID keeps names from colliding between saves.
        String bitmapName = randomFileName() + ".JPEG";
        // Returns false without writing anything when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File file = new File(saveDir + bitmapName);
            try {
                if (!file.exists()) {
                    // Creates the shared folder on first use.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // Asks the media scanner to index the new file so gallery apps can see it; the URI is
            // built from the same folder and name as the file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveDir + bitmapName)));
            return true;
        }
        return false;
    }

    /**
     * Writes synchronously at quality 100 and calls back on the current thread with the absolute
     * path, or an empty string on an IOException; the file is returned either way.
     */
    public static File saveJpeg(Bitmap bitmap, File file, BitmapSaveCallback callback) {
        try {
            // 创建FileOutputStream对象
            FileOutputStream outputStream = null;
            // 创建文件
            outputStream = new FileOutputStream(file);
            // 创建缓冲输出流对象
            BufferedOutputStream bos = new BufferedOutputStream(outputStream);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            callback.onSaved(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            callback.onSaved("");
        }

        return file;
    }

    public static File saveJpegToPath(Bitmap bitmap, String filepath, BitmapSaveCallback callback) {
        File file = new File(filepath);
        try {
            // 创建FileOutputStream对象
            FileOutputStream outputStream = null;
            // 创建文件
            outputStream = new FileOutputStream(file);
            // 创建缓冲输出流对象
            BufferedOutputStream bos = new BufferedOutputStream(outputStream);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // Reports the path exactly as given, where saveJpeg reports the absolute one.
            callback.onSaved(filepath);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onSaved("");
        }

        return file;
    }

    /**
     * Expects data URI style text and decodes only the field after the first comma. With no comma
     * the index fails and, like a malformed payload, is caught, so null is returned; BitmapFactory
     * also returns null for bytes it cannot decode.
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap decodedByte = null;
        try {
            byte[] decode = Base64.decode(base64.split(",")[1], Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decodedByte;
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // Scaling straight to 200 by 200 stretches non-square images rather than cropping them;
        // the input bitmap is left unrecycled.
        bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        Bitmap output = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // A circle of radius 100 centred at (100, 100) touches all four edges; pixels outside it
        // stay transparent, as a new ARGB_8888 bitmap starts cleared.
        canvas.drawCircle(200.0F / 2, 200.0F / 2, 200.0F / 2, paint);
        return output;
    }
}
