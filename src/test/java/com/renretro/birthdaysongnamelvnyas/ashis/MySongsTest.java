/*
 * Exercises MySongsActivity against a Merged folder that setUp fills with two 2048-byte songs, a
 * 1024-byte file and a text file. A shadow for MediaScannerConnection answers every scan at once
 * with a file Uri, so code that waits on the scan callback runs within the test's own call. One
 * test plays a song in the player dialog and seeks within it; the other shares a row, deletes it
 * after confirmation and leaves for HomePage. The static MySongsActivity.songPaths holds the list
 * the screen built, and the assertions read it.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.next;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.MySongsActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.HomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * MySongsActivity, the album: the Merged songs, played, shared and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MySongsTest.ScanningMediaScanner.class)
public class MySongsTest {

    /** The host's media scanner, answering each scan with the file's Uri. */
    @Implements(MediaScannerConnection.class)
    public static class ScanningMediaScanner {
        /**
         * Only paths[0] is reported, so a call that scans several paths gets a single callback,
         * and the Uri is a file Uri rather than a MediaStore one.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    File a, b;
    MySongsActivity songs;
    ListView list;

    @Before
    public void setUp() throws Exception {
        // Each test has its own external storage under Robolectric, so the folder starts empty
        // every time.
        File merged = new File(Environment.getExternalStorageDirectory(), "Birthday Song With Name/Merged");
        // b is written before a, so the sorted order asserted below cannot come from write order.
        b = write(new File(merged, "b.mp3"), 2048);
        a = write(new File(merged, "a.mp3"), 2048);
        write(new File(merged, "tiny.mp3"), 1024);
        write(new File(merged, "notes.txt"), 2048);
        // The activity is built only after the files exist, and it has them in songPaths once set
        // up.
        songs = Robolectric.buildActivity(MySongsActivity.class).setup().get();
        list = songs.findViewById(R.id.my_songs);
    }

    @Test
    public void listsTheSongsSortedAndPlaysOneWithSeek() {
        // Only a and b are listed, in name order: the 1024-byte file and the .txt file are left
        // out.
        assertEquals(List.of(a.getPath(), b.getPath()), MySongsActivity.songPaths);
        // The DataSource is built from the plain path parsed as a Uri; 125000 ms is 125 s, which
        // shows as the 2:05 checked below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs, Uri.parse(a.getPath())), new ShadowMediaPlayer.MediaInfo(125000, 0));
        list.getAdapter().getView(0, null, list).findViewById(R.id.playSong).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("a.mp3", text(player, R.id.tvFileName));
        assertEquals("2:05", text(player, R.id.tvsongTotalDurationLabel));

        SeekBar bar = player.findViewById(R.id.songProgressBar);
        bar.setProgress(50);
        // Setting the progress alone does not seek. The listener's onStopTrackingTouch does, and
        // idling 100 ms lets the label refresh. The expected 1:02 is 62 s, half of the 125 s
        // track.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1:02", text(player, R.id.tvsongCurrentDurationLabel));

        player.findViewById(R.id.tvClose).performClick();
        assertFalse(player.isShowing());
        // Nothing keeps refreshing the closed dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A ZERO next-task time means nothing is queued on the main looper, so closing the dialog
        // also stopped its periodic label updates.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // A song the player cannot open is not played.
        list.getAdapter().getView(1, null, list).findViewById(R.id.playSong).performClick();
        // b has no media info registered, so the shadow player cannot open it: the toast appears
        // and no new dialog replaces the closed one.
        assertEquals("Can't play this file", ShadowToast.getTextOfLatestToast());
        assertSame(player, ShadowDialog.getLatestDialog());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void sharesDeletesAfterConfirmationAndGoesBackHome() {
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.ivShare).performClick();
        // next skips permission requests, and the chooser Intent carries the actual share Intent
        // in EXTRA_INTENT.
        Intent share = next(songs).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Glob.app_name + " Created By : " + Glob.app_link, share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream is a file Uri of the file behind row 1, which is b.
        assertEquals(Uri.fromFile(b), share.getParcelableExtra(Intent.EXTRA_STREAM));

        row.findViewById(R.id.ivDelete).performClick();
        // button2 is the AlertDialog's negative button, so this cancels and b must survive.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.exists());
        row.findViewById(R.id.ivDelete).performClick();
        // button1 is the positive button; after idling, the file is gone and songPaths shrinks to
        // a alone.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.exists());
        assertEquals(List.of(a.getPath()), MySongsActivity.songPaths);

        // Back finishes the album and starts HomePage rather than only returning to the previous
        // screen.
        songs.onBackPressed();
        assertTrue(songs.isFinishing());
        assertEquals(HomePage.class.getName(), next(songs).getComponent().getClassName());
    }
}
