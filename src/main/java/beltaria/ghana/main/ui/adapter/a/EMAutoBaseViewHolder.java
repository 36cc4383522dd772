/*
 * Holder subclass whose constructor only passes the item view to BaseViewHolder.
 */
package beltaria.ghana.main.ui.adapter.a;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class EMAutoBaseViewHolder extends BaseViewHolder {
    public EMAutoBaseViewHolder(View itemView) {
        super(itemView);
    }
}
