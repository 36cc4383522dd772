package beltaria.ghana.main.interfaces;

/**
 * 子页面把结果（背景资源与选中状态）交给宿主
 */
public interface OnResultListener {
    void onResult(int drawableRes, boolean flag);
}
