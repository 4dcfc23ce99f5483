/*
 * Builds the app's single Retrofit instance on first use, with an OkHttp client whose interceptor
 * attaches and refreshes the login token on every call. Requests go out through TokenInterceptor,
 * which reads the stored token before sending and, after the reply, either stores a returned token
 * or runs tokenLost on a 401. Replies are converted to a fastjson JSONObject when an endpoint
 * declares that type and by Gson otherwise, and calls are exposed as RxJava observables.
 */
package com.melsatro.insurance.network;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;

import org.xutils.x;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述：Retrofit 的创建，以及登录令牌（accessToken）的收发
 * <p>
 * 令牌约定：保存的 accessToken 非空时，每个请求都带请求头 "accessToken: &lt;token&gt;"；
 * 任何带响应头 accessToken 的返回（登录、注册、微信登录）都会保存该值；
 * HTTP 401 表示令牌失效：清空令牌、置 login_success 为 false，并打开 ChoseLoginActivity（token_lost = true），
 * 这个 401 仍以错误的形式交给调用方。
 */
public class RetrofitUtils {
    /**
     * 设置该系统属性时，用它代替 ServerInfo.API_SERVER 作为接口根地址
     */
    public static final String API_SERVER_PROPERTY = "insurance.api.server";
    /**
     * Serves both as the preference key under which the token is stored and as the HTTP header
     * name, so the two always stay the same string.
     */
    public static final String ACCESS_TOKEN = "accessToken";

    /**
     * Built once and then reused; the base address and client settings stay as they were at the
     * first call.
     */
    private static Retrofit mRetrofit;

    /**
     * synchronized so that two threads making the first call at the same time do not each build an
     * instance. The server property is read only during that first build, so setting it later has
     * no effect in this process.
     */
    public static synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            String server = System.getProperty(API_SERVER_PROPERTY);
            if (TextUtils.isEmpty(server)) {
                server = ServerInfo.API_SERVER;
            }
            // Connect timeout is 15 s, read and write 20 s each; a call that exceeds one fails
            // with a timeout IOException, which reaches the caller as an Rx error.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .build();
            // Retrofit tries converter factories in the order they are added and uses the first
            // one that returns a converter; the JSONObject factory returns null for every other
            // type, so those fall through to Gson.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(server)
                    .client(client)
                    // fastjson 的 JSONObject 要排在 Gson 前面，其余类型都由 Gson 解析
                    .addConverterFactory(new JSONObjectConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    /**
     * 收发 accessToken，处理 401
     */
    private static class TokenInterceptor implements Interceptor {
        /**
         * The token is read on every request rather than cached, so a token saved from one
         * response goes out with the very next call; header() replaces any accessToken header the
         * request already had.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = InsuranceApplication.getKeyString(ACCESS_TOKEN);
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder().header(ACCESS_TOKEN, token).build();
            }
            Response response = chain.proceed(request);
            // On a 401 any token header in the response is ignored, so a failed call never
            // overwrites the token that tokenLost clears.
            if (response.code() == 401) {
                tokenLost();
            } else {
                // A header that is present but empty is still saved; the next request then goes
                // out without the header, because the isEmpty check skips it.
                String newToken = response.header(ACCESS_TOKEN);
                if (newToken != null) {
                    InsuranceApplication.saveKeyString(ACCESS_TOKEN, newToken);
                }
            }
            // The response is returned unchanged with its body unread, so Retrofit's converter and
            // error handling still see it.
            return response;
        }
    }

    /**
     * 登录失效：清除登录状态，回到登录选择页
     */
    private static void tokenLost() {
        // Saving an empty token, rather than keeping the old one, makes TokenInterceptor's isEmpty
        // check leave the header off later requests.
        InsuranceApplication.saveKeyString(ACCESS_TOKEN, "");
        InsuranceApplication.saveKeyBoolean("login_success", false);
        InsuranceApplication.getInstance().setUserInfo(null);
        // This can run on a background network thread, so the activity is started from a Runnable
        // posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(x.app(), ChoseLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra marks this launch as caused by a 401 rather than by normal navigation.
                intent.putExtra("token_lost", true);
                x.app().startActivity(intent);
            }
        });
    }

    /**
     * 返回类型为 fastjson JSONObject 的接口
     */
    private static class JSONObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // An identity check is enough because the endpoint's declared return type must be
            // exactly the JSONObject class; a generic or other type falls through to Gson.
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    // string() reads the whole body into memory; the finally block closes it even
                    // when parsing throws, so the connection is always released.
                    try {
                        return JSON.parseObject(value.string());
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
