/*
 * Shows one loan's details, taken from a parcelable "details" extra. For statuses 3, 4 and 5 it
 * also reveals the contract section and fetches the contract. initViews fills the rows and may
 * start the contract request. When the reply succeeds, onSuccess makes the contract text open the
 * returned "data" string as H5 content.
 */
package beltaria.ghana.main.ui.activity.b;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.databinding.ActivityBorrowDetailsBinding;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.model.b.EMBorrowDetailsEntity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.t.TimeUtil;

/**
 * 借款详情
 */

public class EMBorrowDetailsActivity extends BaseActivity {
    private ActivityBorrowDetailsBinding binding;

    @Override
    public void initViews() {
        titleBar.setTitle(getResources().getString(R.string.borrow_details_title));
        // The caller must pass a "details" extra; the lines below dereference it without a null
        // check.
        EMBorrowDetailsEntity entity= getIntent().getParcelableExtra("details");
        binding.bankAccountItem.setRightText(entity.getBankAccountName());
        binding.nameItem.setRightText(entity.getUserName());
        binding.idCardItem.setRightText(entity.getIdCard());
        // The amount is shown exactly as stored, prefixed with the GHS currency code.
        binding.moneyItem.setRightText("GHS "+entity.getApplyMoney());
        // Status 1 shows a dash placeholder instead of a date. Any other status parses receiveTime
        // as a long timestamp, which throws NumberFormatException if it is not numeric, and
        // formats it with the dd-MM-yyyy pattern.
        binding.timeItem.setRightText(entity.getStatus() == 1 ? "- -" : TimeUtil.formatDate(Long.valueOf(entity.getReceiveTime()),"dd-MM-yyyy"));
        if (entity.getStatus()==3||entity.getStatus()==4||entity.getStatus()==5){
            binding.contractLayout.setVisibility(View.VISIBLE);
            requestOrderDetail();
        }
    }

    private  void requestOrderDetail(){
        // Request id 3 is what onSuccess receives; the "orderId" extra is appended as the last
        // path segment.
        netHelper.get(3, Constants.LOAN_CONTRACT_URL+"/"+getIntent().getStringExtra("orderId"), null);
    }

    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        super.onSuccess(response, id);
        // Until a successful reply arrives, the contract text has no click listener; the lambda
        // keeps this response for the later tap.
        if(response.isOk()) {
            binding.contractText.setOnClickListener((v) -> showContract(response,v));
        }
    }

    private void showContract(EMBaseResponse response, View v) {
        // The content is the "data" field of the response's data object; optString gives an empty
        // string when that field is absent.
        UIUtils.openH5Content(this,"",response.getDataJSONObject().optString("data"),getString(R.string.borrow_details_contract));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_borrow_details;
    }

    @Override
    public void initBinding(@Nullable Bundle savedInstanceState) {
        super.initBinding(savedInstanceState);
        // initViews reads binding, so this must run before it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_borrow_details);
    }
}
