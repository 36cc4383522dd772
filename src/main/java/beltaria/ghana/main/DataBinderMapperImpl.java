/*
 * Maps layout ids to binding classes for the layouts that use data binding, and maps root tags
 * back to layout ids. getDataBinder checks that the inflated root carries the tag "layout/NAME_0"
 * before building the matching binding class. getLayoutId turns such a tag into its R.layout id,
 * and convertBrIdToString names the binding variable ids. An unknown id or tag gives null or 0, so
 * the merged mapper goes on to its other mappers, including the base adapters mapper returned by
 * collectDependencies. A new data binding layout has to be added to both getDataBinder and
 * getLayoutId under the same name.
 */
package beltaria.ghana.main;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import beltaria.ghana.main.databinding.ActivityAuthCenterBindingImpl;
import beltaria.ghana.main.databinding.ActivityBorrowDetailsBindingImpl;
import beltaria.ghana.main.databinding.ActivityLoginMobileBindingImpl;
import beltaria.ghana.main.databinding.ActivityManagePasswordBindingImpl;
import beltaria.ghana.main.databinding.ActivityOrderDetailsBindingImpl;
import beltaria.ghana.main.databinding.ActivityRegisterBindingImpl;
import beltaria.ghana.main.databinding.ActivityRetrievePasswordBindingImpl;
import beltaria.ghana.main.databinding.ActivitySetPasswordBindingImpl;
import beltaria.ghana.main.databinding.ActivitySetPasswordGetCaptchaBindingImpl;
import beltaria.ghana.main.databinding.DialogLoanSuccessWithButtonBindingImpl;
import beltaria.ghana.main.databinding.DialogSuccessWithButtonBindingImpl;
import beltaria.ghana.main.databinding.ItemBankCardBindingImpl;
import beltaria.ghana.main.databinding.ItemCouponBindingImpl;
import beltaria.ghana.main.databinding.ItemCouponTestBindingImpl;
import beltaria.ghana.main.databinding.ItemCouponUnusableBindingImpl;
import beltaria.ghana.main.databinding.LayoutLoginTopBindingImpl;
import beltaria.ghana.main.databinding.LayoutOrderDetailWithdrawBindingImpl;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the module mapper the data binding compiler generates: for each of the app's 17 data
 * binding layouts, the binding class to build for the root tag ("layout/NAME_0") its compiled form
 * carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Each branch pairs an R.layout id with the name its tag must carry. Checking the tag first
    // means a view inflated from a different layout fails at once, instead of being bound with
    // view lookups that do not match it.
    if (layoutId == R.layout.activity_auth_center) {
      checkTag(view, "activity_auth_center");
      return new ActivityAuthCenterBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_borrow_details) {
      checkTag(view, "activity_borrow_details");
      return new ActivityBorrowDetailsBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_login_mobile) {
      checkTag(view, "activity_login_mobile");
      return new ActivityLoginMobileBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_manage_password) {
      checkTag(view, "activity_manage_password");
      return new ActivityManagePasswordBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_order_details) {
      checkTag(view, "activity_order_details");
      return new ActivityOrderDetailsBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_register) {
      checkTag(view, "activity_register");
      return new ActivityRegisterBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_retrieve_password) {
      checkTag(view, "activity_retrieve_password");
      return new ActivityRetrievePasswordBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_set_password) {
      checkTag(view, "activity_set_password");
      return new ActivitySetPasswordBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_set_password_get_captcha) {
      checkTag(view, "activity_set_password_get_captcha");
      return new ActivitySetPasswordGetCaptchaBindingImpl(component, view);
    }
    if (layoutId == R.layout.dialog_loan_success_with_button) {
      checkTag(view, "dialog_loan_success_with_button");
      return new DialogLoanSuccessWithButtonBindingImpl(component, view);
    }
    if (layoutId == R.layout.dialog_success_with_button) {
      checkTag(view, "dialog_success_with_button");
      return new DialogSuccessWithButtonBindingImpl(component, view);
    }
    if (layoutId == R.layout.item_bank_card) {
      checkTag(view, "item_bank_card");
      return new ItemBankCardBindingImpl(component, view);
    }
    if (layoutId == R.layout.item_coupon) {
      checkTag(view, "item_coupon");
      return new ItemCouponBindingImpl(component, view);
    }
    if (layoutId == R.layout.item_coupon_test) {
      checkTag(view, "item_coupon_test");
      return new ItemCouponTestBindingImpl(component, view);
    }
    if (layoutId == R.layout.item_coupon_unusable) {
      checkTag(view, "item_coupon_unusable");
      return new ItemCouponUnusableBindingImpl(component, view);
    }
    if (layoutId == R.layout.layout_login_top) {
      checkTag(view, "layout_login_top");
      return new LayoutLoginTopBindingImpl(component, view);
    }
    if (layoutId == R.layout.layout_order_detail_withdraw) {
      checkTag(view, "layout_order_detail_withdraw");
      return new LayoutOrderDetailWithdrawBindingImpl(component, view);
    }
    // Null means this mapper does not know the layout id; the merged mapper then asks its other
    // mappers.
    return null;
  }

  /**
   * This throws rather than returning null, so a root that does not match is reported at binding
   * time.
   */
  private static void checkTag(View view, String layoutName) {
    Object tag = view.getTag();
    // A root with no tag at all, such as a plain layout passed in under a data binding id, fails
    // here with a RuntimeException.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Only the "_0" form is accepted; for activity_register the tag must equal
    // "layout/activity_register_0". Because equals is called on the built String, a tag that is
    // not a String never matches.
    if (!("layout/" + layoutName + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
    }
  }

  /**
   * The View[] form serves layouts whose root is a merge tag; returning null means this mapper
   * never binds such a layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No data binding layout has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the switch, because switching on a null String throws a
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // The cases must list the same names as getDataBinder; a tag that is missing here yields 0.
    switch (tag) {
      case "layout/activity_auth_center_0":
        return R.layout.activity_auth_center;
      case "layout/activity_borrow_details_0":
        return R.layout.activity_borrow_details;
      case "layout/activity_login_mobile_0":
        return R.layout.activity_login_mobile;
      case "layout/activity_manage_password_0":
        return R.layout.activity_manage_password;
      case "layout/activity_order_details_0":
        return R.layout.activity_order_details;
      case "layout/activity_register_0":
        return R.layout.activity_register;
      case "layout/activity_retrieve_password_0":
        return R.layout.activity_retrieve_password;
      case "layout/activity_set_password_0":
        return R.layout.activity_set_password;
      case "layout/activity_set_password_get_captcha_0":
        return R.layout.activity_set_password_get_captcha;
      case "layout/dialog_loan_success_with_button_0":
        return R.layout.dialog_loan_success_with_button;
      case "layout/dialog_success_with_button_0":
        return R.layout.dialog_success_with_button;
      case "layout/item_bank_card_0":
        return R.layout.item_bank_card;
      case "layout/item_coupon_0":
        return R.layout.item_coupon;
      case "layout/item_coupon_test_0":
        return R.layout.item_coupon_test;
      case "layout/item_coupon_unusable_0":
        return R.layout.item_coupon_unusable;
      case "layout/layout_login_top_0":
        return R.layout.layout_login_top;
      case "layout/layout_order_detail_withdraw_0":
        return R.layout.layout_order_detail_withdraw;
      // 0 is never a valid resource id, so it serves as the not-found answer.
      default:
        return 0;
    }
  }

  /** The variable ids the binding classes use: 1 bankCard (item_bank_card), 2 coupon (the item_coupon layouts). */
  @Override
  public String convertBrIdToString(int id) {
    // These ids must agree with the ones the binding classes were built with. 0 is the reserved id
    // that stands for all variables, and any other unknown id gives null.
    switch (id) {
      case 0:
        return "_all";
      case 1:
        return "bankCard";
      case 2:
        return "coupon";
      default:
        return null;
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its single entry, the base adapters mapper, which the merged mapper
    // registers alongside this one.
    List<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
