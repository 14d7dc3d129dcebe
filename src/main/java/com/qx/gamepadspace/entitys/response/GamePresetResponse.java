/*
 * Holds the preset list reply as plain fields with getters only. The fields have no initializers,
 * so any value the reply never sets stays 0 or null.
 */
package com.qx.gamepadspace.entitys.response;

import java.util.List;

/**
 * Reply to the official preset list request. PresetListCallback treats code 1000 as success and
 * then downloads each entry's url.
 */
public class GamePresetResponse {
    private int code;
    /**
     * Null when the reply carries no list, so check it before iterating, even when code is 1000.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One preset: its name, the url of its SettingBean JSON, the date it was made and its
     * description.
     */
    public static class DataBean {
        private String name;
        private String url;
        private String create_date;
        private String content;

        public String getName() {
            return name;
        }

        /**
         * Points at a SettingBean JSON that is fetched separately; it is not the preset data
         * itself.
         */
        public String getUrl() {
            return url;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getContent() {
            return content;
        }
    }
}
