/*
 * Wraps one parsed firmware JSON object. The constructor copies every field once and there are no
 * setters, so an FWInfo never changes after it is built.
 */
package com.qx.gamepadspace.entitys;

import org.json.JSONObject;

/**
 * Firmware info from the getFirmware reply: versionCode ("major.minor", decimal), url of the
 * file, the release notes in content / english_content, firmwareCode (a code the user must enter
 * before upgrading; empty for none) and idCheck (1: the file must carry the pad's pid/vid).
 * Missing keys give "" or 0.
 */
public class FWInfo {
    private String versionCode;
    private String url;
    private String content;
    private String english_content;
    private String firmwareCode;
    private int idCheck;

    /**
     * json must not be null. optString and optInt never throw for an absent or mistyped key, so a
     * partial reply still yields an object.
     */
    public FWInfo(JSONObject json) {
        this.versionCode = json.optString("versionCode");
        this.url = json.optString("url");
        this.content = json.optString("content");
        this.english_content = json.optString("english_content");
        this.firmwareCode = json.optString("firmwareCode");
        // optInt also coerces a numeric string, so "1" and 1 both give 1. A non-numeric value
        // gives 0, which means no id check.
        this.idCheck = json.optInt("idCheck");
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getEnglish_content() {
        return english_content;
    }

    public String getFirmwareCode() {
        return firmwareCode;
    }

    public int getIdCheck() {
        return idCheck;
    }
}
