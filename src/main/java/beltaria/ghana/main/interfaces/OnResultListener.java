/*
 * Callback a child page uses to pass its host a drawable resource and whether its list came back
 * empty.
 */
package beltaria.ghana.main.interfaces;

/**
 * 子页面把结果（背景资源与列表是否为空）交给宿主
 */
public interface OnResultListener {
    void onResult(int drawableRes, boolean noData);
}
