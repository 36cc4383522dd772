/*
 * Connects the views of the retrieve-password layout to the fields of
 * ActivityRetrievePasswordBinding. A static table gives each view id a slot, mapBindings fills an
 * 8-slot array from the inflated tree, and the constructor casts each slot to the view type the
 * parent constructor expects. The layout binds no variables or expressions, so the only state is
 * dirtyFlags: invalidateAll sets it, requestRebind schedules executeBindings, and executeBindings
 * clears it.
 */
package beltaria.ghana.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityRetrievePasswordBindingImpl extends ActivityRetrievePasswordBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 holds the root view; for example rl_back lands in
        // bindings[1] and is passed on as the RelativeLayout argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(beltaria.ghana.main.R.id.rl_back, 1);
        sViewsWithIds.put(beltaria.ghana.main.R.id.tv_welcome, 2);
        sViewsWithIds.put(beltaria.ghana.main.R.id.tv_nation, 3);
        sViewsWithIds.put(beltaria.ghana.main.R.id.iv_ic_mobile, 4);
        sViewsWithIds.put(beltaria.ghana.main.R.id.tv_country_code, 5);
        sViewsWithIds.put(beltaria.ghana.main.R.id.et_mobile, 6);
        sViewsWithIds.put(beltaria.ghana.main.R.id.bt_get_captcha, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityRetrievePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 must be one more than the highest slot in sViewsWithIds, which is 7, or the
        // array would be too short for bindings[7].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityRetrievePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (beltaria.ghana.main.ui.widget.c.ClearEditText) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // This cast throws ClassCastException if the layout's root element is not a ScrollView.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
