/*
 * Drives MusicFilesActivity in the two modes that the static Const.mainInt selects before launch.
 * Mode 1 lists the bundled songs and hides the add button. Mode 2 starts empty and offers the
 * system audio picker. Picker results are delivered back through the shadow activity, and the
 * outcome is read from the static fields MainActivity.music1Path and music1FileName, so the test
 * sets those fields before it checks them. A last check covers PathUtil.getPath on a plain file
 * Uri.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.row;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.Const;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.MainActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.MusicFilesActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.PathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * MusicFilesActivity: the bundled songs, or a track picked from the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicFilesTest {

    @Test
    public void bundledSongsAreListedWithTheChosenOneTicked() {
        // Const.mainInt and Const.musicfilepos are static and are read when the screen is created,
        // so they must be set before buildActivity; position 3 is the row the loop below expects
        // to be ticked.
        Const.mainInt = 1;
        Const.musicfilepos = 3;
        MusicFilesActivity music = Robolectric.buildActivity(MusicFilesActivity.class).setup().get();
        assertEquals(View.GONE, music.findViewById(R.id.fab).getVisibility());
        RecyclerView list = music.findViewById(R.id.musicListRV);
        // Six rows are expected in the bundled mode, and the loop below relies on that count.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Hindi Birthday Song", ((TextView) row(list, 0).findViewById(R.id.pretv)).getText().toString());
        for (int i = 0; i < 6; i++) {
            // Only the row at musicfilepos shows the tick; every other row hides it with GONE
            // rather than INVISIBLE.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.ticked).getVisibility());
        }
    }

    @Test
    public void aTrackPickedFromThePhoneBecomesTheSong() throws Exception {
        Const.mainInt = 2;
        MusicFilesActivity music = Robolectric.buildActivity(MusicFilesActivity.class).setup().get();
        // Mode 2 shows no bundled rows, so the list stays empty until a track is picked.
        assertEquals(0, ((RecyclerView) music.findViewById(R.id.musicListRV)).getAdapter().getItemCount());
        music.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(music).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("audio/*", picker.intent.getType());

        // A track the path helper cannot resolve keeps the earlier song and the screen.
        MainActivity.music1Path = "/sdcard/Music/old.mp3";
        MainActivity.music1FileName = "old.mp3";
        // A content Uri from a provider the path helper does not know leaves it nothing to
        // resolve, so the two fields set just above must stay as they were and the screen must
        // stay open.
        shadowOf(music).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://org.example.files/track/1")));
        assertEquals("/sdcard/Music/old.mp3", MainActivity.music1Path);
        assertEquals("old.mp3", MainActivity.music1FileName);
        assertFalse(music.isFinishing());

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "party.mp3");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/");
        ContentResolver resolver = music.getContentResolver();
        Uri track = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        // Inserting the row makes the resolver report a DATA path for it, and a 2048-byte file is
        // then written there so that the path exists on disk.
        try (Cursor cursor = resolver.query(track, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = write(new File(cursor.getString(0)), 2048).getPath();
        }
        // The host's player knows the track, as a phone's does.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music, track), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // With the path resolvable and the shadow player knowing the track (5000 ms), the result
        // is accepted: both fields take the file's path and name, and the screen finishes.
        shadowOf(music).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(track));
        assertEquals(path, MainActivity.music1Path);
        assertEquals(new File(path).getName(), MainActivity.music1FileName);
        assertTrue(music.isFinishing());

        // A file Uri is turned back into its plain path, with the space in the name kept as
        // written rather than percent-encoded.
        assertEquals("/sdcard/Music/a b.mp3", PathUtil.getPath(music, Uri.fromFile(new File("/sdcard/Music/a b.mp3"))));
    }
}
