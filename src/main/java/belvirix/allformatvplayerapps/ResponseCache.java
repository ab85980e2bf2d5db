package belvirix.allformatvplayerapps;

import a.ab;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ResponseCache {

    public static String fetchResponse(Context context,
                                       String url, String packageName) {

        File httpCacheDirectory = new File(context.getCacheDir(), "responses");
        // 10 * 1024 * 1024 is 10,485,760, paired with the "responses" folder under the app cache
        // directory.
        a.c cache = new a.c(httpCacheDirectory, 10
                * 1024 * 1024);
        // When online, requests ask for responses at most 60 seconds old. When offline,
        // only-if-cached with max-stale 604800 seconds (7 * 24 * 60 * 60) accepts a stored reply
        // up to a week old.
        a.w client = new a.w.a_2()
                .b(new CacheInterceptor())
                .a(new a.c(httpCacheDirectory, 10
                        * 1024 * 1024))
                .a(new a.t() {
                    @Override
                    public ab a(a.t.a_2 chain) throws IOException {

                        a.z request = chain.a();
                        if (ExitAddActivity.isNetworkConnected(context)) {
                            request = request.e().a("Cache-Control", "public, max-age=" + 60)
                                    .a();
                        } else {
                            request = request.e().a("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                                    .a();
                        }
                        return chain.a(request);
                    }

                }).a();

        a.v headers = new a.v.a_2()
                .a(((a.v) null).e)
                .a("packageName", packageName).a();
        // max-age here is 2 hours, sent on top of the per-request header set by the interceptor.
        a.z request = new a.z.a_2().a(url)
                .a(headers)
                .a(new a.d.a_2()
                        .a(2, TimeUnit.HOURS)
                        .c()).a();

        try {
            ab response = client.a(request).a();
            if (response.d()) {
                // An absent body yields an empty string, while a failed status or an IOException
                // yields null, so callers can tell these cases apart.
                String responseStr = response.h() != null ? response.h().d() : "";
                if (response.h() != null)
                    response.h().close();
                return responseStr;
            } else
                return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Same client setup as fetchResponse, but it logs the body and returns null on IOException. It
     * has no status check and no two-hour header.
     */
    public static String fetchResponseLogged(Context context, String url,
                                             String packageName) {

        File httpCacheDirectory = new File(context.getCacheDir(), "responses");
        a.c cache = new a.c(httpCacheDirectory, 10
                * 1024 * 1024);

        a.w client = new a.w.a_2()
                .b(new CacheInterceptor())
                .a(new a.c(httpCacheDirectory, 10
                        * 1024 * 1024))
                .a(new a.t() {
                    @Override
                    public ab a(a.t.a_2 chain) throws IOException {

                        a.z request = chain.a();
                        if (ExitAddActivity.isNetworkConnected(context)) {
                            request = request.e().a("Cache-Control", "public, max-age=" + 60)
                                    .a();
                        } else {
                            request = request.e().a("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                                    .a();
                        }
                        return chain.a(request);
                    }

                }).a();

        ab response = null;
        String responseStr = null;
        try {
            a.v headers = new a.v.a_2()
                    .a(((a.v) null).e)
                    .a("packageName", packageName).a();
            response = client.a(new a.z.a_2().a(url)
                    .a(headers)
                    .a()).a();
            responseStr = response.h().d();
            Log.i("responseStr", "responseStr:" + responseStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    public static class CacheInterceptor implements a.t {
        @Override
        public ab a(a.t.a_2 chain) throws IOException {
            // Replaces the response's cache headers with a 15 minute max-age
            ab originalResponse = chain.a(chain.a());
            a.d cacheControl = new a.d.a_2()
                    .a(15, TimeUnit.MINUTES).c();
            return originalResponse.i().b("Pragma")
                    .b("Cache-Control")
                    .a("Cache-Control", cacheControl.toString())
                    .a();
        }
    }

}
