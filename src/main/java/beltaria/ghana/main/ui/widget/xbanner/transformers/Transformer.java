/*
 * A single value, which XBanner.setPageTransformer accepts while keeping the default slide.
 */
package beltaria.ghana.main.ui.widget.xbanner.transformers;

/**
 * Page change animations. Default is the ViewPager's own slide.
 */
public enum Transformer {
    Default
}
