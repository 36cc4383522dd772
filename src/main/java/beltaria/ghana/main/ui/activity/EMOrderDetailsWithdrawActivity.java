/*
 * Shows the withdrawal details of an order. initViews posts request 1 with the "orderID" extra
 * appended to the detail URL, and onSuccess copies the parsed EMBorrowDetailWithdrawEntity into
 * the data-binding views created in initBinding.
 */
package beltaria.ghana.main.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import java.util.HashMap;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.databinding.LayoutOrderDetailWithdrawBinding;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.model.b.EMBorrowDetailWithdrawEntity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.g.GsonTools;

public class  EMOrderDetailsWithdrawActivity extends BaseActivity {
    private LayoutOrderDetailWithdrawBinding binding;

    @Override
    public void initViews() {
        titleBar.setTitle( getResources().getString(R.string.order_details_title));
        // The order id is appended to the URL path. Request id 1 is matched in onSuccess.
        netHelper.postMap(1, Constants.WITHDRAW_DETAIL_URL + getIntent().getStringExtra("orderID"), new HashMap<>(), null);
    }

    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        super.onSuccess(response, id);
        // A failed request, or any other request id, leaves the layout as inflated.
        if (1 == id && response.isOk()) {
            EMBorrowDetailWithdrawEntity entity = GsonTools.fromJson(response.getData(), EMBorrowDetailWithdrawEntity.class);
            // The header text and check icon are fixed whatever the reply holds; the remaining
            // fields are copied as received, without formatting.
            binding.detailsTypeView.setText("Pending withdrawal");
            binding.detailTypeIconView.setImageResource(R.drawable.borrow_detail_check_icon);
            binding.borrowDetailsKptn.setRightText(entity.getControlNumber());
            binding.borrowDetailsSender.setRightText(entity.getSender());
            binding.borrowDetailsReceiver.setRightText(entity.getReceiver());
            binding.borrowDetailsAmount.setRightText(entity.getAmount());
            binding.borrowDetailsChannel.setRightText(entity.getChannel());
            binding.timeTipsView.setText(entity.getExpireTime());
            binding.remittanceView.setText(entity.getIncDesc());
            binding.borrowDetailsSmart.setRightText(entity.getSmartNo());
            binding.borrowDetailsGlobal.setRightText(entity.getGlobalNo());
            binding.borrowDetailsService.setRightText(entity.getServiceMobile());
        }
    }
    @Override
    public void initBinding(@Nullable Bundle bundle) {
        super.initBinding(bundle);
        // This binding must be set before the response arrives, because onSuccess writes
        // through it. It uses the same layout that getLayoutId returns.
        binding = DataBindingUtil.setContentView(this, R.layout.layout_order_detail_withdraw);
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_order_detail_withdraw;
    }
}
