/*
 * Makes Glide fetch URLs through an OkHttp client whose network interceptor wraps each response
 * body so that reading it reports the bytes read so far. Those reports go to a dispatcher, which
 * looks up a listener by the request URL string, throttles by the listener's granularity and posts
 * the callback to the main thread. Callers register with addProgressListener before the load, and
 * the entry is dropped once the body is fully read or removeProgressListener is called. The
 * listener and last-percent maps are static, so registrations are shared across dispatcher
 * instances.
 */
package com.brimelor.community.view.glid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 此类用来让Glide用OKHttp来进行请求数据 并获取请求进度
 */
public class OkHttpProgressGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

   //告诉Glide，使用OKHttp作为加载数据的工具
    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.networkInterceptors().add(createInterceptor(new ProgressDispatcher()));
        // Replaces Glide's loader for GlideUrl models, so URL loads in this Glide instance go
        // through the client built above.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }

    //拦截okhttpclient的response,并给它的ResponseBody设置ProgressResponseBody
    private static Interceptor createInterceptor(final InternalProgressListener listener) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The body is swapped after proceed returns and before anyone reads it, so every
                // byte Glide reads passes through the counting source.
                Response response = chain.proceed(request);
                return response.newBuilder()
                        .body(new ProgressResponseBody(request.url(), response.body(), listener))
                        .build();
            }
        };
    }
    //删除进度监听
    public static void removeProgressListener(final String url) {
        ProgressDispatcher.removeListener(url);
    }
    //添加进度监听
    public static void addProgressListener(final String url, ProgressListener listener) {
        // The url string must equal HttpUrl.toString() of the request for reports to reach this
        // listener.
        ProgressDispatcher.addListener(url, listener);
    }

    //包装原ResponseBody以统计读取进度
    private static class ProgressResponseBody extends ResponseBody {

        private final HttpUrl url;
        private final ResponseBody originalBody;
        private final InternalProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(HttpUrl url, ResponseBody responseBody, InternalProgressListener progressListener) {
            this.url = url;
            this.originalBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return originalBody.contentType();
        }

        @Override
        public long contentLength() {
            return originalBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached: a second call must return the same source, otherwise a new
            // counter would restart at zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(originalBody.source()));
            }
            return bufferedSource;
        }

        //用代理解决进度监听
        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    long contentLength = originalBody.contentLength();
                    // At end of stream the total is set to the content length, so the final report
                    // has bytesRead equal to totalBytes; it passes the throttle and removes the
                    // listener.
                    if (bytesRead == -1) { // this source is exhausted
                        totalBytesRead = contentLength;
                    } else {
                        totalBytesRead += bytesRead;
                    }
                    // Runs on the thread doing the read; the dispatcher moves the user callback to
                    // the main thread.
                    progressListener.onProgressChanged(url, totalBytesRead, contentLength);
                    return bytesRead;
                }
            };
        }
    }

    //自定义的 进度监听类
    private interface InternalProgressListener {
        void onProgressChanged(HttpUrl url, long bytesRead, long totalBytes);
    }

    private static class ProgressDispatcher implements InternalProgressListener {
        /**
         * Concurrent maps, because progress is reported from whichever thread reads the body.
         */
        private static final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();
        /**
         * Holds the last reported multiple of granularity for each URL, which shouldReport uses to
         * skip repeats.
         */
        private static final Map<String, Long> lastReportedPercent = new ConcurrentHashMap<>();
        private final Handler handler;

        ProgressDispatcher() {
            // Posting to the main looper makes onProgress run on the main thread.
            handler = new Handler(Looper.getMainLooper());
        }

        static void removeListener(String url) {
            listeners.remove(url);
            lastReportedPercent.remove(url);
        }

        static void addListener(String url, ProgressListener listener) {
            listeners.put(url, listener);
        }

        @Override
        public void onProgressChanged(HttpUrl url, final long bytesRead, final long totalBytes) {
            final String key = url.toString();
            final ProgressListener listener = listeners.get(key);
            if (listener == null) {
                return;
            }
            // A finished body drops its registration before reporting, but the local listener
            // reference still receives this last report.
            if (totalBytes <= bytesRead) {
                removeListener(key);
            }

            if (shouldReport(key, bytesRead, totalBytes, listener.getGranularity())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(bytesRead, totalBytes);
                    }
                });
            }
        }

        private boolean shouldReport(String key, long bytesRead, long totalBytes, float granularity) {
            //granularity==0回调
            if (granularity == 0 || bytesRead == 0 || totalBytes == bytesRead) {
                return true;
            }
            //当前加载百分比是granularity的多少倍
            long percent = (long) (100.0F * bytesRead / totalBytes / granularity);
            //上个报告加载百分比
            Long lastPercent = lastReportedPercent.get(key);
            //如果上个了与这个相同，则不进行回调，不相同时，进行回调。
            if (lastPercent != null && percent == lastPercent) {
                return false;
            }
            //上个与这个不一样的时候，更新上个数据
            lastReportedPercent.put(key, percent);
            return true;
        }
    }

    /**
     * Implemented by callers of addProgressListener; onProgress is delivered on the main thread.
     */
    public interface ProgressListener {
        //下载进度
        void onProgress(long bytesRead, long expectedLength);

        //用来设置加载百分比报告的粒度，单位为百分点，如设为1即每加载1%回调一次；为0时每次读取都回调
        float getGranularity();
    }

}
