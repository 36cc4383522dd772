/*
 * Loads images into ImageViews through Glide from a URL, a resource id, a file or an in-memory
 * bitmap, optionally with a placeholder or rounded corners. Every call starts a fresh request
 * bound to the given context's lifecycle and ends with into(imageView), so a new call on the same
 * view replaces the one still loading. The single instance carries no state; getInstance only
 * hands out that shared object.
 */
package beltaria.ghana.main.util.g;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import beltaria.ghana.main.ui.widget.RoundedCornersTransformation;

/**
 * Glide 图片加载
 */
public class GlideUtils {
    /**
     * volatile makes a thread that skips the lock see the fully built object, and the second null
     * check inside the lock stops two threads that both saw null from each creating one.
     */
    private static volatile GlideUtils instance;

    private GlideUtils() {
    }

    public static GlideUtils getInstance() {
        if (instance == null) {
            synchronized (GlideUtils.class) {
                if (instance == null) {
                    instance = new GlideUtils();
                }
            }
        }
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * placeholderRes shows while loading and when the load fails.
     */
    public void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes)).into(imageView);
    }

    public void loadImageRes(Context context, int resId, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(resId).apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes)).into(imageView);
    }

    /**
     * radius is in dp. The file's modification time is part of the cache key, so a photo taken
     * again under the same name is not served from the cache.
     */
    public void loadRoundedImage(Context context, File file, ImageView imageView, int radius) {
        // File.lastModified gives 0 for a missing file, so all missing files share one cache key.
        Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0))
                .signature(new ObjectKey(file.lastModified()))).into(imageView);
    }

    /**
     * radius is in dp.
     */
    public void loadBitmap(Context context, Bitmap bitmap, ImageView imageView, int radius) {
        Glide.with(context).load(bitmap).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0))).into(imageView);
    }
}
