/*
 * Fills the bank card item's name and number views from an EMBankCard. The constructor maps the
 * layout into an eight-slot array, gives the slots to the parent fields and schedules a first
 * bind. setBankCard, or setVariable with id 1, stores the card and sets dirty bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags, reads the name and
 * number when a card is present, masks the number through StringUtils and writes both texts.
 * Either bit leads to the same writes, so any pending change refreshes both views.
 */
package beltaria.ghana.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBankCard;
import beltaria.ghana.main.util.s.StringUtils;

public class ItemBankCardBindingImpl extends ItemBankCardBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 0, 1 and 2 (the root, tvBankName and tvCardNo) are not listed because they are found
    // by binding tag; the constructor clears those tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guideline_v, 3);
    sViewsWithIds.put(R.id.guideline_h, 4);
    sViewsWithIds.put(R.id.guideline_shadow, 5);
    sViewsWithIds.put(R.id.iv_bg, 6);
    sViewsWithIds.put(R.id.tv_modify, 7);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ItemBankCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots cover the indices 0 through 7 used below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ItemBankCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Guideline) bindings[4]
        , (Guideline) bindings[5]
        , (Guideline) bindings[3]
        , (ImageView) bindings[6]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[7]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvBankName.setTag(null);
    this.tvCardNo.setTag(null);
    setRootTag(root);
    // Sets 0x2L in place of the all-ones start value, so the views are bound once even before any
    // card is set.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 1 is the bankCard property id. Any other id returns false, which tells the caller that the
    // variable does not belong to this layout.
    if (1 == variableId) {
      setBankCard((EMBankCard) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setBankCard(@Nullable EMBankCard bankCard) {
    this.bankCard = bankCard;
    synchronized(this) {
      // OR-ing keeps any bit that is already pending, such as 0x2 from invalidateAll.
      mDirtyFlags |= 0x1L;
    }
    // Listeners on property 1 are told of the change, and requestRebind schedules executeBindings
    // instead of running it here.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EMBankCard bankCard = this.bankCard;
    java.lang.String bankCardBankName = null;
    java.lang.String bankCardBankcardNo = null;
    java.lang.String maskedBankcardNo = null;
    // Mask 0x3 catches either bit. Right after the constructor the flags are 0x2, and 0x2 & 0x3 =
    // 2, so the views are written even though bankCard is still null and both reads were skipped.
    if ((dirtyFlags & 0x3L) != 0) {
      if (bankCard != null) {
        // read bankCard.bankName
        bankCardBankName = bankCard.getBankName();
        // read bankCard.bankcardNo
        bankCardBankcardNo = bankCard.getBankcardNo();
      }
      // read maskBankCard(bankCard.bankcardNo), also when there is no card
      maskedBankcardNo = StringUtils.maskBankCard(bankCardBankcardNo);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The name and masked number are written together under the same mask, so a pass with no
      // dirty bits touches neither view.
      TextViewBindingAdapter.setText(this.tvBankName, bankCardBankName);
      TextViewBindingAdapter.setText(this.tvCardNo, maskedBankcardNo);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): bankCard
      flag 1 (0x2L): null
  flag mapping end*/
}
