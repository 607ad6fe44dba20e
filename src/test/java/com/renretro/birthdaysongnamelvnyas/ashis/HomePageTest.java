/*
 * Each test gets a freshly built HomePage whose creation already asks for storage. It then presses
 * one group of buttons and follows the started intents into MainActivity, MySongsActivity,
 * ExitPage, AboutPage and PrivacyPage. The controller is kept so a test can pause, stop and
 * restart HomePage around a visit to another screen, as the system would when another screen sits
 * on top.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.follow;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.forgetFileProviderRoots;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.next;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.Const;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.MainActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.MySongsActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.AboutPage;
import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.ExitPage;
import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.HomePage;
import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.PrivacyPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * HomePage, the start screen, and the screens its buttons and back lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    ActivityController<HomePage> controller;
    HomePage home;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(HomePage.class).setup();
        home = controller.get();
    }

    /**
     * Grants through the shadow application; no dialog is shown or answered.
     */
    private void grantStorage() {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void opensWithTheFontAndAsksForStorageAndADenialOffersSettings() {
        // Any typeface but the default shows the custom font was applied to the app name.
        assertNotEquals(Typeface.DEFAULT, ((TextView) home.findViewById(R.id.appname)).getTypeface());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(HomePage.Permission, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // One denial among the three answers is enough to bring up the dialog, whose positive
        // button opens the app's settings page.
        home.onRequestPermissionsResult(HomePage.Permission, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Intent settings = next(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    @Test
    public void startCardOpensTheSongMakerAndANameRecordedThereListsOnReturn() throws Exception {
        // Preset to 2 so the check below shows the start card reset it to 1.
        Const.mainInt = 2;
        home.findViewById(R.id.start).performClick();
        MainActivity main = follow(home, MainActivity.class);
        assertEquals(1, Const.mainInt);

        // HomePage is paused and stopped while MainActivity is on top, so the restart below runs
        // the onResume that rebinds its list.
        controller.pause().stop();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The first tap starts a recording and the second stops it, adding the name to
        // HomePage.ringtones.
        main.findViewById(R.id.record).performClick();
        main.findViewById(R.id.record).performClick();
        main.findViewById(R.id.back).performClick();
        assertTrue(main.isFinishing());
        controller.restart().start().resume();

        // The recording's file name without .mp3 is the list entry.
        String name = new File(MainActivity.music2Path).getName().replace(".mp3", "");
        // The list holds only this name, which assumes no earlier test left an entry in the static
        // list.
        assertEquals(List.of(name), HomePage.ringtones);
        View row = row(home.findViewById(R.id.recyleToneList), 0);
        assertEquals(name, ((TextView) row.findViewById(R.id.pretv)).getText().toString());
        forgetFileProviderRoots();
        row.findViewById(R.id.rel).performClick();
        // Tapping the row opens the recording file under Recordings.
        assertTrue(next(home).getData().getPath().endsWith("/Recordings/" + name + ".mp3"));
    }

    @Test
    public void albumCardAsksForStorageUntilItIsGranted() {
        // Keeps the request made when the screen opened, to show that the tap makes a new one.
        ShadowActivity.PermissionsRequest onOpen = shadowOf(home).getLastRequestedPermission();
        home.findViewById(R.id.album).performClick();
        // Without storage permission the album card starts nothing.
        assertNull(next(home));
        assertNotSame(onOpen, shadowOf(home).getLastRequestedPermission());
        assertEquals(HomePage.Permission, shadowOf(home).getLastRequestedPermission().requestCode);

        grantStorage();
        home.findViewById(R.id.album).performClick();
        // Once storage is granted, the card opens MySongsActivity and HomePage finishes.
        follow(home, MySongsActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareAndRateButtons() {
        // Both share buttons and both rate buttons must behave the same.
        for (int id : new int[]{R.id.share, R.id.share1}) {
            home.findViewById(id).performClick();
            Intent chooser = next(home);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // The shared text carries the store page for this package.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + home.getPackageName()));
        }
        for (int id : new int[]{R.id.rate, R.id.rate1}) {
            home.findViewById(id).performClick();
            Intent rate = next(home);
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals(Glob.app_link, rate.getDataString());
        }
    }

    @Test
    public void backLeadsToExitAboutAndPrivacy() {
        // Back finishes HomePage and opens ExitPage.
        home.findViewById(R.id.back).performClick();
        assertTrue(home.isFinishing());
        ExitPage exit = follow(home, ExitPage.class);

        exit.findViewById(R.id.about).performClick();
        AboutPage about = follow(exit, AboutPage.class);
        about.findViewById(R.id.privacy).performClick();
        PrivacyPage privacy = follow(about, PrivacyPage.class);
        // The privacy page loads the policy address into its WebView; its back finishes it and
        // starts AboutPage.
        assertEquals("https://policy.example/privacy", shadowOf((WebView) privacy.findViewById(R.id.policy)).getLastLoadedUrl());
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
        assertEquals(AboutPage.class.getName(), next(privacy).getComponent().getClassName());

        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        Intent backHome = next(exit);
        assertEquals(HomePage.class.getName(), backHome.getComponent().getClassName());
        // getFlags equal to exactly these two means no other flag was added.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, backHome.getFlags());

        // A separate ExitPage, so Yes is checked with nothing else in play: it finishes and starts
        // nothing.
        ExitPage leaving = Robolectric.buildActivity(ExitPage.class).setup().get();
        leaving.findViewById(R.id.yes).performClick();
        assertTrue(leaving.isFinishing());
        assertNull(next(leaving));
    }
}
