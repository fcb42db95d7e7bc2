/*
 * OkHttp interceptor applied to outgoing requests. It adds fixed app identification headers to
 * every request. For URLs that ApiUrls.isPublicApi accepts and whose body is a form, it also
 * rebuilds the form with each value encrypted by RsaEncryptor. Other requests go on with only the
 * headers added.
 */
package com.ixbebex.attendance.record.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixbebex.attendance.record.App;
import com.ixbebex.attendance.record.R;
import com.ixbebex.attendance.record.util.ApiUrls;
import com.ixbebex.attendance.record.util.RsaEncryptor;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc:客户端 请求参数加密
 */
public class RequestSignInterceptor implements Interceptor {

    /*
     * 添加公共header；对指定接口的form表单参数逐个加密后替换原请求体
     * */
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        builder.addHeader("appId", "YOUR_APP_ID");
        builder.addHeader("packageName", "com.ixbebex.attendance.record");
        builder.addHeader("versionCode", String.valueOf(221));
        // The channel is read from a string resource through the App singleton, so App must be
        // initialised before any request runs.
        builder.addHeader("channel", App.getInstance().getString(R.string.app_channel));

        if (ApiUrls.isPublicApi(request.url().toString()) && request.body() instanceof FormBody) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            //表单请求
            FormBody oldFormBody = (FormBody) request.body();

            //加密form请求参数
            for (int i = 0; i < oldFormBody.size(); i++) {
                //先解码再加密
                String value = URLDecoder.decode(oldFormBody.encodedValue(i));
                // Name and value are URL-decoded first, so the cipher sees the raw text rather
                // than its percent-encoded form. FormBody.Builder.add then encodes the result
                // again.
                String name = URLDecoder.decode(oldFormBody.encodedName(i));
                String encryptValue = RsaEncryptor.encryptWithDefaultKey(value);

                // A field whose name is empty, or whose encrypted value is empty, is left out of
                // the new body. For example, a three-field form with one such field is sent with
                // two.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(encryptValue)) {
                    formBuilder.add(name.trim(), encryptValue.trim());
                }
            }
            //用加密后的参数替换请求体
            builder.method(request.method(), formBuilder.build());
        }

        return chain.proceed(builder.build());
    }
}
