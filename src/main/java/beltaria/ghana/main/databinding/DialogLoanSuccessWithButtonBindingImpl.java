/*
 * Connects the eleven id-bearing views of the loan success dialog to
 * DialogLoanSuccessWithButtonBinding. The static table maps each id to a slot from 1 to 11,
 * mapBindings fills a 12-slot array with the ConstraintLayout root in slot 0, and the constructor
 * casts the slots in the parent's parameter order. No variables or observed fields exist, so
 * dirtyFlags only records whether a rebind is pending between invalidateAll and executeBindings.
 */
package beltaria.ghana.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogLoanSuccessWithButtonBindingImpl extends DialogLoanSuccessWithButtonBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(beltaria.ghana.main.R.id.loan_iv_bg, 1);
        sViewsWithIds.put(beltaria.ghana.main.R.id.loan_tv_success_title, 2);
        sViewsWithIds.put(beltaria.ghana.main.R.id.loan_success_tip, 3);
        sViewsWithIds.put(beltaria.ghana.main.R.id.loan_iv_card, 4);
        sViewsWithIds.put(beltaria.ghana.main.R.id.loan_guideline_v, 5);
        sViewsWithIds.put(beltaria.ghana.main.R.id.loan_tv_amount, 6);
        sViewsWithIds.put(beltaria.ghana.main.R.id.loan_amount_bg, 7);
        sViewsWithIds.put(beltaria.ghana.main.R.id.loan_amount, 8);
        sViewsWithIds.put(beltaria.ghana.main.R.id.loan_tv_invite_evaluate, 9);
        sViewsWithIds.put(beltaria.ghana.main.R.id.loan_tv_cancel, 10);
        sViewsWithIds.put(beltaria.ghana.main.R.id.loan_tv_evaluate, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogLoanSuccessWithButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the eleven mapped views plus the root; adding a view to the table without raising
        // this number would put its slot outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogLoanSuccessWithButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ: the first argument, loanAmount, comes from
        // bindings[8] because loan_amount is slot 8, and the last, loanTvSuccessTitle, comes from
        // bindings[2].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping is done; setRootTag then records this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means a rebind is pending, and 1 is the only bit this class
                // uses.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
