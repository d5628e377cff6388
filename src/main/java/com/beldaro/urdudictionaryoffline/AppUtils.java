/*
 * Static helpers shared by the screens: a connectivity check and a running-service lookup through
 * Android system services, a fixed list of four AppModel entries built from resource drawables,
 * and a tablet flag read from resources. No helper keeps state of its own. The three public static
 * fields are mutable and shared by every caller. Each helper needs a Context only to reach system
 * services or resources.
 */
package com.beldaro.urdudictionaryoffline;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldaro.urdudictionaryoffline.model.AppModel;

import java.util.ArrayList;

public class AppUtils {

    public static String fontFormat = "TTF"; //default value
    public static int overlayPermissionRequest = 50;
    public static int sizeLarge = 60;

    /*
     * Method to check if device has an active Internet connection
     * */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        return networkInfo != null && networkInfo.isAvailable() &&
                networkInfo.isConnected();
    }

    /*
     * Method to check if the service is running or not
     * */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service the ActivityManager reports, since Integer.MAX_VALUE asks
        // for all of them. It matches by fully qualified class name, so a service with the same
        // simple name in another package does not count.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //AppModel list to download any other application
    public static ArrayList<AppModel> getAppList(Context context) {
        // Builds a new list on each call with exactly four entries in fixed order, and loads each
        // drawable from this context's resources.
        ArrayList<AppModel> appList = new ArrayList<>();

        AppModel model = new AppModel();
        model.setAppName("WhatsPro - Status Saver for WhatsApp");
        model.setPackageName("com.whatspro");
        model.setDrawable(context.getResources().getDrawable(R.drawable.whatspro));
        appList.add(model);

        model = new AppModel();
        model.setAppName("InstaSave - Photo and video downloader for Instagram");
        model.setPackageName("com.beldaro.instasave");
        model.setDrawable(context.getResources().getDrawable(R.drawable.instasave));
        appList.add(model);

        model = new AppModel();
        model.setAppName("Video Downloader for TikTok");
        model.setPackageName("com.beldaro.videodownloader");
        model.setDrawable(context.getResources().getDrawable(R.drawable.tiktok));
        appList.add(model);

        model = new AppModel();
        model.setAppName("Age Calculator by date of birth");
        model.setPackageName("com.beldaro.agecalculator");
        model.setDrawable(context.getResources().getDrawable(R.drawable.age_calculator));
        appList.add(model);

        return appList;
    }
    static boolean isTablet(Context context) {
        // The answer comes from the boolean resource isTablet, so it follows whichever resource
        // set the system selects for the device. BaseActivity uses it to decide whether to lock
        // the screen to portrait.
        return context.getResources().getBoolean(R.bool.isTablet);
    }
}
