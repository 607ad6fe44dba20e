/*
 * Builds FirstActivity against an empty or seeded Merged folder under external storage. It checks
 * the list, the empty view, the new-song button, the header's back, and each action in a song's
 * dialog. Files are written before the activity is built because the list is read as the screen is
 * created. For the same reason, the second test builds a new screen after adding a file.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.next;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.Const;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.FirstActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.MainActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * FirstActivity, the second launcher entry: the Merged songs, the FAB and the header.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void withoutSongsTheEmptyTextShowsTheFabOpensTheMakerAndBackResetsTheHeader() {
        // No Merged folder exists yet, so the empty view shows.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.emptyView).getVisibility());

        // Preset to 2 so the assertion below proves the new-song button resets it to 1.
        Const.mainInt = 2;
        first.findViewById(R.id.fabNew).performClick();
        assertEquals(MainActivity.class.getName(), next(first).getComponent().getClassName());
        assertEquals(1, Const.mainInt);

        ((TextView) first.findViewById(R.id.headingMain)).setText("Recordings");
        first.findViewById(R.id.back).performClick();
        assertEquals(first.getString(R.string.app_name), ((TextView) first.findViewById(R.id.headingMain)).getText().toString());
        // Back also hides the recycleRel panel and shows share; a system back afterwards finishes
        // the screen.
        assertEquals(View.GONE, first.findViewById(R.id.recycleRel).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.share).getVisibility());
        first.onBackPressed();
        assertTrue(first.isFinishing());
    }

    @Test
    public void songDialogOpensSharesRenamesAndDeletes() throws Exception {
        // The path is the app name's folder with Merged under it, which is where the list reads
        // songs from.
        File merged = new File(Environment.getExternalStorageDirectory(), "Birthday Song With Name/Merged");
        File song = write(new File(merged, "song.mp3"), 2048);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(View.GONE, first.findViewById(R.id.emptyView).getVisibility());
        ListView list = first.findViewById(R.id.my_songs);
        // The adapter builds row 0 directly, without a laid-out ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.text1)).getText().toString());

        // Each action goes through the row's dialog, which is reopened for every step.
        row.findViewById(R.id.diolog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.defoultring1).performClick();
        Intent open = next(first);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(song), open.getData());

        // A placeholder activity that accepts audio sends gives the share chooser a target.
        ComponentName sharer = new ComponentName("org.example.share", "org.example.share.Share");
        shadowOf(first.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter takesAudio = new IntentFilter(Intent.ACTION_SEND, "audio/*");
        takesAudio.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(first.getPackageManager()).addIntentFilterForActivity(sharer, takesAudio);
        row.findViewById(R.id.diolog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share1).performClick();
        // The chooser wraps the send intent; its stream Uri comes from the app's file provider
        // rather than a raw file path.
        Intent share = next(first).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.renretro.birthdaysongnamelvnyas.ashis.android.fileprovider",
                ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        row.findViewById(R.id.diolog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rename1).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editText1)).setText("party.mp3");
        rename.findViewById(R.id.butt).performClick();
        File party = new File(merged, "party.mp3");
        // Renaming moves the file, leaving no copy under the old name.
        assertTrue(party.exists());
        assertFalse(song.exists());

        write(new File(merged, "other.mp3"), 2048);
        FirstActivity again = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.my_songs);
        // The second row, drawn in the first row's recycled view, shows and deletes its own song.
        View row2 = list2.getAdapter().getView(1, list2.getAdapter().getView(0, null, list2), list2);
        // getItem yields the path, so the test reads which file sits in row 1 instead of assuming
        // an order.
        File second = new File((String) list2.getAdapter().getItem(1));
        assertEquals(second.getName(), ((TextView) row2.findViewById(R.id.text1)).getText().toString());
        row2.findViewById(R.id.diolog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete1).performClick();
        assertFalse(second.exists());
        // One of party.mp3 and other.mp3 remains.
        assertEquals(1, merged.list().length);
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        // After deleting, the screen starts HomePage.
        assertEquals(HomePage.class.getName(), next(again).getComponent().getClassName());
    }
}
