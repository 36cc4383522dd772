/*
 * Exposes the views of the item_coupon_unusable layout as final fields, and holds the EMCoupon
 * variable that the layout binds. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.item_coupon_unusable, and every bind overload ends in ViewDataBinding.bind. The
 * shorter overloads supply DataBindingUtil.getDefaultComponent() as the component. Storing the
 * coupon and turning it into text is left to the concrete subclass, through the abstract
 * setCoupon.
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

public abstract class ItemCouponUnusableBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView validPeriodView;

  @NonNull
  public final AppCompatTextView valueView;

  /**
   * Written only by setCoupon in the subclass and read by getCoupon and the binding pass. Null is
   * allowed, and the texts are then formatted from null values.
   */
  @Bindable
  public EMCoupon mCoupon;

  /**
   * The subclass passes views it has already located in the layout. Each is stored once in a final
   * field, so the references never change for this binding.
   */
  public ItemCouponUnusableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBg, Space spacer, TextView tvCouponTitle, TextView tvCouponValidPeriod,
      AppCompatTextView tvCouponValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = ivBg;
    this.spacer = spacer;
    this.titleView = tvCouponTitle;
    this.validPeriodView = tvCouponValidPeriod;
    this.valueView = tvCouponValue;
  }

  @NonNull
  public static ItemCouponUnusableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCouponUnusableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCouponUnusableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. The inflated layout is added to root only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_coupon_unusable, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemCouponUnusableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_coupon_unusable, null, false, component);
  }

  public static ItemCouponUnusableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCouponUnusableBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_coupon_unusable, whose binding is of this
    // type.
    return (ItemCouponUnusableBinding) ViewDataBinding.bind(component, view, R.layout.item_coupon_unusable);
  }

  public abstract void setCoupon(@Nullable EMCoupon coupon);

  @Nullable
  public EMCoupon getCoupon() {
    return mCoupon;
  }
}
