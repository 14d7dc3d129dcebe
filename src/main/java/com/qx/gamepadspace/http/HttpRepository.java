/*
 * Singleton holding the listeners and shared state for the settings-sharing network calls. Its two
 * POST methods wrap their params in an envelope with appInfo and type 0, send it as JSON, and
 * report through uploadCallback or shareCallback. The callback classes in this package read and
 * write the same public fields: the listeners, settings, presetCount and content. Each listener is
 * checked for null before use, so with no listener set a result is dropped without notice.
 */
package com.qx.gamepadspace.http;

import com.google.gson.Gson;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.SettingBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

import toast.ToastUtils;

import app.listeners.MainDownloadCallback;
import app.listeners.MainUploadCallback;
import app.network.ApiUrls;

public enum HttpRepository {
    INSTANCE;

    public UploadCallback uploadCallback;
    public ShareCallback shareCallback;
    public SettingCallback<SettingBean> settingCallback;
    public PresetCallback presetCallback;
    public FWInfoCallback fwInfoCallback;
    /**
     * PresetItemCallback appends one entry per downloaded preset. The list goes to the preset
     * dialog once its size equals presetCount.
     */
    public List<SettingBean> settings;
    /**
     * Set by PresetListCallback to the number of presets the server lists; 0 means none.
     */
    public int presetCount;
    /**
     * Sent as params.content by uploadSetting and read at send time, so it must hold the wanted
     * text when that method runs. It starts as an empty string.
     */
    public String content;

    HttpRepository() {
        this.settings = new ArrayList<>();
        this.presetCount = 0;
        this.content = "";
    }

    /**
     * Registers an uploaded setting file as a share under its url and password;
     * SettingUploadCallback calls it with an empty pwdCode. Reply code 1003 makes the listener
     * show a password prompt, passing back url and pwd. Code 1000 shows the share-success screen
     * and a toast. Any other code, a network error or an unreadable body reports onDownloadError.
     */
    public void fetchSharedSetting(String url, String pwd, String pwdCode) {
        String path = ApiUrls.addSharePresetUrl;
        Map<Object, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("pwd", pwd);
        params.put("pwdCode", pwdCode);
        Map<Object, Object> postMap = new HashMap<>();
        postMap.put("appInfo", MyApplication.appInfo);
        postMap.put("params", params);
        postMap.put("type", 0);
        // Body shape: {"appInfo":…, "params":{"url":u,"pwd":p,"pwdCode":c}, "type":0}. Both maps
        // are HashMaps, so key order in the JSON is not fixed.
        String postParams = new Gson().toJson(postMap);
        OkHttpUtils.postString().url(path).content(postParams).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (uploadCallback != null) ((MainDownloadCallback) uploadCallback).onDownloadError(MyApplication.instance.getString(2131623965));
            }

            @Override
            public void onResponse(String result, int i) {
                try {
                    JSONObject json = new JSONObject(result);
                    // 1003 is tested before the general non-1000 check, so that code prompts for a
                    // password instead of failing.
                    if (json.getInt("code") == 1003) {
                        if (uploadCallback != null) ((MainDownloadCallback) uploadCallback).showPasswordPrompt(url, pwd);
                    } else if (json.getInt("code") != 1000) {
                        if (uploadCallback != null) ((MainDownloadCallback) uploadCallback).onDownloadError(MyApplication.instance.getString(2131623965));
                    } else {
                        // Success needs the listener's activity to show its result, so with no
                        // listener a success shows nothing.
                        if (uploadCallback != null) {
                            MainDownloadCallback callback = (MainDownloadCallback) uploadCallback;
                            MainActivity.onShareSuccess(callback.activity);
                            ToastUtils.show(callback.activity.getString(2131623966));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (uploadCallback != null) ((MainDownloadCallback) uploadCallback).onDownloadError(MyApplication.instance.getString(2131623965));
                }
            }
        });
    }

    /**
     * Publishes an uploaded setting file, given by url, to the shared space with a name, device
     * and version. Platform 1, the language code from getLanguageCode and this.content are sent
     * with it. The reply is handled like fetchSharedSetting's, without the 1003 password case, and
     * reported through shareCallback.
     */
    public void uploadSetting(String name, String device, String version, String url) {
        String path = ApiUrls.addSpacePresetUrl;
        Map<Object, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("name", name);
        params.put("platform", 1);
        params.put("handle_version", version);
        params.put("language", getLanguageCode());
        params.put("device", device);
        params.put("content", this.content);
        Map<Object, Object> postMap = new HashMap<>();
        postMap.put("appInfo", MyApplication.appInfo);
        postMap.put("params", params);
        postMap.put("type", 0);
        String postParams = new Gson().toJson(postMap);
        OkHttpUtils.postString().url(path).content(postParams).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (shareCallback != null) ((MainUploadCallback) shareCallback).onUploadError(MyApplication.instance.getString(2131623965));
            }

            @Override
            public void onResponse(String result, int i) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") != 1000) {
                        if (shareCallback != null) ((MainUploadCallback) shareCallback).onUploadError(MyApplication.instance.getString(2131623965));
                    } else {
                        if (shareCallback != null) {
                            MainUploadCallback callback = (MainUploadCallback) shareCallback;
                            MainActivity.onShareSuccess(callback.activity);
                            ToastUtils.show(callback.activity.getString(2131623966));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shareCallback != null) ((MainUploadCallback) shareCallback).onUploadError(MyApplication.instance.getString(2131623965));
                }

            }
        });
    }

    /**
     * Maps the device locale to the server's language field. Any language code containing "zh"
     * gives "01" and every other gives "02"; for example "zh" gives "01" and "en" gives "02".
     */
    public String getLanguageCode() {
        String language = MyApplication.instance.getResources().getConfiguration().locale.getLanguage();
        if (language.contains("zh")) {
            return "01";
        } else {
            return "02";
        }
    }

    /**
     * Listener types. The code here casts these fields to concrete listener classes, so a stored
     * object of another class makes the cast fail.
     */
    public interface UploadCallback {
        void showPasswordPrompt(String url, String pwd);

        void onDownloadError(String error);
    }

    public interface ShareCallback {
        void onUploadError(String error);
    }

    /**
     * T does not appear in the method; the settingCallback field fixes it to SettingBean.
     */
    public interface SettingCallback<T> {
        void onSettingsError(String error);
    }

    public interface PresetCallback {
        void onPresetError(String error);
    }

    public interface FWInfoCallback {
        void onFwInfoSucceed();

        void onFwInfoFailed(String error);
    }
}
