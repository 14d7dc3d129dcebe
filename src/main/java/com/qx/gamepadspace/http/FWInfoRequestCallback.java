/*
 * Handles the reply to a firmware info request. Results go into static fields of MyApplication and
 * are reported through the fwInfoCallback held by the shared HttpRepository. A listener must
 * therefore be in that field when the reply arrives, or the outcome is not heard.
 */
package com.qx.gamepadspace.http;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.FWInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Parses the firmware info reply into MyApplication.fwInfo and notifies fwInfoCallback. With
 * isTest set, a test firmware reply goes into MyApplication.testFwInfo instead, and only its
 * failure is told.
 */
public class FWInfoRequestCallback extends StringCallback {
    public final HttpRepository repository;
    /**
     * Read only when the reply arrives, so it must be set after construction and before then.
     * Error paths report failure whether or not it is set.
     */
    public boolean isTest;

    public FWInfoRequestCallback(HttpRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (repository.fwInfoCallback != null) repository.fwInfoCallback.onFwInfoFailed(MyApplication.instance.getString(2131624157));
    }

    @Override
    public void onResponse(String result, int id) {
        try {
            JSONObject json = new JSONObject(result);
            // 1000 marks success. Any other code, or a body that is not JSON or lacks "code" or
            // "data", ends in onFwInfoFailed.
            if (json.getInt("code") == 1000) {
                json.toString();
                // The data value is read as text and parsed a second time. org.json getString
                // coerces a nested object to its JSON text, so this works whether the server sends
                // an object or a quoted string.
                String data = json.getString("data");
                json = new JSONObject(data);
                if (isTest) {
                    MyApplication.testFwInfo = new FWInfo(json);
                    return;
                }
                MyApplication.fwInfo = new FWInfo(json);
                if (repository.fwInfoCallback != null) repository.fwInfoCallback.onFwInfoSucceed();
            } else {
                if (repository.fwInfoCallback != null) repository.fwInfoCallback.onFwInfoFailed(MyApplication.instance.getString(2131624157));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (repository.fwInfoCallback != null) repository.fwInfoCallback.onFwInfoFailed(MyApplication.instance.getString(2131624157));
        }
    }
}
