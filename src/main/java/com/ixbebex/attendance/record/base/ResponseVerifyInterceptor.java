/*
 * OkHttp interceptor that checks responses from URLs ApiUrls.isPublicApi accepts. After the call
 * it reads the whole body as text, and when the JSON code is 200 it signs the data string with
 * Signer and compares the result to objKey. On a match it adds the parsed data as obj and rebuilds
 * the body; on a mismatch it replaces the body with a code -1 error JSON. Other URLs, an
 * unsuccessful HTTP status, an absent body, any other code and parse errors all return the
 * response as received.
 */
package com.ixbebex.attendance.record.base;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixbebex.attendance.record.util.ApiUrls;
import com.ixbebex.attendance.record.util.Signer;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 客户端 响应结果验证
 */
public class ResponseVerifyInterceptor implements Interceptor {

    /*
     * 客户端对返回结果验签：
     *
     * 对返回的response计算data的签名并与objKey比对，
     * 验签失败时直接返回失败提示。
     * */
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        //获取请求的url
        Request request = chain.request();
        HttpUrl url = request.url();
        //执行请求，获取响应结果
        Response response = chain.proceed(request);
        MediaType contentType;
        String responseText;
        //不需要验签的接口或请求不成功，则直接返回
        if (!ApiUrls.isPublicApi(url.toString()) || !response.isSuccessful()) {
            return response;
        }

        //下面是验签过程
        try {
            ResponseBody body = response.body();
            if (body != null) {
                BufferedSource source = body.source();
                // Requesting Long.MAX_VALUE buffers the entire body. Reading a clone of the buffer
                // leaves the original bytes unread.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();

                Charset charset = StandardCharsets.UTF_8;
                contentType = body.contentType();
                if (contentType != null) {
                    // The charset falls back to UTF-8 when the content type names none.
                    charset = contentType.charset(charset);
                }
                //得到原始返回结果
                responseText = buffer.clone().readString(charset);
            } else {
                Log.i("ResponseInterceptor", "onHttpResultResponse: 响应体为空");
                return response;
            }

            //验签过程
            JSONObject responseJson = new JSONObject(responseText);

            int code = responseJson.optInt("code");
            if (code == 200) {
                String objData = responseJson.optString("data");
                String sign = Signer.sign(objData); //计算出签名
                String objKey = responseJson.optString("objKey"); //获取签名字符串
                boolean verified = TextUtils.equals(objKey, sign); //验签

                if (verified) {
                    //验签成功
                    responseJson.put("obj", new JSONObject(objData));
                } else {
                    Log.d("testXX", "=================登录失败，请检查您的账号信息！==================");
                    JSONObject rtn = new JSONObject();
                    rtn.put("code", -1);
                    rtn.put("msg", "登录失败，请检查您的账号信息！");
                    // The replacement body keeps the original content type.
                    ResponseBody responseBody = ResponseBody.create(contentType, rtn.toString());
                    return response.newBuilder().body(responseBody).build();
                }

                //验签完成
                ResponseBody responseBody = ResponseBody.create(contentType, responseJson.toString());
                return response.newBuilder().body(responseBody).build();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }
}
