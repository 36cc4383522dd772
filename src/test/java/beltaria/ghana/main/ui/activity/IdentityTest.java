/*
 * Runs the identity flow under Robolectric with native graphics. The ID camera screen is opened
 * with a photoName extra. A snapshot is pushed into the CameraView's own callback dispatcher by
 * reflection, and confirming returns a photoPath whose JPEG is checked against the mask hole's
 * crop. The same helpers feed the identity form: each camera result reaches it through the
 * shadow's receiveResult, and the form submits an IDCardEntity back to the auth centre.
 * Permissions are granted before every test, and each asynchronous step is awaited with waitFor
 * from AppTest.
 */
package beltaria.ghana.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.IDCardEntity;
import beltaria.ghana.main.ui.activity.a.CertificationTest;
import beltaria.ghana.main.ui.activity.a.EMAuthCenterActivity;
import beltaria.ghana.main.ui.widget.DashView;
import beltaria.ghana.main.ui.widget.PersonInfoItemView;
import beltaria.ghana.main.ui.widget.RoundedCornersTransformation;
import beltaria.ghana.main.ui.widget.c.MCameraMaskView;
import beltaria.ghana.main.util.s.StringUtils;

/** L7 the identity form and L8 the ID camera, with a picture handed in as the camera library would. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityTest extends AppTest {
    /**
     * W and H are the size of the injected picture, and maskCrop scales the hole by the same two
     * numbers, so expected crops only match while both use them.
     */
    static final int W = 720, H = 1280;

    @Before
    public void grantCamera() {
        // Runs before every test, so each camera or form screen built in setup already holds
        // camera and storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A blank W x H ARGB_8888 bitmap compressed at quality 90; handPicture and the form test only
     * need a decodable JPEG of a known size.
     */
    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** What the camera library does when a snapshot is ready: its callbacks dispatch a PictureResult to the listeners. */
    static void handPicture(EMIDCardCameraActivity camera) throws Exception {
        // The result must go through this view's own callbacks so that the listener the activity
        // registered on it receives the picture.
        CameraView view = camera.findViewById(R.id.camera);
        // The Stub constructor is reached with getDeclaredConstructor and setAccessible, so its
        // access level does not matter here.
        Constructor<PictureResult.Stub> make = PictureResult.Stub.class.getDeclaredConstructor();
        make.setAccessible(true);
        PictureResult.Stub stub = make.newInstance();
        stub.isSnapshot = true;
        stub.data = jpeg();
        stub.format = PictureFormat.JPEG;
        // Facing is copied from the view so the result agrees with the camera the screen chose,
        // back for ID sides and front for the face.
        stub.facing = view.getFacing();
        stub.size = new Size(W, H);
        // Reaches the library's private callbacks field and invokes its dispatchOnPictureTaken,
        // the same path a real capture takes; if either name is absent, reflection throws
        // NoSuchFieldException or NoSuchMethodException.
        Field field = CameraView.class.getDeclaredField("mCameraCallbacks");
        field.setAccessible(true);
        Object callbacks = field.get(view);
        Method dispatch = callbacks.getClass().getDeclaredMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(callbacks, stub);
        // The screen handles the picture asynchronously; the confirm button becoming visible is
        // the sign it can now be confirmed or retaken.
        waitFor(() -> camera.findViewById(R.id.bt_confirm).getVisibility() == View.VISIBLE);
    }

    static EMIDCardCameraActivity openCamera(Intent intent) {
        // setup() drives create, start, resume and visible, so the camera and mask views are
        // attached before the caller looks them up.
        return Robolectric.buildActivity(EMIDCardCameraActivity.class, intent).setup().get();
    }

    /** Takes and confirms a picture on the camera screen; returns the screen's result. */
    static Intent shoot(Intent intent) throws Exception {
        EMIDCardCameraActivity camera = openCamera(intent);
        handPicture(camera);
        camera.findViewById(R.id.bt_confirm).performClick();
        // Saving happens after the click, so the result code and intent are read only once
        // isFinishing turns true.
        waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        return shadowOf(camera).getResultIntent();
    }

    /**
     * The photoName decides the saved file's prefix and the facing, as the first test shows:
     * "front" and "reverse" open the back camera, "frontface" the front one.
     */
    static Intent cameraFor(String photoName) {
        return new Intent(RuntimeEnvironment.getApplication(), EMIDCardCameraActivity.class).putExtra("photoName", photoName);
    }

    /** The crop of the mask hole out of a W x H picture, as {width, height}. */
    static int[] maskCrop(Activity camera) {
        // getSizes gives the hole's edges in view pixels; s[2]-s[0] is its width and s[3]-s[1] its
        // height. Both are scaled into picture pixels, e.g. a 600 px hole in a 720 px wide view
        // gives 720*600/720 = 600. The int cast truncates, which is why callers allow a delta of
        // 1.
        View view = camera.findViewById(R.id.camera);
        float[] s = ((MCameraMaskView) camera.findViewById(R.id.mask_view)).getSizes();
        return new int[]{(int) (W * (s[2] - s[0]) / view.getWidth()), (int) (H * (s[3] - s[1]) / view.getHeight())};
    }

    /**
     * With inJustDecodeBounds set by the caller, only outWidth, outHeight and outMimeType are
     * filled; the same Options object is reused between calls and overwritten each time.
     */
    static void decode(String path, BitmapFactory.Options info) throws Exception {
        byte[] saved = Files.readAllBytes(new File(path).toPath());
        BitmapFactory.decodeByteArray(saved, 0, saved.length, info);
    }

    static void pick(FragmentActivity a, int row) {
        // Flushes pending transactions so the dialog opened by the previous click is attached and
        // can be found by tag.
        a.getSupportFragmentManager().executePendingTransactions();
        // Both the gender and the certificate type dialogs are looked up under IDENTITY_TAG, so
        // only one of them may be showing when this runs.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(EMNewIdentityActivity.IDENTITY_TAG);
        RecyclerView list = dialog.getView().findViewById(R.id.dialog_bottom_rcy);
        // The list is measured and laid out by hand at 720x1280; an unlaid RecyclerView has no
        // view holders, and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.dialog_bottom_root).performClick();
        // Flushes again so the dialog's dismissal after the click has completed before the caller
        // reads the form.
        a.getSupportFragmentManager().executePendingTransactions();
    }

    /** Picks a certificate type once the list has arrived (before that the row does nothing). */
    static void pickType(EMNewIdentityActivity form, int row) {
        // Each try clicks the row and flushes; a try either opens the dialog or does nothing, and
        // waitFor stops at the first one that leaves a fragment under IDENTITY_TAG.
        waitFor(() -> {
            form.findViewById(R.id.rl_certificate_type).performClick();
            form.getSupportFragmentManager().executePendingTransactions();
            return form.getSupportFragmentManager().findFragmentByTag(EMNewIdentityActivity.IDENTITY_TAG) != null;
        });
        pick(form, row);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void cameraCropsToTheMaskTurnsAndSavesTheJpeg() throws Exception {
        // ID side (back camera): retake goes back to the shutter; confirm crops, turns and saves
        EMIDCardCameraActivity camera = openCamera(cameraFor("front"));
        // The name "front" selects the back camera.
        assertEquals(Facing.BACK, ((CameraView) camera.findViewById(R.id.camera)).getFacing());
        handPicture(camera);
        // With a picture shown, the shutter is hidden. Cancel works as a retake: it brings the
        // shutter back and hides confirm again.
        assertEquals(View.GONE, camera.findViewById(R.id.take_photo).getVisibility());
        camera.findViewById(R.id.bt_cancel).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.take_photo).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.bt_confirm).getVisibility());
        handPicture(camera);
        camera.findViewById(R.id.bt_confirm).performClick();
        waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("photoPath");
        // The saved file's name starts with the photoName and ends in .jpg; the path is the
        // assertion message.
        assertTrue(path, new File(path).getName().startsWith("front") && path.endsWith(".jpg"));
        BitmapFactory.Options jpegInfo = new BitmapFactory.Options();
        // Bounds only, so the file is not fully decoded.
        jpegInfo.inJustDecodeBounds = true;
        decode(path, jpegInfo);
        assertEquals("image/jpeg", jpegInfo.outMimeType);
        int[] crop = maskCrop(camera);
        // Width and height are swapped against the crop because the ID picture is turned a
        // quarter: a 600 x 380 hole yields a 380 x 600 file.
        assertEquals(crop[1], jpegInfo.outWidth, 1);
        assertEquals(crop[0], jpegInfo.outHeight, 1);

        // face (front camera): cropped, not turned
        EMIDCardCameraActivity selfie = openCamera(cameraFor("frontface"));
        assertEquals(Facing.FRONT, ((CameraView) selfie.findViewById(R.id.camera)).getFacing());
        handPicture(selfie);
        selfie.findViewById(R.id.bt_confirm).performClick();
        waitFor(selfie::isFinishing);
        decode(shadowOf(selfie).getResultIntent().getStringExtra("photoPath"), jpegInfo);
        // The face picture keeps the crop's orientation: width to width, height to height.
        assertEquals(maskCrop(selfie)[0], jpegInfo.outWidth, 1);
        assertEquals(maskCrop(selfie)[1], jpegInfo.outHeight, 1);

        // back leaves without a photo
        EMIDCardCameraActivity left = openCamera(cameraFor("reverse"));
        // The back button finishes the screen at once with RESULT_CANCELED, so no waitFor is
        // needed.
        left.findViewById(R.id.id_card_back).performClick();
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
    }

    @Test
    public void identityIsSubmittedWithBothPhotosAndTheCentreShowsItDone() throws Exception {
        loginAs("0244100701");
        CertificationTest.grantAll();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EMAuthCenterActivity.class).putExtra("productId", "1");
        ActivityController<EMAuthCenterActivity> centreRun = Robolectric.buildActivity(EMAuthCenterActivity.class, open).setup();
        EMAuthCenterActivity centre = centreRun.get();
        // The centre shows a dialog on start; its confirm button is pressed before waiting for the
        // first row's badge to read Verify.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm).performClick();
        waitFor(() -> CertificationTest.badge(centre, 0).equals("Verify"));
        CertificationTest.row(centre, 0).findViewById(R.id.rl_auth_item).performClick();
        // The row click only records the start; the form is built from that recorded intent, so it
        // gets whatever extras the centre put in it.
        Intent toForm = shadowOf(centre).getNextStartedActivity();
        EMNewIdentityActivity form = Robolectric.buildActivity(EMNewIdentityActivity.class, toForm).setup().get();

        type(form, R.id.LastName, "Mensah");
        type(form, R.id.FirstName, "Ama");
        type(form, R.id.MiddleName, "Serwaa");
        // Typed with surrounding spaces and in lower case; the stored value below shows the form
        // trims it and upper-cases it.
        type(form, R.id.et_id_card, " gha-712345678-9 ");
        form.findViewById(R.id.layout_identity_input_gender).performClick();
        // Gender row 1 shows Female and is stored as sex 2.
        pick(form, 1);
        assertEquals("Female", ((TextView) form.findViewById(R.id.tv_gender)).getText().toString());
        // Certificate type row 1 is Passport, whose identity id comes back as "2".
        pickType(form, 1);
        assertEquals("Passport", ((TextView) form.findViewById(R.id.tv_certificate_type)).getText().toString());
        // each photo comes from the camera screen
        for (int image : new int[]{R.id.activity_identity_face_image, R.id.activity_identity_back_image}) {
            form.findViewById(image).performClick();
            Intent toCamera = shadowOf(form).getNextStartedActivity();
            assertEquals(EMIDCardCameraActivity.class.getName(), toCamera.getComponent().getClassName());
            assertEquals(image == R.id.activity_identity_face_image ? "front" : "reverse", toCamera.getStringExtra("photoName"));
            // shoot runs a whole camera screen on the intent the form started, and its result is
            // delivered back as the form's activity result.
            shadowOf(form).receiveResult(toCamera, Activity.RESULT_OK, shoot(toCamera));
        }
        form.findViewById(R.id.bt_commit).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        IDCardEntity stored = (IDCardEntity) shadowOf(form).getResultIntent().getSerializableExtra(EMNewIdentityActivity.IDENTITY_TAG);
        // The stored name joins last, first and middle names with single spaces.
        assertEquals("Mensah Ama Serwaa", stored.getName());
        assertEquals("GHA-712345678-9", stored.getIdCard());
        assertEquals(2, stored.getSex());
        assertEquals("2", stored.getIdentityId());

        // back in the centre, identity shows done
        shadowOf(centre).receiveResult(toForm, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Pausing and resuming makes the centre refresh, after which one of four steps counts as
        // done.
        centreRun.pause().resume();
        waitFor(() -> CertificationTest.steps(centre).equals("1/4"));
        assertEquals("Completed", CertificationTest.badge(centre, 0));
        assertEquals("Verify", CertificationTest.badge(centre, 1));
    }

    @Test
    public void aCopiedPhotoCanBeDrawnOnAndLeavesTheSource() {
        byte[] jpeg = jpeg();
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length); // decoded, so immutable
        // copyBitmap must give a separate, drawable bitmap: filling it red leaves the decoded
        // source's first pixel unchanged.
        Bitmap copy = StringUtils.copyBitmap(photo);
        new Canvas(copy).drawColor(Color.RED);
        assertEquals(Color.RED, copy.getPixel(0, 0));
        assertEquals(Color.BLACK, photo.getPixel(0, 0));
    }

    @Test
    public void identityFormRefusesIncompleteInput() throws Exception {
        loginAs("0244100702");
        EMNewIdentityActivity form = Robolectric.buildActivity(EMNewIdentityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EMNewIdentityActivity.class).putExtra("cerCode", "1")).setup().get();
        View submit = form.findViewById(R.id.bt_commit);
        // Each step fills one more field and then submits; step[1] is the toast expected. The form
        // reports the first missing item, so each step's expected message names the next field in
        // this order.
        String[][] steps = {
                {null, "Please enter your last name"},
                {"LastName", "Please enter your first name"},
                {"FirstName", "Please enter your ID number"},
                {"et_id_card", null},
                {"gender", "Please choose the type of ID"},
                {"type", "Please upload the front of your ID card"},
                {"front", "Please upload the back of your ID card"}};
        for (String[] step : steps) {
            // The null message after et_id_card belongs to this missing gender, which gets no
            // toast; the form only marks the row red.
            if ("gender".equals(step[0])) {
                form.findViewById(R.id.layout_identity_input_gender).performClick();
                pick(form, 0);
            } else if ("type".equals(step[0])) {
                pickType(form, 0);
            } else if ("front".equals(step[0])) {
                // A real JPEG is written into the external cache so the form finds an existing
                // file at photoPath; only the front is supplied, so the last submit asks for the
                // back.
                File photo = new File(form.getExternalCacheDir(), "front1.jpg");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    out.write(jpeg());
                }
                form.findViewById(R.id.activity_identity_face_image).performClick();
                Intent toCamera = shadowOf(form).getNextStartedActivity();
                shadowOf(form).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("photoPath", photo.getPath()));
            } else if (step[0] != null) {
                // Remaining step names are view id names, resolved with getIdentifier, and each
                // field gets the text X1234567.
                type(form, form.getResources().getIdentifier(step[0], "id", form.getPackageName()), "X1234567");
            }
            // Reset so a toast from an earlier submit cannot satisfy the null expectation.
            ShadowToast.reset();
            submit.performClick();
            assertEquals(step[0], step[1], ShadowToast.getTextOfLatestToast());
            if (step[1] == null) {
                // no gender: the row turns red instead of a message
                assertEquals(form.getDrawable(R.drawable.gender_bg_red).getConstantState(),
                        form.findViewById(R.id.layout_identity_input_gender).getBackground().getConstantState());
            }
        }
        // After every rejected submit, the form has neither finished nor started another screen.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void personInfoRowTakesItsTextSizeInPixelsOnce() {
        // At xhdpi, density 2, 14sp is 28 px; expecting exactly 28 shows the pixel size is applied
        // once, not scaled again to 56.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.info_text_size, "14sp").build();
        PersonInfoItemView row = new PersonInfoItemView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(28f, ((TextView) row.findViewById(R.id.person_info_item_content)).getTextSize(), 0.01f);
    }

    @Test
    public void roundedCornersOfAnotherScaleTypeAreAnotherCacheEntry() throws Exception {
        // Only the last argument, the scale type, differs. Both equals and the disk cache key must
        // differ too, or a cached result for one scale type would be served for the other.
        RoundedCornersTransformation fit = new RoundedCornersTransformation(6, 0, RoundedCornersTransformation.CORNER_ALL, RoundedCornersTransformation.SCALE_FIT);
        RoundedCornersTransformation crop = new RoundedCornersTransformation(6, 0, RoundedCornersTransformation.CORNER_ALL, RoundedCornersTransformation.SCALE_CENTER_CROP);
        MessageDigest fitKey = MessageDigest.getInstance("SHA-256"), cropKey = MessageDigest.getInstance("SHA-256");
        fit.updateDiskCacheKey(fitKey);
        crop.updateDiskCacheKey(cropKey);
        assertFalse(fit.equals(crop));
        assertFalse(Arrays.equals(fitKey.digest(), cropKey.digest()));
    }

    @Test
    public void dashTicksAreDrawnInAViewBelowItsParentsTop() {
        DashView dash = new DashView(RuntimeEnvironment.getApplication());
        // Placed 400 px below its parent's top; drawing into a 200 x 40 bitmap only catches ticks
        // drawn in view-local coordinates. Ticks placed at y 400 and below would fall outside it
        // and leave every pixel transparent.
        dash.layout(0, 400, 200, 440);
        Bitmap drawn = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        dash.draw(new Canvas(drawn));
        int[] pixels = new int[200 * 40];
        drawn.getPixels(pixels, 0, 200, 0, 0, 200, 40);
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p != Color.TRANSPARENT));
    }
}
