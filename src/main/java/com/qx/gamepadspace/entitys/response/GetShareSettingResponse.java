/*
 * Plain holder for the reply to a share lookup. ShareCodeCallback has JsonUtils fill it, treats
 * code 1000 as success, and then downloads the setting file found at url.
 */
package com.qx.gamepadspace.entitys.response;

public class GetShareSettingResponse {
    private int code;
    private String message;
    private String pwdCode;
    private String url;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPwdCode() {
        return pwdCode;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPwdCode(String pwdCode) {
        this.pwdCode = pwdCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
