/*
 * Holds the preference key names shared across the app, the ordered list of wallpaper category
 * keys, and a connectivity check. Every category key starts with "prefCategory". RandomWallpaper
 * strips that prefix to build the server path, so "prefCategorySuperBike" requests "SuperBike".
 * The settings test maps the same suffix to a checkbox id such as categorySuperBike.
 * getNetworkConnectedToInfo reads the active network from ConnectivityManager and reduces it to a
 * 0, 1 or 2 code.
 */
package com.dradano.wallpaperclub.ExtraClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Preference keys shared by the settings screen, the job and the wallpaper source.
 */
public class ExtraClass {

    /**
     * Each constant's value is the stored key itself, so changing a string leaves values already
     * saved under the old one unread.
     */
    public static final String prefAutoChangeRandom = "prefAutoChangeRandom";
    public static final String prefAutoChangeWifiOnlyChange = "prefAutoChangeWifiOnlyChange";
    public static final String perfAutoChangeDuration = "perfAutoChangeDuration";
    public static final String prefTodayDateStatus = "prefTodayDateStatus";
    public static final String prefDoubleTapChange = "prefDoubleTapChange";
    public static final String prefAutoChangeGreyScale = "prefAutoChangeGreyScale";
    public static final String prefAutoChangeFrequency = "prefAutoChangeFrequency";
    public static final String prefAutoChangeHour = "prefAutoChangeHour";
    public static final String prefAutoChangeMinute = "prefAutoChangeMinute";
    public static final String prefDateColor = "prefDateColor";

    /**
     * The category keys, in the order of the indexes that SettingsAutoChangerActivity's
     * onCheckedChanged uses.
     */
    public static final List<String> prefCategoryList = Arrays.asList(
            "prefCategoryMostPopular", "prefCategoryRandom", "prefCategoryNature", "prefCategoryAbstract",
            "prefCategoryAnimals", "prefCategorySports", "prefCategoryTechnology", "prefCategorySuperBike",
            "prefCategorySuperCar", "prefCategoryEditorPick", "prefCategoryPeople", "prefCategoryMotivational",
            "prefCategoryCity", "prefCategoryOthers", "prefCategoryCartoon", "prefCategoryGames",
            "prefCategoryMinimalist", "prefCategoryLove", "prefCategoryDark", "prefCategoryFlowers");

    /**
     * 0 when there is no connection, 1 for Wi-Fi, 2 for any other connection.
     */
    public static int getNetworkConnectedToInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network. A network that exists but is not
        // connected also gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Only TYPE_WIFI gives 1; mobile and every other type give 2. A Wi-Fi-only check must
        // therefore compare against 1 rather than test for non-zero.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
