package com.tormevex.cbtnurses.webservice;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each slot caches one Retrofit instance. Only getRetrofitNew is synchronized.
 */
public class RetrofitClientInstance {
    private static Retrofit retrofit_noauth;
    private static Retrofit retrofit_auth;
    private static Retrofit retrofit_cbt;
    private static Retrofit retrofit_new;
    private static OkHttpClient client_noauth;
    private static OkHttpClient client_auth;
    private static OkHttpClient client_cbt;

    /**
     * The setting cbtnurses.backend (a system property such as "http://127.0.0.1:8765") points a
     * URL at that origin, keeping its path. Unset, the URL stands.
     */
    public static String backend(String url) {
        String origin = System.getProperty("cbtnurses.backend");
        return (origin == null || origin.isEmpty()) ? url : url.replaceFirst("^[a-z]+://[^/]+", origin);
    }

    /**
     * This leaves retrofit_cbt and retrofit_new cached, so callers of those slots keep the
     * instance they already had.
     */
    public static void clearRetrofit() {
        retrofit_auth = null;
        retrofit_noauth = null;
    }

    /**
     * This always builds and stores a fresh instance, replacing any cached retrofit_cbt.
     */
    public static Retrofit createCBTRetrofit() {
        // Built but never attached to the client
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        client_cbt = builder.build();
        retrofit_cbt = new Retrofit.Builder()
                .baseUrl(backend("https://www.app-backend.example/cbt_mock_test_webservice/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client_cbt)
                .build();
        return retrofit_cbt;
    }

    public static Retrofit getCBTRetrofit() {
        return (retrofit_cbt == null) ? createCBTRetrofit() : retrofit_cbt;
    }

    public static <S> S createCBTService(Class<S> serviceClass) {
        return (retrofit_cbt == null) ? createCBTRetrofit().create(serviceClass) : retrofit_cbt.create(serviceClass);
    }

    public static Retrofit createRetrofit() {
        // Built but never attached to the client
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        client_noauth = builder.build();
        retrofit_noauth = new Retrofit.Builder()
                .baseUrl(backend("https://www.app-backend.example/webservice/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client_noauth)
                .build();
        return retrofit_noauth;
    }

    public static Retrofit getRetrofit() {
        return (retrofit_noauth == null) ? createRetrofit() : retrofit_noauth;
    }

    public static <S> S createService(Class<S> serviceClass) {
        return (retrofit_noauth == null) ? createRetrofit().create(serviceClass) : retrofit_noauth.create(serviceClass);
    }

    /**
     * A new client with a 90 second connect timeout and body logging is built on every call. It
     * only takes effect when retrofit_new is empty.
     */
    public static synchronized Retrofit getRetrofitNew() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okClient = new OkHttpClient.Builder().addInterceptor(interceptor)
                .connectTimeout(90, TimeUnit.SECONDS)
                .build();

        if (retrofit_new == null) {
            retrofit_new = new Retrofit.Builder()
                    .baseUrl(backend("https://www.second-backend.example/webservice/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okClient)
                    .build();
        }
        return retrofit_new;
    }

}
