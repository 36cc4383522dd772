/*
 * Home-page banner item holding an id, a tap-target link, an image and a name; it fits the banner
 * widget by extending SimpleBannerInfo.
 */
package beltaria.ghana.main.model.b;

import beltaria.ghana.main.ui.widget.xbanner.entity.SimpleBannerInfo;

/**
 * Description: 首页banner表数据模型
 */

public class EMBannerVo extends SimpleBannerInfo {
    /**
     * id
     */
    private String id;
    /**
     * 跳转链接
     */
    private String jumpUrl;
    /**
     * 图片
     */
    private String marketImage;
    /**
     * 名称
     */
    private String marketName;

    public String getId() {
        return id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getMarketImage() {
        return marketImage;
    }

    public String getMarketName() {
        return marketName;
    }

    /**
     * id is a String here, unlike the int ids in the bank card models.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMarketImage(String marketImage) {
        this.marketImage = marketImage;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    /**
     * Supplies marketImage as the banner's image URL; if marketImage was never set, this returns
     * null.
     */
    @Override
    public String getXBannerUrl() {
        return marketImage;
    }
}
