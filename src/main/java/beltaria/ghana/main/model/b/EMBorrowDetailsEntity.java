/*
 * Carries a loan's detail fields together with a list of repayment-plan entries, and passes them
 * between Android components as a Parcelable. The sixteen-argument constructor sets exactly the
 * fields that writeToParcel emits and the Parcel constructor reads back, in the same order. The
 * other six fields (orderId, extensionStatus, extensionUrl, actualDeductionType,
 * pendingWithdrawalUrl and deductionAmount) are reachable only through setters and are not written
 * to the parcel, so after a round trip they are null or 0. The nested RepayPlanListBean is itself
 * Parcelable, which lets writeList and readList carry the schedule as one list element per entry.
 */
package beltaria.ghana.main.model.b;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款详情实体
 */
public class EMBorrowDetailsEntity implements Parcelable {

    //订单ID
    private String orderId;
    //展期状态
    private int extensionStatus;
    //展期协议
    private String extensionUrl;
    /**
     * actualDeductionType, status and extensionStatus are ints defaulting to 0; of these only
     * status goes into the parcel.
     */
    private int actualDeductionType;
    private int status;
    private String pendingWithdrawalUrl;
    /**
     * Money values such as deductionAmount, realMoney and applyMoney are kept as Strings, so this
     * class does no arithmetic or rounding and callers must parse them.
     */
    private String deductionAmount;
    private String realMoney;
    /**
     * loanPeriod and loanDays are Strings here, while EMBorrowEntity stores fields of the same
     * names as ints, so values moved between the two need conversion.
     */
    private String loanPeriod;
    private String loanDays;
    private String safetyAmount;
    private String serviceAmount;
    private String applyMoney;
    private String interest;
    private String bankAccountName;
    private String receiveTime;
    private String userName;
    private String idCard;
    private String contractUrl;
    /**
     * Stored by reference: the constructor and setter keep the caller's list and the getter
     * returns that same list, so changes on either side are shared.
     */
    private List<RepayPlanListBean> loanRepayPlanList;
    private String loanStatusName;
    private String repayH5;

    /**
     * Sets the sixteen fields that take part in parceling; the other six keep their defaults until
     * their setters run. The argument order differs from the declaration order (userName and
     * idCard come before receiveTime and bankAccountName), so check positions when writing a call.
     */
    public EMBorrowDetailsEntity(int status, String realMoney, String loanPeriod, String loanDays, String safetyAmount, String serviceAmount, String applyMoney, String interest, String userName, String idCard, String receiveTime, String bankAccountName, String contractUrl, List<RepayPlanListBean> loanRepayPlanList, String loanStatusName, String repayH5) {
        this.status = status;
        this.realMoney = realMoney;
        this.loanPeriod = loanPeriod;
        this.loanDays = loanDays;
        this.safetyAmount = safetyAmount;
        this.serviceAmount = serviceAmount;
        this.applyMoney = applyMoney;
        this.interest = interest;
        this.userName = userName;
        this.idCard = idCard;
        this.receiveTime = receiveTime;
        this.bankAccountName = bankAccountName;
        this.contractUrl = contractUrl;
        this.loanRepayPlanList = loanRepayPlanList;
        this.loanStatusName = loanStatusName;
        this.repayH5 = repayH5;
    }

    public int getActualDeductionType() {
        return actualDeductionType;
    }

