/*
 * Exposes the views of the layout_order_detail_withdraw layout as final fields. Most of them are
 * BorrowDetailsItemView rows, and the rest are plain text and image views. No variables are
 * declared, so this class only holds references. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.layout_order_detail_withdraw, and every bind
 * overload ends in ViewDataBinding.bind. The shorter overloads supply
 * DataBindingUtil.getDefaultComponent(). Each field is assigned once, by the constructor.
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.BorrowDetailsItemView;

public abstract class LayoutOrderDetailWithdrawBinding extends ViewDataBinding {

  /**
   * Eight fields share the BorrowDetailsItemView type. If two constructor arguments of that type
   * are swapped, the code still compiles and the fields point at the wrong rows.
   */
  @NonNull
  public final BorrowDetailsItemView borrowDetailsAmount;

  @NonNull
  public final BorrowDetailsItemView borrowDetailsChannel;

  @NonNull
  public final BorrowDetailsItemView borrowDetailsGlobal;

  @NonNull
  public final BorrowDetailsItemView borrowDetailsKptn;

  @NonNull
  public final BorrowDetailsItemView borrowDetailsReceiver;

  @NonNull
  public final BorrowDetailsItemView borrowDetailsSender;

  @NonNull
  public final BorrowDetailsItemView borrowDetailsService;

  @NonNull
  public final BorrowDetailsItemView borrowDetailsSmart;

  @NonNull
  public final TextView detailsTypeView;

  @NonNull
  public final ImageView detailTypeIconView;

  @NonNull
  public final TextView remittanceView;

  @NonNull
  public final TextView timeTipsView;

  /**
   * Arguments arrive in alphabetical order of their names. Four are stored under new names:
   * detailsType, ivDetailTypeIcon, tvRemittance and tvTimeTips become detailsTypeView,
   * detailTypeIconView, remittanceView and timeTipsView.
   */
  public LayoutOrderDetailWithdrawBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BorrowDetailsItemView borrowDetailsAmount,
      BorrowDetailsItemView borrowDetailsChannel, BorrowDetailsItemView borrowDetailsGlobal,
      BorrowDetailsItemView borrowDetailsKptn, BorrowDetailsItemView borrowDetailsReceiver,
      BorrowDetailsItemView borrowDetailsSender, BorrowDetailsItemView borrowDetailsService,
      BorrowDetailsItemView borrowDetailsSmart, TextView detailsType, ImageView ivDetailTypeIcon,
      TextView tvRemittance, TextView tvTimeTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.borrowDetailsAmount = borrowDetailsAmount;
    this.borrowDetailsChannel = borrowDetailsChannel;
    this.borrowDetailsGlobal = borrowDetailsGlobal;
    this.borrowDetailsKptn = borrowDetailsKptn;
    this.borrowDetailsReceiver = borrowDetailsReceiver;
    this.borrowDetailsSender = borrowDetailsSender;
    this.borrowDetailsService = borrowDetailsService;
    this.borrowDetailsSmart = borrowDetailsSmart;
    this.detailsTypeView = detailsType;
    this.detailTypeIconView = ivDetailTypeIcon;
    this.remittanceView = tvRemittance;
    this.timeTipsView = tvTimeTips;
  }

  @NonNull
  public static LayoutOrderDetailWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutOrderDetailWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutOrderDetailWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view joins root only when attachToRoot is true. With a null root, nothing is attached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_order_detail_withdraw, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutOrderDetailWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_order_detail_withdraw, null, false, component);
  }

  public static LayoutOrderDetailWithdrawBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOrderDetailWithdrawBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from layout_order_detail_withdraw.
    return (LayoutOrderDetailWithdrawBinding) ViewDataBinding.bind(component, view, R.layout.layout_order_detail_withdraw);
  }
}
