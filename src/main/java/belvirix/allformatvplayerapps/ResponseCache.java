/*
 * Fetches a URL's body as text through OkHttp, with a 10 MiB disk cache in the app's cache folder
 * shared by every call. An application interceptor sets request caching by connectivity: online,
 * answers up to 60 seconds old are used; offline, only cached answers up to a week stale.
 * CacheInterceptor rewrites each network response to a 15 minute max-age before it is stored.
 * fetchResponse returns null on a non-2xx status or an IOException, while fetchResponseLogged
 * returns the body for any status and logs it.
 */
package belvirix.allformatvplayerapps;

import okhttp3.Response;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ResponseCache {

    /**
     * The one Cache shared by all fetches; guarded by sharedCache's class lock.
     */
    private static okhttp3.Cache cache;

    // Every fetch shares one open cache on its folder; two caches on one folder would spoil it.
    private static synchronized okhttp3.Cache sharedCache(File directory, long maxSize) {
        // Reuses the existing Cache unless none exists yet or it points at another directory.
        if (cache == null || !cache.directory().equals(directory))
            cache = new okhttp3.Cache(directory, maxSize);
        return cache;
    }

    public static String fetchResponse(Context context,
                                       String url, String packageName) {

        File httpCacheDirectory = new File(context.getCacheDir(), "responses");
        // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
        okhttp3.Cache cache = sharedCache(httpCacheDirectory, 10
                * 1024 * 1024);
        // A fresh client is built per call, but all of them use the same Cache object from
        // sharedCache.
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .addNetworkInterceptor(new CacheInterceptor())
                .cache(cache)
                .addInterceptor(new okhttp3.Interceptor() {
                    @Override
                    public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {

                        okhttp3.Request request = chain.request();
                        // The check runs on every request, so a change in connectivity takes
                        // effect on the next fetch.
                        if (ExitAddActivity.isNetworkConnected(context)) {
                            // This header is added next to any Cache-Control already on the
                            // request, such as the two-hour max-age that fetchResponse sets.
                            request = request.newBuilder().addHeader("Cache-Control", "public, max-age=" + 60)
                                    .build();
                        } else {
                            // 60 * 60 * 24 * 7 = 604,800 seconds, so offline a cached answer up to
                            // seven days past expiry is still used.
                            request = request.newBuilder().addHeader("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                                    .build();
                        }
                        return chain.proceed(request);
                    }

                }).build();

        // The package name travels as a custom request header named packageName.
        okhttp3.Headers headers = new okhttp3.Headers.Builder()
                .add("packageName", packageName).build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                .headers(headers)
                .cacheControl(new okhttp3.CacheControl.Builder()
                        .maxAge(2, TimeUnit.HOURS)
                        .build()).build();

        try (Response response = client.newCall(request).execute()) {
            // Offline with no cached copy, only-if-cached makes OkHttp answer 504, which lands
            // here and returns null.
            if (response.isSuccessful()) {
                // string() reads the whole body into memory, so large responses cost that much
                // memory.
                String responseStr = response.body() != null ? response.body().string() : "";
                if (response.body() != null)
                    response.body().close();
                return responseStr;
            } else
                return null;
        } catch (IOException e) {
            return null;
        }
    }

    public static String fetchResponseLogged(Context context, String url,
                                             String packageName) {

        File httpCacheDirectory = new File(context.getCacheDir(), "responses");
        okhttp3.Cache cache = sharedCache(httpCacheDirectory, 10
                * 1024 * 1024);

        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .addNetworkInterceptor(new CacheInterceptor())
                .cache(cache)
                .addInterceptor(new okhttp3.Interceptor() {
                    @Override
                    public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {

                        okhttp3.Request request = chain.request();
                        if (ExitAddActivity.isNetworkConnected(context)) {
                            request = request.newBuilder().addHeader("Cache-Control", "public, max-age=" + 60)
                                    .build();
                        } else {
                            request = request.newBuilder().addHeader("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                                    .build();
                        }
                        return chain.proceed(request);
                    }

                }).build();

        // Unlike fetchResponse, this request sets no cacheControl of its own, and the body is
        // returned whatever the status code.
        Response response = null;
        String responseStr = null;
        try {
            okhttp3.Headers headers = new okhttp3.Headers.Builder()
                    .add("packageName", packageName).build();
            response = client.newCall(new okhttp3.Request.Builder().url(url)
                    .headers(headers)
                    .build()).execute();
            responseStr = response.body().string();
            // Logs the full body at info level under the tag responseStr.
            Log.i("responseStr", "responseStr:" + responseStr);
        } catch (IOException e) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Added as a network interceptor, so it runs only on responses that come from the server,
     * before the cache stores them; stored copies are then fresh for 15 minutes whatever the
     * server sent.
     */
    public static class CacheInterceptor implements okhttp3.Interceptor {
        @Override
        public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
            // Replaces the response's cache headers with a 15 minute max-age
            Response originalResponse = chain.proceed(chain.request());
            okhttp3.CacheControl cacheControl = new okhttp3.CacheControl.Builder()
                    .maxAge(15, TimeUnit.MINUTES).build();
            return originalResponse.newBuilder().removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", cacheControl.toString())
                    .build();
        }
    }

}
