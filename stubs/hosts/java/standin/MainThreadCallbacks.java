/*
 * The phone's part of Retrofit: on Android, Retrofit hands call results to the main thread; on the
 * test JVM (not "Dalvik") it calls back on OkHttp's threads, where screens may not touch their
 * views. install() gives the program's Retrofit the main-thread executor a phone gives it;
 * restore() puts the one it had back.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.privomex.xivley.api.ApiClient;

import retrofit2.Retrofit;

public final class MainThreadCallbacks {

    private static Retrofit before;

    private MainThreadCallbacks() {
    }

    public static void install() {
        before = ApiClient.getInstance().getRetrofit();
        Handler main = new Handler(Looper.getMainLooper());
        ApiClient.getInstance().setRetrofit(before.newBuilder().callbackExecutor(main::post).build());
    }

    public static void restore() {
        if (before != null) {
            ApiClient.getInstance().setRetrofit(before);
            before = null;
        }
    }
}
