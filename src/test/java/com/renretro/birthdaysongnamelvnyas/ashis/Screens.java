/*
 * Shared helpers for the Robolectric tests. next and follow read the screens an Activity started
 * while skipping permission requests. row forces a RecyclerView layout so that a view holder
 * exists for a position. forgetFileProviderRoots clears FileProvider's static root cache between
 * tests, write creates zero-filled files, and run executes a host program and returns its combined
 * output.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * What the tests do as a user and as the host: follow a started screen, reach a list row, put
 * files in place and run the machine's ffmpeg.
 */
class Screens {

    /** The next screen that from started, passing over its permission requests. */
    static Intent next(Activity from) {
        // Idling first lets posted work start its screens before the started-activity queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Permission requests are taken off one at a time; null means nothing else was started.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** Opens the screen that from started, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The same Intent is passed on, so the new screen sees the extras it was started with.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at position, after laying the list out tall enough to hold it. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 480 by 4000 px size gives enough height for every row the tests reach to be
        // bound; a row outside it would have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * FileProvider keeps each authority's roots for the whole JVM, but every test has its own
     * external storage: a test that shares or plays through a provider forgets the old roots.
     */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static field, so reflection is needed and the value is read with
        // get(null).
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static File write(File file, int bytes) throws IOException {
        // Missing parent folders are created; the content is all zeros, so only the size matters.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Runs a program of the machine and gives what it printed. */
    static String run(String... cmd) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Closing stdin keeps a program that reads input from waiting, and stderr is merged so
        // errors appear in the returned text.
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Output is read fully before waitFor, so a full pipe cannot stall the process; the exit
        // code is not checked.
        process.waitFor();
        return out;
    }
}
