/*
 * Builds the binding for activity_login_mobile by finding the root RelativeLayout and 22 child
 * views in one pass over the view tree and handing them to the parent constructor. The one binding
 * expression sets the welcome text from string resources. invalidateAll sets dirty bit 0x1 and
 * requests a rebind. executeBindings takes and clears the flags under the lock, then writes the
 * welcome text if that bit was set.
 */
package beltaria.ghana.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.c.ClearEditText;

public class ActivityLoginMobileBindingImpl extends ActivityLoginMobileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // The map starts at slot 2 because slot 0 is the root and slot 1 is welcomeText, which is
        // found by its binding tag rather than by id. That gives 23 slots, matching the size
        // passed to mapBindings.
        viewIdMap.put(R.id.rl_back, 2);
        viewIdMap.put(R.id.tv_nation, 3);
        viewIdMap.put(R.id.tv_choose_pwd, 4);
        viewIdMap.put(R.id.tv_choose_vercode, 5);
        viewIdMap.put(R.id.ll_pwd_layout, 6);
        viewIdMap.put(R.id.iv_ic_username, 7);
        viewIdMap.put(R.id.tv_country_code, 8);
        viewIdMap.put(R.id.et_mobile, 9);
        viewIdMap.put(R.id.iv_ic_password, 10);
        viewIdMap.put(R.id.et_password, 11);
        viewIdMap.put(R.id.cb_eye, 12);
        viewIdMap.put(R.id.bt_login, 13);
        viewIdMap.put(R.id.bt_forget, 14);
        viewIdMap.put(R.id.tv_register, 15);
        viewIdMap.put(R.id.ll_captcha_layout, 16);
        viewIdMap.put(R.id.tv_captcha_country_code, 17);
        viewIdMap.put(R.id.et_captcha_mobile, 18);
        viewIdMap.put(R.id.login_split, 19);
        viewIdMap.put(R.id.bt_get_text_code, 20);
        viewIdMap.put(R.id.bt_get_voice_code, 21);
        viewIdMap.put(R.id.tv_agreement, 22);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * -1 sets every bit, including 0x1, so the welcome text is written on the first
     * executeBindings whichever way it is reached.
     */
    private long dirtyFlags = -1L;

    public ActivityLoginMobileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includedLayouts, viewIdMap));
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
         // Accepts any id without storing it; the layout declares no variables.
         return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed (count 0), so field changes never request a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and reset inside the lock, and the views are updated outside it. An
        // invalidateAll arriving meanwhile sets the field again rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Resources.getString(int, Object...) formats login_welcome with the app_name1 string
            // as its argument. The result is fixed by resources, so it changes only on a full
            // rebind.
            TextViewBindingAdapter.setText(this.welcomeText, this.welcomeText.getResources().getString(R.string.login_welcome, this.welcomeText.getResources().getString(R.string.app_name1)));
        }
    }

    private ActivityLoginMobileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices follow viewIdMap, e.g. 14 bt_forget, 20 bt_get_text_code, 2 rl_back.
        // welcomeText comes from slot 1. A view of the wrong class at a slot fails its cast with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (Button) bindings[14]
            , (Button) bindings[20]
            , (Button) bindings[21]
            , (Button) bindings[13]
            , (CheckBox) bindings[12]
            , (ClearEditText) bindings[18]
            , (ClearEditText) bindings[9]
            , (ClearEditText) bindings[11]
            , (ImageView) bindings[10]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[6]
            , (View) bindings[19]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[22]
            , (TextView) bindings[17]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[15]
            , (TextView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags on the root and welcomeText are cleared once they are mapped, and setRootTag then
        // stores this binding on root.
        this.welcomeText.setTag(null);
        setRootTag(root);
        // Marks bit 0x1 and schedules the first executeBindings, so the welcome text is set
        // without any caller action.
        invalidateAll();
    }
}
