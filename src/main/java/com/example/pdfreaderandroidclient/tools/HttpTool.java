package com.example.pdfreaderandroidclient.tools;

import com.example.pdfreaderandroidclient.listener.DownloadProcessListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HttpURLConnection helpers; on Android they must run off the main thread.
 */
public class HttpTool {

    /**
     * Post             Post请求
     *
     * @param url       请求地址
     * @param json      Json参数
     * @return 字符串    返回Json结果
     **/
    public static String POST(String url, String json) throws Exception {

        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {

            // 请求获取数据
            POST(url, json, outputStream);

            // 返回字符串
            byte[] rData = outputStream.toByteArray();
            // Decoded as UTF-8; a non-200 reply throws an IOException.
            return new String(rData, StandardCharsets.UTF_8);

        }
    }

    /**
     * Post             Post请求
     *
     * @param url       请求地址
     * @param json      Json参数
     * @param outputStream 保存数据的输出流
     **/
    public static void POST(String url, String json, OutputStream outputStream) throws Exception {
        // Same request with no progress callbacks.
        POST(url, json, outputStream, null);
    }

    /**
     * Post             Post请求
     *
     * @param url       请求地址
     * @param json      Json参数
     * @param outputStream 保存数据的输出流
     **/
    public static void POST(String url, String json, OutputStream outputStream, DownloadProcessListener listener) throws Exception {

        // 获取 Http连接
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        // Only the connect timeout is set, at 10000 ms (10 s); reads keep the connection's
        // default.
        httpURLConnection.setConnectTimeout(10000);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
        httpURLConnection.setRequestProperty("Charset", "UTF-8");

        httpURLConnection.connect();

        // Closing the stream sends the body before getResponseCode is called below.
        try (DataOutputStream requestData = new DataOutputStream(httpURLConnection.getOutputStream())) {

            // 写入参数
            requestData.write(json.getBytes());

            // 刷新流
            requestData.flush();

        }

        // Any status other than 200 leaves outputStream untouched and throws an IOException.
        if (HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()) {

            // 获取输入流
            try (InputStream inputStream = httpURLConnection.getInputStream()) {

                // 读取数据
                byte[] data = new byte[1024 * 1024];
                // Reads in 1 MB chunks and counts bytes as an int, so totals past 2 GB overflow.
                int sumByteCount = 0;
                int length = -1;
                // -1 when the server sends no length; listeners receive that value as the total.
                int contentLength = httpURLConnection.getContentLength();
                while ((length = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, length);
                    sumByteCount = sumByteCount + length;
                    if (listener != null)
                        listener.onDownloadProcessChanged(contentLength, sumByteCount);
                }
            }
        }
        else {
            failOnStatus(httpURLConnection, url);
        }

    }

    /**
     * Get              Get请求
     *
     * @param url       请求地址
     * @return 字符串    返回Json结果
     **/
    public static String GET(String url) throws Exception {

        // Decoded as UTF-8; a non-200 reply throws an IOException.
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {

            // 请求获取数据
            GET(url, outputStream);

            // 返回字符串
            byte[] rData = outputStream.toByteArray();
            return new String(rData, StandardCharsets.UTF_8);

        }
    }

    /**
     * Get              Get请求
     *
     * @param url       请求地址
     * @param outputStream 保存数据的输出流
     **/
    public static void GET(String url, OutputStream outputStream) throws Exception {

        // 获取 Http连接
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setConnectTimeout(10000);
        // GET sends no request body.
        httpURLConnection.setDoOutput(false);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
        httpURLConnection.setRequestProperty("Charset", "UTF-8");

        httpURLConnection.connect();

        // Any status other than 200 leaves outputStream untouched and throws an IOException.
        if (HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()) {

            // 获取输入流
            try (InputStream inputStream = httpURLConnection.getInputStream()) {

                // 读取数据
                byte[] data = new byte[1024];
                int length = -1;
                while ((length = inputStream.read(data)) != -1) outputStream.write(data, 0, length);

            }
        }
        else {
            failOnStatus(httpURLConnection, url);
        }

    }

    /**
     * failOnStatus         非200应答：释放连接，并以异常报告状态码
     *
     * @param httpURLConnection Http连接
     * @param url       请求地址
     **/
    private static void failOnStatus(HttpURLConnection httpURLConnection, String url) throws IOException {
        String message = "服务器应答异常（" + httpURLConnection.getResponseCode() + "）：" + url;
        httpURLConnection.disconnect();
        throw new IOException(message);
    }

}

// ****************************************************************** the end ******************************************************************
