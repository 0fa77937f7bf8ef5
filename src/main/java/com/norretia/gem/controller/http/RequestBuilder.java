package com.norretia.gem.controller.http;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {

    private String url;
    private Map<String, String> headers = new LinkedHashMap<>();

    public RequestBuilder(String url){
        this.url = url;
    }

    public RequestBuilder addHeader(String key, String value){
        headers.put(key, value);
        return this;
    }

    public void sendRequest(RunnableCallback callback){
        send(Collections.<String, String>emptyMap(), callback);
    }

    public void sendRequestWithHeaders(RunnableCallback callback){
        send(headers, callback);
    }

    // requests off the main thread, answers on it: the body, or null when the server can't be reached or refuses
    private void send(final Map<String, String> requestHeaders, final RunnableCallback callback){
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = fetch(requestHeaders);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.finish(body == null ? null : new ResponseElement(body));
                    }
                });
            }
        }).start();
    }

    private String fetch(Map<String, String> requestHeaders){
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : requestHeaders.entrySet())
                connection.setRequestProperty(header.getKey(), header.getValue());
            if (connection.getResponseCode() >= 400)
                return null;
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null)
                body.append(line).append('\n');
            reader.close();
            return body.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