    public String getApplyMoney() {
        return applyMoney;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public String getDeductionAmount() {
        return deductionAmount;
    }

    public int getExtensionStatus() {
        return extensionStatus;
    }

    public String getExtensionUrl() {
        return extensionUrl;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getInterest() {
        return interest;
    }

    public String getLoanDays() {
        return loanDays;
    }

    public String getLoanPeriod() {
        return loanPeriod;
    }

    public List<RepayPlanListBean> getLoanRepayPlanList() {
        return loanRepayPlanList;
    }

    public String getLoanStatusName() {
        return loanStatusName;
    }

    public String getPendingWithdrawalUrl() {
        return pendingWithdrawalUrl;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getRepayH5() {
        return repayH5;
    }

    public String getSafetyAmount() {
        return safetyAmount;
    }

    public String getServiceAmount() {
        return serviceAmount;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public void setActualDeductionType(int actualDeductionType) {
        this.actualDeductionType = actualDeductionType;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public void setDeductionAmount(String deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public void setExtensionStatus(int extensionStatus) {
        this.extensionStatus = extensionStatus;
    }

    public void setExtensionUrl(String extensionUrl) {
        this.extensionUrl = extensionUrl;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setLoanDays(String loanDays) {
        this.loanDays = loanDays;
    }

    public void setLoanPeriod(String loanPeriod) {
        this.loanPeriod = loanPeriod;
    }

    public void setLoanRepayPlanList(List<RepayPlanListBean> loanRepayPlanList) {
        this.loanRepayPlanList = loanRepayPlanList;
    }

    public void setLoanStatusName(String loanStatusName) {
        this.loanStatusName = loanStatusName;
    }

    public void setPendingWithdrawalUrl(String pendingWithdrawalUrl) {
        this.pendingWithdrawalUrl = pendingWithdrawalUrl;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRepayH5(String repayH5) {
        this.repayH5 = repayH5;
    }

    public void setSafetyAmount(String safetyAmount) {
        this.safetyAmount = safetyAmount;
    }

    public void setServiceAmount(String serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.realMoney);
        dest.writeString(this.loanPeriod);
        dest.writeString(this.loanDays);
        dest.writeString(this.safetyAmount);
        dest.writeString(this.serviceAmount);
        dest.writeString(this.applyMoney);
        dest.writeString(this.interest);
        dest.writeString(this.userName);
        dest.writeString(this.idCard);
        dest.writeString(this.receiveTime);
        dest.writeString(this.bankAccountName);
        dest.writeString(this.contractUrl);
        // writeList stores the element count followed by each element through writeValue, which
        // records the class name and calls the bean's own writeToParcel.
        dest.writeList(this.loanRepayPlanList);
        dest.writeString(this.loanStatusName);
        dest.writeString(this.repayH5);
    }

    public EMBorrowDetailsEntity(Parcel in) {
        this.status = in.readInt();
        this.realMoney = in.readString();
        this.loanPeriod = in.readString();
        this.loanDays = in.readString();
        this.safetyAmount = in.readString();
        this.serviceAmount = in.readString();
        this.applyMoney = in.readString();
        this.interest = in.readString();
        this.userName = in.readString();
        this.idCard = in.readString();
        this.receiveTime = in.readString();
        this.bankAccountName = in.readString();
        this.contractUrl = in.readString();
        // A fresh list is created before readList fills it, so the field is non-null after
        // unparceling.
        this.loanRepayPlanList = new ArrayList<>();
        // The bean's class loader is passed so readList can resolve the RepayPlanListBean class
        // name stored with each element.
        in.readList(this.loanRepayPlanList, RepayPlanListBean.class.getClassLoader());
        this.loanStatusName = in.readString();
        this.repayH5 = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR for Android to rebuild instances from a parcel.
     */
    public static final Creator<EMBorrowDetailsEntity> CREATOR = new Creator<EMBorrowDetailsEntity>() {
        @Override
        public EMBorrowDetailsEntity createFromParcel(Parcel source) {
            return new EMBorrowDetailsEntity(source);
        }

        @Override
        public EMBorrowDetailsEntity[] newArray(int size) {
            return new EMBorrowDetailsEntity[size];
        }
    };

    /**
     * One entry of the repayment schedule; its own CREATOR lets it be read back from inside the
     * outer object's parcel.
     */
    public static class RepayPlanListBean implements Parcelable {

        private String planId;
        private String shouldRepayTime;
        private String shouldRepayMoney;
        private String planStatus;
        private String planStatusName;
        /**
         * This bean's writeToParcel does not write deductionAmount, so the value comes back null
         * after a parcel round trip.
         */
        private String deductionAmount;
        /**
         * As in the outer class, amounts and times here are Strings holding whatever was set, with
         * no parsing or checks.
         */
        private String shouldRepayOverdue;
        //期数
        private String loanNum;
        /**
         * Parceled as a single byte, 1 for true and 0 for false.
         */
        private boolean partRepay;

        /**
         * Leaves every String null and partRepay false.
         */
        public RepayPlanListBean() {
        }

        public String getDeductionAmount() {
            return deductionAmount;
        }

        public String getLoanNum() {
            return loanNum;
        }

        public String getPlanId() {
            return planId;
        }

        public String getPlanStatus() {
            return planStatus;
        }

        public String getPlanStatusName() {
            return planStatusName;
        }

        public String getShouldRepayMoney() {
            return shouldRepayMoney;
        }

        public String getShouldRepayOverdue() {
            return shouldRepayOverdue;
        }

        public String getShouldRepayTime() {
            return shouldRepayTime;
        }

        public boolean isPartRepay() {
            return partRepay;
        }

        public void setDeductionAmount(String deductionAmount) {
            this.deductionAmount = deductionAmount;
        }

        public void setLoanNum(String loanNum) {
            this.loanNum = loanNum;
        }

        public void setPartRepay(boolean partRepay) {
            this.partRepay = partRepay;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setPlanStatus(String planStatus) {
            this.planStatus = planStatus;
        }

        public void setPlanStatusName(String planStatusName) {
            this.planStatusName = planStatusName;
        }

        public void setShouldRepayMoney(String shouldRepayMoney) {
            this.shouldRepayMoney = shouldRepayMoney;
        }

        public void setShouldRepayOverdue(String shouldRepayOverdue) {
            this.shouldRepayOverdue = shouldRepayOverdue;
        }

        public void setShouldRepayTime(String shouldRepayTime) {
            this.shouldRepayTime = shouldRepayTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.planId);
            dest.writeString(this.planStatus);
            dest.writeString(this.planStatusName);
            dest.writeString(this.shouldRepayMoney);
            dest.writeString(this.shouldRepayTime);
            dest.writeString(this.shouldRepayOverdue);
            dest.writeString(this.loanNum);
            dest.writeByte(this.partRepay ? (byte) 1 : (byte) 0);
        }

        public RepayPlanListBean(Parcel in) {
            this.planId = in.readString();
            this.planStatus = in.readString();
            this.planStatusName = in.readString();
            this.shouldRepayMoney = in.readString();
            this.shouldRepayTime = in.readString();
            this.shouldRepayOverdue = in.readString();
            this.loanNum = in.readString();
            // Any non-zero byte reads as true: a stored 1 gives partRepay true and a stored 0
            // gives false.
            this.partRepay = in.readByte() != 0;
        }

        public static final Creator<RepayPlanListBean> CREATOR = new Creator<RepayPlanListBean>() {
            @Override
            public RepayPlanListBean createFromParcel(Parcel source) {
                return new RepayPlanListBean(source);
            }

            @Override
            public RepayPlanListBean[] newArray(int size) {
                // Returns an array of nulls of length size.
                return new RepayPlanListBean[size];
            }
        };
    }
}
