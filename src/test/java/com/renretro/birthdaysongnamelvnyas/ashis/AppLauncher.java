/*
 * Finds every launcher activity of the app through the package manager, builds each one to its
 * resumed state and walks its view tree. It prints visible texts, list sizes and clickable
 * controls as a plain outline.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a launcher would: opens each launcher entry of the
 * manifest and prints what the screen shows. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            Intent intent = new Intent(launcher).setClassName(app, entry.activityInfo.name);
            // setup runs create, start, postCreate, resume and visible; the class is loaded by the
            // name the manifest gives.
            Activity screen = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Branch order matters: a Button is a TextView and prints its text, so only a textless
        // clickable leaf reaches the id branch.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof RecyclerView) {
            // Lists print only their row count and are not descended into.
            System.out.println(indent + "list of " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
        } else if (view instanceof AdapterView) {
            System.out.println(indent + "list of " + ((AdapterView<?>) view).getCount() + " rows");
        } else if (view.hasOnClickListeners() && !(view instanceof ViewGroup)) {
            // Printing the resource entry name needs the view to have an id.
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
        } else if (view instanceof ViewGroup) {
            // Children get the same indent, so the outline stays flat.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
