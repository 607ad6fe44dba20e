/*
 * Static fields carry choices between the song maker screens: which song list to show, the bundled
 * song picked and its silence lead-in, and the four aecho values. Screens read and write them
 * directly, and they live only as long as the process. deleteFile is the one method; it drops a
 * deleted file's MediaStore entry.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Values shared by the song maker screens.
 */
public class Const {

    /**
     * Which list MusicFilesActivity shows: 1 the bundled songs, any other value only its picker
     * button.
     */
    public static int mainInt;
    /**
     * The bundled song chosen last, an index into MusicFilesActivity's lists and durSilence.
     */
    public static int musicfilepos;
    /**
     * Seconds of silence before the recorded name, one entry per bundled song, in
     * MusicFilesActivity's order: where the name comes in that song.
     */
    public static int[] durSilence = {1, 2, 1, 2, 1, 2};

    /**
     * ffmpeg aecho's parameters, as the texts EchoParamActivity lists. They start at aecho's
     * defaults.
     */
    public static String inGain = "0.6";
    public static String outGain = "0.3";
    public static String delays = "1000";
    public static String decays = "0.5";

    /**
     * Removes the MediaStore row of a file that has just been deleted, so other apps stop listing
     * it.
     */
    public static void deleteFile(Context context, File file, String mimeType) {
        ContentResolver resolver = context.getContentResolver();
        // The external volume's Files table spans every media type, so one query finds the row
        // whatever kind of file it was.
        Uri files = MediaStore.Files.getContentUri("external");
        try (Cursor cursor = resolver.query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? AND " + MediaStore.MediaColumns.MIME_TYPE + " LIKE ?",
                new String[]{file.getAbsolutePath(), mimeType.replace('*', '%')}, null)) {
            // A null cursor deletes nothing. Every matching row, duplicates included, is deleted
            // by its id, and try-with-resources closes the cursor.
            while (cursor != null && cursor.moveToNext()) {
                resolver.delete(ContentUris.withAppendedId(files, cursor.getLong(0)), null, null);
            }
        }
    }
}
