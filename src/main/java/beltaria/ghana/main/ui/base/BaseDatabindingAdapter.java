/*
 * List adapter that inflates each row through data binding and wraps it in a holder that reads the
 * binding back from the row. On every bind it hands the item to the binding under variableId. A
 * row whose layout is not a data binding layout falls back to plain inflation and is left unbound.
 */
package beltaria.ghana.main.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 条目使用 DataBinding 布局的列表适配器：item 绑定到 variableId
 */
public abstract class BaseDatabindingAdapter<T> extends BaseQuickAdapter<T, BaseDataBindingViewHolder> {
    private final int variableId;

    public BaseDatabindingAdapter(int layoutResId, int variableId) {
        super(layoutResId);
        this.variableId = variableId;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // attachToParent is false because the list attaches the row itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutResId, parent, false);
        // DataBindingUtil.inflate gives null for a layout without a layout root tag.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        return binding.getRoot();
    }

    @Override
    protected BaseDataBindingViewHolder createBaseViewHolder(View view) {
        return new BaseDataBindingViewHolder(view);
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, T item) {
        ViewDataBinding binding = helper.getBinding();
        if (binding != null) {
            // variableId must be a BR id that the layout declares, such as 1 for bankCard;
            // setVariable binds nothing for an id the layout does not know.
            binding.setVariable(variableId, item);
            // Running the bindings now rather than on the next frame keeps a recycled row from
            // briefly showing the previous item.
            binding.executePendingBindings();
        }
    }
}
