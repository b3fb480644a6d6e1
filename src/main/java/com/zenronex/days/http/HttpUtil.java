/*
 * Wraps one shared OkHttpClient for blocking GET and form POST calls that return the response body
 * as a UTF-8 string, or null on failure. The calls run on the caller's thread, so on Android they
 * must stay off the main thread; HttpManager runs them inside AsyncTasks.
 */
package com.zenronex.days.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    /**
     * 共享的客户端对象
     */
    private static OkHttpClient client;
    /**
     * 初始化客户端，不使用缓存
     */
    static{
        // The static initializer runs once, when the class loads; the client has no cache, a 5
        // second connect timeout and a 3 second read timeout, and it retries on connection
        // failure.
        if(null==client){
            synchronized (HttpUtil.class){
                if(null==client){
                    client = new OkHttpClient.Builder().cache(null)
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .readTimeout(3, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    /**
     * 使用post方法进行http访问
     * @param url 请求地址
     * @param params 请求参数
     * @return 响应内容，失败时为null
     */
    public static String post(String url, HashMap<String, String> params){
        FormBody.Builder builder = new FormBody.Builder();
        // A null or empty map still sends a POST, with an empty form body.
        if(null!=params&&!params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        try {
            FormBody formBody =builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();
            // Only 2xx responses are read, and their body bytes are decoded as UTF-8 whatever
            // charset the server declares; any other status closes the response and falls through
            // to null, as does any exception.
            if (response.isSuccessful()) {
                return new String(response.body().bytes(), "utf-8");
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用get方法进行http访问
     * @param url 请求地址
     * @return 响应内容，失败时为null
     */
    public static String get(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            // Same handling as post: a 2xx body is decoded as UTF-8, and anything else yields
            // null.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                return new String(response.body().bytes(), "utf-8");
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
