package com.renretro.birthdaysongnamelvnyas.ashis;

/**
 * State shared between screens.
 */
public class Utils {

    /**
     * The row tapped last in FirstActivity's song list.
     */
    public static int position;
}
