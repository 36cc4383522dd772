/*
 * Maps the views of the set-password layout into ActivitySetPasswordBinding's fields. mapBindings
 * walks the inflated tree and fills a 6-slot array using the id-to-slot table, and the private
 * constructor casts the slots in the parent's parameter order. Because the layout has no
 * variables, the instance tracks only one dirty bit: invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package beltaria.ghana.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivitySetPasswordBindingImpl extends ActivitySetPasswordBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(beltaria.ghana.main.R.id.rl_back, 1);
        sViewsWithIds.put(beltaria.ghana.main.R.id.tv_set_password_notice, 2);
        sViewsWithIds.put(beltaria.ghana.main.R.id.et_password, 3);
        sViewsWithIds.put(beltaria.ghana.main.R.id.cb_eye, 4);
        sViewsWithIds.put(beltaria.ghana.main.R.id.bt_confirm, 5);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivitySetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order is alphabetical by field name, not by slot: btConfirm takes bindings[5],
        // cbEye bindings[4], etPassword bindings[3], rlBack bindings[1] and tvSetPasswordNotice
        // bindings[2]; keep this in step with the table when views are added.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.CheckBox) bindings[4]
            , (beltaria.ghana.main.ui.widget.c.ClearEditText) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so dirtyFlags ends at 1 instead of all ones, and
        // hasPendingBindings stays true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
