package com.renretro.birthdaysongnamelvnyas.ashis;

import static org.junit.Assert.*;

import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.HomePage;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        assertNotNull(home.findViewById(R.id.start));
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertNotNull(first.findViewById(R.id.fabNew));
    }
}
