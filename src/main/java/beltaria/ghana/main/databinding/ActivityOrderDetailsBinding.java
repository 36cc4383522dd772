/*
 * Holds typed references to fourteen views of the activity_order_details layout, among them five
 * BorrowDetailsItemView rows, a RecyclerView, an ImageView and a CommonButton. Callers obtain an
 * instance through the inflate overloads, which build the layout with
 * ViewDataBinding.inflateInternal, or through bind for a view tree that is already inflated; the
 * overloads without a component argument pass DataBindingUtil's default component. Each field is
 * final and set once in the constructor, so code reads the views from the fields instead of
 * looking them up by id. The constructor takes its view arguments in alphabetical field order, so
 * a subclass must route each view to its own parameter.
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.BorrowDetailsItemView;
import beltaria.ghana.main.ui.widget.c.CommonButton;
import beltaria.ghana.main.ui.widget.c.CommonLinearLayout;

public abstract class ActivityOrderDetailsBinding extends ViewDataBinding {
  @NonNull
  public final BorrowDetailsItemView borrowDetailsFee;

  @NonNull
  public final BorrowDetailsItemView borrowDetailsInterest;

  @NonNull
  public final BorrowDetailsItemView borrowDetailsMoney;

  @NonNull
  public final BorrowDetailsItemView borrowDetailsPeriod;

  @NonNull
  public final BorrowDetailsItemView borrowDetailsPremiumMoney;

  /**
   * Only the view reference is held; this class attaches no adapter or layout manager to it.
   */
  @NonNull
  public final RecyclerView borrowDetailsRecycler;

  @NonNull
  public final TextView borrowLoanDetails;

  @NonNull
  public final CommonLinearLayout detailsContentLayout;

  @NonNull
  public final TextView detailsType;

  @NonNull
  public final ImageView ivDetailTypeIcon;

  @NonNull
  public final LinearLayout llDetailCenter;

  @NonNull
  public final CommonButton orderBottomPay;

  @NonNull
  public final RelativeLayout orderRecyclerLayout;

  @NonNull
  public final TextView tvDetailPlan;

  /**
   * The view parameters run alphabetically by field name, so their order says nothing about where
   * each view sits in the layout; _localFieldCount is how many observable fields the base class
   * tracks.
   */
  public ActivityOrderDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BorrowDetailsItemView borrowDetailsFee, BorrowDetailsItemView borrowDetailsInterest,
      BorrowDetailsItemView borrowDetailsMoney, BorrowDetailsItemView borrowDetailsPeriod,
      BorrowDetailsItemView borrowDetailsPremiumMoney, RecyclerView borrowDetailsRecycler,
      TextView borrowLoanDetails, CommonLinearLayout detailsContentLayout, TextView detailsType,
      ImageView ivDetailTypeIcon, LinearLayout llDetailCenter, CommonButton orderBottomPay,
      RelativeLayout orderRecyclerLayout, TextView tvDetailPlan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.borrowDetailsFee = borrowDetailsFee;
    this.borrowDetailsInterest = borrowDetailsInterest;
    this.borrowDetailsMoney = borrowDetailsMoney;
    this.borrowDetailsPeriod = borrowDetailsPeriod;
    this.borrowDetailsPremiumMoney = borrowDetailsPremiumMoney;
    this.borrowDetailsRecycler = borrowDetailsRecycler;
    this.borrowLoanDetails = borrowLoanDetails;
    this.detailsContentLayout = detailsContentLayout;
    this.detailsType = detailsType;
    this.ivDetailTypeIcon = ivDetailTypeIcon;
    this.llDetailCenter = llDetailCenter;
    this.orderBottomPay = orderBottomPay;
    this.orderRecyclerLayout = orderRecyclerLayout;
    this.tvDetailPlan = tvDetailPlan;
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the deprecated two-argument form, giving a null parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's root and attachToRoot and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the caller must add
    // getRoot() to a parent itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_order_details, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's XML layout params are dropped until the view is added somewhere.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_order_details, null, false, component);
  }

  public static ActivityOrderDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOrderDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind selects the binding class by the layout id; the result is cast to this
    // type.
    return (ActivityOrderDetailsBinding)ViewDataBinding.bind(component, view, R.layout.activity_order_details);
  }
}
