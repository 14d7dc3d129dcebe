/*
 * FileSaveCallback for publishing a setting. After the file is saved, it reads the connected
 * device's project name and map info and uploads the file. ShareUploadCallback then carries the
 * name, device and version on to HttpRepository.uploadSetting. A failed save reports onUploadError
 * through shareCallback.
 */
package com.qx.gamepadspace.http;

import com.qx.gamepadspace.activity.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import app.listeners.MainUploadCallback;
import app.network.ApiUrls;

public class ShareUploadListener implements FileRepository.FileSaveCallback {
    public final HttpRepository repository;
    public final String name;

    public ShareUploadListener(HttpRepository repository, String name) {
        this.repository = repository;
        this.name = name;
    }

    @Override
    public void onSaved(String fileName) {
        // These are read when the save finishes, not when the listener is built, so they reflect
        // MyApplication.bleDevice at that moment. getMapInfo supplies the version.
        String device = MyApplication.bleDevice.getProjectName();
        String version = MyApplication.bleDevice.getMapInfo();
        OkHttpUtils.post().addFile("file", "json", new File(fileName)).url(ApiUrls.uploadFileUrl).build()
                .execute(new ShareUploadCallback(repository, this.name, device, version));
    }

    @Override
    public void onFailed() {
        if (repository.shareCallback != null) {
            String error = MyApplication.instance.getString(2131623965);
            ((MainUploadCallback) repository.shareCallback).onUploadError(error);
        }
    }
}
