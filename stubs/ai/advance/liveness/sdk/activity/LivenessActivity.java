/*
 * Stand-in for advance.ai's LivenessActivity (advance.ai liveness SDK, which no registry here
 * serves). The real screen films the face and gets its verdict from advance.ai's server, which
 * can't be had here, so this is a plain screen built in code: a text and two buttons. "Start"
 * records a passed check in LivenessBitmapCache (a new livenessId and a small generated face
 * picture as Base64 JPEG) and finishes with RESULT_OK; "Cancel" records a failed check with its
 * error message and finishes with RESULT_CANCELED.
 */
package ai.advance.liveness.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import ai.advance.liveness.lib.LivenessBitmapCache;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText("Face verification");
        text.setGravity(Gravity.CENTER);
        Button start = new Button(this);
        start.setText("Start");
        start.setOnClickListener(v -> {
            LivenessBitmapCache.setResult(true, null, UUID.randomUUID().toString(), facePicture());
            setResult(RESULT_OK);
            finish();
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            LivenessBitmapCache.setResult(false, "Liveness detection cancelled", null, null);
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(text);
        layout.addView(start);
        layout.addView(cancel);
        setContentView(layout);
    }

    /** A small drawn face, JPEG, Base64 without line breaks. */
    private static String facePicture() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xF1, 0xC2, 0x7D));
        canvas.drawCircle(32, 32, 28, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(22, 26, 3, paint);
        canvas.drawCircle(42, 26, 3, paint);
        canvas.drawRect(22, 44, 42, 46, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
