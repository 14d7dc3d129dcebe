/*
 * Asks the server for the current app version and decides whether to offer an update. A failed
 * request or unreadable reply calls onNoUpdate; a reply with code 1000 and a versionCode above 121
 * posts the update dialog to the listener's activity, and a lower versionCode calls onNoUpdate.
 * Any other code returns without notifying the listener at all.
 */
package app.network;

import com.qx.gamepadspace.activity.AppUpdateDialogRunnable;
import com.qx.gamepadspace.activity.AppVersionListener;
import com.qx.gamepadspace.activity.MyApplication;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Fetches version info with a blocking GET, so run must execute on a background thread. Results go
 * to HttpClientUtils.listener, which must be a AppVersionListener.
 */
public class VersionCheckTask implements Runnable {


    public final String urlCurrentVersionInfo;


    public VersionCheckTask(String urlCurrentVersionInfo) {

        this.urlCurrentVersionInfo = urlCurrentVersionInfo;
    }

    @Override
    public void run() {
        String responseData;
        try {

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(urlCurrentVersionInfo)
                    .get()
                    .build();

            Call call = client.newCall(request);
            Response response = call.execute();

            if (!response.isSuccessful()) {
                // The body is closed before throwing so the connection is released; the throw
                // leads to onNoUpdate below.
                response.body().close();
                throw new IOException("Unexpected code---- " + response);
            }

            responseData = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // onNoUpdate is called directly on this background thread, not on the UI thread.
            if (HttpClientUtils.listener != null) {
                ((AppVersionListener) HttpClientUtils.listener).onNoUpdate();

            }
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseData);

            int statusCode = jsonObject.getInt("code");
            if (statusCode == 1000) {

                // data is read as text and parsed as a JSON object of its own.
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                String versionText = data.getString("versionCode");
                // versionCode arrives as a string: "125" gives an update, "121" gives onNoUpdate,
                // and "1.2" throws NumberFormatException, which the catch below also turns into
                // onNoUpdate.
                int versionCode = Integer.parseInt(versionText);

                // a server version above 121 means an update is available
                if (versionCode > 121) {
                    if (HttpClientUtils.listener != null) {
                        AppVersionListener dialogTask = (AppVersionListener) HttpClientUtils.listener;
                        // The dialog must be shown on the UI thread, so it is posted to the
                        // listener's activity.
                        dialogTask.activity.runOnUiThread(new AppUpdateDialogRunnable(dialogTask));
                        MyApplication.updateAvailable = true;
                    }
                    return;
                }
                if (HttpClientUtils.listener != null) {
                    ((AppVersionListener) HttpClientUtils.listener).onNoUpdate();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (HttpClientUtils.listener != null) {
                ((AppVersionListener) HttpClientUtils.listener).onNoUpdate();

            }
        }

    }


}
