/*
 * Lists saved song files in a ListView, each row offering share, delete and play. Play opens a
 * non-cancelable dialog with a fresh MediaPlayer and starts mUpdateTimeTask, which rereads
 * position and duration every 100 ms to refresh the labels and seek bar until Close removes it and
 * releases the player. Delete asks for confirmation, then removes both the file and its entry from
 * the same list object the caller passed in. Share first scans the file into the media store and
 * sends the content URI it gets back through a chooser. The view and player fields are shared:
 * each getView or playfile call reassigns them and the refresh task reads them.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renretro.birthdaysongnamelvnyas.ashis.Glob;
import com.renretro.birthdaysongnamelvnyas.ashis.R;
import com.renretro.birthdaysongnamelvnyas.ashis.Utilities;

import java.io.File;
import java.util.ArrayList;

public class MyBSongsAdapter extends BaseAdapter {
    private static final int REQUEST_CODE_CHOOSE_CONTACT = 1;
    Context context;
    /**
     * Reassigned for every row getView builds, so after layout they refer to the last row bound;
     * the click listeners capture position instead of relying on these.
     */
    ImageView ivShare, ivDelete;
    TextView tvFileName;
    ArrayList<String> fileList;
    ImageView playSong;
    /**
     * Replaced by a new player on each playfile call; the refresh task and dialog listeners always
     * use whichever player was made last.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    SeekBar songProgressBar;
    TextView tvClose;
    TextView tvsongCurrentDurationLabel;
    TextView tvsongTotalDurationLabel;
    private Handler mHandler = new Handler();
    private String[] strSelectAnItem = {"Play", "Make Default Ringtone", "Assign To Contact", "Set As Message Tone"};
    private Utilities utils = new Utilities();

    /**
     * Formats current position and total length through Utilities and sets the seek bar from their
     * percentage, then reposts itself 100 ms later, so it keeps running until removeCallbacks is
     * called.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long songLength = mediaPlayer.getDuration();
            long songCurrentDuration = mediaPlayer.getCurrentPosition();
            tvsongTotalDurationLabel.setText("" + utils.milliSecondsToTimer(songLength));
            tvsongCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(songCurrentDuration));
            songProgressBar.setProgress(utils.getProgressPercentage(songCurrentDuration, songLength));

            mHandler.postDelayed(this, 100);

        }
    };

    /**
     * Keeps the caller's list rather than a copy, so delete also removes the entry from that list;
     * MySongsActivity passes its static songPaths here.
     */
    public MyBSongsAdapter(ArrayList<String> songList, Context context) {
        this.fileList = songList;
        this.context = context;

    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int location) {
        return fileList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated, and a recycled row is reused; the child lookups and
        // listeners below are redone on every call so they match the current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mycreation_list_item, null);
        }
        ivShare = convertView.findViewById(R.id.ivShare);
        ivDelete = convertView.findViewById(R.id.ivDelete);
        tvFileName = convertView.findViewById(R.id.tvFileName);
        playSong = convertView.findViewById(R.id.playSong);
        File file = new File(fileList.get(position));

        // Shows only the last path segment, e.g. ".../Merged/song.mp3" becomes "song.mp3".
        tvFileName.setText(file.getName());
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(position);
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position);
            }
        });
        playSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playfile(position);
            }
        });
        return convertView;
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void playfile(int position) {
        // Each play gets its own player, and this is the one the refresh task, seek bar and Close
        // button act on.
        mediaPlayer = new MediaPlayer();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.play_audio_in_dialog);
        // Not cancelable, so Back and outside taps do not dismiss it; Close is the way out and the
        // place where the player is released.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Full width, height fitted to content, centered on screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        songProgressBar = dialog.findViewById(R.id.songProgressBar);
        songProgressBar.setProgress(0);
        tvFileName = dialog.findViewById(R.id.tvFileName);
        tvClose = dialog.findViewById(R.id.tvClose);
        tvsongTotalDurationLabel = dialog.findViewById(R.id.tvsongTotalDurationLabel);
        tvsongCurrentDurationLabel = dialog.findViewById(R.id.tvsongCurrentDurationLabel);
        // The title is read from MySongsActivity.songPaths, while the data source is read from
        // fileList. MySongsActivity passes that same list in, so the two agree there.
        tvFileName.setText(new File(MySongsActivity.songPaths.get(position)).getName());
        // Scheduled before prepare; since prepare runs synchronously on this thread, the first
        // refresh comes only after it succeeds or after the catch below has removed the task.
        updateProgressBar();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(fileList.get(position)));
            // A file that cannot be opened or prepared is not played: the refresh stops, the
            // player is released and the dialog is not shown.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.removeCallbacks(mUpdateTimeTask);
            mediaPlayer.release();
            Toast.makeText(context, "Can't play this file", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer.start();
        // The labels are filled at once rather than waiting for the first 100 ms refresh.
        long songCurrentDuration = mediaPlayer.getCurrentPosition();
        tvsongTotalDurationLabel.setText("" + utils.milliSecondsToTimer(mediaPlayer.getDuration()));
        tvsongCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(songCurrentDuration));

        // Dragging pauses the refresh; on release the percentage is turned into milliseconds with
        // progressToTimer, the player seeks there and the refresh restarts.
        songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                mediaPlayer.seekTo(utils.progressToTimer(seekBar.getProgress(), mediaPlayer.getDuration()));
                updateProgressBar();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a player that is still playing is stopped and reset. Either way the refresh
                // stops and the player is released.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                mHandler.removeCallbacks(mUpdateTimeTask);
                mediaPlayer.release();
                dialog.dismiss();
            }
        });
        dialog.create();
        dialog.show();
    }

    /**
     * Asks for confirmation; only YES deletes the file, removes entry position from fileList and
     * refreshes the list, while NO just cancels the dialog.
     */
    private void delete(final int position) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete...")
                .setMessage("Are you sure you want delete this?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        File f = new File(fileList.get(position));
                        if (f.exists())
                            f.delete();
                        // Later entries shift down one place, which stays in step with the rows
                        // because notifyDataSetChanged makes getView rebind each listener with its
                        // new position.
                        fileList.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(context, "File Deleted...", Toast.LENGTH_SHORT).show();
                        // A second message appears once the last entry has been removed.
                        if (fileList.size() == 0) {
                            Toast.makeText(context, "No Image Found..", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("NO", new CancelDialogListener())
                .show();
    }

    /**
     * Shares the file at position with a message built from Glob.app_name and Glob.app_link.
     */
    private void share(int position) {
        shareSong(Glob.app_name + " Created By : " + Glob.app_link, fileList.get(position));
    }

    public void shareSong(final String strMsg, String songPath) {
        // The scan registers songPath with the media store and hands back its content URI, which
        // the send intent attaches as EXTRA_STREAM along with strMsg as text.
        MediaScannerConnection.scanFile(
                context,
                new String[]{songPath}, null
                , new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        intent.putExtra(Intent.EXTRA_TEXT, strMsg);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        context.startActivity(Intent.createChooser(intent, "Share Video"));
                    }
                });
    }

    /**
     * Schedules the first refresh 100 ms ahead; mUpdateTimeTask then reposts itself.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    class CancelDialogListenerAlt implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Cancels the dialog whose button was pressed; delete uses it for NO.
     */
    class CancelDialogListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

}
