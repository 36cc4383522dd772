/*
 * Converts between dp, sp and px, and scales sizes by the ratio of screen height to 1920 or screen
 * width to 1080, using display metrics cached in static fields. initMetrics must run first,
 * because dpToPx, pxToDp, spToPx, getScreenSize and the scale methods all read those fields, which
 * stay 0 until then. getDisplaySize, getRealScreenWidth, getStatusBarHeight and pxToSp query the
 * system on each call instead.
 */
package beltaria.ghana.main.util.s;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import beltaria.ghana.main.util.UIUtils;

public class ScreenUtil {
    /**
     * These four fields are written only by initMetrics; before it runs, dpToPx, spToPx and the
     * scale methods return 0.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static float scaledDensity;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds halves up for non-negative input: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取屏幕分辨率
     */
    public static int[] getDisplaySize(Context context) {
        int[] size = new int[2];

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Reads the default display through WindowManager on every call, so the result does not
        // depend on initMetrics.
        size[0] = wm.getDefaultDisplay().getWidth();
        size[1] = wm.getDefaultDisplay().getHeight();

        return size;
    }

    /**
     * 获取屏幕分辨率
     */
    public static int[] getScreenSize() {
        int[] size = new int[2];
        // Returns the cached values from initMetrics in a new array on each call.
        size[0] = screenWidth;
        size[1] = screenHeight;
        return size;
    }

    /**
     * 获取屏幕真实宽度
     */
    public static int getRealScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, including areas taken by system
        // decorations such as the navigation bar.
        display.getRealMetrics(displaysMetrics);

        return displaysMetrics.widthPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name; an identifier of 0 means
        // it was not found, so the result stays 0.
        int resourceId = UIUtils.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = UIUtils.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 高度等比伸缩
     */
    public static int scaleSizeByHeight(int size) {
        // Integer math multiplies first and then truncates on division: size 100 with screenHeight
        // 2340 gives 234000 / 1920 = 121.
        return size * screenHeight / 1920;
    }

    public static int scaleHeightByHeight(int height) {
        return height * screenHeight / 1920;
    }

    public static int scaleWidthByWidth(int width) {
        // Same pattern on width: 100 with screenWidth 1440 gives 144000 / 1080 = 133.
        return width * screenWidth / 1080;
    }

    /**
     * 初始化各像素数据
     */
    public static void initMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(float px) {
        // Divides by the cached density: 28 px at density 2.75 gives 10.18 + 0.5, so 10 dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int pxToSp(Context context, float pxValue) {
        // Reads scaledDensity fresh from the context rather than from the cached field, so it
        // reflects the current font scale.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int spToPx(float spValue) {
        // Uses the same cached density factor as dpToPx: 14 at density 3.0 gives 42.0 + 0.5, so 42
        // px.
        return (int) (spValue * density + 0.5f);
    }

    /**
     * 按给定的 scaledDensity 把 sp 转成 px(像素), sp 为 0 时返回 0
     */
    public static int spToPxScaled(float scaledDensity, int sp) {
        // A zero sp returns 0 without multiplying; otherwise 15 sp at 2.5 gives 37.5 + 0.5, so 38
        // px.
        return sp == 0 ? 0 : (int) (sp * scaledDensity + 0.5f);
    }
}
