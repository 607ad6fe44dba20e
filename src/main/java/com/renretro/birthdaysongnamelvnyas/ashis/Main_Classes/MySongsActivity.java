/*
 * Collects the .mp3 files over 1 KB directly inside the Merged folder under external storage,
 * sorts them and lists them with MyBSongsAdapter. The paths go into the static songPaths, which is
 * cleared on each onCreate before listing and which the adapter also reads for its dialog titles.
 * Back returns to HomePage.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renretro.birthdaysongnamelvnyas.ashis.MyAdClass;
import com.renretro.birthdaysongnamelvnyas.ashis.R;
import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.HomePage;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MySongsActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and is shared with MyBSongsAdapter; onCreate clears it
     * first so repeated opens do not duplicate entries.
     */
    public static ArrayList<String> songPaths = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private ListView listview;
    TextView appname;
    MyBSongsAdapter audioAdapter;
    private int duration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_songs);

        MobileAds.initialize(MySongsActivity.this, "ca-app-pub-0000000000000000~0000000000");

        MyAdClass myAdClass = new MyAdClass();
        myAdClass.nativeAdMobCalled(MySongsActivity.this, "ca-app-pub-0000000000000000/0000000000", R.id.big_banner, R.layout.native_big_banner, true);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "berkshireswash.ttf");
        appname = findViewById(R.id.appname);
        appname.setSelected(true);
        appname.setTypeface(typeface);

        songPaths.clear();
        String path = Environment.getExternalStorageDirectory().getPath();
        // Only direct children of the folder are read; subfolders are not searched.
        listAllSongs(new File(path + "/Birthday Song With Name/Merged"));
        listview = findViewById(R.id.my_songs);
        audioAdapter = new MyBSongsAdapter(songPaths, MySongsActivity.this);
        listview.setAdapter(audioAdapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void listAllSongs(File dir) {
        // listFiles gives null when the folder is missing or not a directory, and then the list
        // stays empty.
        File[] files = dir.listFiles();
        if (files != null) {
            // Walks from the last entry back; the order does not matter since the list is sorted
            // afterwards.
            for (int i = files.length - 1; i >= 0; i--) {
                String filename = files[i].toString();
                File file = new File(filename);
                Log.d(file.length() + "", file.length() + "");
                // Files of 1 KB or less are skipped
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else {
                    // The name test matches ".mp3" anywhere in the path, not only at the end, and
                    // only files above 1024 bytes reach it, so a 1025-byte file is kept and a
                    // 1024-byte one is not.
                    if (file.toString().contains(".mp3")) {
                        songPaths.add(filename);
                    }
                }
                System.out.println(filename);
            }
            // Natural String order on full paths; since all share the folder prefix this sorts by
            // file name, case-sensitive, so "Zed.mp3" comes before "abc.mp3".
            Collections.sort(songPaths);
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * Brings HomePage to the front with CLEAR_TOP and SINGLE_TOP, reusing an existing instance,
     * then closes this activity.
     */
    public void onBackPressed() {
        super.onBackPressed();

        startActivity(new Intent(getApplicationContext(), HomePage.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();

    }
}
