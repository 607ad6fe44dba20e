/*
 * Checks that Preference writes boolean, integer and string values to the SharedPreferences file
 * named BirthdaySongPref. A second instance on the same Context must read them back, and clearing
 * through one instance must be seen through the other.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Preference keeps its values in BirthdaySongPref until cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {

    @Test
    public void storesReadsAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        Preference preference = new Preference(context);
        preference.setBoolean("rated", true);
        preference.setInteger("count", 7);
        preference.setString("name", "Asha");

        Preference again = new Preference(context);
        assertTrue(again.getBoolean("rated"));
        assertEquals(7, (int) again.getInteger("count"));
        assertEquals("Asha", again.getString("name"));
        // Reading the file directly shows the key is stored exactly as given, with no prefix.
        assertEquals("Asha", context.getSharedPreferences("BirthdaySongPref", Context.MODE_PRIVATE).getString("name", null));

        again.clearPrefrence();
        // After clearPrefrence the getters fall back to type defaults: false, 0 and null, or to
        // the caller's default in the two-argument getString.
        assertFalse(preference.getBoolean("rated"));
        assertEquals(0, (int) preference.getInteger("count"));
        assertNull(preference.getString("name"));
        assertEquals("none", preference.getString("name", "none"));
    }
}
