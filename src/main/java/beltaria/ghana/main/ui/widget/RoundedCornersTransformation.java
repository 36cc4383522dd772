package beltaria.ghana.main.ui.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide bitmap transformation that scales the input by scaleType and then clips it to a rectangle
 * with rounded corners, inset by margin on every side. Pixels outside that shape are left
 * transparent.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String CACHE_ID =
            "jp.wasabeef.glide.transformations.RoundedCornersTransformation." + VERSION;

    /**
     * Corner flags are single bits and may be OR-ed together; CORNER_ALL is 15, and the groups
     * below are unions of the single flags.
     */
    public static final int CORNER_NONE = 0;
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT
            | CORNER_BOTTOM_RIGHT;
    public static final int CORNER_TOP = CORNER_TOP_LEFT | CORNER_TOP_RIGHT;
    public static final int CORNER_BOTTOM = CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;
    public static final int CORNER_LEFT = CORNER_TOP_LEFT | CORNER_BOTTOM_LEFT;
    public static final int CORNER_RIGHT = CORNER_TOP_RIGHT | CORNER_BOTTOM_RIGHT;

    private int cornerType;
    private float radius;
    private float diameter;
    private float margin;

    /**
     * Rounds all four corners and uses SCALE_FIT.
     */
    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, CORNER_ALL, SCALE_FIT);
    }

    private @ScaleType int scaleType;

    /**
     * radius and margin are in dp and become pixels through the system display density, e.g.
     * radius 8 at density 2.0 gives radius 16 px and diameter 32 px.
     */
    public RoundedCornersTransformation(int radius, int margin, int cornerType,
                                        @ScaleType int scaleType) {
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
        this.diameter = this.radius * 2;
        this.margin = margin * Resources.getSystem().getDisplayMetrics().density;
        this.cornerType = cornerType;
        this.scaleType = scaleType;
    }

    /**
     * Draws the left bottom rect to make the corner rounded.
     *
     * @param canvas Canvas to draw.
     * @param paint Paint your painting.
     * @param offset The offset of the corner's rectangle.
     * @param height Height of your container.
     */
    private static void drawBottomLeftCorner(final Canvas canvas, final Paint paint,
                                             final float offset, final float height) {
        final RectF rect = new RectF(0f, height - offset, offset, height);
        canvas.drawRect(rect, paint);
    }

    /**
     * Draws the right bottom rect to make the corner rounded.
     *
     * @param canvas Canvas to draw.
     * @param paint Paint your painting.
     * @param offset The offset of the corner's rectangle.
     * @param width Width of your container.
     * @param height Height of your container.
     */
    private static void drawBottomRightCorner(final Canvas canvas, final Paint paint,
                                              final float offset, final float width, final float height) {
        final RectF rect = new RectF(width - offset, height - offset, width, height);
        canvas.drawRect(rect, paint);
    }

    /**
     * Draws the left top rect to make the corner rounded.
     *
     * @param canvas Canvas to draw.
     * @param paint Paint your painting.
     * @param offset The offset of the corner's rectangle.
     */
    private static void drawTopLeftCorner(final Canvas canvas, final Paint paint,
                                          final float offset) {
        final RectF rect = new RectF(0f, 0f, offset, offset);
        canvas.drawRect(rect, paint);
    }

    /**
     * Draws the right top rect to make the corner rounded.
     *
     * @param canvas Canvas to draw.
     * @param paint Paint your painting.
     * @param offset The offset of the corner's rectangle.
     * @param width Width of your container.
     */
    private static void drawTopRightCorner(final Canvas canvas, final Paint paint,
                                           final float offset, final float width) {
        final RectF rect = new RectF(width - offset, 0f, width, offset);
        canvas.drawRect(rect, paint);
    }

    /**
     * @param width Width of your container.
     * @param height Height of your container.
     */
    private void drawRoundedRect(Canvas canvas, Paint paint, float width, float height) {
        float right = width - margin;
        float bottom = height - margin;

        RectF roundedRect = new RectF(margin, margin, right, bottom);
        // The whole rounded rect is drawn first and the squares below paint over the corners that
        // should stay sharp, so this order has to stay.
        canvas.drawRoundRect(roundedRect, radius, radius, paint);

        // XOR with CORNER_ALL yields the corners not asked for, e.g. CORNER_TOP (3) gives 12, so
        // both bottom corners come out square. CORNER_NONE squares all four.
        final int otherCornersType = cornerType ^ CORNER_ALL;

        // Each square is radius on a side, enough to cover the curved part of that corner.
        if ((otherCornersType & CORNER_TOP_LEFT) != CORNER_NONE) {
            drawTopLeftCorner(canvas, paint, radius);
        }

        if ((otherCornersType & CORNER_TOP_RIGHT) != CORNER_NONE) {
            drawTopRightCorner(canvas, paint, radius, right);
        }

        if ((otherCornersType & CORNER_BOTTOM_LEFT) != CORNER_NONE) {
            drawBottomLeftCorner(canvas, paint, radius, bottom);
        }

        if ((otherCornersType & CORNER_BOTTOM_RIGHT) != CORNER_NONE) {
            drawBottomRightCorner(canvas, paint, radius, right, bottom);
        }
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        // A null source gives null instead of a bitmap.
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // The result must carry alpha so the area outside the rounded shape stays transparent.
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        // Anti-aliasing and bitmap filtering on both the canvas and the paint smooth the curved
        // edges.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A CLAMP shader maps source pixels to the same coordinates, so any shape drawn with this
        // paint is filled with the matching part of the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // Drawn at the source size, so the result has the same width and height as the scaled
        // input.
        drawRoundedRect(canvas, paint, source.getWidth(), source.getHeight());

        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The digest covers the same fields as equals and hashCode; a field added to one of the
        // three has to be added to all of them so cached results stay keyed correctly.
        messageDigest.update((CACHE_ID + radius + diameter + margin + cornerType + scaleType).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                    int outHeight) {
        Bitmap scaled = toTransform;
        // Unknown scale types take the same path as SCALE_FIT.
        switch (scaleType) {
            case SCALE_FIT:
                scaled = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
                break;
            case SCALE_CENTER_CROP:
                scaled = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
                break;
            case SCALE_CENTER_INSIDE:
                scaled = TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight);
                break;
            default:
                scaled = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
                break;
        }
        return roundCorners(pool, scaled);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            // Float fields are compared exactly; this holds because they are all derived the same
            // way from int inputs and one density.
            return this.radius == other.radius && this.diameter == other.diameter
                    && this.margin == other.margin && cornerType == other.cornerType
                    && scaleType == other.scaleType;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Each field is weighted differently, summed in float and truncated, e.g. radius 16,
        // diameter 32, margin 0, cornerType 15, scaleType 1 add about 160000 + 32000 + 150 + 1 to
        // the base.
        // Instances that compare equal always hash equal.
        return (int) (425235636 + radius * 10000.0F + diameter * 1000.0F
                + margin * 100.0F + cornerType * 10 + scaleType);
    }

    @NonNull
    @Override
    public String toString() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", diameter="
                + diameter + ", cornerType=" + cornerType + ")";
    }

    /**
     * Values for the ScaleType annotation; any other int falls to the default branch of transform.
     */
    public static final int SCALE_FIT = 1;
    public static final int SCALE_CENTER_CROP = 2;
    public static final int SCALE_CENTER_INSIDE = 3;

    @IntDef({SCALE_FIT, SCALE_CENTER_CROP, SCALE_CENTER_INSIDE})
    public @interface ScaleType {}
}
