/*
 * Collects a recorded name, a background song path and four aecho values through static fields
 * that other screens write while this one is paused, then runs one ffmpeg pass and passes control
 * on. A recording must be both started and stopped before createSong accepts it, since only
 * stopping sets music2Path. onResume redraws the labels from those statics every time the screen
 * comes back.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renretro.birthdaysongnamelvnyas.ashis.R;
import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.HomePage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

/**
 * The song maker: records the name, takes the background song from MusicFilesActivity and the
 * echo values from EchoParamActivity, puts the echo on the recording and hands both to
 * AfterMusicAsyncClass, which closes this screen when the song is saved.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate, so it refers to the instance created last.
     */
    public static MainActivity mainActivity;
    /**
     * The background song, set by MusicFilesActivity.
     */
    public static String music1Path, music1FileName;
    /**
     * The recorded name.
     */
    public static String music2Path, music2FileName;
    /**
     * Set by AfterMusicAsyncClass.
     */
    public static String silencePath;

    /**
     * Non-null only while a recording runs; recordName uses it to tell a start tap from a stop
     * tap.
     */
    MediaRecorder mediaRecorder;
    /**
     * The file being written now, promoted to music2Path when the recording stops.
     */
    String recordingPath;
    Button record;
    TextView musicName, inGain, outGain, delay, decay;
    EditText songName;
    /**
     * File names come from this, so two recordings started in the same second get the same name.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        mainActivity = this;

        record = findViewById(R.id.record);
        musicName = findViewById(R.id.musicName);
        inGain = findViewById(R.id.inGain);
        outGain = findViewById(R.id.outGain);
        delay = findViewById(R.id.delay);
        decay = findViewById(R.id.decay);
        songName = findViewById(R.id.songName);

        // Each id here must exist in act_main, or findViewById returns null and the loop throws.
        int[] clickable = {R.id.back, R.id.record, R.id.bundledSongs, R.id.phoneSong, R.id.inGain, R.id.outGain, R.id.delay, R.id.decay, R.id.create};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MusicFilesActivity and EchoParamActivity change these statics while this screen is
        // paused, so the labels are rebuilt on every return.
        musicName.setText(music1FileName == null ? "No music chosen" : music1FileName);
        inGain.setText(getString(R.string.in_gain) + ": " + Const.inGain);
        outGain.setText(getString(R.string.out_gain) + ": " + Const.outGain);
        delay.setText(getString(R.string.delay) + ": " + Const.delays);
        decay.setText(getString(R.string.decay) + ": " + Const.decays);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.record:
                recordName();
                break;
            case R.id.bundledSongs:
                // 1 makes MusicFilesActivity list the bundled songs; 2 leaves only its picker
                // button.
                Const.mainInt = 1;
                startActivity(new Intent(this, MusicFilesActivity.class));
                break;
            case R.id.phoneSong:
                Const.mainInt = 2;
                startActivity(new Intent(this, MusicFilesActivity.class));
                break;
            case R.id.inGain:
                // The pp extra picks the value EchoParamActivity edits: 1 in gain, 2 out gain, 3
                // delay, 4 decay.
                startActivity(new Intent(this, EchoParamActivity.class).putExtra("pp", 1));
                break;
            case R.id.outGain:
                startActivity(new Intent(this, EchoParamActivity.class).putExtra("pp", 2));
                break;
            case R.id.delay:
                startActivity(new Intent(this, EchoParamActivity.class).putExtra("pp", 3));
                break;
            case R.id.decay:
                startActivity(new Intent(this, EchoParamActivity.class).putExtra("pp", 4));
                break;
            case R.id.create:
                createSong();
                break;
        }
    }

    /**
     * Starts recording into the Recordings folder, or stops a running recording and takes it as
     * the name.
     */
    private void recordName() {
        if (mediaRecorder != null) {
            // stop must come before release. A released recorder can't be reused, so the field is
            // cleared for the next start.
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            music2Path = recordingPath;
            music2FileName = new File(recordingPath).getName();
            // HomePage rebinds this list when it resumes; its entries are bare names.
            HomePage.ringtones.add(music2FileName.replaceFirst("\\.mp3$", ""));
            record.setText("Record Name");
            return;
        }
        // Without the microphone permission this only asks and returns, so recording starts on a
        // later tap once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        // Recordings go under <external storage>/<app name>/Recordings; mkdirs returns false for
        // an existing folder, and that result is ignored.
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/Recordings");
        folder.mkdirs();
        recordingPath = new File(folder, sdf.format(new Date()) + ".mp3").getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder's state machine needs this order: source, output format, encoder, output
        // file, then prepare and start. Any other order throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(recordingPath);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // A failed prepare leaves no recorder, so the next tap starts over instead of trying
            // to stop.
            mediaRecorder.release();
            mediaRecorder = null;
            Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaRecorder.start();
        record.setText("Stop Recording");
    }

    /**
     * Puts the echo on the recording, then AfterMusicAsyncClass builds Merged/<name>.mp3.
     */
    private void createSong() {
        final String name = songName.getText().toString().trim();
        // Only the first missing input is reported, checked in this order: name, then recording,
        // then song.
        if (name.isEmpty()) {
            songName.setError(getString(R.string.error_filename));
            return;
        }
        if (music2Path == null) {
            Toast.makeText(this, "Record the name first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (music1Path == null) {
            Toast.makeText(this, "Choose a song first", Toast.LENGTH_SHORT).show();
            return;
        }
        // AfterMusicAsyncClass says so when ffmpeg can't run; this step then fails and is skipped.
        FFmpeg ffmpeg = FFmpeg.getInstance(this);
        // Outside the Silence and .MidFolder folders, which AfterMusicAsyncClass empties.
        final String echoPath = new File(getCacheDir(), "echo.mp3").getAbsolutePath();
        // With the default values the filter reads aecho=0.6:0.3:1000:0.5; -y lets each run
        // overwrite the echo.mp3 left by the last one.
        String[] cmd = {"-y", "-i", music2Path, "-af", "aecho=" + Const.inGain + ":" + Const.outGain + ":" + Const.delays + ":" + Const.decays, echoPath};
        ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String s) {
                // From here music2Path names the echoed cache file, so a later create starts from
                // that file.
                music2Path = echoPath;
            }

            @Override
            public void onFinish() {
                // onFinish follows success and failure alike, so the song is built from the echoed
                // file or, when ffmpeg failed, from the raw recording.
                new AfterMusicAsyncClass(MainActivity.this, name);
            }
        });
    }
}
