/*
 * Static helpers for UI work that share the application context from BaseApplication. They cover
 * unit conversion, toasts, launching screens (the store page, the H5 web view, Wi-Fi settings,
 * dialing), a countdown stream, scroll-offset estimates and styled clickable text. Both toast
 * methods reuse one static Toast, and runOnMainThread uses BaseApplication's main thread id and
 * handler to move work onto the UI thread. Resource lookups go through getResources(), which reads
 * from the application context rather than any activity.
 */
package beltaria.ghana.main.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import beltaria.ghana.main.BaseApplication;
import beltaria.ghana.main.PermissionConstants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.interfaces.OnItemClickListener;
import beltaria.ghana.main.model.InitCommonData;
import beltaria.ghana.main.ui.activity.EMH5WebViewActivity;
import beltaria.ghana.main.ui.adapter.b.EMCBottomDialogRecyclerViewAdapter;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.helper.PermissionUtils;
import beltaria.ghana.main.ui.widget.BottomDialog;
import beltaria.ghana.main.util.d.DeviceUtil;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

public class UIUtils {

    /**
     * The one Toast reused by both toast methods, so a new message replaces the text of the
     * current toast instead of stacking a new one. Gravity is set only when the toast is created,
     * so whichever method creates it first fixes its position for later calls from the other
     * method.
     */
    private static Toast toast;

