/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): an HTTP
 * GET with okhttp3 that hands back the body's bytes, or null when the request fails (a bad URL
 * included) or the answer isn't successful.
 */
package com.springboot.cloud.common.web.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtils getInstances() {
        return INSTANCE;
    }

    public byte[] getBytes(String url) {
        try {
            Request request = new Request.Builder().url(url).get().build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                return body.bytes();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
