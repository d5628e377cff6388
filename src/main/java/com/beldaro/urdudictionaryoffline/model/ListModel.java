/*
 * Carries one list row as English and Hindi text, an int rank and an int id that starts at 0. All
 * of them change only through setters, with no checks.
 */
package com.beldaro.urdudictionaryoffline.model;

public class ListModel {

    private String english;
    private String hindi;
    private int rank;
    private int id = 0;


    public String getEnglish() {
        return english;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public int getRank() {
        return rank;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHindi(String hindi) {
        this.hindi = hindi;
    }

    public String getHindi() {
        return hindi;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Only English, Hindi and id are printed; rank does not appear in this text.
        return "ListModel{" +
                ", English='" + english + '\'' +
                ", Hindi='" + hindi + '\'' +
                ", Id=" + id +
                '}';
    }
}
