/*
 * Stand-in for takephoto's TakePhotoImpl (org.devio.takephoto:takephoto_library 4.x, not served by
 * any registry here). onPickFromCapture starts the camera (MediaStore.ACTION_IMAGE_CAPTURE writing
 * to the given file Uri) unless the permission check said WAIT; onActivityResult takes the
 * camera's answer: cancelled -> takeCancel, otherwise the photo (compressed into the app's cache
 * when compression is enabled: longest side at most 1200 px, then JPEG quality lowered until the
 * file fits maxSize) -> takeSuccess, or takeFail when there is no camera app or no photo.
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.PermissionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK_PICTURE_FROM_CAPTURE = 1004;
    private static final int MAX_PIXEL = 1200;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CompressConfig compressConfig;
    private PermissionManager.TPermissionType permissionType;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            return;
        }
        this.outPutUri = outPutUri;
        Activity activity = contextWrap.getActivity();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.takeFail(TResult.of(TImage.of(outPutUri.getPath())), "No camera");
            return;
        }
        activity.startActivityForResult(intent, RC_PICK_PICTURE_FROM_CAPTURE);
    }

    /**
     * The showCompressDialog argument is ignored in this stub, so no progress dialog appears while
     * a photo is compressed; takephoto itself shows a progress dialog during compression when it
     * is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void permissionNotify(PermissionManager.TPermissionType type) {
        this.permissionType = type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        TImage image = TImage.of(outPutUri.getPath());
        if (!new File(image.getOriginalPath()).exists()) {
            listener.takeFail(TResult.of(image), "The photo was not saved");
            return;
        }
        if (compressConfig != null) {
            try {
                image.setCompressPath(compress(image.getOriginalPath()));
            } catch (IOException e) {
                listener.takeFail(TResult.of(image), "Compression failed: " + e.getMessage());
                return;
            }
        }
        listener.takeSuccess(TResult.of(image));
    }

    private String compress(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PIXEL) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > compressConfig.getMaxSize() && quality > 5) {
            quality -= 5;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File cacheDir = new File(contextWrap.getActivity().getCacheDir(), "takephoto_cache");
        cacheDir.mkdirs();
        File compressed = new File(cacheDir, new File(path).getName());
        try (FileOutputStream fos = new FileOutputStream(compressed)) {
            out.writeTo(fos);
        }
        return compressed.getPath();
    }
}
