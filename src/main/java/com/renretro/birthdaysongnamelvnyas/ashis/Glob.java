/*
 * Static name and store link that MyAdClass joins into the share text and opens for rating.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

/**
 * The app's name and store page, for share texts.
 */
public class Glob {

    public static String app_name = "Birthday Song With Name";
    public static String app_link = "https://play.google.com/store/apps/details?id=com.renretro.birthdaysongnamelvnyas.ashis";
}
