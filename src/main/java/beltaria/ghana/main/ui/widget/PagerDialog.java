/*
 * A dialog with a transparent background that shows a list of banners in an XBanner the user
 * swipes by hand. Each page loads its image with Glide over a placeholder. Tapping a page with a
 * jump URL opens that URL as an H5 page. The cancel view dismisses the dialog through
 * dismissOnUiThread, which casts the context, so the context must be an Activity.
 */
package beltaria.ghana.main.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBannerVo;
import beltaria.ghana.main.ui.widget.xbanner.XBanner;
import beltaria.ghana.main.ui.widget.xbanner.transformers.Transformer;
import beltaria.ghana.main.util.UIUtils;

public class PagerDialog extends Dialog {

    private Context     context;
    private XBanner     banner;
    private View        cancelButton;
    

    public PagerDialog(Context context, List<EMBannerVo> rollList) {
        super(context, R.style.SuccessDialog);
        this.context = context;
        // The content view must be set before initViews so its findViewById calls can find the
        // views.
        setContentView(R.layout.dialog_pager);
        initViews(rollList);
        // The window background is cleared so only the layout's own drawing shows around the
        // banner.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initViews(List<EMBannerVo> rollList) {
        cancelButton = findViewById(R.id.cancel);
        // Cancel is wired before the empty-list return, so even an empty dialog can be closed.
        cancelButton.setOnClickListener(this::onCancelClick);
        // With a null or empty list, the banner is left unconfigured and shows no pages.
        if (rollList == null || rollList.isEmpty()) {
            return;
        }
        banner = findViewById(R.id.banner);
        banner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        banner.setPageTransformer(Transformer.Default);
        banner.setAutoPlayAble(false);
        // The loader and the click handler cast each model to EMBannerVo, so every item in
        // rollList must be one.
        banner.loadImage(this::loadBannerImage);
        banner.setBannerData(rollList);
        banner.setOnItemClickListener(this::onBannerItemClick);
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void onCancelClick(View view) {
        dismissOnUiThread();
    }

    

    private void loadBannerImage(XBanner banner, Object model, View view, int position) {
        ImageView imageView = (ImageView) view;
        imageView.bringToFront();
        // Glide is bound to the dialog's context. The placeholder shows until the image arrives,
        // and noAnimation skips the fade-in.
        Glide.with(context)
                .load(((EMBannerVo) model).getXBannerUrl())
                .apply(RequestOptions.noAnimation()).placeholder(R.drawable.home_dialog_banner_bg)
                .into(imageView);
    }

    private void onBannerItemClick(XBanner banner, Object model, View view, int position) {
        String targetUrl = ((EMBannerVo) model).getJumpUrl();
        // A page with no jump URL ignores taps, and the dialog stays open.
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        UIUtils.openH5Page(context, targetUrl);
    }

    public void dismissOnUiThread() {
        // If the Activity is already finishing, no dismissal is posted at all.
        if (!((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(() -> this.dismissIfShowing());
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
