/*
 * Produces the final song by chaining three FFmpeg commands: it generates silence, puts that
 * silence in front of the audio at MainActivity.music2Path, then mixes the audio at
 * MainActivity.music1Path with that result into Merged/<audioFileName>.mp3 under the app's
 * external-storage folder. The constructor prepares the folders, shows a progress dialog and
 * starts the first task. Each command reports to an ExecuteFFMPEGBinary handler, whose onFinish
 * reads the executed counter to start the next task, or stops when a step has failed. The dialog,
 * the failed flag and executed are shared by all steps. The static paths in MainActivity must be
 * set before construction, and they are cleared once the last step succeeds.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renretro.birthdaysongnamelvnyas.ashis.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

public class AfterMusicAsyncClass {

    private MaterialDialog progressDialog;
    private Context context;
    private String filePath;
    private String mergedSilencepath;
    FFmpeg ffmpeg;
    /**
     * Only onFinish changes this, moving it from 0 to 1 to 2 as each command ends, so its value
     * tells which task to start next.
     */
    private int executed = 0; //1 = SilenceMerge 2 = CreateFinalFile
    /**
     * Set by onFailure, so onFinish starts no further step on a missing file.
     */
    private boolean failed = false;

    /**
     * Deletes only the immediate entries of a directory and does nothing for a plain file. A
     * nested folder that still holds files stays, since File.delete removes only empty
     * directories, and failed deletes are not reported.
     */
    private void deleteDirectory(File path) {

        if( path.isDirectory() )
        {
            for(String child : path.list())
            {
                File f = new File(path, child);
                    f.delete();
            }
                }
    }
    AfterMusicAsyncClass(Context context, String audioFileName) {

        this.context = context;

        // mkdirs also creates the app folder itself, which the Silence step relies on later
        // because it uses mkdir, and mkdir needs an existing parent.
        File file = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + context.getString(R.string.app_name) + "/Merged"); // Checking whether Directory is present or not and if not , making it.
        if (!file.exists()) {
            file.mkdirs();
        }

        //deleting /MID Folder contents (consisting of previously made files)
        File deleteMid = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + context.getString(R.string.app_name)  + "/.MidFolder"); // Checking whether Directory is present or not and if not , making it.
        if (!deleteMid.exists()) {
            deleteMid.mkdirs();
        }

        // Clears intermediate files from earlier runs so that .MidFolder holds only what this run
        // writes.
        if ( deleteMid.exists()){

            deleteDirectory(deleteMid);

        }
        // Final output path, made by appending .mp3 to the caller's name.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.app_name) + "/Merged/" +  audioFileName + ".mp3";
        // The millisecond timestamp gives each run its own intermediate file name.
        mergedSilencepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.app_name) + "/.MidFolder/" + "silenceMerged" + System.currentTimeMillis() + ".mp3";

        // If FFmpeg can't run on this device, the constructor returns after the toast, so no
        // dialog is shown and no task starts.
        if (FFmpeg.getInstance(context).isSupported()) {
            ffmpeg = FFmpeg.getInstance(context);
        } else {
            Toast.makeText(context, context.getString(R.string.error_ffmpeg), Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is built on MainActivity.mainActivity rather than on context, so that
        // activity must be alive. It is a determinate bar from 0 to 100 that the user can't cancel
        // while the chain runs.
        progressDialog = new MaterialDialog.Builder(MainActivity.mainActivity)
                .content("Collecting Audio")
                .progress(false, 100, true)
                .cancelable(false).show();

        (new GenerateSilence()).execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class GenerateSilence extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

            progressDialog.show();

            // mkdir creates only this last folder; it works because the constructor's mkdirs
            // already made the app folder.
            File file = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + context.getString(R.string.app_name) + "/Silence"); // Checking whether Directory is present or not and if not , making it.
            if (!file.exists()) {
                file.mkdir();
            }

//deleting /Silence Folder contents (consisting of previously made files)
            if ( file.exists()){

                deleteDirectory(file);

            }

            // Stored in MainActivity so that MergeSilence reads the same path as its first input.
            MainActivity.silencePath = Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name) + "/Silence" + File.separator + "silence.mp3";
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // anullsrc produces silent 5.1-channel audio at 48 kHz, and -t sets its length from
            // the Const.durSilence entry chosen by Const.musicfilepos, so that entry controls how
            // far music2 is pushed back in the final mix.
            String[] cmd = {"-f", "lavfi", "-i","anullsrc=channel_layout=5.1:sample_rate=48000", "-t", Const.durSilence[Const.musicfilepos] +"", MainActivity.silencePath};
            // The chain advances only from the handler's onFinish; onPostExecute here starts
            // nothing.
            ffmpeg.execute(cmd, new ExecuteFFMPEGBinary());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    @SuppressLint("StaticFieldLeak")
    private class MergeSilence extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setContent("Generating Audio"); // update the progress description for this step
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // concat joins the first stream of the silence and the first stream of music2 end to
            // end, audio only (v=0, a=1), so music2 starts after the silence; the result goes to
            // the timestamped file in .MidFolder.
            String[] cmd = {"-i", MainActivity.silencePath, "-i", MainActivity.music2Path, "-filter_complex", "[0:0][1:0]concat=n=2:v=0:a=1[out]", "-map" ,"[out]", mergedSilencepath};
            ffmpeg.execute(cmd, new ExecuteFFMPEGBinary());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class CreateFinalFile extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setContent("Saving File");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // amix plays music1 and the silence-padded music2 together. duration=longest runs
            // until the longer input ends, dropout_transition=2 ramps the volume over 2 seconds
            // when one input ends, and volume=4 raises the mixed level fourfold.
            String[] cmd = new String[]{
                    "-i",
                    MainActivity.music1Path,
                    "-i",
                    mergedSilencepath,
                    "-filter_complex",
                    "amix=inputs=2:duration=longest:dropout_transition=2,volume=4",
                    filePath
            };
            ffmpeg.execute(cmd, new ExecuteFFMPEGBinary());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * A new handler is made for each command, so the state for the whole run lives in the outer
     * fields failed and executed.
     */
    private class ExecuteFFMPEGBinary extends ExecuteBinaryResponseHandler {

        ExecuteFFMPEGBinary() {
        }

        @Override
        public void onFailure(String s) {
            Log.d("ffmpegExecuting", "Failed :>> " + s);
            // The flag is never reset, so after one failure no later step starts in this instance.
            failed = true;
        }

        @Override
        public void onSuccess(String s) {
            Log.d("ffmpegExecuting", "Succeed :>> " + s);


        }

        @Override
        public void onProgress(String s) {

            // ffmpeg progress lines contain the processed time between "time=" and " bitrate" (with a space).
            // The text between those two markers is extracted and turned into a progress value.


            int i1 = s.indexOf("time="); // time= index
            int i2 = s.indexOf(" bitrate"); // bitrate index

            // Lines lacking either marker, such as start-up output, are only logged.
            if (!(i1 == -1 || i2 == -1)) {
                int finalIndx1 = i1 + 5; // skip past "time="
                String currentTimeleft = s.substring(finalIndx1, i2);
                if (currentTimeleft != "") {
                    SimpleDateFormat simpleDateFormat;
                    Date mDate;

                    try {

                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // Prefixing the epoch date and parsing in UTC turns HH:mm:ss.SSS into
                        // milliseconds since midnight, with no time-zone shift.
                        String finalDate = "1970-01-01 " + currentTimeleft;
                        mDate = simpleDateFormat.parse(finalDate);
                        // The cast applies before the division. For example, time=00:00:15.00
                        // parses to 15000 ms, which gives 50, so 30 seconds of processed audio
                        // reaches the dialog's maximum of 100.
                        int progress = (int) mDate.getTime() / 300;

                        progressDialog.setProgress(progress);
                        Log.d("ffmpegExecutingprogress", "=======PROGRESS======== " + progress);
                    } catch (ParseException p) {
                        // Time text that can't be parsed leaves the progress bar where it was.
                        p.printStackTrace();
                    }
                }
            }

            Log.d("ffmpegExecuting", "onProgress :>> " + s);
        }

        @Override
        public void onStart() {
            Log.d("ffmpegExecuting", "started");

        }

        @Override
        public void onFinish() {
            Log.d("ffmpegExecuting", "finished");


            // Because failed is never reset and is checked before executed, every later onFinish
            // in this instance also lands here.
            if (failed) { // a step failed: stop here and say so
                progressDialog.dismiss();
                Toast.makeText(context, "Song not created", Toast.LENGTH_SHORT).show();
            } else if (executed == 0) { // 0 means silence has just been generated
                (new MergeSilence()).execute();
                executed = 1;
            } else if (executed == 1) { // 1 means silence has been merged
                (new CreateFinalFile()).execute();
                executed = 2;
            } else { //final step completed!



                // reset shared state and close the main screen
                MainActivity.music1Path = null;
                MainActivity.music2Path = null;
                MainActivity.music1FileName = null;
                MainActivity.music2FileName = null;
                MainActivity.silencePath = null;

                MainActivity.mainActivity.finish();

                progressDialog.setProgress(100);
                progressDialog.dismiss();
                Toast.makeText(context, "Song Created...!", Toast.LENGTH_SHORT).show();




            }


        }
    }
}
