/*
 * Runnable that writes a setting's text to a new JSON file in the app's private files directory,
 * named with the current time. It reports through FileRepository's saveHandler: what 100 with the
 * full path on success, or what 44 on an IOException. saveHandler must be set before run starts,
 * since both paths post to it.
 */
package com.qx.gamepadspace.http;

import android.os.Message;

import com.qx.gamepadspace.activity.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingFileWriter implements Runnable {

    public final FileRepository repository;
    public final String content;

    public SettingFileWriter(FileRepository repository, String content) {
        this.repository = repository;
        this.content = content;
    }

    @Override
    public void run() {
        // The name holds the current time to the second, so two writes within the same second
        // share one path and the later write replaces the earlier file.
        String filePath = MyApplication.instance.getFilesDir().getPath()
                + "/setting_" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".json";
        try {
            File file = new File(filePath);
            if (!file.exists()) file.createNewFile();
            // try-with-resources closes the writer and the stream even if write throws, and the
            // text is encoded as UTF-8.
            try (FileOutputStream fOutputStream = new FileOutputStream(filePath);
                 OutputStreamWriter osw = new OutputStreamWriter(fOutputStream, "UTF-8")) {
                osw.write(content);
                osw.flush();
            }
            Message msg = Message.obtain();
            msg.what = 100;
            msg.obj = filePath;
            repository.saveHandler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
            repository.saveHandler.sendEmptyMessage(44);
        }
    }
}
