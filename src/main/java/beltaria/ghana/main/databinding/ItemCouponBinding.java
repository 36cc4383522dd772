/*
 * Declares the typed view handles and the coupon variable for the item_coupon layout, together
 * with the static ways to get a binding for it. The inflate and bind overloads without a component
 * pass DataBindingUtil's default component to the overloads that take one. Those overloads give
 * R.layout.item_coupon to ViewDataBinding, either to inflate a new tree or to bind a tree that
 * already exists. A subclass supplies setCoupon, and getCoupon only reads the shared field.
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.c.EMCoupon;

public abstract class ItemCouponBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final TextView tvCouponValidPeriod;

  @NonNull
  public final AppCompatTextView tvCouponValue;

  /**
   * Holds the coupon most recently given to setCoupon. The subclass reads it on each rebind and
   * reports changes to it under property id 2.
   */
  @Bindable
  public EMCoupon coupon;

  /**
   * _localFieldCount is passed on unchanged; the implementing subclass passes 0.
   */
  public ItemCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBg, Space spacer, TextView tvCouponTitle, TextView tvCouponValidPeriod,
      AppCompatTextView tvCouponValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBg = ivBg;
    this.spacer = spacer;
    this.tvCouponTitle = tvCouponTitle;
    this.tvCouponValidPeriod = tvCouponValidPeriod;
    this.tvCouponValue = tvCouponValue;
  }

  public abstract void setCoupon(@Nullable EMCoupon coupon);

  @Nullable
  public EMCoupon getCoupon() {
    return this.coupon;
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false supplies layout parameters only and does not add the
    // view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_coupon, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must attach the returned root view
    // itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_coupon, null, false, component);
  }

  public static ItemCouponBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCouponBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view tree was inflated from item_coupon.
    return (ItemCouponBinding)ViewDataBinding.bind(component, view, R.layout.item_coupon);
  }
}
