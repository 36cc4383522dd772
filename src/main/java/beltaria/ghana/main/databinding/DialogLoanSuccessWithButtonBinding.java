/*
 * Declares the views of a loan success dialog layout: two images, a vertical Guideline and several
 * TextViews for the amount, tips and the cancel and evaluate texts, plus the static factories that
 * create the binding. inflate overloads inflate R.layout.dialog_loan_success_with_button through
 * ViewDataBinding.inflateInternal, and bind overloads wrap a view tree already built from that
 * layout. Overloads without a component argument pass DataBindingUtil.getDefaultComponent(), and
 * the overloads that take one are marked deprecated.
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

public abstract class DialogLoanSuccessWithButtonBinding extends ViewDataBinding {
  @NonNull
  public final TextView loanAmount;

  @NonNull
  public final TextView loanAmountBg;

  /**
   * A Guideline is a ConstraintLayout helper used for positioning other views, not a visible
   * widget.
   */
  @NonNull
  public final Guideline loanGuidelineV;

  @NonNull
  public final ImageView loanIvBg;

  @NonNull
  public final ImageView loanIvCard;

  @NonNull
  public final TextView loanSuccessTip;

  @NonNull
  public final TextView loanTvAmount;

  @NonNull
  public final TextView loanTvCancel;

  @NonNull
  public final TextView loanTvEvaluate;

  @NonNull
  public final TextView loanTvInviteEvaluate;

  @NonNull
  public final TextView loanTvSuccessTitle;

  public DialogLoanSuccessWithButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView loanAmount, TextView loanAmountBg, Guideline loanGuidelineV,
      ImageView loanIvBg, ImageView loanIvCard, TextView loanSuccessTip, TextView loanTvAmount,
      TextView loanTvCancel, TextView loanTvEvaluate, TextView loanTvInviteEvaluate,
      TextView loanTvSuccessTitle) {
    // Fields are assigned one for one from the arguments; the subclass supplies them in
    // alphabetical field order, from loanAmount to loanTvSuccessTitle.
    super(_bindingComponent, _root, _localFieldCount);
    this.loanAmount = loanAmount;
    this.loanAmountBg = loanAmountBg;
    this.loanGuidelineV = loanGuidelineV;
    this.loanIvBg = loanIvBg;
    this.loanIvCard = loanIvCard;
    this.loanSuccessTip = loanSuccessTip;
    this.loanTvAmount = loanTvAmount;
    this.loanTvCancel = loanTvCancel;
    this.loanTvEvaluate = loanTvEvaluate;
    this.loanTvInviteEvaluate = loanTvInviteEvaluate;
    this.loanTvSuccessTitle = loanTvSuccessTitle;
  }

  @NonNull
  public static DialogLoanSuccessWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLoanSuccessWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and has no parent layout
    // params.
    return ViewDataBinding.inflateInternal(inflater, beltaria.ghana.main.R.layout.dialog_loan_success_with_button, null, false, component);
  }

  @NonNull
  public static DialogLoanSuccessWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so every creation path ends in the same inflateInternal
    // call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLoanSuccessWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, beltaria.ghana.main.R.layout.dialog_loan_success_with_button, root, attachToRoot, component);
  }

  public static DialogLoanSuccessWithButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLoanSuccessWithButtonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns a binding for an existing view; the layout id selects the binding class.
    return (DialogLoanSuccessWithButtonBinding)bind(component, view, beltaria.ghana.main.R.layout.dialog_loan_success_with_button);
  }
}
