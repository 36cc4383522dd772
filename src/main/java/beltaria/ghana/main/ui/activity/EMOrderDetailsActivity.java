/*
 * Shows the details of one loan order. initViews sets up a non-scrolling repayment-plan list and
 * posts request 1 for the order named by the "orderID" extra. onSuccess parses the reply into
 * EMBorrowDetailsEntity and writes it into the data-binding views created in initBinding. The loan
 * status decides which rows, button label and icon appear. The two click handlers open either
 * EMBorrowDetailsActivity or a web page for repayment or withdrawal.
 */
package beltaria.ghana.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.databinding.ActivityOrderDetailsBinding;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.model.b.EMBorrowDetailsEntity;
import beltaria.ghana.main.ui.activity.b.EMBorrowDetailsActivity;
import beltaria.ghana.main.ui.adapter.r.EMRepaymentPlanAdapter;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GsonTools;

public class EMOrderDetailsActivity extends BaseActivity {
    private EMRepaymentPlanAdapter repaymentPlanAdapter;
    private RecyclerView repaymentRecyclerView;
    private ActivityOrderDetailsBinding binding;
    /**
     * Passes the whole entity as "details" and forwards the order id, read from "orderID" and
     * re-sent under the key "orderId".
     */
    private void openBorrowDetails(final EMBorrowDetailsEntity details, View view) {
        Intent intent = new Intent(this, EMBorrowDetailsActivity.class);
        intent.putExtra("details", details);
        intent.putExtra("orderId", getIntent().getStringExtra("orderID"));
        startActivity(intent);
    }

    private void onRepaymentClick(final EMBorrowDetailsEntity details, View view) {
        HashMap<String, String> map = new HashMap<>();
        // Analytics labels status 3 as "Normal" and every other status as "Overdue".
        map.put("Click_repayment", details.getStatus() == 3 ? "Normal" : "Overdue");
        MobclickAgent.onEvent(BaseActivity.getCurrentActivity(), "OrderDetail_click_repayment", map);
        // Status 7 opens the pending-withdrawal URL; any other status opens the repayment page.
        UIUtils.openH5Page(this, (details.getStatus() == 7 ? details.getPendingWithdrawalUrl() : details.getRepayH5()) + "");
    }

