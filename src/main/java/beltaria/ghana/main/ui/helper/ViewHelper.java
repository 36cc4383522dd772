/*
 * Finds views by id, either in a root view that was inflated from a layout or passed in, or in the
 * Activity when no root is set, and caches each result in a SparseArray. Every setter goes through
 * findView, so repeated calls for the same id reuse the first lookup, and each returns this for
 * chaining. The context is also used for resource lookups and Glide image loads.
 */
package beltaria.ghana.main.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 查找并设置View的帮助类，找到的View会被缓存
 */
public class ViewHelper {
    private View rootView;

    /**
     * The cache is keyed by view id; a lookup that finds nothing stores null, which
     * SparseArray.get reads back as a miss, so that id is searched again next time.
     */
    private SparseArray<View> views;

    private Context context;

    public ViewHelper(Context context) {
        this.context = context;
        views = new SparseArray<View>();
    }


    public ViewHelper(Context context, int layoutId) {
        this.context = context;
        // Inflated with no parent, so the root layout's XML layout parameters are not applied
        // until it is added to one.
        this.rootView = LayoutInflater.from(context).inflate(layoutId, null);
        views = new SparseArray<View>();
    }

    public ViewHelper(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        views = new SparseArray<View>();
    }

    public int getColor(int colorId){
        return ContextCompat.getColor(context,colorId);
    }

    public Drawable getDrawable(int drawableId){
        return ContextCompat.getDrawable(context,drawableId);
    }

    /**
     * 获取字符串资源
     */
    public String getString(int name) {
        return context.getResources().getString(name);
    }

    /**
     * 获取控件，优先从父View中查找，否则从Activity中查找
     */
    public <T extends View> T findView(@IdRes int viewId) {
        // A root view takes priority over the Activity; if neither is available, a
        // NullPointerException is thrown. The cast to T is unchecked, so asking for the wrong view
        // type fails with ClassCastException where the result is assigned.
        View view = views.get(viewId);
        if (view == null) {
            if (rootView != null) {
                view = rootView.findViewById(viewId);
            } else if (context instanceof Activity && rootView == null) {
                view = ((Activity) context).findViewById(viewId);
            } else {
                throw new NullPointerException("找不到view，依赖注入的Context不是Activity或者注入的父View为空");
            }
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 各view控件帮助类
     */
    public ViewHelper setBackground(@IdRes int viewId, int backgroundId) {
        findView(viewId).setBackgroundResource(backgroundId);
        return this;
    }

    public ViewHelper loadImage(@IdRes int viewId, String url) {
        ImageView imageView = findView(viewId);
        // Glide.with(context) ties the load to that context's lifecycle.
        Glide.with(context).load(url).into(imageView);
        return this;
    }

    public ViewHelper loadImageTarget(String url, SimpleTarget simpleTarget) {
        Glide.with(context).load(url).into(simpleTarget);
        return this;
    }

    public ViewHelper setOnClickListener(@IdRes int viewId, View.OnClickListener onClickListener) {
        findView(viewId).setOnClickListener(onClickListener);
        return this;
    }

    public ViewHelper setSpannableText(@IdRes int viewId, SpannableStringBuilder ssb) {
        TextView textView = findView(viewId);
        textView.setText(ssb);
        return this;
    }

    public ViewHelper setText(@IdRes int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHelper setTextColor(@IdRes int viewId, int colorInt) {
        TextView textView = findView(viewId);
        textView.setTextColor(colorInt);
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the value in sp units.
     */
    public ViewHelper setTextSize(@IdRes int viewId, float size) {
        TextView textView = findView(viewId);
        textView.setTextSize(size);
        return this;
    }

    public ViewHelper setVisibility(@IdRes int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the view also gives up its layout space.
     */
    public ViewHelper setVisible(@IdRes int viewId, boolean visible) {
        if (visible) {
            findView(viewId).setVisibility(View.VISIBLE);
        } else {
            findView(viewId).setVisibility(View.GONE);
        }
        return this;
    }
}
