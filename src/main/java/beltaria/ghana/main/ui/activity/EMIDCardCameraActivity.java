/*
 * Runs a camera screen for photographing an identity document and returns the cropped image's file
 * path. A tap on the shutter takes a GL snapshot, which is decoded to a bitmap, handed to the mask
 * view, and followed by the confirm/cancel buttons. Confirm crops the bitmap to the mask's frame
 * on an io thread, rotating it unless the "photoName" extra is "frontface". It then saves the
 * result as a JPEG and finishes with "photoPath". Cancel returns to the live preview. The camera
 * is opened in onResume, closed in onPause and destroyed in onDestroy.
 */
package beltaria.ghana.main.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.widget.c.MCameraMaskView;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.b.BitmapUtils;

public class EMIDCardCameraActivity extends BaseActivity {


    //takePhoto
    private ImageButton takePhotoButton;
    private CameraView cameraView;
    private MCameraMaskView maskView;
    /**
     * Kept only so the decode-failure toast can report the picture's format.
     */
    private PictureResult pictureResult;
    /**
     * Decoded capture awaiting confirm. It is null when nothing is pending, and confirm then does
     * nothing.
     */
    private Bitmap bitmap;
    private File photoFile;
    /**
     * Defaults to empty, so a missing extra selects the back camera and the rotation in
     * cropBitmap.
     */
    private String photoName = "";

    /**
     * Discards the pending capture and restores the preview and shutter button that
     * showConfirmState hid.
     */
    private void resetCapture() {
        bitmap = null;
        maskView.setMaskBitmap(null);
        viewHelper.setVisible(R.id.bt_cancel, false)
                .setVisible(R.id.bt_confirm, false)
                .setVisible(R.id.camera, true)
                .setVisible(R.id.take_photo, true);
    }

    /**
     * Ignores taps while a capture is in progress, so repeated taps do not queue several
     * snapshots. Snapshots need the GL_SURFACE preview, so any other preview only shows a toast.
     */
    private void takePicture() {
        if (cameraView.isTakingPicture()) return;
        if (cameraView.getPreview() != Preview.GL_SURFACE) {
            UIUtils.showToastCentered("Picture snapshots are only allowed with the GL_SURFACE preview.");
            return;
        }
        cameraView.takePictureSnapshot();
    }

    /**
     * Hides the live preview and the shutter while the captured frame waits for confirm or cancel.
     */
    private void showConfirmState() {
        viewHelper.setVisible(R.id.bt_cancel, true)
                .setVisible(R.id.bt_confirm, true)
                .setVisible(R.id.take_photo, false);
        cameraView.setVisibility(View.INVISIBLE);
    }

    private void finishWithPhotoPath(String path) {
        setResult(RESULT_OK, getIntent().putExtra("photoPath", path));
        finish();
    }


