/*
 * Wraps every request body in a RequestContent with a signed header and sends it as JSON through
 * HttpTool. The four-argument requestPOST is the one that builds and sends the request. The other
 * POST overloads collect the reply in a byte buffer and either return the raw bytes or unwrap a
 * ResposeResult envelope, returning Data on Success and otherwise throwing with its Message. The
 * GET variants build no envelope but decode the same result format.
 */
package com.example.pdfreaderandroidclient.manager;

import com.example.pdfreaderandroidclient.constant.Const;
import com.example.pdfreaderandroidclient.http.RequestContent;
import com.example.pdfreaderandroidclient.http.RequestHeader;
import com.example.pdfreaderandroidclient.http.ResposeResult;
import com.example.pdfreaderandroidclient.listener.DownloadProcessListener;
import com.example.pdfreaderandroidclient.tools.AppTool;
import com.example.pdfreaderandroidclient.tools.DateTimeTool;
import com.example.pdfreaderandroidclient.tools.HttpTool;
import com.example.pdfreaderandroidclient.tools.SignTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public class HttpManager {
    /**
     * POST请求到服务器
     *
     * @param url  URL地址
     * @param body 请求内容
     * @return
     * @throws Exception
     */
    public static byte[] requestPOST(String url, Object body) throws Exception {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // The whole reply is held in memory before it is returned; large downloads use the
            // stream overloads instead.
            requestPOST(url, body, outputStream);
            return outputStream.toByteArray();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * POST请求到服务器
     *
     * @param url         URL地址
     * @param body        请求内容
     * @param clazzOfData Data类型
     * @return
     * @throws Exception
     */
    public static <T> T requestPOST(String url, Object body, Class<T> clazzOfData) throws Exception {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            requestPOST(url, body, outputStream);
            byte[] buffer = outputStream.toByteArray();

            // The reply is decoded as UTF-8 JSON into ResposeResult<T>. TypeToken.getParameterized
            // supplies T at runtime, since generic types are erased.
            String resposeData = new String(buffer, "UTF-8");
            Type resultType = TypeToken.getParameterized(ResposeResult.class, clazzOfData).getType();
            ResposeResult<T> resposeResult = new Gson().fromJson(resposeData, resultType);
            // Gson returns null for empty input, so an empty reply ends in the "address not found"
            // exception rather than a null result.
            if (resposeResult == null) {
                throw new Exception("未找到调用地址：" + url);
            } else {
                if (resposeResult.Success) {
                    return resposeResult.Data;
                } else {
                    throw new Exception(resposeResult.Message);
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * POST请求到服务器
     *
     * @param url          URL地址
     * @param body         请求内容
     * @param outputStream 输出流
     * @throws Exception
     */
    public static void requestPOST(String url, Object body, OutputStream outputStream) throws Exception {
        // Passes a null listener, so HttpTool.POST gets no progress callback.
        requestPOST(url, body, outputStream, null);
    }

    /**
     * POST请求到服务器
     *
     * @param url              URL地址
     * @param body             请求内容
     * @param outputStream     输出流
     * @param processListener
     * @throws Exception
     */
    public static void requestPOST(String url, Object body, OutputStream outputStream, DownloadProcessListener processListener) throws Exception {
        RequestHeader requestHeader = new RequestHeader();
        // The header carries the constant key, the current timestamp, a signature computed over
        // the body alone, and the app name and version.
        requestHeader.SecretKey = Const.SecretKey;
        requestHeader.Timestamp = DateTimeTool.getCurrentDateString();
        requestHeader.Sign = SignTool.sign(body);
        requestHeader.Application = AppTool.getAppName();
        requestHeader.Version = AppTool.getVersionName();

        // Body and Header are both set before serialization, so Gson writes them together as one
        // JSON object.
        RequestContent requestContent = new RequestContent<>();
        requestContent.Body = body;
        requestContent.Header = requestHeader;

        String json = new Gson().toJson(requestContent);
        HttpTool.POST(url, json, outputStream, processListener);
    }

    /**
     * GET请求
     *
     * @param url         URL地址
     * @param clazzOfData Data类型
     * @return
     * @throws Exception
     */
    public static <T> T requestGET(String url, Class<T> clazzOfData) throws Exception {
        // Uses the same decoding and error rules as the POST overload that takes clazzOfData,
        // applied to the string HttpTool.GET returns.
        String resposeData = HttpTool.GET(url);
        Type resultType = TypeToken.getParameterized(ResposeResult.class, clazzOfData).getType();
        ResposeResult<T> resposeResult = new Gson().fromJson(resposeData, resultType);
        if (resposeResult == null) {
            throw new Exception("未找到调用地址：" + url);
        } else {
            if (resposeResult.Success) {
                return resposeResult.Data;
            } else {
                throw new Exception(resposeResult.Message);
            }
        }
    }

    /**
     * GET请求
     *
     * @param url          URL地址
     * @param outputStream 输出流
     * @throws Exception
     */
    public static void requestGET(String url, OutputStream outputStream) throws Exception {
        // Passes the reply straight to the caller's stream, with no signed header and no envelope
        // decoding.
        HttpTool.GET(url, outputStream);
    }
}
