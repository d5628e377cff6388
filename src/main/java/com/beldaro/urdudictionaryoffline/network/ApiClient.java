package com.beldaro.urdudictionaryoffline.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static DictionaryApi createDictionaryApi(){
        return buildRetrofit().create(DictionaryApi.class);
    }


    private static Retrofit buildRetrofit(){
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("http://www.dictionary-service.example/");
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }

}
