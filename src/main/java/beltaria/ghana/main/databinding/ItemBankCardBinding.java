/*
 * Declares the typed view handles and the bankCard variable for the item_bank_card layout,
 * together with the static ways to get a binding for it. The inflate and bind overloads without a
 * component pass DataBindingUtil's default component to the overloads that take one. Those
 * overloads give R.layout.item_bank_card to ViewDataBinding, either to inflate a new tree or to
 * bind a tree that already exists. A subclass supplies setBankCard, while getBankCard only reads
 * the shared field.
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBankCard;

public abstract class ItemBankCardBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guidelineH;

  @NonNull
  public final Guideline guidelineShadow;

  @NonNull
  public final Guideline guidelineV;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvBankName;

  @NonNull
  public final TextView tvCardNo;

  @NonNull
  public final TextView tvModify;

  /**
   * Holds the card most recently given to setBankCard. The subclass reads it on every rebind and
   * reports changes to it under property id 1.
   */
  @Bindable
  public EMBankCard bankCard;

  /**
   * _localFieldCount is passed on unchanged; the implementing subclass passes 0.
   */
  public ItemBankCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineH, Guideline guidelineShadow, Guideline guidelineV, ImageView ivBg,
      TextView tvBankName, TextView tvCardNo, TextView tvModify) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineH = guidelineH;
    this.guidelineShadow = guidelineShadow;
    this.guidelineV = guidelineV;
    this.ivBg = ivBg;
    this.tvBankName = tvBankName;
    this.tvCardNo = tvCardNo;
    this.tvModify = tvModify;
  }

  public abstract void setBankCard(@Nullable EMBankCard bankCard);

  @Nullable
  public EMBankCard getBankCard() {
    return this.bankCard;
  }

  @NonNull
  public static ItemBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passing a non-null root with attachToRoot false uses the parent only for layout parameters
    // and does not add the view to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_bank_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBankCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBankCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must add the returned root view to a
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_bank_card, null, false, component);
  }

  public static ItemBankCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBankCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view tree was inflated from item_bank_card.
    return (ItemBankCardBinding)ViewDataBinding.bind(component, view, R.layout.item_bank_card);
  }
}
