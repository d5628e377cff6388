/*
 * Retrofit interface for the server endpoints. Each method builds a Call that posts a form-encoded
 * body to a path resolved against the client's base URL. The Call does nothing until execute or
 * enqueue is called on it.
 */
package com.beldaro.urdudictionaryoffline.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

public interface DictionaryApi {

    /**
     * Sends the two language ids and the text as form fields; Gson then reads the reply as a JSON
     * array, one WordRetroModel per element.
     */
    @FormUrlEncoded
    @POST("LEXICON/AkTest.php")
    Call<List<WordRetroModel>> getTranslations(@Field("LANG_ID_ONE") String sourceLanguageId,
                                               @Field("LANG_ID_TWO") String targetLanguageId,
                                               @Field("TRANSLATION") String translationString);

    /**
     * Sends the same fields as getTranslations plus the int STATUS, written as decimal text, to a
     * different path.
     */
    @FormUrlEncoded
    @POST("LEXICON/EtoM.php")
    Call<List<WordRetroModel>> getTranslationsWithStatus(@Field("LANG_ID_ONE") String sourceLanguageId,
                                                         @Field("LANG_ID_TWO") String targetLanguageId,
                                                         @Field("TRANSLATION") String translationString,
                                                         @Field("STATUS") int status);


    /**
     * The reply must be a JSON array, which is read as one WordDetails per element.
     */
    @FormUrlEncoded
    @POST("LEXICON/LEXICON_SEARCHDESC.php")
    Call<List<WordDetails>> searchDescription(@Field("SEARCH_WORD") String translationString);


    /**
     * Shares its path with submitFeedback and differs in sending MNO instead of EMAIL; TYPE is
     * whatever the caller passes in both. The raw ResponseBody must be closed by whoever consumes
     * it.
     */
    @FormUrlEncoded
    @POST("DICTIONARY/rpf.php")
    Call<ResponseBody> submitReport(@Field("TYPE") int reportType,
                                    @Field("MNO") long mno,
                                    @Field("DESCRIPTION") String description,
                                    @Field("TIMESTAMP") long timeStamp,
                                    @Field("APP_ID") int appId);


    @FormUrlEncoded
    @POST("DICTIONARY/rpf.php")
    Call<ResponseBody> submitFeedback(@Field("TYPE") int reportType,
                                      @Field("DESCRIPTION") String description,
                                      @Field("EMAIL") String email,
                                      @Field("TIMESTAMP") long timeStamp,
                                      @Field("APP_ID") int appId);

    @FormUrlEncoded
    @POST("DICTIONARY/ssurvey.php")
    Call<ResponseBody> submitSurvey(@Field("TIMESTAMP") long timeStamp,
                                    @Field("RATING") int rating,
                                    @Field("DEVICE_ID") String phoneId,
                                    @Field("APP_ID") int appId);

}
