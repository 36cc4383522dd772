/*
 * Holds final references to the seven views of the activity_borrow_details layout: five item rows,
 * the contract text and its enclosing layout. Its static factories either inflate that layout or
 * attach to a view already inflated from it. Each overload without a component argument passes
 * DataBindingUtil's default component to its twin, which calls ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_borrow_details. The concrete subclass for that
 * layout then finds the views and supplies them to the constructor.
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.BorrowDetailsItemView;

public abstract class ActivityBorrowDetailsBinding extends ViewDataBinding {
    @NonNull
    public final BorrowDetailsItemView bankAccountItem;

    @NonNull
    public final TextView contractText;

    @NonNull
    public final BorrowDetailsItemView idCardItem;

    @NonNull
    public final BorrowDetailsItemView moneyItem;

    @NonNull
    public final BorrowDetailsItemView nameItem;

    @NonNull
    public final BorrowDetailsItemView timeItem;

    /**
     * This RelativeLayout wraps the contract text; the layout holds the two as separate views.
     */
    @NonNull
    public final RelativeLayout contractLayout;

    /**
     * Stores each view after ViewDataBinding records component, root and observed-field count.
     * Parameter order must match the subclass call, e.g. the first view argument becomes
     * bankAccountItem and the last becomes contractLayout.
     */
    public ActivityBorrowDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, BorrowDetailsItemView borrowDetailsBankAccount, TextView borrowDetailsContract, BorrowDetailsItemView borrowDetailsIdCard, BorrowDetailsItemView borrowDetailsMoney, BorrowDetailsItemView borrowDetailsName, BorrowDetailsItemView borrowDetailsTime, RelativeLayout rlContract) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bankAccountItem = borrowDetailsBankAccount;
        this.contractText = borrowDetailsContract;
        this.idCardItem = borrowDetailsIdCard;
        this.moneyItem = borrowDetailsMoney;
        this.nameItem = borrowDetailsName;
        this.timeItem = borrowDetailsTime;
        this.contractLayout = rlContract;
    }

    @NonNull
    public static ActivityBorrowDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false) with the default component, so the returned root
        // has no parent yet.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBorrowDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBorrowDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is non-null it supplies layout parameters for the inflated view, and
        // attachToRoot decides whether the view is also added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_borrow_details, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityBorrowDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_borrow_details, null, false, component);
    }

    public static ActivityBorrowDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBorrowDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of an activity_borrow_details inflation.
        return (ActivityBorrowDetailsBinding)ViewDataBinding.bind(component, view, R.layout.activity_borrow_details);
    }
}
