/*
 * Declares the views of a success dialog layout (a guideline, two images and five TextViews) and
 * the static factories for its binding. inflate overloads inflate
 * R.layout.dialog_success_with_button through ViewDataBinding.inflateInternal, and bind overloads
 * wrap an existing tree of that layout. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). Views arrive once through the constructor and are held in
 * final public fields.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DialogSuccessWithButtonBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guidelineV;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEvaluate;

  @NonNull
  public final TextView tvInviteEvaluate;

  @NonNull
  public final TextView tvSuccessTitle;

  public DialogSuccessWithButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guidelineV, ImageView ivBg, ImageView ivCard, TextView tvAmount,
      TextView tvCancel, TextView tvEvaluate, TextView tvInviteEvaluate, TextView tvSuccessTitle) {
    // Arguments are stored in the order given; a subclass must pass each view into the parameter
    // matching its name, because a swapped TextView would compile but point at the wrong view.
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineV = guidelineV;
    this.ivBg = ivBg;
    this.ivCard = ivCard;
    this.tvAmount = tvAmount;
    this.tvCancel = tvCancel;
    this.tvEvaluate = tvEvaluate;
    this.tvInviteEvaluate = tvInviteEvaluate;
    this.tvSuccessTitle = tvSuccessTitle;
  }

  @NonNull
  public static DialogSuccessWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSuccessWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root comes back detached.
    return ViewDataBinding.inflateInternal(inflater, beltaria.ghana.main.R.layout.dialog_success_with_button, null, false, component);
  }

  @NonNull
  public static DialogSuccessWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSuccessWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree becomes a child of root.
    return ViewDataBinding.inflateInternal(inflater, beltaria.ghana.main.R.layout.dialog_success_with_button, root, attachToRoot, component);
  }

  public static DialogSuccessWithButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSuccessWithButtonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view tree rather than inflating one; the layout id picks the binding
    // class.
    return (DialogSuccessWithButtonBinding)bind(component, view, beltaria.ghana.main.R.layout.dialog_success_with_button);
  }
}
