/*
 * Holds the contract text for a signing page and a flag for whether to show it; the flag stays
 * false until set.
 */
package beltaria.ghana.main.model.a;

/**
 * Description:签署协议页面参数
 */

public class EMAppSignControlVo {

    private String contractContent;
    private boolean contractShow;

    public String getContractContent() {
        return contractContent;
    }

    public boolean isContractShow() {
        return contractShow;
    }

    public void setContractContent(String contractContent) {
        this.contractContent = contractContent;
    }

    public void setContractShow(boolean contractShow) {
        this.contractShow = contractShow;
    }
}
