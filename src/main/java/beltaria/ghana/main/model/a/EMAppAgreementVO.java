/*
 * Pairs an agreement's display title with the URL of its text; both are stored as given and may be
 * null.
 */
package beltaria.ghana.main.model.a;

/**
 * Description:协议
 */

public class EMAppAgreementVO {

    private String linkUrl;
    private String title;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