    /**
     * Runs on the io scheduler. The crop rectangle is taken in the unrotated bitmap's coordinates,
     * and the matrix rotation is applied to that region, with filtering, as part of createBitmap.
     */
    private void cropBitmap(ObservableEmitter<Bitmap> emitter) throws Exception {
        Matrix matrix = new Matrix();
        // This is the same test as the facing choice in initViews. Every photo except "frontface"
        // comes from the back camera and is turned by -90 degrees.
        if (TextUtils.isEmpty(photoName) || !photoName.equalsIgnoreCase("frontface")) {
            matrix.setRotate(-90);
        }
        // Read as left, top, right, bottom of the mask frame.
        float[] sizes = maskView.getSizes();

        // Mask frame expressed as fractions of the camera view, applied to the bitmap
        float left = sizes[0] / cameraView.getWidth();
        // Top and bottom are shifted by the view's own top before dividing.
        float top = (sizes[1] - cameraView.getTop()) / cameraView.getHeight();
        float right = sizes[2] / cameraView.getWidth();
        float bottom = (sizes[3] - cameraView.getTop()) / cameraView.getHeight();
        // Example: the view is 1080×1920 with top 0, the mask spans 108..972 horizontally and
        // 480..1440 vertically, and the bitmap is 720×1280. Then x=72, y=320, width=0.8×720=576
        // and height=0.5×1280=640, before rotation.
        emitter.onNext(Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() * left), (int) (bitmap.getHeight() * top), (int) (bitmap.getWidth() * (right - left)), (int) (bitmap.getHeight() * (bottom - top)), matrix, true));
    }

    /**
     * Called on the main thread because of observeOn. saveJpeg writes to photoFile and then passes
     * a path to finishWithPhotoPath.
     */
    private void saveBitmap(Bitmap cropped) throws Exception {
        BitmapUtils.saveJpeg(cropped, photoFile, this::finishWithPhotoPath);
    }





    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true, 0.1F).statusBarAlpha(0F).init();
    }

    /**
     * Reads "photoName", binds the views, sizes the camera area and picks the camera facing. It
     * registers a listener that turns each snapshot into a pending bitmap.
     */
    @Override
    public void initViews() {
        if (getIntent().hasExtra("photoName")) {
            photoName = getIntent().getStringExtra("photoName");
        }
        takePhotoButton = viewHelper.findView(R.id.take_photo);
        cameraView = viewHelper.findView(R.id.camera);
        maskView = viewHelper.findView(R.id.mask_view);
        // Builds the name from the raw extra. If the extra is absent, string concatenation makes
        // it start with "null".
        photoFile = new File(getExternalCacheDir(), getIntent().getStringExtra("photoName") + System.currentTimeMillis() + ".jpg");
        float windowWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout relativeLayout = viewHelper.findView(R.id.camera_root);
        // Full screen width with a 16:9 portrait height. For example, 1080 px wide gives 1080/9×16
        // = 1920 px high.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams((int) windowWidth, (int) (windowWidth / 9 * 16)));
        cameraView.setLifecycleOwner(this);
        // Captures don't follow the device's rotation, so cropBitmap applies its own fixed
        // rotation.
        cameraView.setUseDeviceOrientation(false);
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        if (TextUtils.isEmpty(photoName) || !photoName.equalsIgnoreCase("frontface")) {
            cameraView.setFacing(Facing.BACK);
        } else {
            cameraView.setFacing(Facing.FRONT);
        }
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                pictureResult = result;
                try {
                    // Decoding is asynchronous. The bitmap may arrive null, and then confirm stays
                    // a no-op until a new picture is taken.
                    CameraUtils.decodeBitmap(result.getData(), new BitmapCallback() {
                        @Override
                        public void onBitmapReady(@Nullable Bitmap bitmap) {
                            EMIDCardCameraActivity.this.bitmap = bitmap;
                            maskView.setMaskBitmap(bitmap);
                            showConfirmState();
                        }
                    });
                } catch (Exception e) {
                    // Reached when decodeBitmap throws for data it cannot decode. The preview
                    // stays hidden only if the callback ran, so here the shutter remains usable.
                    UIUtils.showToastCentered("Can't preview this format: " + pictureResult.getFormat());
                }
            }
        });
        // Every click is routed to onClick below.
        viewHelper.setOnClickListener(R.id.take_photo, this)
                .setOnClickListener(R.id.bt_confirm, this)
                .setOnClickListener(R.id.id_card_back, this)
                .setOnClickListener(R.id.bt_cancel, this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.bt_cancel:
                resetCapture();
                break;
            case R.id.id_card_back:
                finish();
                break;
            case R.id.bt_confirm:
                if (bitmap != null) {
                    // Cropping runs on an io thread and saving on the main thread. The returned
                    // Disposable is not kept, which is what the CheckResult suppression covers.
                    Observable.create(this::cropBitmap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::saveBitmap);
                }
                break;
            case R.id.take_photo:
                takePicture();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_idcard_camera;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.open();
    }
}
