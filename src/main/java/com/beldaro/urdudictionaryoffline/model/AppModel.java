/*
 * Holds an icon Drawable, a display name and a package name as three independent fields filled
 * through setters. Nothing is checked, so each getter returns null until its setter has run.
 */
package com.beldaro.urdudictionaryoffline.model;

import android.graphics.drawable.Drawable;

public class AppModel {

    private Drawable drawable;
    private String appName;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        // Only the drawable and the app name are printed; packageName does not appear, so two
        // entries that differ only by package print the same.
        return "AppModel{" +
                "drawable=" + drawable +
                ", appName='" + appName + '\'' +
                '}';
    }
}
