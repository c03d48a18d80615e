/*
 * Builds Retrofit instances for three service paths under one configurable host. Each gets its own
 * OkHttp client with six-minute timeouts, an interceptor that adds headers to every request, and
 * BASIC logging. The static token and lang fields are shared by all clients and read when each
 * request is sent, so assigning token after a client is built still affects its later calls. Only
 * build() assigns lang: oldAPI() sends whatever value the last build() left, and
 * buildMobileService() sends no lang header.
 */
package com.ZenraDor.dorrilor.Network;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * Inserted into every base path as the number after "/Client".
     */
    public static final String ClientID = "6063";

    public static String lang ="";
    /**
     * Read inside each interceptor at send time rather than copied at build time, so one
     * assignment affects requests from every client already built.
     */
    public static String token = "";

    /**
     * Scheme and host of the API, from the system property carshare.api (read on every build).
     */
    private static String host() {
        // System.getProperty returns the default when the property is unset. The value must be
        // scheme and host with no trailing slash, because callers append "/Client" and the rest of
        // the path.
        return System.getProperty("carshare.api", "https://www4.carshare-api.example");
    }
    
    public static Retrofit build(){
        HttpLoggingInterceptor logging =  new HttpLoggingInterceptor();
        // BASIC logs each request and response line with body sizes, but not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // getDisplayLanguage names the default locale's language in that same locale, so only a
        // Spanish default yields "español"; any other default falls back to en-US.
        if (Locale.getDefault().getDisplayLanguage().equals("español")) {
            lang = "es-CR";
        }else{
            lang = "en-US";
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(6, TimeUnit.MINUTES)
                .connectTimeout(6, TimeUnit.MINUTES)
                .writeTimeout(6, TimeUnit.MINUTES)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // addHeader appends rather than replaces, so a request that already
                        // carries one of these headers ends up with both values.
                        Request.Builder builder = request.newBuilder()
                                .addHeader("Authorization", "bearer " + token)
                                .addHeader("AppName", "Sample Carshare")
                                .addHeader("lang",lang)
                                .addHeader("Platform","Android")
                                .addHeader("AppVersion","2.46.32");
                        request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(logging)
                .build();

        return  new Retrofit.Builder()

                .baseUrl(host() + "/Client"+ ClientID +"/CarShareSelfServiceApi/api/")

                .client(client)

                .addConverterFactory(GsonConverterFactory.create())

                .build();

    }


    
    /**
     * Same client setup as build() but aimed at the CarShareSelfService.svc path. It never assigns
     * lang, so its lang header reflects the last build() call.
     */
    public static Retrofit oldAPI(){
        HttpLoggingInterceptor logging =  new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(6, TimeUnit.MINUTES)
                .connectTimeout(6, TimeUnit.MINUTES)
                .writeTimeout(6, TimeUnit.MINUTES)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder()
                                .addHeader("Authorization", "bearer " + token)
                                .addHeader("AppName", "Sample Carshare")
                                .addHeader("lang",lang)
                                .addHeader("Platform","Android")
                                .addHeader("AppVersion","2.46.32");
                        request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(logging)
                .build();

        return  new Retrofit.Builder()

                .baseUrl(host() + "/Client"+ ClientID +"/CarShareSelfService.svc/")

                .client(client)

                .addConverterFactory(GsonConverterFactory.create())

                .build();

    }


    /**
     * Sends a different AppName and no lang header, and targets the MobileService.svc path.
     */
    public static Retrofit buildMobileService(){
        HttpLoggingInterceptor logging =  new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(6, TimeUnit.MINUTES)
                .connectTimeout(6, TimeUnit.MINUTES)
                .writeTimeout(6, TimeUnit.MINUTES)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder()
                                .addHeader("Authorization", "bearer " + token)
                                .addHeader("AppName", "Sample Carshare TW")
                                .addHeader("Platform","Android")
                                .addHeader("AppVersion","2.46.32");
                        request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(logging)
                .build();

        return  new Retrofit.Builder()

                .baseUrl(host() + "/Client"+ ClientID +"/MobileService.svc/")

                .client(client)

                .addConverterFactory(GsonConverterFactory.create())

                .build();

    }


}
