/*
 * Shows a contract's HTML in a WebView and collects a handwritten signature on a SignaturePad.
 * Submit is enabled only while the pad reports a signature. On submit, the signature is compressed
 * to a PNG in the external cache, read back as a base64 data URL and posted to the
 * contract-signing endpoint. A successful response sets the returned "signUrl" as the activity
 * result and finishes. Every response also logs an analytics event with its outcome.
 */
package beltaria.ghana.main.ui.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.widget.c.CommonButton;
import beltaria.ghana.main.util.FileUtil;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.b.BitmapUtils;

public class EMHandSignContractActivity extends BaseActivity {

    private ImageView clearSignButton;
    private SignaturePad signaturePad;
    private CommonButton submitButton;
    private WebView contractWebView;


    /**
     * Configures the WebView before initViews loads the contract into it. Wide viewport plus
     * overview mode fits the page to the screen width, and zoom stays enabled so the user can
     * still enlarge small print.
     */
    private void initWebView() {
        WebSettings settings = contractWebView.getSettings();
        settings.setUseWideViewPort(true);//设定支持viewport
        settings.setLoadWithOverviewMode(true);   //自适应屏幕
        settings.setSupportZoom(true); //支持缩放
        settings.setBuiltInZoomControls(true); //设置出现缩放工具
        settings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSaveFormData(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        contractWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setDefaultTextEncodingName("UTF-8");
    }


    /**
     * Only resets the pad. The submit button's enabled state is driven by the onSigned/onClear
     * callbacks registered in initViews, not changed here.
     */
    private void onClearClick(View view) {
        MobclickAgent.onEvent(this, "Sing_contract", "Click_clear");
        signaturePad.clear();
    }



    /**
     * The file name carries the current time in milliseconds, so each submit writes a new file.
     * compressPngAsync hands a path string to uploadSignature when it finishes.
     */
    private void onSubmitClick(View view) {
        MobclickAgent.onEvent(this, "Sing_contract", "Click_submit");
        BitmapUtils.compressPngAsync(signaturePad.getTransparentSignatureBitmap(), new File(getExternalCacheDir(), "sign" + System.currentTimeMillis() + ".png"), this::uploadSignature);
    }

    /**
     * Reads the PNG back from disk and prefixes its base64 text with a PNG data-URI header. The
     * server receives one field, "signNameBase64".
     */
    private void uploadSignature(String path) {
        HashMap args = new HashMap();
        args.put("signNameBase64", "data:image/png;base64," + FileUtil.fileToBase64(new File(path)));
        // Request id 1 comes back as the id argument of onSuccess.
        netHelper.postMap(1, Constants.SIGN_CONTRACT_URL, args, submitButton);
    }

    /**
     * Finds the views, configures and fills the WebView, then wires the pad and buttons.
     * initWebView must run before loadDataWithBaseURL so the settings apply to the loaded page.
     */
    @Override
    public void initViews() {
        titleBar.setTitle(UIUtils.getString(R.string.confirm_the_contract));
        clearSignButton = viewHelper.findView(R.id.contract_clear_sign);
        signaturePad = viewHelper.findView(R.id.contract_signature);
        submitButton = viewHelper.findView(R.id.contract_btn_sure);
        contractWebView = viewHelper.findView(R.id.contract_webview);
        initWebView();
        contractWebView.loadDataWithBaseURL("", getIntent().getStringExtra("signContent"), "text/html", "utf-8", null);
        // Starts disabled because the pad is empty until the user draws.
        submitButton.setEnabled(false);
        clearSignButton.setOnClickListener(this::onClearClick);
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {
                submitButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                submitButton.setEnabled(false);
            }

            @Override
            public void onStartSigning() {

            }
        });
        submitButton.setOnClickListener(this::onSubmitClick);
        MobclickAgent.onEvent(this, "Sing_contract", "Enter_sign_contract");
    }



    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hand_sign_contract;
    }

    /**
     * The result is set and finish() is called only when isOk() holds. The analytics event is
     * logged either way. Its outcome comes from isNoToastOk(), and otherwise it is "Fail:"
     * followed by the response message.
     */
    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        super.onSuccess(response, id);
        if (response.isOk()) {
            // The URL is read from the "data" key of the response data. optString yields an empty
            // string when the key is absent rather than throwing.
            String signUrl = response.getDataJSONObject().optString("data");
            setResult(RESULT_OK, getIntent().putExtra("signUrl", signUrl));
            finish();
        }
        HashMap event = new HashMap();
        event.put("Result", response.isNoToastOk() ? "Success" : "Fail:" + response.getMessage());
        MobclickAgent.onEvent(this, "Sing_contract", event);
    }
}
