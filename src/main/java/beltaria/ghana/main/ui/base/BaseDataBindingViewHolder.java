/*
 * List view holder that looks its binding up from the item view on each call rather than storing
 * it; it returns null when the row was inflated without data binding.
 */
package beltaria.ghana.main.ui.base;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 持有条目 ViewDataBinding 的 ViewHolder
 */
public class BaseDataBindingViewHolder extends BaseViewHolder {

    public BaseDataBindingViewHolder(View view) {
        super(view);
    }

    public ViewDataBinding getBinding() {
        return DataBindingUtil.getBinding(itemView);
    }
}
