/*
 * Builds the Retrofit 1 RestAdapter used to create API service proxies, and provides MD5 helpers
 * for request signing. The constructor sets a 200-second read timeout, a Gson date format, and one
 * of two header interceptors. It chooses the auth interceptor when PageManager has a current
 * activity and LoginManager reports a logged-in user. Both interceptors tag the client as Android
 * and add the stored language; the auth one also sends a Basic header. Because getInstance always
 * constructs a new object, each call re-checks login state.
 */
package net.dorsabex.android.retrofit;

import android.app.Activity;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.dorsabex.android.BuildConfig;
import net.dorsabex.android.commons.MobileProfile;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.util.helper.SharedPrefHelper;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestManager {
    private static RestManager SINGLETON;

    private RestAdapter restAdapter;

    /**
     * Interceptors run on every request, so the language header reflects the preference stored at
     * request time, not at construction.
     */
    private RequestInterceptor requestInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("MobileClient", "ANDROID");
            addLangParamToHeader(request);
        }
    };

    private RequestInterceptor requestInterceptorWithAuth = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            // The credentials are read per request, but whether this interceptor is used at all is
            // fixed when the adapter is built.
            request.addHeader("Authorization", encodeCredentialsForBasicAuthorization());
            request.addHeader("MobileClient", "ANDROID");
            addLangParamToHeader(request);
        }
    };


    /**
     * Each call replaces SINGLETON with a fresh instance, so a service obtained after login or
     * logout picks up the matching interceptor.
     */
    public static RestManager getInstance(){
        SINGLETON = new RestManager();
        return SINGLETON;
    }

    private RestManager(){
        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(200, TimeUnit.SECONDS);

        Gson gson = new GsonBuilder()
                .setDateFormat("dd-MM-yyyy, HH:mm")
                .create();

        RestAdapter.Builder restBuilder;
        // With no current activity, login state cannot be checked, so the unauthenticated
        // interceptor is used.
        if(PageManager.getActivity() != null){
        	if(LoginManager.isUserLogin(PageManager.getActivity()))
	            restBuilder = new RestAdapter.Builder().setEndpoint(MobileProfile.getInstance().getServiceUrl()).setClient(new OkClient(client)).setRequestInterceptor(requestInterceptorWithAuth);
	        else
                restBuilder = new RestAdapter.Builder().setEndpoint(MobileProfile.getInstance().getServiceUrl()).setClient(new OkClient(client)).setRequestInterceptor(requestInterceptor);
        }
        else{

            restBuilder = new RestAdapter.Builder().setEndpoint(MobileProfile.getInstance().getServiceUrl()).setClient(new OkClient(client)).setRequestInterceptor(requestInterceptor);
        }

        // Full request and response logging is turned on only in development builds.
        if(BuildConfig.DevelopmentMode){
            restBuilder.setLogLevel(RestAdapter.LogLevel.FULL);
        }
        restBuilder.setConverter(new GsonConverter(gson));
        this.restAdapter = restBuilder.build();
    }

    /**
     * Retrofit generates a proxy implementing the given annotated interface, routed through this
     * adapter's client, converter and interceptor.
     */
    public <T> T getService(Class<T> sClass) {
        return restAdapter.create(sClass);
    }

    /**
     * Falls back to PageManager's AppCompatActivity when no plain activity is current, so the
     * preference can still be read.
     */
    private void addLangParamToHeader(RequestInterceptor.RequestFacade request){
        Activity activity;
        if(PageManager.getActivity() == null)
            activity = PageManager.getAppCompatActivity();
        else
            activity = PageManager.getActivity();

        request.addHeader("lang", SharedPrefHelper.getStringFromShared(activity, "user_language"));
    }

    /**
     * Using the stored access token and MD5 password of the logged in user
     */
    private String encodeCredentialsForBasicAuthorization() {
        String userCredentialsString;
        userCredentialsString = LoginManager.getAccessToken(PageManager.getActivity()) + ":" + LoginManager.getMD5Pass(PageManager.getActivity());

        // NO_WRAP keeps the Base64 output on one line, since a line break inside a header value
        // would corrupt the request.
        return "Basic " + Base64.encodeToString(userCredentialsString.getBytes(), Base64.NO_WRAP);
    }

    /**
     * A fresh random long is used each time; for example, apiRandom "-42" yields
     * "api_key=android,api_hash=" followed by the MD5 hex of "-42", then ",api_random=-42".
     */
    public static String generateAuthorizationParameter() {
        String apiRandom = String.valueOf(new Random().nextLong());

        return generateAuthorizationParameter(apiRandom);
    }

    private static String generateAuthorizationParameter(String apiRandom) {
        String apiHash = getMD5(apiRandom);
        return "api_key=android,api_hash="+apiHash+",api_random="+apiRandom;
    }

    /**
     * Hashes the UTF-8 bytes and formats each of the 16 digest bytes as two lowercase hex digits,
     * giving 32 characters; byte 10 becomes "0a" and byte -1 becomes "ff". If MD5 or UTF-8 is
     * unavailable, the exception is swallowed and the initial value is returned.
     */
    public static String getMD5(String input){
        String md5 = "";

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(input.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
                hexString.append(String.format("%02x", aMessageDigest));
            md5 = hexString.toString();

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return md5;
    }
}
