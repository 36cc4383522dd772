/*
 * Base for banner items; XBanner passes each one as the model to its loader and click listener.
 */
package beltaria.ghana.main.ui.widget.xbanner.entity;

/**
 * A banner item; getXBannerUrl gives what the page loads.
 */
public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