    private void createSampleEntity() {
        List<EMBorrowDetailsEntity.RepayPlanListBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            EMBorrowDetailsEntity.RepayPlanListBean bean = new EMBorrowDetailsEntity.RepayPlanListBean();
            bean.setPlanId(i + "");
            bean.setLoanNum((i + 1) + "");
            bean.setPlanStatus("3");
            bean.setPlanStatusName(i + "状态");
            bean.setShouldRepayMoney("4000");
            bean.setShouldRepayOverdue("100");
            bean.setShouldRepayTime("1622084529");
            bean.setPartRepay(false);
            bean.setDeductionAmount("200");
            list.add(bean);
        }
        EMBorrowDetailsEntity details = new EMBorrowDetailsEntity(7,
                "10000",
                "3",
                "30",
                "200",
                "100",
                "12000",
                "2000",
                "demo",
                "1234567890",
                "1622084529",
                "bank one", "contractUrl",
                list, "审批中", "repayH5");
        details.setActualDeductionType(1);
        details.setExtensionStatus(2);
        details.setExtensionUrl("ExtensionUrl");
        details.setPendingWithdrawalUrl("PendingWithdrawalUrl");
    }

    @Override
    public void initViews() {
        titleBar.setTitle( getResources().getString(R.string.order_details_title));
        repaymentRecyclerView = viewHelper.findView(R.id.borrow_details_recycler);
        // canScrollVertically returns false, so the list never scrolls vertically on its own.
        repaymentRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        repaymentPlanAdapter = new EMRepaymentPlanAdapter();
        repaymentRecyclerView.setAdapter(repaymentPlanAdapter);
        // The order id is appended to the URL path. Request id 1 is matched in onSuccess.
        netHelper.postMap(1, Constants.LOAN_DETAIL_URL + getIntent().getStringExtra("orderID"), new HashMap<>(), null);
    }

    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        super.onSuccess(response, id);
        // Anything other than a successful request 1 leaves the screen unfilled.
        if (1 == id && response.isOk()) {
            EMBorrowDetailsEntity entity = GsonTools.fromJson(response.getData(), EMBorrowDetailsEntity.class);
            binding.detailsType.setText(entity.getLoanStatusName());
            // A loan period of "1" shows only the days; otherwise both are shown, e.g. period "3"
            // and days "30" fill borrow_period_days with 3 and 30.
            String time = ("1".equals(entity.getLoanPeriod())) ? UIUtils.getString(R.string.borrow_days, entity.getLoanDays()) :
                    UIUtils.getString(R.string.borrow_period_days, entity.getLoanPeriod(), entity.getLoanDays());
            // Amounts are shown as received, prefixed with "GHS ".
            binding.borrowDetailsMoney.setRightText("GHS " + entity.getRealMoney());
            binding.borrowDetailsPeriod.setRightText(time);
            binding.borrowDetailsInterest.setRightText("GHS " + entity.getInterest());
            // The premium row hides only for the exact string "0"; a value such as "0.00" is still
            // shown.
            if ("0".equals(entity.getSafetyAmount())) {
                binding.borrowDetailsPremiumMoney.setVisibility(View.GONE);
            } else {
                binding.borrowDetailsPremiumMoney.setVisibility(View.VISIBLE);
                binding.borrowDetailsPremiumMoney.setRightText("GHS " + entity.getSafetyAmount());
            }
            binding.borrowDetailsFee.setRightText("GHS " + entity.getServiceAmount());
            // The link to the full borrow details is hidden for status 0 and 7.
            binding.borrowLoanDetails.setVisibility((entity.getStatus() == 0 || entity.getStatus() == 7) ? View.GONE : View.VISIBLE);
            binding.borrowLoanDetails.setOnClickListener(v -> openBorrowDetails(entity, v));
            repaymentPlanAdapter.setNewData(entity.getLoanRepayPlanList());
            // The bottom button shows for status 3, 4 and 7. With 7 it reads as a withdrawal and
            // otherwise as pay, matching the URL choice in onRepaymentClick.
            binding.orderBottomPay.setVisibility((entity.getStatus() == 3 ||
                    entity.getStatus() == 4 ||
                    entity.getStatus() == 7) ? View.VISIBLE : View.GONE);
            binding.orderBottomPay.setText(UIUtils.getString(entity.getStatus() == 7 ? R.string.withdrawals : R.string.borrow_details_to_pay));
            binding.orderBottomPay.setOnClickListener(v -> onRepaymentClick(entity, v));
            // Status 4 gets the check icon, and statuses 1 to 3 and 5 to 7 get the wait icon; any
            // other status keeps the layout's default icon.
            switch (entity.getStatus()) {
                case 1:
                    binding.ivDetailTypeIcon.setImageResource(R.drawable.borrow_detail_wait_icon);
                    break;
                case 2:
                    binding.ivDetailTypeIcon.setImageResource(R.drawable.borrow_detail_wait_icon);
                    break;
                case 3:
                    binding.ivDetailTypeIcon.setImageResource(R.drawable.borrow_detail_wait_icon);
                    break;
                case 4:
                    binding.ivDetailTypeIcon.setImageResource(R.drawable.borrow_detail_check_icon);
                    break;
                case 5:
                    binding.ivDetailTypeIcon.setImageResource(R.drawable.borrow_detail_wait_icon);
                    break;
                case 6:
                    binding.ivDetailTypeIcon.setImageResource(R.drawable.borrow_detail_wait_icon);
                    break;
                case 7:
                    binding.ivDetailTypeIcon.setImageResource(R.drawable.borrow_detail_wait_icon);
                    break;
            }

        }
    }
    @Override
    public void initBinding(@Nullable Bundle bundle) {
        super.initBinding(bundle);
        // This binding must be set before any response arrives, because onSuccess writes
        // through it. It inflates the same layout that getLayoutId returns.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_details);
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return  R.layout.activity_order_details;
    }
}
