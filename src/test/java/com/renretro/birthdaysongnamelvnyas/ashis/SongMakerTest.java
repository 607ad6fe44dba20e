/*
 * End-to-end tests of MainActivity making a song. The steps are recording a name, choosing a
 * bundled song in MusicFilesActivity, choosing an echo delay in EchoParamActivity, and pressing
 * create, which works in the background and reports by toast. The screens share state through
 * static fields on MainActivity and Const, so each step reads what the previous one left. ffmpeg
 * and ffprobe on the host produce the recording and then inspect the result, while the tests poll
 * the main looper. The other tests cover refusals: an empty name, no recording, an unreadable
 * recording and a denied microphone.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.follow;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.row;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.run;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.write;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.Const;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.EchoParamActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.MainActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.MusicFilesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * MainActivity, the song maker, with the song list, the echo list and AfterMusicAsyncClass
 * running Debian's ffmpeg through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SongMakerTest {

    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() {
        // Permissions are granted before setup so that recording starts at once instead of asking;
        // the last test denies RECORD_AUDIO again to see the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Taps a row's clickable area and idles so that the click's effects, such as finishing, are
     * visible to the next assertion.
     */
    static void tapRow(android.app.Activity activity, int listId, int position) {
        row(activity.findViewById(listId), position).findViewById(R.id.rel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordedNameSongAndEchoMakeTheMergedSong() throws Exception {
        main.findViewById(R.id.record).performClick();
        // The second tap stops the recording the first one started, and by then music2Path holds
        // the file's path.
        main.findViewById(R.id.record).performClick();
        // The microphone is the host's: a short clip stands where the recorder wrote.
        File recording = new File(MainActivity.music2Path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Birthday Song With Name/Recordings"), recording.getParentFile());
        // ffmpeg writes one second of a 700 Hz tone to that path, replacing whatever the recorder
        // left, so the merge has real audio to work with.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=700:duration=1", recording.getPath());

        main.findViewById(R.id.bundledSongs).performClick();
        MusicFilesActivity songs = follow(main, MusicFilesActivity.class);
        // Row 2 is the bundled song named below; picking it leaves a copy larger than 1024 bytes
        // and closes the list.
        tapRow(songs, R.id.musicListRV, 2);
        assertTrue(songs.isFinishing());
        assertEquals("Chorus Birthday Song", MainActivity.music1FileName);
        assertTrue(new File(MainActivity.music1Path).length() > 1024);

        main.findViewById(R.id.delay).performClick();
        EchoParamActivity echo = follow(main, EchoParamActivity.class);
        // Row 5 of the echo list gives a delay of 150, stored as a String in Const.delays.
        tapRow(echo, R.id.recyclerView, 5);
        assertEquals("150", Const.delays);

        // Pausing and resuming makes the main screen refresh its labels from the static fields.
        controller.pause().resume();
        assertEquals("Chorus Birthday Song", ((TextView) main.findViewById(R.id.musicName)).getText().toString());
        assertEquals("Delay: 150", ((TextView) main.findViewById(R.id.delay)).getText().toString());

        ((EditText) main.findViewById(R.id.songName)).setText("Asha");
        main.findViewById(R.id.create).performClick();
        // The loop runs at most 600 rounds of 100 ms, one minute in all: the merge runs off the
        // main thread, and each idle delivers what it posted.
        for (int i = 0; i < 600 && !main.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(main.isFinishing());
        assertEquals("Song Created...!", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());

        File song = new File(Environment.getExternalStorageDirectory(), "Birthday Song With Name/Merged/Asha.mp3");
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", song.getPath()).trim());
        // ffprobe must report the merged song as longer than Const.durSilence[2] seconds.
        assertTrue(seconds > Const.durSilence[2]);
        String volume = run("ffmpeg", "-i", song.getPath(), "-af", "volumedetect", "-f", "null", "-");
        // The regex keeps only the number after max_volume, and a level above -30 dB means the
        // output is not silent.
        double maxVolume = Double.parseDouble(volume.replaceAll("(?s).*max_volume: (-?[0-9.]+) dB.*", "$1"));
        assertTrue(maxVolume > -30);
        // The echo step leaves its output in the cache folder.
        assertTrue(new File(main.getCacheDir(), "echo.mp3").length() > 1024);
        // music2Path is cleared once the song is made, so the next song needs a new recording.
        assertNull(MainActivity.music2Path);
    }

    @Test
    public void emptyNameOrNoRecordingIsRefusedAndNothingStarts() throws Exception {
        MainActivity.music1Path = "song.mp3";
        MainActivity.music2Path = "name.mp3";
        EditText songName = main.findViewById(R.id.songName);
        // A single space is refused like an empty name, so the name is judged after trimming.
        songName.setText(" ");
        main.findViewById(R.id.create).performClick();
        assertEquals(main.getString(R.string.error_filename), songName.getError().toString());

        MainActivity.music2Path = null;
        songName.setText("Asha");
        main.findViewById(R.id.create).performClick();
        assertEquals("Record the name first", ShadowToast.getTextOfLatestToast());
        // No progress dialog appears when the recording is missing.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());

        // A recording ffmpeg cannot read: no song, and no success claimed.
        MainActivity.music2Path = write(new File(main.getCacheDir(), "name.mp3"), 0).getPath();
        // A zero-byte recording passes the checks but fails in ffmpeg. The loop waits for a second
        // toast, since the first was the earlier refusal.
        main.findViewById(R.id.create).performClick();
        for (int i = 0; i < 600 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Song not created", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // On failure the progress dialog closes and the screen stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void recordingAsksForTheMicrophoneFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity.music2Path = null;
        main.findViewById(R.id.record).performClick();
        // The permission is requested, nothing is recorded, and the button keeps its idle label.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(MainActivity.music2Path);
        assertEquals("Record Name", ((TextView) main.findViewById(R.id.record)).getText().toString());
    }
}
