/*
 * Holds one translation result. It has no setters, so its two fields are filled only by Gson when
 * a reply is parsed.
 */
package com.beldaro.urdudictionaryoffline.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WordRetroModel {

    /**
     * The JSON key is the string 0, which cannot be a Java field name, so the annotation maps it
     * onto original.
     */
    @SerializedName("0")
    @Expose
    private String original;
    @SerializedName("TRANSLATION")
    @Expose
    private String translation;

    public String getOriginal() {
        return original;
    }

    public String getTranslation() {
        return translation;
    }

    @Override
    public String toString() {
        return "WordRetroModel{" +
                "_0='" + original + '\'' +
                ", tRANSLATION='" + translation + '\'' +
                '}';
    }
}
