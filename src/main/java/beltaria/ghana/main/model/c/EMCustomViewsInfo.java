/*
 * Adapts a plain string into a SimpleBannerInfo whose banner URL is that string, returned
 * unchanged by getXBannerUrl.
 */
package beltaria.ghana.main.model.c;

import beltaria.ghana.main.ui.widget.xbanner.entity.SimpleBannerInfo;

public class EMCustomViewsInfo extends SimpleBannerInfo {

    private String info;

    public EMCustomViewsInfo(String info) {
        this.info = info;
    }

    @Override
    public String getXBannerUrl() {
        return info;
    }
}