    /**
     * Divides by density and adds 0.5 before truncating, to round to the nearest dp: 75px at
     * density 2.0 gives 37.5 + 0.5 = 38.
     */
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * First tries the market URI, restricted to the store app's package. If nothing resolves, it
     * falls back to the https store page in any handler, and if that fails too it shows a toast.
     * The catch covers a startActivity that fails after resolution.
     */
    public static void openGooglePlay(Context mContext, String packageName) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            // Verify it resolves
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
                intentBrowser.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                // Verify it resolves
                if (intentBrowser.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intentBrowser);
                } else {
                    showToastCentered(getString(R.string.install_google_play));
                }
            }
        } catch (ActivityNotFoundException anfe) {
            System.out.print("GoogleMarket Intent not found");
        }
    }

    /**
     * Casts the parent to ViewGroup and does nothing when the view is not attached.
     */
    public static void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * On the main thread the runnable runs at once. Otherwise it is posted to the main handler,
     * and this method returns before the runnable has run.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Process.myTid() == BaseApplication.mainThreadId) {
            runnable.run();
        } else {
            BaseApplication.getMainHandler().post(runnable);
        }
    }

    public static void setHorizontalLayoutManager(Context context, RecyclerView rclView) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rclView.setLayoutManager(mLayoutManager);
    }

    public static void setVerticalLayoutManager(Context context, RecyclerView rclView) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclView.setLayoutManager(mLayoutManager);
    }

    /**
     * Detects the UI thread by the thread name "main", while runOnMainThread compares thread ids.
     * The top offset of 100dp is converted with system display metrics.
     */
    public static void showToastAtTop(final int resId) {
        if (!"main".equals(Thread.currentThread().getName())) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (getToast() != null) {
                        getToast().setText(resId);
                    } else {
                        setToast(Toast.makeText(getAppContext(), resId, Toast.LENGTH_SHORT));
                        getToast().setGravity(Gravity.TOP, 0, (int) dpToPxFloat(100));
                    }
                    getToast().show();
                }
            });
        } else {
            if (toast != null) {
                UIUtils.toast.setText(resId);
            } else {
                UIUtils.toast = Toast.makeText(getAppContext(), resId, Toast.LENGTH_SHORT);
                UIUtils.toast.setGravity(Gravity.TOP, 0, (int) dpToPxFloat(100));
            }
            UIUtils.toast.show();
        }
    }

    /**
     * Same flow as showToastAtTop, but a newly created toast is centered with no offset.
     */
    public static void showToastCentered(final String message) {
        if (!"main".equals(Thread.currentThread().getName())) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (getToast() != null) {
                        getToast().setText(message);
                    } else {
                        setToast(Toast.makeText(getAppContext(), message, Toast.LENGTH_SHORT));
                        getToast().setGravity(Gravity.CENTER, 0, 0);
                    }
                    getToast().show();
                }
            });
        } else {
            if (toast != null) {
                UIUtils.toast.setText(message);
            } else {
                UIUtils.toast = Toast.makeText(getAppContext(), message, Toast.LENGTH_SHORT);
                UIUtils.toast.setGravity(Gravity.CENTER, 0, 0);
            }
            UIUtils.toast.show();
        }
    }

    public static int spToPx(int spValue) {
        // Uses system metrics rather than a context and truncates without rounding; for example,
        // 14sp at a scale of 3.0 gives 42px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }

    public static void startIntent(Intent intent) {
        // The current activity keeps the launch in its task. The application context is not an
        // activity, so it needs FLAG_ACTIVITY_NEW_TASK, and setFlags replaces any flags the caller
        // had already set.
        Activity activity = BaseActivity.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);

        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppContext().startActivity(intent);
        }
    }

    /**
     * 打開H5頁面
     */
    public static void openH5Page(Context context, String h5Url) {
        // A null or empty URL returns silently. Otherwise the URL reaches EMH5WebViewActivity
        // under the "h5_url" extra.
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        Intent intent = new Intent(context, EMH5WebViewActivity.class);
        intent.putExtra("h5_url", h5Url);
        context.startActivity(intent);
    }

    /**
     * 打開H5頁面
     */
    public static void openH5PageWithType(Context context, String h5Url, String webViewType) {
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        Intent intent = new Intent(context, EMH5WebViewActivity.class);
        intent.putExtra("h5_url", h5Url);
        // The type travels as the extra "web_view_type" next to the URL.
        intent.putExtra("web_view_type", webViewType);
        context.startActivity(intent);
    }


    /**
     * 打開H5頁面
     */
    public static void openH5Content(Context context, String h5Url, String h5Content, String title) {
        // Only the content is checked: empty content returns without launching, and otherwise the
        // content and title go under "h5_content" and "h5_title".
        if (TextUtils.isEmpty(h5Content)) {
            return;
        }
        Intent intent = new Intent(context, EMH5WebViewActivity.class);
        intent.putExtra("h5_content", h5Content);
        intent.putExtra("h5_title", title);
        context.startActivity(intent);
    }

    public static void openWifiSettings(Context context) {
        Intent intent = new Intent();
        // From HONEYCOMB on, the nested Settings$WifiSettingsActivity class is targeted; older
        // releases use wifi.WifiSettings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.setClassName("com.android.settings", "com.android.settings.Settings$WifiSettingsActivity");
        } else {
            intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
        }
        context.startActivity(intent);
    }

    public static Toast getToast() {
        return UIUtils.toast;
    }

    /**
     * Returns its argument, so a caller can create, store and use the toast in one expression.
     */
    public static Toast setToast(Toast toast) {
        UIUtils.toast = toast;
        return toast;
    }

    public static void showCallDialog(FragmentActivity mContext, String number, String workTime) {

        EMCBottomDialogRecyclerViewAdapter mDialogRcvAdapter = new EMCBottomDialogRecyclerViewAdapter();
        mDialogRcvAdapter.setItemTextColor(mContext.getResources().getColor(R.color.blue_title_bar));
        List<String> list = new ArrayList<>();
        // Strips ASCII letters from the number, so "A0244-123" becomes "0244-123". The result is
        // the single item the dialog lists.
        final String digits = number.replaceAll("[a-zA-Z]", "");
        list.add(digits);

        BottomDialog dialog = new BottomDialog().setAdapter(mDialogRcvAdapter);
        mDialogRcvAdapter.setNewData(list);
        // 设置点击事件
        mDialogRcvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dials only when the phone permission is granted; the other outcomes do nothing.
                // The dialog is closed right after the request is issued, whatever the answer.
                PermissionUtils.with(PermissionConstants.PHONE).setSimpleCallback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        DeviceUtil.dialNumber(digits, mContext);
                    }

                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGoSettings() {
                    }

                    @Override
                    public void onCancel() {
                    }
                }).request();

                // 关闭模态框
                if (dialog != null && !dialog.isHidden()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setVisibility(View.GONE);

        // 弹出来对话框
        dialog.show(mContext.getSupportFragmentManager(), "IdentityActivity");
    }


    /**
     * 判断是否有相关权限
     *
     * @param permission 权限
     * @return {@code true}: 已有权限<br>{@code false}: 没有权限
     */
    public static boolean hasPermission(String permission) {
        // Checked against the application context; returns true only for PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }


    public static View inflateView(int layoutUI) {
        // Inflated with the application context and no parent, so the root's layout_ attributes
        // are not applied until the view is added to a parent.
        return View.inflate(getAppContext(), layoutUI, null);
    }

    /**
     * dp轉換成對應的px
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        // Rounds as pxToDp does: 15dp at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp轉換成對應的px
     */
    public static float dpToPxFloat(float dp) {
        // Unrounded, and based on system metrics rather than a context.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int getColorCompat(Context context, @ColorRes int id) {
        // From M on, ContextCompat resolves the color; earlier releases fall back to the
        // deprecated Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            //noinspection deprecation
            return context.getResources().getColor(id);
        }
    }


    /**
     * 獲取應用程序context
     *
     * @return Context
     */
    public static Context getAppContext() {
        return BaseApplication.getInstance();
    }

    public static Observable<Long> countdownObservable(final long countTime) {
        // Ticks 0, 1, 2 and so on every second, starting at once, and take(1 + countTime) stops
        // after countTime + 1 items. The map turns each tick into the time left, so countTime = 3
        // emits 3, 2, 1, 0 and then completes, with delivery on the main thread.
        return Observable.interval(0, 1, TimeUnit.SECONDS).take(1 + countTime).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return countTime - aLong;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static InitCommonData getCommonData(Context mContext) {
        SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(mContext);
        // Returns null when no JSON is stored. Otherwise the stored JSON is parsed again on every
        // call.
        if (!TextUtils.isEmpty(spUtil.getUpdateJson())) {
            return GsonTools.fromJson(spUtil.getUpdateJson(), InitCommonData.class);
        }
        return null;
    }

    /**
     * 按指定宽度缩放解码圖片资源
     */
    public static Bitmap scaleBitmap(Resources res, int id, int targetDensity) {
        // 先只读取圖片尺寸
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeResource(res, id, opts);
        opts.inJustDecodeBounds = false;
        // Using the raw width as inDensity makes the decoded width equal targetDensity: a
        // 600px-wide image with target 300 is scaled by 0.5, to 300px wide with its height halved.
        opts.inDensity = opts.outWidth;
        opts.inTargetDensity = targetDensity;
        return BitmapFactory.decodeResource(res, id, opts);
    }

    /**
     * 取上下文的resources
     *
     * @return Context.getResources()
     */
    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static int getScrollY(RecyclerView recyclerView) {
        // The layout manager is cast, so it must be a LinearLayoutManager, and a visible first
        // item is needed for topChildView. The result assumes all items share the first child's
        // height: position 3, height 200 and top -50 give 600 + 50 = 650.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取可视的 第一个view
        int position = layoutManager.findFirstVisibleItemPosition();
        View topChildView = layoutManager.findViewByPosition(position);
        // 该View顶部对应RecyclerView的坐标
        int itemTop = topChildView.getTop();
        int itemHeight = topChildView.getHeight();
        return position * itemHeight - itemTop;
    }

    public static int getScrollYBottom(RecyclerView recyclerView) {
        // Uses the decorated bottom of the first visible item: position 3, height 200 and bottom
        // 150 give (3 + 1) * 200 - 150 = 650. It has the same LinearLayoutManager and equal-height
        // assumptions as getScrollY.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取可视的 第一个view
        int position = layoutManager.findFirstVisibleItemPosition();
        View topChildView = layoutManager.findViewByPosition(position);
        // 该View底部对应RecyclerView的坐标
        int itemBottom = layoutManager.getDecoratedBottom(topChildView);
        int itemHeight = topChildView.getHeight();
        return (position + 1) * itemHeight - itemBottom;
    }

    /**
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, and the height then stays
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 從字符資源idres獲取字符串
     *
     * @param resid
     * @return resid對應的字符串
     */
    public static String getString(int resid) {
        return getResources().getString(resid);
    }

    /**
     * 從字符資源idres獲取字符串
     *
     * @param resid
     * @return resid對應的字符串
     */
    public static String getString(int resid, Object... formatArgs) {
        return getResources().getString(resid, formatArgs);
    }

    /**
     * 從字符資源idres獲取字串數組
     * @param resId 字符串集合ID
     */
    public static String[] getStringArray(int resId){
        return UIUtils.getResources().getStringArray(resId);
    }

    public static int getTextHeight(TextView tv) {
        // Measures the full font-metrics extent, bottom minus top, at the TextView's text size,
        // truncated to an int; the TextView's own padding and line spacing are not included.
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(tv.getTextSize());
        textPaint.setColor(Color.WHITE);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (int) (fm.bottom - fm.top);
    }

    public static int getActionBarHeight() {
        // Resolves actionBarSize from the application theme, falling back to 0 when it is not set.
        // The TypedArray is recycled once the value has been read.
        TypedArray actionbarSizeTypedArray = getAppContext().obtainStyledAttributes(new int[] {
                android.R.attr.actionBarSize
        });
        float h = actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();
        return (int) h;
    }

    public static <T extends View> T findView(View layoutView, @IdRes int id) {
        // The generic return type lets a caller assign the result without a cast; a wrong target
        // type fails with ClassCastException at that assignment.
        return layoutView.findViewById(id);
    }

    public static void setClickableText(Context mContext, TextView tvText, String textBefore, String linkText, String h5Content, String title) {
        // Passes an empty trailing text, so only the leading text and the link are shown.
        setClickableSpanText(mContext, tvText, textBefore, linkText, h5Content, title, "");
    }

    /**
     * textBefore and textAfter use the unselected tab colour. linkText is bold, underlined and clickable.
     */
    public static void setClickableSpanText(Context mContext, TextView tvText, String textBefore, String linkText, String h5Content, String title, String textAfter) {
        // In the SpanUtils chain, each setter styles the most recent append, and create() puts the
        // result on tvText. Clicking the link opens the H5 content with an empty URL.
        // updateDrawState sets color and underline after calling super, so they override the
        // default link styling.
        SpanUtils
                .with(tvText)
                .append(textBefore)
                .setForegroundColor(mContext.getResources().getColor(R.color.main_tab_text_unselect))
                .append(linkText)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openH5Content(mContext, "", h5Content, title);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.yellow_ECCE09));    //设置文字颜色
                        ds.setUnderlineText(true);      // 下划线
                    }
                })
                .setBold()
                .append(textAfter)
                .setForegroundColor(mContext.getResources().getColor(R.color.main_tab_text_unselect))
                .create();
    }

    public static void setGreenClickableText(Context mContext, TextView tvText, String textBefore, String linkText, String h5Content, String title) {
        // Same chain as setClickableSpanText, but with a green link and no trailing text.
        SpanUtils
                .with(tvText)
                .append(textBefore)
                .setForegroundColor(mContext.getResources().getColor(R.color.main_tab_text_unselect))
                .append(linkText)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openH5Content(mContext, "", h5Content, title);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.green_common_color));    //设置文字颜色
                        ds.setUnderlineText(true);      // 下划线
                    }
                }).setBold()
                .create();
    }

}
