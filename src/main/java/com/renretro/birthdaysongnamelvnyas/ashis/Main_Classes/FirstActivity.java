/*
 * Lists audio files the app keeps in two folders under external storage and lets the user play,
 * share, rename or delete them. onCreate fills songFiles from the Merged folder once and shows it
 * in a ListView through RingtoneAdapter. It then fills the static ringtones list from the
 * Recordings folder for a RecyclerView through RingAdapter, and onResume refills that list on each
 * resume. ringtones holds bare names with a trailing .mp3 removed, so each RingAdapter action
 * rebuilds the file path from the Recordings folder, the name and ".mp3". The back button and the
 * back key share the same steps for hiding the recycleRel panel.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renretro.birthdaysongnamelvnyas.ashis.R;
import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.HomePage;
import com.renretro.birthdaysongnamelvnyas.ashis.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by both folder scans and shadowed by a field of the same name inside RingtoneAdapter.
     * After onCreate it holds the Recordings listing, because getRingtones runs after
     * getFromSdcard.
     */
    static File[] listFile;
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout recycleRel;
    /**
     * Static, so every instance shares one list, which getRingtones clears before each refill.
     * RingAdapter reads it by position for row text, file paths and its item count.
     */
    public static ArrayList<String> ringtones = new ArrayList<>();
    /**
     * A field rather than a local, so it holds the result of the last duplicate check in the
     * rename dialog.
     */
    boolean sameName = false;
    /**
     * Absolute path of the Recordings folder, set on each getRingtones call even when the folder
     * is absent. RingAdapter's play and share actions build file paths from it.
     */
    String path;
    TextView emptyTxt;
    TextView headingMain;

    Typeface face;
    ImageView back;
    ImageView shareLyt;
    FloatingActionButton fabAfterMusic;
    RelativeLayout headerLayout;
    RecyclerView adsView;
    RingAdapter ringAdapter;
    RecyclerView recyclerView;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd hh:mm:ss", Locale.getDefault());

    /**
     * Each tap in the Merged list moves it through 0, 1, 2 and back to 0.
     */
    int counter = 0;
    Dialog songDialog;
    ListView songlist;
    /**
     * Absolute paths from the Merged folder, filled once per onCreate. Its size alone decides
     * whether the empty label shows.
     */
    ArrayList<String> songFiles = new ArrayList<>();
    Preference mPreference;
    TextView appname;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_first);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Runs before the adapter is built, because RingtoneAdapter keeps this same list object
        // rather than a copy.
        getFromSdcard();

        songlist = findViewById(R.id.my_songs);
        RingtoneAdapter adapter = new RingtoneAdapter(this, songFiles);
        songlist.setAdapter(adapter);
        songlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                if (counter == 2)
                    counter = 0;
                else
                    counter++;
                // Stores the tapped row's index in the static Utils.position field.
                Utils.position=i;
            }
        });


        // Views must be bound before recyclerView is configured and before refreshRingAdapter
        // reads emptyTxt.
        findViews();
        // Refills the static list from the Recordings folder.
        getRingtones();
        ringAdapter = new RingAdapter();

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(ringAdapter);
        // Sets the empty label from the songFiles loaded at the start of onCreate.
        refreshRingAdapter();
    }

    private void getFromSdcard() {
        // Resolves to <external storage>/<app_name>/Merged; the leading slash in the child part is
        // joined as a single separator.
        File file = new File(Environment.getExternalStorageDirectory(), "/" + getString(R.string.app_name) + "/Merged");

        // A missing folder, or a plain file at that path, leaves songFiles empty, so the empty
        // label shows.
        if (file.isDirectory()) {

            listFile = file.listFiles();
            if (listFile == null) { // the listing was denied
                return;
            }
            // Every entry is added, subfolders included, in whatever order listFiles returns;
            // nothing sorts it.
            for (File value : listFile) {
                songFiles.add(value.getAbsolutePath());
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The title is reset whether or not the panel was open.
        headingMain.setText(R.string.app_name);
        // With the panel open, back hides it and brings back the share icon and the transparent
        // header instead of leaving. Only when it is closed does the activity handle back as
        // usual.
        if (recycleRel.getVisibility() == View.VISIBLE) {
            recycleRel.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            shareLyt.setVisibility(View.VISIBLE);
            headerLayout.setBackgroundColor(Color.TRANSPARENT);
            headerLayout.setVisibility(View.VISIBLE);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, and refills the list
        // each time.
        getRingtones();
        // RingAdapter reads the static list directly, so this notify after the refill redraws the
        // rows with the new names.
        ringAdapter.notifyDataSetChanged();
        refreshRingAdapter();

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {

        // The share view is also registered with this listener, but it has no case here, so a tap
        // on it does nothing.
        switch (v.getId()) {
            case R.id.back:
                headingMain.setText(R.string.app_name);
                if (recycleRel.getVisibility() == View.VISIBLE) {
                    recycleRel.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    shareLyt.setVisibility(View.VISIBLE);
                    headerLayout.setBackgroundColor(Color.TRANSPARENT);
                    headerLayout.setVisibility(View.VISIBLE);

                } else {
                    // The panel is already hidden here, so this leaves the screen as back does.
                    onBackPressed();

                }
                break;
            case R.id.fabNew:
                    // Starts MainActivity with request code 12, then sets Const.mainInt to 1.
                    startActivityForResult(new Intent(getApplicationContext(), MainActivity.class),12);
                    Const.mainInt=1;

                break;

        }

    }

    /**
     * Binds the header and list views and registers this activity as the click listener for back,
     * share and the floating button.
     */
    private void findViews() {
        back = findViewById(R.id.back);
        shareLyt = findViewById(R.id.share);
        fabAfterMusic = findViewById(R.id.fabNew);
        headingMain = findViewById(R.id.headingMain);
        headerLayout = findViewById(R.id.headerLayout);
        recycleRel = findViewById(R.id.recycleRel);
        recyclerView = findViewById(R.id.recyleToneList);
        emptyTxt = findViewById(R.id.emptyView);

        back.setOnClickListener(this);
        shareLyt.setOnClickListener(this);
        fabAfterMusic.setOnClickListener(this);

        headerLayout.setVisibility(View.VISIBLE);
    }

    private void getRingtones() {

        // Cleared first, so a missing or unlistable folder leaves the list empty rather than
        // stale.
        ringtones.clear();
        File file = new File(Environment.getExternalStorageDirectory(), "/" + getString(R.string.app_name) + "/Recordings");
        path = file.getAbsolutePath();

        if (file.isDirectory()) {

            listFile = file.listFiles();
            if (listFile == null) { // the listing was denied
                return;
            }
            for (File value : listFile) {
                // Only a final, lowercase .mp3 is removed. "party.mp3.mp3" becomes "party.mp3",
                // while "song.wav" and "SONG.MP3" stay whole.
                ringtones.add(value.getName().replaceFirst("\\.mp3$", ""));
            }
        }
    }

    /**
     * Shows the empty label only when the Merged list is empty; the size of the Recordings list is
     * not consulted.
     */
    public void refreshRingAdapter() {
        if (songFiles.size() == 0) {
            emptyTxt.setVisibility(View.VISIBLE);
        } else {
            emptyTxt.setVisibility(View.GONE);
        }
    }
    /**
     * ListView adapter over absolute file paths. Each row shows the file name, and its menu opens
     * a dialog with delete, share, rename and play actions. Many fields are shared by all rows and
     * overwritten on each bind or dialog open, so they describe the most recent row touched.
     */
    public class RingtoneAdapter extends BaseAdapter {
        final int THUMBSIZE = 110;
        LayoutInflater inflater;
        LayoutInflater inf;
        Context mcontext;
        ArrayList<String> files = new ArrayList<>();
        ArrayList<String> sourceFiles = new ArrayList<String>();
        File[] listFile;
        FirstActivity ringtone_act;
        String pathstr, renamestr;
        File currentFile;
        String name, name1, applicationname, intrestialid;
        View dialogView, renameView;
        AssetManager asset;
        SimpleCursorAdapter mAdapter;

        /**
         * Leaves inflater null and files as an empty list, so getCount returns 0 until
         * updateResults supplies items.
         */
        public RingtoneAdapter(Context context) {
            this.mcontext = context;

        }

        /**
         * Swaps the list reference rather than copying items, then redraws; sourceFiles keeps
         * pointing at the earlier list.
         */
        public void updateResults(ArrayList<String> files) {
            this.files = files;
            notifyDataSetChanged();
        }

        public RingtoneAdapter(Context c, ArrayList<String> files) {

            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mcontext = c;
            this.files = files;
            // files and sourceFiles both point to the list the activity passed, so later changes
            // to songFiles show here.
            this.sourceFiles = files;
            asset = c.getAssets();
        }

        @Override
        public int getCount() {

            return files.size();
        }

        @Override
        public String getItem(int i) {
            return files.get(i);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever items before a row are added
            // or removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on each call and only stored as the row's tag at the end; it
            // is never read back from the tag.
            ViewHolder holder = new ViewHolder();
            // A recycled row is bound again for this position. A new one is inflated with no
            // parent, so layout params on the root of item_ring_list are dropped.
            final View row = convertView != null ? convertView : inflater.inflate(R.layout.item_ring_list, null);
            // currentFile and name are adapter fields, so each bind overwrites the values left by
            // the previous row.
            currentFile = new File(files.get(position));
            name = currentFile.getName();

            holder.textview = row.findViewById(R.id.text1);
            holder.textview.setText(name);
            holder.diolog = row.findViewById(R.id.diolog);
            holder.diolog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // songDialog is the activity's field, so the dismiss calls below reach only
                    // the most recently opened dialog.
                    songDialog = new Dialog(mcontext);

                    inf = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    dialogView = inf.inflate(R.layout.ringtonelistdiolog, null);
                    LinearLayout delete = dialogView.findViewById(R.id.delete1);
                    LinearLayout share = dialogView.findViewById(R.id.share1);
                    LinearLayout rename = dialogView.findViewById(R.id.rename1);
                    LinearLayout defoultring1 = dialogView.findViewById(R.id.defoultring1);
                    TextView deletebut = dialogView.findViewById(R.id.delete);
                    TextView top = dialogView.findViewById(R.id.topbar);
                    TextView share1 = dialogView.findViewById(R.id.share);
                    TextView rename2 = dialogView.findViewById(R.id.rename);
                    TextView defoultr = dialogView.findViewById(R.id.defoultring);
                    // currentFile is set again from this row's position when the dialog opens,
                    // because binds of other rows have overwritten it since. Delete, share and
                    // play then read it.
                    currentFile = new File(files.get(position));
                    name1 = currentFile.getName();
                    top.setText(name1);
                    songDialog.setContentView(dialogView);
                    songDialog.show();
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pathstr = currentFile.getPath();
                            Toast.makeText(mcontext, "File Deleted", Toast.LENGTH_SHORT).show();
                                // The toast and the HomePage start come before the file is checked
                                // or removed.
                                Intent intent = new Intent(mcontext, HomePage.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mcontext.startActivity(intent);
                            File fdelete = new File(pathstr);
                            // A file that no longer exists skips the MediaStore delete, the
                            // dismiss and the finish.
                            if (fdelete.exists()) {
                                fdelete.delete();
                                try {
                                    // The MediaStore row is matched by its DATA column equal to
                                    // the file path, within the collection getContentUriForPath
                                    // picks for that path.
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(pathstr);
                                    Log.e("", "=====Enter ====" + uri);
                                    mcontext.getContentResolver().delete(uri,
                                            MediaStore.MediaColumns.DATA + "=?", new String[]{pathstr});
                                    // Dismiss and finish run only if the resolver call does not
                                    // throw; any exception is swallowed and both steps are
                                    // skipped.
                                    songDialog.dismiss();
                                    ((FirstActivity) (mcontext)).finish();

                                } catch (Exception ex) {
                                }

                            }

                        }

                    });

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pathstr = currentFile.getPath();
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("audio/*");

                            // setFlags replaces all flags with the read grant, which lets the
                            // receiving app open the content URI.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // getUriForFile throws IllegalArgumentException unless this authority
                            // matches a provider declared for the app and the file lies under a
                            // path that provider exposes.
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FirstActivity.this, "com.renretro.birthdaysongnamelvnyas.ashis.android.fileprovider", currentFile));
                            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                            // When no app handles ACTION_SEND for audio, no chooser appears, but
                            // the dialog still closes.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(Intent.createChooser(intent, "Share Video"));
                            }
                            songDialog.dismiss();
                        }
                    });
                    rename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            currentFile = new File(files.get(position));
                            renamestr = currentFile.getName();
                            Dialog dialog = new Dialog(mcontext);
                            inf = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            renameView = inf.inflate(R.layout.rename_diolog, null);
                            TextView butt = renameView.findViewById(R.id.butt);
                            TextView button2 = renameView.findViewById(R.id.button2);
                            final EditText editText1 = renameView.findViewById(R.id.editText1);
                            editText1.setText(renamestr);
                            dialog.setContentView(renameView);
                            dialog.show();
                            final Dialog dialog2 = new Dialog(mcontext);

                            butt.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    final File from = new File(files.get(position));
                                    // Keeps everything before the last slash as the folder. For
                                    // /a/b/song.mp3 and typed "party" the target is /a/b/party,
                                    // since the typed text becomes the whole new name, extension
                                    // included.
                                    String path = files.get(position).substring(0, files.get(position).lastIndexOf("/"));
                                    File to = new File(path + "/" + editText1.getText().toString());
                                    // recreate runs whether or not the rename succeeded; the new
                                    // instance's onCreate rescans the Merged folder into a fresh
                                    // list.
                                    from.renameTo(to);
                                    recreate();
                                    dialog.dismiss();
                                    dialog2.dismiss();
                                }
                            });
                            button2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    defoultring1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pathstr = currentFile.getPath();
                            // A plain file URI is sent to the player with NEW_TASK; no provider
                            // URI or read grant is involved.
                            Uri uri=Uri.fromFile(new File(pathstr));

                            Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                            intent.setDataAndType(uri, "audio/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            songDialog.dismiss();
                        }
                    });


                }
            });


            row.setTag(holder);

            return row;
        }

        /**
         * Holds the name label and the menu trigger of one ListView row.
         */
        class ViewHolder {
            TextView textview;
            LinearLayout diolog;
        }

    }

    /**
     * RecyclerView adapter over the static ringtones list. Every row action turns its entry back
     * into a Recordings file path by adding ".mp3", and delete and rename keep the list in step
     * with the folder.
     */
    private class RingAdapter extends RecyclerView.Adapter<RingAdapter.ItemRowHolder> {

        @Override
        @NonNull
        public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so layout params on the root of ring_item are dropped.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ring_item, null);
            return new ItemRowHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemRowHolder holder, @SuppressLint("RecyclerView") final int i) {
            holder.tv.setText(ringtones.get(i));
            holder.playPause.setVisibility(View.VISIBLE);
            holder.ticked.setVisibility(View.GONE);
            holder.more.setVisibility(View.VISIBLE);

            // Odd rows get the tinted color and even rows white, so row 0 is white and row 1
            // tinted. Both branches set a color because holders are reused across positions.
            if (i % 2 == 1)

                holder.tvLay.setBackgroundColor(ContextCompat.getColor(FirstActivity.this, R.color.AquaGreenTrans));
            else
                holder.tvLay.setBackgroundColor(ContextCompat.getColor(FirstActivity.this, R.color.white));

            holder.tvLay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Log.d("iiiiiiiiiiiiiiiiii", "" + Uri.parse("file://" + path + "/" + ringtones.get(i) + ".mp3"));
                    String name = ringtones.get(i);
                    // For entry "song" and path /sd/App/Recordings this is
                    // /sd/App/Recordings/song.mp3.
                    File filepath = new File(path + "/" + name + ".mp3");

                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // From API 22 (LOLLIPOP_MR1) up, the player gets a content URI from the
                    // provider; older versions get a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // This authority differs from the one RingtoneAdapter's share uses; each
                        // must match a provider declared for the app.
                        intent2.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.renretro.birthdaysongnamelvnyas.ashis.android.provider", filepath), "audio/mp3");
                        // The player reads the content URI only with this grant.
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent2.setDataAndType(Uri.fromFile(filepath), "audio/mp3");
                    }
                    // Combined with CLEAR_TOP, set earlier on the same intent.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                }
            });

            holder.more.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Options dialog for one row; its share, delete and rename handlers capture
                    // the bound position i.
                    final Dialog viewDialog = new Dialog(FirstActivity.this);
                    viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    viewDialog.setContentView(R.layout.custom);
                    final TextView name = viewDialog.findViewById(R.id.ringtoneName);
                    final RelativeLayout share = viewDialog.findViewById(R.id.shareRingtone);
                    final RelativeLayout rename = viewDialog.findViewById(R.id.renameRingtone);
                    final RelativeLayout delete = viewDialog.findViewById(R.id.deleteRingtone);


                    // The name is shown with .mp3 put back, the form the file has on disk.
                    name.setText(ringtones.get(i) + ".mp3");


                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Parsing a bare path gives a Uri whose string is that same path, so
                            // new File(fileUri.toString()) gets the same file back.
                            Uri fileUri = Uri.parse(path + "/" + ringtones.get(i) + ".mp3");
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("audio/*");

                            // Same API 22 split as playback: a provider content URI from 22 up, a
                            // plain file URI below.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                        getApplicationContext(),
                                        "com.renretro.birthdaysongnamelvnyas.ashis.android.provider", new File(fileUri.toString())));

                            } else {
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileUri.toString())));
                            }
                            share.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(Intent.createChooser(share, "Share audio File"));
                            viewDialog.dismiss();
                        }
                    });


                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FirstActivity.this);
                            builder.setTitle(getResources().getString(R.string.dlg_confm_title));
                            builder.setMessage(getResources().getString(R.string.dlg_delete_msg));
                            builder.setPositiveButton(getResources().getString(R.string.okay), new DeleteClickListener());
                            builder.setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener());
                            builder.show();
                            // Runs as soon as the confirmation opens, before the user answers; the
                            // list itself changes only in DeleteClickListener.
                            notifyDataSetChanged();

                        }

                        // Does nothing of its own; the dialog closes on the button press.
                        class CancelClickListener implements DialogInterface.OnClickListener {
                            public void onClick(DialogInterface mDialog, int id) {

                            }
                        }

                        // Deletes the row's file on confirmation, then drops its entry and updates
                        // the screen.
                        class DeleteClickListener implements DialogInterface.OnClickListener {

                            public void onClick(DialogInterface mDialog, int id) {
                                String foldername = getResources().getString(R.string.app_name);
                                String rootpath = Environment.getExternalStorageDirectory()
                                        .getAbsolutePath();
                                String name = ringtones.get(i);

                                // The path is rebuilt from the Recordings folder, the entry and
                                // ".mp3". For entry "song" that is
                                // <root>/<app_name>/Recordings/song.mp3.
                                File file = new File(rootpath + "/" + foldername + "/Recordings/" + name + ".mp3");
                                // A file that stays keeps its entry.
                                if (!file.delete() && file.exists()) {
                                    return;
                                }
                                // Reached only when the file is gone, whether deleted just now or
                                // already missing. It is given the activity, the File and an audio
                                // MIME type.
                                Const.deleteFile(FirstActivity.this,file,"audio/*");
                                // Removes by the bound position i, so later entries shift down one
                                // place; notifyDataSetChanged then rebinds every row, so each
                                // click handler captures its new position.
                                ringtones.remove(i);
                                Toast.makeText(FirstActivity.this, getResources().getString(R.string.success_file_delete), Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                                // Updates the empty label, which reads songFiles, not ringtones.
                                refreshRingAdapter();
                            }
                        }

                    });
                    rename.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onClick(View view) {
                            // This local shadows the outer options dialog, which stays open
                            // beneath the rename dialog.
                            final Dialog viewDialog = new Dialog(FirstActivity.this);
                            viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            viewDialog.setContentView(R.layout.rename_d);
                            EditText editText = viewDialog.findViewById(R.id.editText);
                            final Button okay = viewDialog.findViewById(R.id.okay);
                            Button cancel = viewDialog.findViewById(R.id.cancel);

                            // The field shows the bare name; ".mp3" is added back when the rename
                            // is applied.
                            editText.setText(ringtones.get(i));

                            okay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    String name = editText.getText().toString();

                                    // Rejects only an empty string or a single space; a name of
                                    // two spaces passes.
                                    if (name.equals("") || name.equals(" ")) {
                                        editText.setError(getResources().getString(R.string.error_filename));
                                        return;
                                    }
                                    // The loop's own i shadows the row position. It compares the
                                    // typed name with every entry, the row's own name included, so
                                    // leaving the name unchanged is reported as existing. The
                                    // first match sets sameName and stops the loop; with no match,
                                    // the final pass leaves it false.
                                    for (int i = 0; i <= ringtones.size() - 1; i++) {
                                        if (Objects.equals(name, ringtones.get(i))) {
                                            editText.setError(getResources().getString(R.string.error_file_exist));
                                            sameName = true;
                                            break;
                                        } else
                                            sameName = false;
                                    }
                                    if (!sameName) {

                                        String root = Environment.getExternalStorageDirectory()
                                                .getAbsolutePath();
                                        String foldername = getResources().getString(R.string.app_name);
                                        // Here i is the row position again, since the loop
                                        // variable is out of scope.
                                        String oldName = ringtones.get(i);

                                        File from = new File(root + "/" + foldername + "/Recordings/" + oldName + ".mp3");
                                        // For typed "party" the target is Recordings/party.mp3. A
                                        // typed "party.mp3" gets a second extension, and the next
                                        // rescan lists it as "party.mp3".
                                        File to = new File(root + "/" + foldername + "/Recordings/" + name + ".mp3");

                                        // A failed rename leaves the entry and the dialog as they were.
                                        if (!from.renameTo(to)) {
                                            return;
                                        }
                                        // Only this entry changes, so the list keeps its order;
                                        // the next getRingtones rescan may order it differently.
                                        ringtones.set(i, name);
                                        refreshRingAdapter();
                                        notifyDataSetChanged();
                                        viewDialog.dismiss();
                                    }


                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    viewDialog.dismiss();
                                }
                            });

                            viewDialog.show();
                        }

                    });
                    // Shown only after all three handlers are in place.
                    viewDialog.show();


                }

            });
        }

        @Override
        public int getItemCount() {
            // Read straight from the static list, so a refill in onResume changes the count before
            // notifyDataSetChanged runs.
            return ringtones.size();
        }

        /**
         * Holds the views of one ring_item row; the play icon, the tick and the more button are
         * looked up once per holder.
         */
        class ItemRowHolder extends RecyclerView.ViewHolder {

            TextView tv;
            ImageView ticked;
            RelativeLayout tvLay, playPause, more;

            ItemRowHolder(View itemView) {
                super(itemView);
                tvLay = itemView.findViewById(R.id.rel);
                playPause = itemView.findViewById(R.id.playPause);
                tv = itemView.findViewById(R.id.pretv);
                ticked = itemView.findViewById(R.id.ticked);
                more = itemView.findViewById(R.id.more);
            }
        }
    }


}
