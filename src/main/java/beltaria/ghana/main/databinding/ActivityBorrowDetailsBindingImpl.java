/*
 * Builds the binding for activity_borrow_details by locating the root LinearLayout and seven named
 * child views in one walk of the view tree and passing them to the parent constructor. No
 * variables or expressions are bound, so the dirty flag only tracks whether a rebind was
 * requested. invalidateAll sets the flag and asks for a rebind, and executeBindings clears it.
 */
package beltaria.ghana.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.BorrowDetailsItemView;

public class ActivityBorrowDetailsBindingImpl extends ActivityBorrowDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slot numbers are indexes into the mapBindings result; slot 0 holds the root, so the
        // seven ids take 1 to 7 and the array size below is 8.
        viewIdMap.put(R.id.borrow_details_name, 1);
        viewIdMap.put(R.id.borrow_details_id_card, 2);
        viewIdMap.put(R.id.borrow_details_bank_account, 3);
        viewIdMap.put(R.id.borrow_details_money, 4);
        viewIdMap.put(R.id.borrow_details_time, 5);
        viewIdMap.put(R.id.rl_contract, 6);
        viewIdMap.put(R.id.borrow_details_contract, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starting at -1 makes hasPendingBindings true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public ActivityBorrowDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
         // Accepts any id without storing it, since the layout declares no variables.
         return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered, no field change can mark the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No expressions exist to apply, so resetting the flag alone marks the views current.
            dirtyFlags = 0L;
        }
    }

    private ActivityBorrowDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices follow viewIdMap, e.g. slot 3 is borrow_details_bank_account and slot 7
        // borrow_details_contract. A view of the wrong class at a slot fails its cast.
        super(bindingComponent, root, 0
            , (BorrowDetailsItemView) bindings[3]
            , (TextView) bindings[7]
            , (BorrowDetailsItemView) bindings[2]
            , (BorrowDetailsItemView) bindings[4]
            , (BorrowDetailsItemView) bindings[1]
            , (BorrowDetailsItemView) bindings[5]
            , (RelativeLayout) bindings[6]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
