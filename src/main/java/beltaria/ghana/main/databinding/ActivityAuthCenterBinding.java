/*
 * Holds final references to the views of the activity_auth_center layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. The
 * overloads without a component argument pass DataBindingUtil's default component to their
 * component-taking twins. Those twins call ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.activity_auth_center, and the concrete subclass for that layout finds the views
 * and hands them to the constructor here.
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.AutoSwipeRefreshLayout;
import beltaria.ghana.main.ui.widget.c.CommonButton;

public abstract class ActivityAuthCenterBinding extends ViewDataBinding {
    @NonNull
    public final CommonButton authButton;

    @NonNull
    public final RecyclerView authRecycler;

    @NonNull
    public final AutoSwipeRefreshLayout authSwipeRefreshLayout;

    @NonNull
    public final TextView allFinishedText;

    @NonNull
    public final TextView stepNumText;

    /**
     * Forwards the component, root view and observed-field count to ViewDataBinding, then stores
     * each view. Parameter order decides which found view lands in which field: button, recycler,
     * refresh layout, then the two text views.
     */
    public ActivityAuthCenterBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonButton authBtn, RecyclerView authRecycler, AutoSwipeRefreshLayout authSwipeRefreshLayout, TextView tvAllFinished, TextView tvStepNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.authButton = authBtn;
        this.authRecycler = authRecycler;
        this.authSwipeRefreshLayout = authSwipeRefreshLayout;
        this.allFinishedText = tvAllFinished;
        this.stepNumText = tvStepNum;
    }

    @NonNull
    public static ActivityAuthCenterBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false) with the default component, so the new root view
        // has no parent until the caller adds it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAuthCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAuthCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is non-null it supplies layout parameters for the inflated view, and
        // attachToRoot decides whether the view is also added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_auth_center, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityAuthCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_auth_center, null, false, component);
    }

    public static ActivityAuthCenterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAuthCenterBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of an activity_auth_center inflation.
        return (ActivityAuthCenterBinding)ViewDataBinding.bind(component, view, R.layout.activity_auth_center);
    }
}
