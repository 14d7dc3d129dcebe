/*
 * Singleton that carries the outcome of a settings-file write back to the current
 * FileSaveCallback. SettingFileWriter posts to saveHandler either what 100 with the file path or
 * what 44 on failure. handleMessage runs on the handler's Looper and forwards the result to
 * saveCallback. Both fields must be set before the writer runs.
 */
package com.qx.gamepadspace.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public enum FileRepository {
    INSTANCE;

    public FileSaveCallback saveCallback;
    public FileSaveHandler saveHandler;

    public interface FileSaveCallback {
        void onSaved(String fileName);
        void onFailed();
    }

    public static class FileSaveHandler extends Handler {

        public FileSaveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            switch (msg.what) {
                case 100:
                    // 保存文件成功
                    String fileUrl = (String) msg.obj;
                    if (INSTANCE.saveCallback != null) {
                        INSTANCE.saveCallback.onSaved(fileUrl);
                    }
                    break;
                case 44:
                    // 保存文件失败
                    if (INSTANCE.saveCallback != null) {
                        INSTANCE.saveCallback.onFailed();
                    }
                    break;
            }
        }
    }
}
