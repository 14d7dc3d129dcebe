package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {

    public static String toJson(Object e) {
        return GsonHolder.gson.toJson(e);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GsonHolder.gson.fromJson(json, classOfT);
    }

    public static class GsonHolder {
        /**
         * A single Gson shared by all calls. With HTML escaping off, characters such as < and &
         * are written literally.
         */
        public static Gson gson = new GsonBuilder().disableHtmlEscaping()//关闭自动转化
                .create();
    }
}
