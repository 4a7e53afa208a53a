/*
 * Application class that, on start, sets up App Center analytics and crash reporting and sends
 * RxJava's global errors and memory-trim levels to analytics. It also gives PrefsManager the
 * application context and puts a Retrofit into the ApiClient singleton if it has none. Retrofit
 * points either at the fixed cloud API, through a client that adds auth and tracing headers, or at
 * deviceHttpUrl, through a client derived from the cloud one that strips those headers.
 * switchToDevicePairing and refreshHttpClient swap between the two. The pairing client needs
 * httpClient, which only buildHttpClient sets.
 */
package com.privomex.xivley;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.api.interceptors.NetworkCheckInterceptor;
import com.privomex.xivley.api.interceptors.PassThroughInterceptor;
import com.privomex.xivley.api.interceptors.ServerErrorRetryInterceptor;
import com.privomex.xivley.api.interceptors.TimeoutRetryInterceptor;
import com.privomex.xivley.api.interceptors.TokenRefreshInterceptor;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.ApiUrls;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LuxApp extends Application {

  OkHttpClient httpClient;
  /**
   * The base the current Retrofit uses. Both switch methods compare it case-insensitively and
   * rebuild only on a match, so repeating a switch does nothing.
   */
  private String baseUrl;
  /**
   * Set in onCreate; getAppContext returns null before that runs.
   */
  private static Context appContext;

  @Override
  public void onCreate() {
    super.onCreate();
    appContext = this;

    startAppCenter();
    setupErrorHandler();
    // Set before the client is built, whose header interceptor reads the JWT from PrefsManager on
    // every request.
    PrefsManager.getInstance().setContext(getApplicationContext());

    baseUrl = "https://www.api-server.example/api/";
    // A Retrofit already held by ApiClient is kept, and in that case httpClient is not built here.
    if (ApiClient.getInstance().getRetrofit() == null) {
      Retrofit retrofit =
          new Retrofit.Builder()
              .baseUrl("https://www.api-server.example/api/")
              .addConverterFactory(GsonConverterFactory.create())
              .client(buildHttpClient())
              .build();
      ApiClient.getInstance().setRetrofit(retrofit);
    }
  }

  private void setupErrorHandler() {
    // RxJava hands errors it cannot deliver to this global handler; replacing it sends them to
    // analytics instead of the default handling.
    RxJavaPlugins.setErrorHandler(throwable -> reportError(throwable));
  }

  private static void reportError(Throwable throwable) {
    Map<String, String> fatalMap = new HashMap<>();
    // Falls back to ERROR when the throwable has no message; a message-less exception is tracked
    // as {setErrorHandler: ERROR} and printed with the LUX_APP_ERROR prefix.
    String errorMsg = "ERROR";
    if (throwable.getMessage() != null) {
      errorMsg = throwable.getMessage();
    }

    fatalMap.put("setErrorHandler", errorMsg);
    Analytics.trackEvent("setErrorHandler", fatalMap);

    System.out.println("LUX_APP_ERROR:: " + errorMsg);
  }

  private void startAppCenter() {
    AppCenter.start(this, "YOUR_APPCENTER_APP_SECRET", Analytics.class, Crashes.class);
  }

  public static Context getAppContext() {
    return appContext;
  }

  public boolean isNetworkAvailable() {
    ConnectivityManager cm =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // Stays null when the service is unavailable, which gives false; a known but unconnected
    // network also gives false.
    NetworkInfo netInfo = null;
    if (cm != null) {
      netInfo = cm.getActiveNetworkInfo();
    }
    return netInfo != null && netInfo.isConnected();
  }

  private OkHttpClient buildHttpClient() {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    // OkHttp runs application interceptors in the order added: network check, timeout retry,
    // pass-through, token refresh, body logging, then the header interceptor. The logged request
    // therefore lacks the headers added last.
    httpClient =
        new OkHttpClient.Builder()
            .protocols(Arrays.asList(Protocol.HTTP_1_1))
            .addInterceptor(
                new NetworkCheckInterceptor(getApplicationContext()) {
                  @Override
                  public boolean isNetworkAvailable() {
                    return LuxApp.this.isNetworkAvailable();
                  }
                })
            .sslSocketFactory(createSslSocketFactory(), (X509TrustManager) createTrustManagers()[0])
            .addInterceptor(new TimeoutRetryInterceptor())
            .addInterceptor(new PassThroughInterceptor())
            .addInterceptor(new TokenRefreshInterceptor(getApplicationContext()))
            .addInterceptor(interceptor)
            .addInterceptor(
                new Interceptor() {
                  @Override
                  public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    // header() replaces any earlier value. The JWT is read on each request, so a
                    // new token applies without rebuilding, and each request gets a fresh
                    // correlationId. Method and body pass through unchanged.
                    Request.Builder requestBuilder =
                        original
                            .newBuilder()
                            .header(
                                "authorization",
                                "Bearer " + PrefsManager.getInstance().getJwt())
                            .header(
                                "Content-Type",
                                "text/plain")
                            .header("clientId", ApiUrls.getOsVersion())
                            .header("correlationId", ApiUrls.newRequestId())
                            .method(original.method(), original.body());

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                  }
                })
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    return httpClient;
  }

  private SSLSocketFactory createSslSocketFactory() {
    try {

      // Initialize the context with the platform's default trust managers
      final SSLContext sslContext = SSLContext.getInstance("SSL");
      sslContext.init(null, createTrustManagers(), new SecureRandom());

      // Create an ssl socket factory with those trust managers
      return sslContext.getSocketFactory();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private TrustManager[] createTrustManagers() {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the platform's default trusted certificates.
      factory.init((KeyStore) null);
      return factory.getTrustManagers();
    } catch (GeneralSecurityException e) {
      // Checked security exceptions become unchecked, so the builder chain needs no try block.
      throw new IllegalStateException(e);
    }
  }

  public void refreshHttpClient() {
    // Acts only while on the device base. After switchToDevicePairing, baseUrl equals
    // deviceHttpUrl(), so this call rebuilds the cloud client and Retrofit, and a second call does
    // nothing. The property is read at call time, so changing it in between also makes this skip.
    if (baseUrl.equalsIgnoreCase(deviceHttpUrl())) {
      System.out.println("-- OK http client is refreshed");
      baseUrl = "https://www.api-server.example/api/";
      ApiClient.getInstance()
          .setRetrofit(
              new Retrofit.Builder()
                  .baseUrl(baseUrl)
                  .addConverterFactory(GsonConverterFactory.create())
                  .client(buildHttpClient())
                  .build());
    }
  }

  public void switchToDevicePairing() {
    // Acts only from the cloud base, so two calls build a single pairing Retrofit.
    if (baseUrl.equalsIgnoreCase("https://www.api-server.example/api/")) {
      baseUrl = deviceHttpUrl();

      System.out.println("-- OK http client is refreshed For DeviceParing");
      ApiClient.getInstance()
          .setRetrofit(
              new Retrofit.Builder()
                  .baseUrl(baseUrl)
                  .addConverterFactory(GsonConverterFactory.create())
                  .client(buildPairingHttpClient())
                  .build());
    }
  }

  /**
   * The device's AP-mode HTTP address; a run may point it elsewhere with the JVM property
   * device.http.url (the tests point it at the device stand-in on 127.0.0.1).
   */
  public static String deviceHttpUrl() {
    return System.getProperty("device.http.url", "http://10.10.10.1/");
  }

  private OkHttpClient buildPairingHttpClient() {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

    // newBuilder keeps the cloud client's interceptors, including the one that adds authorization
    // and tracing headers, and they run first. The interceptors added below run after them, so the
    // network check and timeout retry run a second time.
    OkHttpClient mHttpClient =
        httpClient
            .newBuilder()
            .protocols(Arrays.asList(Protocol.HTTP_1_1))
            .addInterceptor(
                new NetworkCheckInterceptor(getApplicationContext()) {
                  @Override
                  public boolean isNetworkAvailable() {
                    return LuxApp.this.isNetworkAvailable();
                  }
                })
            .addInterceptor(new TimeoutRetryInterceptor())
            .addInterceptor(
                new Interceptor() {
                  @Override
                  public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    // Drops the four headers the cloud interceptor set earlier in the chain, so
                    // the device gets requests without them; removing an absent header changes
                    // nothing.
                    Request.Builder requestBuilder =
                        original
                            .newBuilder()
                            .removeHeader("authorization")
                            .removeHeader("clientId")
                            .removeHeader("correlationId")
                            .removeHeader("Content-Type");
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                  }
                })
            .addInterceptor(new ServerErrorRetryInterceptor())
            .build();

    return mHttpClient;
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    Log.d("onTrimMemory:: ", "" + level);
    reportTrimMemory(level);
  }

  private void reportTrimMemory(int level) {
    Map<String, String> fatalMap = new HashMap<>();
    // The level is sent as its decimal string; level 20 is tracked as {onTrimMemory: 20}.
    String errorMsg = "" + level;
    fatalMap.put("onTrimMemory", errorMsg);
    Analytics.trackEvent("onTrimMemory", fatalMap);
  }
}
