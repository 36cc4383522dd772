/*
 * Summarises verification progress as two counts plus one CertifyParamBean per verification step,
 * each with a code, a name, an icon, a link and two flags. The counts are stored apart from the
 * list, so nothing here keeps alreadyAuthNum equal to the number of entries whose authFlag is
 * true; whoever fills the object must keep them consistent. The list is null until set.
 */
package beltaria.ghana.main.model.a;

import java.util.List;

/**
 * Description:认证类
 */

public class EMAuthEntity {
    /** (认证完成数) */
    private int alreadyAuthNum;
    /** (研证详细集合) */
    private  List<CertifyParamBean> certifyParamList;
    /** (需要认证数) */
    private int requireAuthNum;


    public int getAlreadyAuthNum() {
        return alreadyAuthNum;
    }

    public List<CertifyParamBean> getCertifyParamList() {
        return certifyParamList;
    }

    public int getRequireAuthNum() {
        return requireAuthNum;
    }

    public void setAlreadyAuthNum(int alreadyAuthNum) {
        this.alreadyAuthNum = alreadyAuthNum;
    }

    public void setCertifyParamList(List<CertifyParamBean> certifyParamList) {
        this.certifyParamList = certifyParamList;
    }

    public void setRequireAuthNum(int requireAuthNum) {
        this.requireAuthNum = requireAuthNum;
    }

    /**
     * Has only the six-argument constructor, so code that builds one by hand must supply every
     * field at once; the setters then change single fields.
     */
    public static class CertifyParamBean {

        /**
         * Arguments come in a different order from the fields, with remark second and codeJumpUrl
         * last. The two adjacent booleans are easy to swap: passing true then false marks the step
         * passed but not required.
         */
        public CertifyParamBean(String cerCode, String remark, boolean authFlag, boolean currentAuthFlag, String showImgUrl, String codeJumpUrl) {
            this.cerCode = cerCode;
            this.remark = remark;
            this.authFlag = authFlag;
            this.currentAuthFlag = currentAuthFlag;
            this.showImgUrl = showImgUrl;
            this.codeJumpUrl = codeJumpUrl;
        }

        /**
         * 认证分类代码
         * YYS(运营商认证)
         EMM(紧急联系人认证)
         EDM(工作信息认证)
         BNK(银行卡认证)
         PPT(证件认证)
         FAC(人脸识别)
         LVB(活体认证)
         */
        private String cerCode;
        /**jumpUrl*/
        private String codeJumpUrl;
        /** 认证名称*/
        private String  remark;
        /**  当前认证是否通过 true通过 */
        private boolean authFlag;
        /** 当前认证是否需要 true需要*/
        private boolean currentAuthFlag;
        /** 展示图标url*/
        private String showImgUrl;

        public String getCerCode() {
            return cerCode;
        }

        public String getCodeJumpUrl() {
            return codeJumpUrl;
        }

        public String getRemark() {
            return remark;
        }

        public String getShowImgUrl() {
            return showImgUrl;
        }

        public boolean isAuthFlag() {
            return authFlag;
        }

        public boolean isCurrentAuthFlag() {
            return currentAuthFlag;
        }

        public void setAuthFlag(boolean authFlag) {
            this.authFlag = authFlag;
        }

        public void setCerCode(String cerCode) {
            this.cerCode = cerCode;
        }

        public void setCodeJumpUrl(String codeJumpUrl) {
            this.codeJumpUrl = codeJumpUrl;
        }

        public void setCurrentAuthFlag(boolean currentAuthFlag) {
            this.currentAuthFlag = currentAuthFlag;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShowImgUrl(String showImgUrl) {
            this.showImgUrl = showImgUrl;
        }
    }
}
