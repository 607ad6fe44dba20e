/*
 * Home screen activity that lists the recordings found in the app's Recordings folder on external
 * storage and sends the user on to MainActivity, MySongsActivity or PreviewsPage. onCreate loads
 * ads, asks for storage access and animates the three menu cards. It then fills the static
 * ringtones list with getRingtones and hands it to RingAdapter, which reads that same list for
 * every row. Each row can play its file in another app, or open a menu to share, delete or rename
 * it; delete and rename change both the file on disk and the list entry, then redraw the rows. Two
 * interstitial ads sit in front of the start and album buttons, and their close listeners do the
 * same navigation the buttons do when no ad is loaded.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Tmplt;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.Const;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.MainActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.MySongsActivity;
import com.renretro.birthdaysongnamelvnyas.ashis.MyAdClass;
import com.renretro.birthdaysongnamelvnyas.ashis.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class HomePage extends AppCompatActivity 
{

    String path;
    RecyclerView recyclerView;
    RingAdapter ringAdapter;
    /**
     * Filled by getRingtones with the raw directory listing; it is static, so every instance of
     * this activity shares it.
     */
    static File[] listFile;
    /**
     * Static list of recording names without the .mp3 suffix; RingAdapter reads it by row
     * position, and delete and rename edit it in place, so each index must match the row shown and
     * the file on disk.
     */
    public static ArrayList<String> ringtones = new ArrayList<>();
    public static LinearLayout recycleRel;

    ComponentName SecurityComponentName = null;
    /**
     * Result of the rename duplicate check; it is a field because the check loop sets it from
     * inside a listener, and it is recomputed on each OK tap.
     */
    boolean sameName = false;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd hh:mm:ss", Locale.getDefault());

    TextView appname;
    CardView start, album, previewa;
    ImageView shareLyt;
    ObjectAnimator anim4, anim5, anim6;
    ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Request code sent by requestPermissionlab and matched in onRequestPermissionsResult.
     */
    public static final int Permission = 0;
    InterstitialAd interstitialAd_1, interstitialAd_2;



    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws; the
        // full-screen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_page);

        MobileAds.initialize(HomePage.this, "YOUR_ADMOB_APP_ID");
        new MyAdClass().nativeAdMobCalled(HomePage.this, "YOUR_NATIVE_AD_UNIT_ID_1", R.id.big_banner, R.layout.native_medium_banner, false);
        new MyAdClass().nativeAdMobCalled(HomePage.this, "YOUR_NATIVE_AD_UNIT_ID_2", R.id.small_banner, R.layout.native_medium_banner, false);



        // The SDK is initialised again with the app id from resources before each interstitial is
        // built.
        MobileAds.initialize(HomePage.this, getResources().getString(R.string.AdMob_appID));
        interstitialAd_1 = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd_1.setAdUnitId(getResources().getString(R.string.adMobFull1));
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        interstitialAd_1.loadAd(adRequest);
        // Closing the first interstitial opens MainActivity exactly as the start button does when
        // no ad is loaded, so the user reaches the same screen either way.
        interstitialAd_1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                {
                    Intent intentUpper = new Intent(getApplicationContext(), MainActivity.class);
                    // Request code 12 marks the result from MainActivity, and Const.mainInt is set
                    // to 1 on this path just as in the button's direct branch.
                    startActivityForResult(intentUpper, 12);
                    Const.mainInt = 1;
                }
            }
        });


        MobileAds.initialize(HomePage.this, getResources().getString(R.string.AdMob_appID));
        interstitialAd_2 = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd_2.setAdUnitId(getResources().getString(R.string.adMobFull2));
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        interstitialAd_2.loadAd(adRequest1);
        // Closing the second interstitial first starts loading a replacement, because a shown
        // interstitial cannot be shown again, then opens MySongsActivity and finishes this screen,
        // matching the album button's no-ad branch.
        interstitialAd_2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial2();
                Intent intentUpper = new Intent(getApplicationContext(), MySongsActivity.class);

                intentUpper.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentUpper.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentUpper);
                finish();
            }
        });


        checkPermissionlab();

        // Asks for storage access at launch only when write or read storage is still missing.
        if (!checkPermissionlab()) {
            requestPermissionlab();
        }
        start = findViewById(R.id.start);
        album = findViewById(R.id.album);
        previewa = findViewById(R.id.previewa);

        // Each card slides in from 400 px beside its resting place and ends at 0 with a bounce:
        // start and previewa come from the left (-400), album from the right (+400); start takes
        // 3.5 s and the others 3 s.
        anim4 = ObjectAnimator.ofFloat(start, "translationX", -400F, 0F);
        anim4.setDuration(3500);
        anim4.setInterpolator(new BounceInterpolator());
        anim4.start();

        anim5 = ObjectAnimator.ofFloat(album, "translationX", 400F, 0F);
        anim5.setDuration(3000);
        anim5.setInterpolator(new BounceInterpolator());
        anim5.start();

        anim6 = ObjectAnimator.ofFloat(previewa, "translationX", -400F, 0F);
        anim6.setDuration(3000);
        anim6.setInterpolator(new BounceInterpolator());
        anim6.start();

        // getRingtones must run before the adapter is attached so the first layout sees the folder
        // contents; it also sets path, which row clicks need.
        getRingtones();
        recyclerView = findViewById(R.id.recyleToneList);
        ringAdapter = new RingAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(ringAdapter);



        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "berkshireswash.ttf");
        appname = findViewById(R.id.appname);
        appname.setSelected(true);
        appname.setTypeface(custom_font);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An interstitial can only be shown once it has loaded; if it has not, navigation
                // happens at once instead of waiting.
                if (interstitialAd_1.isLoaded())
                {
                    interstitialAd_1.show();
                }
                else {
                    Intent intentUpper = new Intent(getApplicationContext(), MainActivity.class);
                    startActivityForResult(intentUpper, 12);
                    Const.mainInt = 1;
                }
            }
        });

        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The album screen is reached only with storage access; without it the tap only
                // asks for permission again.
                if (checkPermissionlab()) {

                    if (interstitialAd_2.isLoaded()) {
                        interstitialAd_2.show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MySongsActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a MySongsActivity already on the stack,
                        // and finish removes this home screen behind it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    requestPermissionlab();

                }
            }
        });

        findViewById(R.id.previewa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This activity is not finished here, so it stays under PreviewsPage on the stack.
                Intent intent = new Intent(getApplicationContext(), PreviewsPage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);


            }
        });

        // share and share1 are two separate buttons with the same action, as are rate and rate1
        // below.
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAdClass().share(HomePage.this);
            }
        });
        findViewById(R.id.share1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAdClass().share(HomePage.this);
            }
        });

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAdClass().rateMe(HomePage.this);
            }
        });
        findViewById(R.id.rate1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAdClass().rateMe(HomePage.this);
            }
        });

        // The on-screen back view goes through onBackPressed, so it also leads to ExitPage.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Checking the RunTime Permissions
     */
    private boolean checkAndRequestPermissions() {
        int permissionRead = ContextCompat.checkSelfPermission(HomePage.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWrite = ContextCompat.checkSelfPermission(HomePage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionRead != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        // Requests only the missing permissions, write before read, and returns false while either
        // was missing; true means both were already granted. Its request code is 1, not
        // Permission, so onRequestPermissionsResult's branch does not run for this request.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(HomePage.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * Asks for three entries in a fixed order; onRequestPermissionsResult reads the write and read
     * answers at indexes 1 and 2, so this order and those indexes must change together.
     */
    private void requestPermissionlab() {

        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission_group.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, Permission);

    }

    /**
     * True only when both write and read storage are granted; having only one of them gives false.
     */
    public boolean checkPermissionlab() {

        int result = ContextCompat.checkSelfPermission(getApplicationContext(),

                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),

                Manifest.permission.READ_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Answers for any other request code are ignored.
        if (requestCode == Permission) {
            // An empty result array means the request was interrupted before the user answered, so
            // no dialog is shown.
            if (grantResults.length > 0) {
                boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean readAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;


                // If either storage permission was denied, the settings screen is offered, since
                // later in-app prompts may no longer appear after a denial.
                if (!writeAccepted || !readAccepted) {
                    showSettingsDialog();
                }
            }
        }

    }

    /**
     * Explains why storage access is needed; the positive button closes the dialog before leaving
     * for the system settings page, and the negative button only closes it.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs Storage permission to fetch pictures of You. \n\nYou can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI tells the settings app which app's details page to open; the request
        // code is 101.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    /**
     * Reloads the first interstitial with a fresh request.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd_1.loadAd(adRequest);
    }

    private void requestNewInterstitial2() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd_2.loadAd(adRequest);
    }


    /**
     * super.onBackPressed finishes this activity; ExitPage is then started with CLEAR_TOP and
     * SINGLE_TOP so that an ExitPage already on the stack is reused, and finish makes sure this
     * screen is closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intentUpper = new Intent(this, ExitPage.class);
        intentUpper.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentUpper.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentUpper);
        finish();

    }

    /**
     * Shows one row for each entry of ringtones; a row's position is its index into that list and
     * picks the matching file on disk.
     */
    private class RingAdapter extends RecyclerView.Adapter<RingAdapter.ItemRowHolder> {
        @NonNull
        @Override
        public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ItemRowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ring_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemRowHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.tv.setText(ringtones.get(position));

            // Rows are recycled, so visibility is reset on every bind instead of being taken from
            // the layout.
            holder.playPause.setVisibility(View.VISIBLE);
            holder.ticked.setVisibility(View.GONE);
            holder.more.setVisibility(View.VISIBLE);

            // Alternating stripes: odd positions get the tint and even ones white; for example
            // position 3 gives 3 % 2 = 1, so it is tinted.
            if (position % 2 == 1) {
                holder.tvLay.setBackgroundColor(ContextCompat.getColor(HomePage.this, R.color.AquaGreenTrans));
            } else {
                holder.tvLay.setBackgroundColor(ContextCompat.getColor(HomePage.this, R.color.white));
            }


            // Listeners capture position at bind time; delete and rename call
            // notifyDataSetChanged, so every row is rebound and holds a current index again.
            holder.tvLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("iiiiiiiiiiiiiiiiii", "" + Uri.parse("file://" + path + "/" + ringtones.get(position) + ".mp3"));
                    String name = ringtones.get(position);
                    // The file is rebuilt from path, which getRingtones set, plus the list name
                    // and .mp3.
                    File recording = new File(path + "/" + name + ".mp3");

                    // ACTION_VIEW with an audio type hands playback to whichever installed app
                    // handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // From API 22 up the file is passed as a FileProvider content URI. Its
                    // authority must match a provider declared in the manifest, and getUriForFile
                    // throws if the file lies outside that provider's configured paths. Older
                    // versions get a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.birthdaysongwithname.android.provider", recording), "audio/mp3");
                        // The player reads the content URI only with this grant.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.setDataAndType(Uri.fromFile(recording), "audio/mp3");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            });


            holder.more.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(final View v) {
                    // Per-row menu dialog that shows the file name with its .mp3 suffix and offers
                    // share, delete and rename.
                    final Dialog viewDialog = new Dialog(HomePage.this);
                    viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    viewDialog.setContentView(R.layout.custom);
                    final TextView ringtoneName = viewDialog.findViewById(R.id.ringtoneName);

                    RelativeLayout shareRingtone = viewDialog.findViewById(R.id.shareRingtone);
                    RelativeLayout deleteRingtone = viewDialog.findViewById(R.id.deleteRingtone);
                    RelativeLayout renameRingtone = viewDialog.findViewById(R.id.renameRingtone);


                    ringtoneName.setText(ringtones.get(position) + ".mp3");
                    shareRingtone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Uri.parse only wraps the path string here; toString returns it
                            // unchanged for the File built below.
                            Uri fileUri = Uri.parse(path + "/" + ringtones.get(position) + ".mp3");

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);

                            shareIntent.setType("audio/*");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                // Same split as playback: a content URI from API 22 up and a file
                                // URI before that.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.birthdaysongwithname.android.provider", new File(fileUri.toString())));
                            } else {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileUri.toString())));
                            }


                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(Intent.createChooser(shareIntent, "Share audio File"));
                            // The menu closes once the chooser has been started.
                            viewDialog.dismiss();

                        }
                    });

                    deleteRingtone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder builder2 = new AlertDialog.Builder(HomePage.this);
                            builder2.setTitle(getResources().getString(R.string.dlg_confm_title));
                            builder2.setMessage(getResources().getString(R.string.dlg_delete_msg));
                            // Both listeners are local classes declared below, inside this click
                            // listener, so they can see position and the adapter.
                            builder2.setPositiveButton(getResources().getString(R.string.okay), new DeleteOkListener());
                            builder2.setNegativeButton(getResources().getString(R.string.cancel), new CancelListener());
                            builder2.show();
                            // This refresh runs as soon as the confirmation appears, before any
                            // choice is made; the removal itself refreshes again.
                            notifyDataSetChanged();
                        }

                        class DeleteOkListener implements DialogInterface.OnClickListener {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Path is external storage root / app_name / Recordings /
                                // name.mp3, the same layout rename uses.
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Recordings/" + ringtones.get(position) + ".mp3");
                                // A file that stays keeps its entry.
                                if (!file.delete() && file.exists()) {
                                    return;
                                }
                                // Reached only when the file is gone, whether it was just deleted
                                // or was already missing; the list entry is removed after this
                                // call.
                                Const.deleteFile(HomePage.this, file, "audio/*");
                                // Removing by index moves every later name up one place, so the
                                // full refresh below is needed to rebind each row's position.
                                ringtones.remove(position);
                                Toast.makeText(HomePage.this, getResources().getString(R.string.success_file_delete), Toast.LENGTH_SHORT).show();

                                notifyDataSetChanged();
                            }
                        }

                        // Cancel does nothing more; the dialog closes itself when a button is
                        // tapped.
                        class CancelListener implements DialogInterface.OnClickListener {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }

                    });


                    renameRingtone.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onClick(View v) {

                            // This inner dialog shadows the menu's viewDialog, so the dismiss
                            // calls below close only the rename dialog and leave the menu open.
                            final Dialog viewDialog = new Dialog(HomePage.this);
                            viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            viewDialog.setContentView(R.layout.rename_d);

                            final EditText editText = viewDialog.findViewById(R.id.editText);
                            Button okay = viewDialog.findViewById(R.id.okay);
                            Button cancel = viewDialog.findViewById(R.id.cancel);

                            // The field starts out holding the current name, without .mp3.
                            editText.setText(ringtones.get(position));

                            okay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String finalName = editText.getText().toString();

                                    // Only an empty name or a single space is rejected, because
                                    // the check compares whole strings.
                                    if (finalName.equals("") || finalName.equals(" ")) {
                                        editText.setError(getResources().getString(R.string.error_filename));
                                        return;
                                    }
                                    // Checks the new name against every listed name: sameName ends
                                    // true at the first match and false if nothing matches. The
                                    // entry being renamed is itself in the list, so the loop runs
                                    // at least once, and keeping the name unchanged counts as a
                                    // duplicate; for example, renaming party to party matches its
                                    // own entry and shows the exists error.
                                    for (int i = 0; i <= ringtones.size() - 1; i++) {
                                        if (Objects.equals(finalName, ringtones.get(i))) {
                                            editText.setError(getResources().getString(R.string.error_file_exist));
                                            sameName = true;
                                            break;
                                        } else {
                                            sameName = false;
                                        }
                                    }

                                    if (!sameName) {
                                        // The old and new paths use the same external root /
                                        // app_name / Recordings layout as getRingtones, so they
                                        // point at the listed file.
                                        String oldFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Recordings/" + ringtones.get(position) + ".mp3";
                                        File recFile = new File(oldFile);

                                        String newFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Recordings/" + finalName + ".mp3";
                                        // A failed rename leaves the entry and the dialog as they were.
                                        if (!recFile.renameTo(new File(newFile))) {
                                            return;
                                        }

                                        // The list entry changes only after the rename on disk has
                                        // succeeded, which keeps names and files in step.
                                        ringtones.set(position, finalName);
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

                    viewDialog.show();
                }

            });


        }


        @Override
        public int getItemCount() {
            // The row count follows the shared static list, so changes to ringtones appear after
            // the next notify.
            return ringtones.size();
        }

        /**
         * Holds each row's views, found once when the row is inflated, so binding does not search
         * the layout again.
         */
        class ItemRowHolder extends RecyclerView.ViewHolder {
            TextView tv;
            ImageView ticked;

            /**
             * tvLay takes the row tap and the stripe colour, and more opens the menu; playPause
             * and ticked only have their visibility set during binding.
             */
            RelativeLayout tvLay, playPause, more;

            ItemRowHolder(@NonNull View itemView) {
                super(itemView);

                tvLay = itemView.findViewById(R.id.rel);
                playPause = itemView.findViewById(R.id.playPause);
                tv = itemView.findViewById(R.id.pretv);
                ticked = itemView.findViewById(R.id.ticked);
                more = itemView.findViewById(R.id.more);


            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the current ringtones list without reading the folder again, so files added
        // while this screen was paused appear only after getRingtones runs again in onCreate.
        ringAdapter.notifyDataSetChanged();
    }

    /**
     * Refills the list with the name, without ".mp3", of every entry in /app_name/Recordings, and
     * points path at that folder. The list stays empty when the folder is missing or unreadable.
     */
    private void getRingtones() {
        // Clearing first matters because ringtones is static and outlives this activity instance;
        // without it, a second onCreate would list every name twice.
        ringtones.clear();
        File directory = new File(Environment.getExternalStorageDirectory(), "/" + getString(R.string.app_name) + "/Recordings");
        // path is set even when the folder is missing, so later row clicks still build their paths
        // under it.
        path = directory.getAbsolutePath();
        if (directory.isDirectory()) {
            // The listing is not sorted; rows follow whatever order listFiles returns.
            listFile = directory.listFiles();
            if (listFile == null) { // the listing was denied
                return;
            }
            for (File file : listFile) {
                // Only a trailing .mp3 is stripped: song.mp3 gives song, while notes.txt stays
                // notes.txt. Every entry is listed, whatever its type, subfolders included.
                ringtones.add(file.getName().replaceFirst("\\.mp3$", ""));
            }
        }


    }


}
