package com.beldaro.urdudictionaryoffline.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;

import java.util.List;

public interface DictionaryApi {

    @FormUrlEncoded
    @retrofit2.http.POST("LEXICON/AkTest.php")
    Call<List<WordRetroModel>> getTranslations(@retrofit2.http.Field("LANG_ID_ONE") String sourceLanguageId,
                                               @retrofit2.http.Field("LANG_ID_TWO") String targetLanguageId,
                                               @retrofit2.http.Field("TRANSLATION") String translationString);

    @FormUrlEncoded
    @retrofit2.http.POST("LEXICON/EtoM.php")
    Call<List<WordRetroModel>> getTranslationsWithStatus(@retrofit2.http.Field("LANG_ID_ONE") String sourceLanguageId,
                                                         @retrofit2.http.Field("LANG_ID_TWO") String targetLanguageId,
                                                         @retrofit2.http.Field("TRANSLATION") String translationString,
                                                         @retrofit2.http.Field("STATUS") int status);


    @FormUrlEncoded
    @retrofit2.http.POST("LEXICON/LEXICON_SEARCHDESC.php")
    Call<List<WordDetails>> searchDescription(@retrofit2.http.Field("SEARCH_WORD") String translationString);


    @FormUrlEncoded
    @retrofit2.http.POST("DICTIONARY/rpf.php")
    Call<ResponseBody> submitReport(@retrofit2.http.Field("TYPE") int reportType,
                                    @retrofit2.http.Field("MNO") long mno,
                                    @retrofit2.http.Field("DESCRIPTION") String description,
                                    @retrofit2.http.Field("TIMESTAMP") long timeStamp,
                                    @Field("APP_ID") int appId);


    @FormUrlEncoded
    @retrofit2.http.POST("DICTIONARY/rpf.php")
    Call<ResponseBody> submitFeedback(@retrofit2.http.Field("TYPE") int reportType,
                                      @retrofit2.http.Field("DESCRIPTION") String description,
                                      @retrofit2.http.Field("EMAIL") String email,
                                      @retrofit2.http.Field("TIMESTAMP") long timeStamp,
                                      @Field("APP_ID") int appId);

    @FormUrlEncoded
    @retrofit2.http.POST("DICTIONARY/ssurvey.php")
    Call<ResponseBody> submitSurvey(@retrofit2.http.Field("TIMESTAMP") long timeStamp,
                                    @retrofit2.http.Field("RATING") int rating,
                                    @Field("DEVICE_ID") String phoneId,
                                    @Field("APP_ID") int appId);

}
