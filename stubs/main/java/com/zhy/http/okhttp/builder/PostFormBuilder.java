package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Stand-in for okhttputils' PostFormBuilder: a multipart/form-data POST of the added files. */
public class PostFormBuilder {
    private String url;
    private final List<String[]> fileNames = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        fileNames.add(new String[]{name, filename});
        files.add(file);
        return this;
    }

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < files.size(); i++) {
            // Every part is sent as application/octet-stream in this stub, unlike okhttputils,
            // which guesses the type from the file name.
            body.addFormDataPart(fileNames.get(i)[0], fileNames.get(i)[1],
                    RequestBody.create(MediaType.parse("application/octet-stream"), files.get(i)));
        }
        return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
    }
}
