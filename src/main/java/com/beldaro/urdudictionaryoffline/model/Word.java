/*
 * Pairs an English headword with its meaning as two mutable strings, with no checks on either.
 */
package com.beldaro.urdudictionaryoffline.model;

public class Word {
    private String english;
    private String meaning;

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    @Override
    public String toString() {
        // Both values are printed inside single quotes, so a null one shows as english='null'.
        return "Word{" +
                "english='" + english + '\'' +
                ", meaning='" + meaning + '\'' +
                '}';
    }
}
