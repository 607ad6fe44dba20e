/*
 * Shows a list of bundled birthday songs and records the one the user picks as the song for
 * MainActivity, through the static fields MainActivity.music1Path and MainActivity.music1FileName.
 * Const.mainInt decides the mode: when it is 1 the list has six rows and the file-picker button is
 * hidden, otherwise the list is empty and the button opens the system audio picker. A row tap
 * copies the song's raw resource to external storage if its file is not there yet, marks the row
 * through Const.musicfilepos, then shows the interstitial or closes, and the interstitial's close
 * handler also closes. A picked file comes back through onActivityResult, which stores its
 * resolved path and closes.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renretro.birthdaysongnamelvnyas.ashis.MyAdClass;
import com.renretro.birthdaysongnamelvnyas.ashis.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MusicFilesActivity extends AppCompatActivity {

    RecyclerView musicFilesRV;
    RecycleAdapter adapter;

    FloatingActionButton fab;

    InterstitialAd interstitialAd_3;
    /**
     * Parallel to postSongs: the title at index i names the raw resource at the same index, so
     * both arrays must keep the same length and order.
     */
    String[] birthdaySongs = {
            "Hindi Birthday Song",
            "Traditional Birthday Song",
            "Chorus Birthday Song",
            "Child Birthday Song",
            "Sweet Birthday Song",
            "Classic Birthday Song"
    };
    /**
     * Raw audio resources copied out on selection; this array's length sets the row count when
     * Const.mainInt is 1.
     */
    int[] postSongs = {
            R.raw.sample_birthday, //Hindi
            R.raw.tradition,
            R.raw.chorus_bday,
            R.raw.child_bday,
            R.raw.my_bdaysong, //Sweet
            R.raw.classic_bday,
    };

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_files);

        MobileAds.initialize(MusicFilesActivity.this, "ca-app-pub-0000000000000000~0000000000");

        MyAdClass myAdClass = new MyAdClass();
        myAdClass.nativeAdMobCalled(MusicFilesActivity.this, "ca-app-pub-0000000000000000/0000000000", R.id.big_banner, R.layout.native_big_banner, true);

        MobileAds.initialize(MusicFilesActivity.this, getResources().getString(R.string.AdMob_appID));
        interstitialAd_3 = new InterstitialAd(this);
        interstitialAd_3.setAdUnitId(getResources().getString(R.string.adMobFull2));
        interstitialAd_3.loadAd(new AdRequest.Builder().build());
        // Closing the interstitial ends the activity, so a row tap that shows the ad still leaves
        // the screen once the ad is dismissed.
        interstitialAd_3.setAdListener(new AdListener() {
            public void onAdClosed() {
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        musicFilesRV = findViewById(R.id.musicListRV);
        fab = findViewById(R.id.fab);
        adapter = new RecycleAdapter();

        // With the bundled list shown, the picker button is hidden; in any other mode it stays
        // visible and the list has no rows.
        if (Const.mainInt == 1){
            fab.setVisibility(View.GONE);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(intent, 1);
            }
        });


        musicFilesRV.setHasFixedSize(true);

        musicFilesRV.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        musicFilesRV.setAdapter(adapter);
    }

    /**
     * Holds the URI of the last file returned by the picker; it is set even when that file's path
     * cannot be resolved.
     */
    Uri songURI;

    /**
     * Streams raw resource id into a file at path in 1024-byte chunks, truncating any file already
     * there. The loop stops once read returns -1 at end of stream, and both streams are closed in
     * finally even if a read or write throws; the IOException still reaches the caller.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        // Opened first, so a file that cannot be created leaves no resource stream open.
        FileOutputStream out = new FileOutputStream(path);
        InputStream in = getResources().openRawResource(id);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancelled pick, falls through to super without changing
        // the selection.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            songURI = data.getData();

            Ringtone ringtone1 = RingtoneManager.getRingtone(MusicFilesActivity.this, songURI);

            // getRingtone gives null for a file that its player cannot open.
            String songName1 = ringtone1 == null ? null : ringtone1.getTitle(MusicFilesActivity.this);

            try {
                // A path the helper cannot resolve (null) throws below before either field is
                // set, so the earlier selection stays, finish() is skipped and the activity stays
                // open.
                String pickedPath = PathUtil.getPath(getApplicationContext(), data.getData());
                Log.d("aaaaaaaaaaa", pickedPath + "");

                // Takes the text after the last slash, e.g. "/storage/emulated/0/Music/song.mp3"
                // gives "song.mp3"; a path with no slash gives lastIndexOf -1, so the whole path
                // is kept.
                MainActivity.music1FileName = pickedPath.substring(pickedPath.lastIndexOf("/") + 1);
                MainActivity.music1Path = pickedPath;

                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "This file can't be used", Toast.LENGTH_SHORT).show();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deletes each direct entry of the directory but not the directory itself; a non-directory is
     * left alone, which also keeps list() from being called where it would return null. A
     * subfolder that still holds files is not removed, since File.delete fails on it.
     */
    private void deleteDirectory(File file) {
        if (file.isDirectory()) {
            for (final String child : file.list())
                new File(file, child).delete();
        }
    }

    /**
     * Binds the bundled song titles to rows; it only has rows when Const.mainInt is 1, and it
     * reads birthdaySongs, postSongs and the interstitial from the enclosing activity.
     */
    private class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ItemRowHolder> {

        @NonNull
        @Override
        public RecycleAdapter.ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row root gets no layout parameters from the
            // RecyclerView.
            return new ItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_items, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemRowHolder holder, @SuppressLint("RecyclerView") final int position) {

            if (Const.mainInt == 1) {
                holder.tv.setText(birthdaySongs[position]);
            }

            // Rows alternate backgrounds: row 0 uses AquaGreenTrans1, row 1 AquaGreenTrans, row 2
            // AquaGreenTrans1 again; text is black in both cases.
            if (position % 2 == 1) {
                holder.tvLay.setBackgroundColor(ContextCompat.getColor(MusicFilesActivity.this, R.color.AquaGreenTrans));
                holder.tv.setTextColor(ContextCompat.getColor(MusicFilesActivity.this, R.color.black));
            } else {
                holder.tvLay.setBackgroundColor(ContextCompat.getColor(MusicFilesActivity.this, R.color.AquaGreenTrans1));
                holder.tv.setTextColor(ContextCompat.getColor(MusicFilesActivity.this, R.color.black));
            }

            // Only the row whose index equals Const.musicfilepos shows the tick; the else branch
            // matters because recycled holders keep their previous visibility.
            if (Const.musicfilepos == position) {
                holder.ticked.setVisibility(View.VISIBLE);
            } else {
                holder.ticked.setVisibility(View.GONE);
            }

            holder.tvLay.setOnClickListener(new View.OnClickListener() {

                @TargetApi(Build.VERSION_CODES.KITKAT)
                public void onClick(View v) {

                    if (Const.mainInt == 1) {
                        // The stored file is named after the resource's integer id, not the title,
                        // giving <external storage>/<app name>/Ringtones/<id>.mp3; the title goes
                        // to music1FileName separately.
                        MainActivity.music1Path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Ringtones" + File.separator + postSongs[position] + ".mp3";

                        MainActivity.music1FileName = birthdaySongs[position];

                        // Copy the raw song to storage only when it is not there yet
                        if (checkPathAvailability(MainActivity.music1Path) == true) {
                            // Folders are created one level at a time, the app folder before
                            // Ringtones, because mkdir does not create missing parents.
                            File file = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + getString(R.string.app_name));
                            if (!file.exists()) {
                                file.mkdir();
                            }

                            File rootPath = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + getString(R.string.app_name) + "/Ringtones");
                            if (!rootPath.exists()) {
                                rootPath.mkdir();
                            }

                            // Clears the Ringtones folder before the copy so only the newly picked
                            // song's file remains; a song chosen earlier is therefore copied again
                            // the next time it is picked.
                            deleteDirectory(rootPath);

                            String fileName = postSongs[position] + ".mp3";
                            try {
                                // A failed copy is only logged; the path fields are already set
                                // and the activity still closes below.
                                CopyRAWtoSDCard(postSongs[position], rootPath.getAbsolutePath() + File.separator + fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // When the ad is shown the activity finishes from onAdClosed; otherwise it
                        // finishes here at once.
                        if (interstitialAd_3.isLoaded()) {
                            interstitialAd_3.show();
                        } else {
                            finish();
                        }

                        // Const.musicfilepos is static, so the tick is drawn on this row the next
                        // time the list is shown.
                        Const.musicfilepos = position;
                    }

                    // Rebinds every row so the tick moves to the tapped position.
                    notifyDataSetChanged();
                }

                // Returns true when no file exists at path, so true means the song still has to be
                // copied.
                private boolean checkPathAvailability(String path) {

                    if (new File(path).exists()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            });
        }

        /**
         * Zero rows in any mode other than 1, which leaves the screen to the picker button.
         */
        @Override
        public int getItemCount() {
            if (Const.mainInt == 1) {
                return postSongs.length;
            }
            return 0;
        }

        /**
         * Looks up a row's views once at creation; onBindViewHolder then uses tvLay, tv and
         * ticked.
         */
        class ItemRowHolder extends RecyclerView.ViewHolder {

            RelativeLayout tvLay;
            TextView tv;
            ImageView ticked;
            RelativeLayout playPause;
            RelativeLayout more;

            ItemRowHolder(View itemView) {
                super(itemView);

                tvLay = itemView.findViewById(R.id.rel);
                playPause = itemView.findViewById(R.id.playPause);
                tv = itemView.findViewById(R.id.pretv);
                more = itemView.findViewById(R.id.more);
                ticked = itemView.findViewById(R.id.ticked);
            }
        }
    }

    /**
     * Starts loading another ad into interstitialAd_3 with a default request.
     */
    private void requestNewInterstitial() {
        AdRequest adRequestInter = new AdRequest.Builder().build();
        interstitialAd_3.loadAd(adRequestInter);
    }

    /**
     * Click listener that closes this activity.
     */
    class FinishClickListener implements View.OnClickListener {

        public void onClick(View view) {
            finish();
        }
    }

    /**
     * Brings MainActivity to the front with CLEAR_TOP and SINGLE_TOP, so an existing instance is
     * reused and activities above it are removed, then closes this one.
     */
    public void onBackPressed() {
        super.onBackPressed();

        startActivity(new Intent(getApplicationContext(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();

    }
}
