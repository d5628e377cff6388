package com.beldaro.urdudictionaryoffline.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static DictionaryApi createDictionaryApi(){
        return buildRetrofit().create(DictionaryApi.class);
    }


    private static Retrofit buildRetrofit(){
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("dictionary.server", "http://www.dictionary-service.example/"));
        // Retrofit posts to the main thread only when it sees Dalvik; this host reports another VM.
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }

}
