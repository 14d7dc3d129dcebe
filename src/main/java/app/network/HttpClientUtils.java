/*
 * Runs HTTP work off the caller's thread and reports each outcome to a Handler as a message whose
 * what code the caller chooses. downloadFile hands a task to a new thread that enqueues an
 * asynchronous GET, and DownloadCallback streams a successful body into a file. postJson wraps the
 * parameters in an envelope, posts them as JSON on a new thread and sends back either the body
 * text or the failure.
 */
package app.network;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.qx.gamepadspace.activity.MyApplication;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class HttpClientUtils {

    /**
     * VersionCheckTask reads this and casts it to AppVersionListener.
     */
    public  static  VersionListener listener;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");




    /**
     * Declares no methods, so holders must cast the listener to a concrete type to call it.
     */
    public interface VersionListener {

    }

    /**
     * Returns at once; one empty message, successWhat or failWhat, later reaches handler.
     */
    public static void downloadFile(final Handler handler, final int successWhat, final int failWhat, String downloadUrl, String savePath) {
        // DownloadTask takes its arguments in a different order from this method: url, handler,
        // failWhat, path, successWhat.
        Runnable networkTask = new DownloadTask(downloadUrl,handler,failWhat,savePath,successWhat);
        new Thread(networkTask).start();
    }

    public static class DownloadTask implements Runnable {

        public final String url ;
        public final String filePath ;
        public final int  failWhat ;
        public final int  successWhat ;
        public final Handler handler ;

        public DownloadTask(String url, Handler handler, int failWhat, String filePath, int successWhat) {
            this.url = url;
            this.handler = handler;
            this.failWhat = failWhat;
            this.filePath = filePath;
            this.successWhat = successWhat;
        }

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            // enqueue returns immediately and the callback runs on an OkHttp dispatcher thread, so
            // the thread started by downloadFile ends right after this call.
            call.enqueue(new DownloadCallback(this));
        }

        /**
         * 当 okhttp 的 call 接收到服务端的响应之后触发，在回调中保存文件
         *
         */
        public static class DownloadCallback implements Callback {

            public final DownloadTask task;

            public DownloadCallback(DownloadTask task) {
                this.task = task;
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Called when no response arrived at all, for example on a connection failure or
                // timeout.
                task.handler.sendEmptyMessage(task.failWhat);
            }

            @Override
            public void onResponse(Response response) {
                InputStream is = null;
                // Each read copies at most 2048 bytes, so a 5000-byte body takes at least three
                // writes: 2048, 2048 and the remaining 904.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // An error status such as 404 sends failWhat and leaves the file alone.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code---- " + response);
                    }
                    // The file is opened only after the status check, and opening it truncates any
                    // existing file at that path.
                    fos = new FileOutputStream(task.filePath);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    // 本地保存完发送 download_success 消息
                    task.handler.sendEmptyMessage(task.successWhat);
                } catch (Exception e) {
                    // Any failure, including one while writing, sends failWhat; bytes already
                    // written stay in the file.
                    task.handler.sendEmptyMessage(task.failWhat);

                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public static void postJson(final  Handler handler, final int successWhat, final int failWhat, final String url,
                                final HashMap<String, String> params) {
        Runnable networkTask = new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();

                    // Request envelope: params {"id": "7"} is sent as {"appInfo": ..., "params":
                    // {"id": "7"}, "type": 0}, with key order left to HashMap.
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("appInfo",MyApplication.appInfo);
                    paramsMap.put("params",params);
                    paramsMap.put("type",0);
                    String json = new Gson().toJson(paramsMap);


                    RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);

                    Request request = new Request.Builder().url(url).post(body).build();

                    Call call = client.newCall(request);

                    Response response = call.execute();


                    // A non-2xx status sends failWhat with the Response, once.
                    if (!response.isSuccessful()) {
                        // obj carries the Response itself, so the receiver can read its status
                        // code; the body is not read here.
                        Message error = new Message();
                        error.what = failWhat;
                        error.obj = response;
                        handler.sendMessage(error);
                        return;
                    }

                    Message message = new Message();
                    message.what = successWhat;
                    // string() reads the whole body into memory; an IOException here also ends in
                    // the failWhat branch below.
                    message.obj = response.body().string();

                    handler.sendMessage(message);

                } catch (IOException e) {

                    // Only IOException is caught; obj holds the exception so the receiver can tell
                    // it apart from a Response.
                    Message error = new Message();
                    error.what = failWhat;
                    error.obj = e;
                    handler.sendMessage(error);

                    e.printStackTrace();

                }
            }
        };
        new Thread(networkTask).start();
    }
}
