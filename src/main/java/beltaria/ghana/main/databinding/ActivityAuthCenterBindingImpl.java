/*
 * Builds the binding for activity_auth_center by locating the root LinearLayout and five named
 * child views in one pass over the view tree and passing them to the parent constructor. The
 * layout binds no variables or expressions, so the dirty flag only records whether a rebind is
 * pending. invalidateAll sets the flag and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package beltaria.ghana.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.AutoSwipeRefreshLayout;
import beltaria.ghana.main.ui.widget.c.CommonButton;

public class ActivityAuthCenterBindingImpl extends ActivityAuthCenterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Each id maps to its slot in the array mapBindings returns; slot 0 is the root, so the
        // entries use 1 to 5 and the array size passed below is 6.
        viewIdMap.put(R.id.auth_swipeRefreshLayout, 1);
        viewIdMap.put(R.id.tv_all_finished, 2);
        viewIdMap.put(R.id.tv_step_num, 3);
        viewIdMap.put(R.id.auth_recycler, 4);
        viewIdMap.put(R.id.auth_btn, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true even before the
     * constructor's invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public ActivityAuthCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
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
         // Accepts any id and value without storing them, because the layout declares nothing to
         // bind.
         return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so nothing is observed and no change can require a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to apply, so clearing the flag is all it takes to mark the
            // views current.
            dirtyFlags = 0L;
        }
    }

    private ActivityAuthCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices follow viewIdMap: 5 auth_btn, 4 auth_recycler, 1 auth_swipeRefreshLayout, 2
        // tv_all_finished, 3 tv_step_num. A view of the wrong class in a slot fails its cast with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (CommonButton) bindings[5]
            , (RecyclerView) bindings[4]
            , (AutoSwipeRefreshLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then records this binding on root so a later
        // bind on the same view can reach it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
