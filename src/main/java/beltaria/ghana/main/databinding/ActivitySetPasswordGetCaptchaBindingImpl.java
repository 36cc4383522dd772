/*
 * Binds the captcha-request layout's views to ActivitySetPasswordGetCaptchaBinding. A static table
 * assigns slots 1 to 5 to the five id-bearing views, mapBindings fills a 6-slot array with the
 * root in slot 0, and the constructor casts each slot into the parent constructor. With no
 * variables or observed fields, the only work left is tracking one dirty bit through
 * invalidateAll, hasPendingBindings and executeBindings.
 */
package beltaria.ghana.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivitySetPasswordGetCaptchaBindingImpl extends ActivitySetPasswordGetCaptchaBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(beltaria.ghana.main.R.id.tv_nation, 1);
        sViewsWithIds.put(beltaria.ghana.main.R.id.iv_ic_captcha_mobile, 2);
        sViewsWithIds.put(beltaria.ghana.main.R.id.tv_country_code, 3);
        sViewsWithIds.put(beltaria.ghana.main.R.id.et_mobile, 4);
        sViewsWithIds.put(beltaria.ghana.main.R.id.bt_get_captcha, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySetPasswordGetCaptchaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySetPasswordGetCaptchaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (beltaria.ghana.main.ui.widget.c.ClearEditText) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // The root here is a LinearLayout; changing the layout's root element type means changing
        // this cast and the mboundView0 field too.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
        // No observable fields are registered, since the local field count is 0, so this returns
        // false for every call.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound by expression, so executing only marks the binding clean.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
