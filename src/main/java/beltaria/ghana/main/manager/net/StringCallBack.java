/*
 * Base callback that parses each reply into EMBaseResponse and passes it to onSuccess. An optional
 * click view is disabled while a request runs, and a timeout shows a toast. On a 401 code it
 * clears stored login data and the shared Authorization and uid headers. It then opens the login
 * screen unless the stored flag shows that this is already under way.
 */
package beltaria.ghana.main.manager.net;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zhy.http.okhttp.callback.Callback;

import io.branch.referral.Branch;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.LogUtils;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

public abstract class StringCallBack extends Callback<EMBaseResponse> {
    private Context context;
    private View clickView;

    public StringCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);

        // Makes the view tappable again once the request ends, undoing onBefore.
        if(clickView != null){
            clickView.setClickable(true);
        }

    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if(clickView != null){
            clickView.setClickable(false);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtils.error("OKHTTP_TAG", "网络请求异常:");
        e.printStackTrace();
        // Only a timeout is shown to the user; other failures are only logged.
        if(e instanceof SocketTimeoutException){
            UIUtils.showToastCentered(context.getString(R.string.app_timeout));
        }
    }

    @Override
    public EMBaseResponse parseNetworkResponse(Response response, int id) throws IOException {
        // The body can be read only once, so the string is kept for both logging and parsing.
        String responseString = response.body().string();
        LogUtils.print(responseString);
        EMBaseResponse baseResponse = null;
        // A body the constructor cannot parse fails the request; other exceptions are only printed.
        try {
            baseResponse = new EMBaseResponse(responseString, context);
            // 401: session expired, clear login state and go to the login page once
            if (baseResponse.getCode() == 401) {
                // Without a context, neither the stored data nor the headers are cleared.
                if(context == null){
                    return baseResponse;
                }
                Branch.getInstance().logout();
                SharedPreferencesUtil.getInstance(context).clearUserData();
                RequestHeader.setAuthorization("");
                RequestHeader.setUid("");
                // Once the flag is set, later 401 replies clear data but do not open the login
                // screen again.
                if (SharedPreferencesUtil.getInstance(context).isToLoginActivity()) {
                    return baseResponse;
                }
                if (context instanceof BaseActivity) {
                    if (!SharedPreferencesUtil.getInstance(context).isToLoginActivity()) {
                        SharedPreferencesUtil.getInstance(context).setToLoginActivity(true);
                        LogUtils.info("DXDD", "login___");
                        BaseActivity baseActivity = (BaseActivity) context;
                        Bundle args = new Bundle();
                        Map<String,Object> params = new HashMap<>();
                        params.put("page","home");
                        args.putSerializable("params_map",(HashMap)params);
                        // Only an activity context can navigate; any other context clears the data
                        // but leaves the screen as it is.
                        baseActivity.navigateTo(EMMainActivity.class.getName(), EMLoginMobileActivity.class.getName(), args);
                    }
                }
            }
        } catch (JSONException e) {
            // Not a JSON object, such as an HTML error page: handed to onError, not as a null answer.
            throw new IOException(e);
        } catch (Exception e) {
            // Java needs the JSONException catch above this broader one, or it would not compile.
            // Here baseResponse is null if the constructor failed, or the parsed reply if a later
            // step failed.
            e.printStackTrace();
        }
        return baseResponse;
    }

    /**
     * Hands every parsed response to onSuccess.
     */
    @Override
    public void onResponse(EMBaseResponse response, int id) {
        // The response is null when the EMBaseResponse constructor threw something other than
        // JSONException, so onSuccess must handle null.
        onSuccess(response, id);
    }

    public abstract void onSuccess(EMBaseResponse response, int id);

    /**
     * Set this before the request starts so that onBefore can disable the view.
     */
    public void setClickView(View clickView){
        this.clickView = clickView;
    }
}
