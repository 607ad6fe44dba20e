/*
 * Runs one scenario against both HomePage and FirstActivity, each of which keeps a static
 * ringtones list of recording names without the extension. Two recordings are placed in the
 * Recordings folder: one as a bare file, the other inserted into the MediaStore first so that its
 * file sits at the path the store reports. Play, share, rename and delete are then driven through
 * the row, the more dialog and the rename dialog. The file system and the list must change in
 * step.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.forgetFileProviderRoots;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.row;
import static com.renretro.birthdaysongnamelvnyas.ashis.Screens.write;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.FirstActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * The recordings list that HomePage and FirstActivity each hold: play, share, rename and delete
 * act on the files of the Recordings folder.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsListTest {

    @Test
    public void homePageRecordings() throws Exception {
        // The screen's static list is passed in so that the shared checks read that screen's own
        // state.
        recordingsActOnTheirFiles(HomePage.class, HomePage.ringtones);
    }

    @Test
    public void firstActivityRecordings() throws Exception {
        recordingsActOnTheirFiles(FirstActivity.class, FirstActivity.ringtones);
    }

    private void recordingsActOnTheirFiles(Class<? extends Activity> type, List<String> ringtones) throws Exception {
        // The cache is cleared before any provider Uri is built, since roots cached by an earlier
        // test point at another test's storage directory.
        forgetFileProviderRoots();
        File folder = new File(Environment.getExternalStorageDirectory(), "Birthday Song With Name/Recordings");
        File ann = write(new File(folder, "ann.mp3"), 2048);
        // The other recording is known to the MediaStore, which names its file.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "bob.mp3");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Birthday Song With Name/Recordings/");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The row goes into the generic files table with a MIME type, and the end of the test
        // checks that the delete removed this same row.
        Uri bobRow = resolver.insert(MediaStore.Files.getContentUri("external"), values);
        File bob;
        try (Cursor cursor = resolver.query(bobRow, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            // The DATA column gives the path the store chose and the file is written there, so
            // bobName is taken from the written file rather than assumed.
            bob = write(new File(cursor.getString(0)), 2048);
        }
        String bobName = bob.getName().replace(".mp3", "");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        // The list is checked only after a pause and resume, by which point it holds both
        // recordings.
        controller.pause().resume();
        Activity activity = controller.get();
        assertEquals(2, ringtones.size());
        // The test does not fix the order of the two rows, so ann's position is looked up and the
        // other row is 1 - position.
        int position = ringtones.indexOf("ann");
        RecyclerView list = activity.findViewById(R.id.recyleToneList);
        View annRow = row(list, position);

        annRow.findViewById(R.id.rel).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Play goes out as a VIEW Intent that grants read permission on a Uri whose path ends with
        // the folder and file name.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(play.getData().getPath().endsWith("/Recordings/ann.mp3"));

        annRow.findViewById(R.id.more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.shareRingtone).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("/Recordings/ann.mp3"));

        // An empty name and an existing name are both refused through the EditText error, leaving
        // the file and the list entry untouched.
        assertEquals(activity.getString(R.string.error_filename), rename(more, ""));
        assertEquals(activity.getString(R.string.error_file_exist), rename(more, bobName));
        assertTrue(ann.exists());
        assertEquals("ann", ringtones.get(position));
        // A valid name gives no error, moves ann.mp3 to cat.mp3 and updates the list entry at the
        // same position.
        assertEquals(null, rename(more, "cat"));
        assertFalse(ann.exists());
        assertTrue(new File(folder, "cat.mp3").exists());
        assertEquals("cat", ringtones.get(position));

        row(list, 1 - position).findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteRingtone).performClick();
        // Delete asks for confirmation; button1 is the positive button, and idling lets the
        // deletion complete.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bob.exists());
        assertEquals(List.of("cat"), ringtones);
        // The MediaStore row is gone too, so deletion reaches the store and not only the file.
        try (Cursor cursor = resolver.query(bobRow, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    /** Types a name in the rename dialog and presses OK; gives the error it shows, if any. */
    private static String rename(Dialog more, String name) {
        // Each call reopens rename from the same more dialog, which therefore stays usable after
        // an OK.
        more.findViewById(R.id.renameRingtone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText editText = dialog.findViewById(R.id.editText);
        editText.setText(name);
        dialog.findViewById(R.id.okay).performClick();
        // getError is null when no error was set, and the caller reads that as acceptance.
        CharSequence error = editText.getError();
        return error == null ? null : error.toString();
    }
}
