/*
 * Hands out Retrofit service proxies for four API interfaces through one create method, which
 * caches one proxy per interface class. The OkHttp client, the Retrofit instance and the proxy
 * cache are built together and thrown away together whenever the normalised address differs from
 * the last one used. Every request on that client passes through TokenInterceptor, which reads the
 * login token at send time.
 */
package com.brimelor.community.network.retrofit;

import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.brimelor.community.api.AccountService;
import com.brimelor.community.api.ArticleApi;
import com.brimelor.community.api.ContentService;
import com.brimelor.community.api.NoticeApi;
import com.brimelor.community.config.Constants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 网络请求入口: 四个接口服务. 服务器地址取系统属性 community.server, 每次取服务时重新读取, 地址变了就重建.
 */
public class RetrofitClient {

    /*服务器地址的设置项*/
    public static final String SERVER_PROPERTY = "community.server";
    /*请求头里 token 的名字*/
    public static final String TOKEN_HEADER = "token";

    private static String baseUrl;
    private static Retrofit retrofit;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static AccountService getAccountService() {
        return create(AccountService.class);
    }

    public static ContentService getContentService() {
        return create(ContentService.class);
    }

    public static ArticleApi getArticleApi() {
        return create(ArticleApi.class);
    }

    public static NoticeApi getNoticeApi() {
        return create(NoticeApi.class);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <S> S create(Class<S> service) {
        String url = System.getProperty(SERVER_PROPERTY, "http://localhost/");
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // The comparison uses the normalised url, so "x" and "x/" count as the same address and
        // trigger no rebuild.
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            baseUrl = url;
            // Proxies made from the old Retrofit point at the old address, so the cache is emptied
            // and proxies are recreated on demand. A proxy a caller kept from before still uses
            // the old address.
            services.clear();
        }
        Object s = services.get(service);
        if (s == null) {
            s = retrofit.create(service);
            services.put(service, s);
        }
        return (S) s;
    }

    /**
     * 已登录时每个请求带上 token
     */
    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Read on every request, so a token set after login applies to later requests without
            // rebuilding the client. An empty token sends no header.
            if (!TextUtils.isEmpty(Constants.TOKEN)) {
                request = request.newBuilder().header(TOKEN_HEADER, Constants.TOKEN).build();
            }
            return chain.proceed(request);
        }
    }
}
