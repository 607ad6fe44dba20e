/*
 * Shows a scrolling list of values for one echo setting and, when a value is tapped, stores it in
 * a static field of Const and closes. The intent extra "pp" picks the setting: 1 in-gain, 2
 * out-gain, 3 delay, 4 decay. It decides the heading and which Const field a tap writes. Types 1,
 * 2 and 4 list the in_out_gain string array, while any other value, including the default -1,
 * lists delays from 100 to 1900 in steps of 10. A row shows a tick when its text equals the stored
 * Const value, and rows alternate between two background colours.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renretro.birthdaysongnamelvnyas.ashis.MyAdClass;
import com.renretro.birthdaysongnamelvnyas.ashis.R;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class EchoParamActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    EchoParamsAdapter echoParamsAdapter;
    /**
     * Filled once in onCreate; getItemCount and onBindViewHolder read it whenever the delay list
     * is shown.
     */
    ArrayList<String> delays =new ArrayList<>();
    /**
     * Stays -1 until onCreate reads the intent; the adapter checks it for every row it binds and
     * for every tap.
     */
    int paramType = -1;
    ImageView back;
    TextView headingMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_echo_param);

        // Ads are set up before the list. The second call passes the snall_banner view id and the
        // native_medium_banner layout to MyAdClass.
        MobileAds.initialize(EchoParamActivity.this,"ca-app-pub-0000000000000000~0000000000");

        MyAdClass myAdClass = new MyAdClass();
        myAdClass.nativeAdMobCalled(EchoParamActivity.this,"ca-app-pub-0000000000000000/0000000000",R.id.snall_banner,R.layout.native_medium_banner,false);

        recyclerView=findViewById(R.id.recyclerView);
        back=findViewById(R.id.back);
        headingMain=findViewById(R.id.headingMain);

        // This gives 181 values, (1900 - 100) / 10 + 1. They are kept as strings so they compare
        // directly with Const.delays and can be stored into it as they are.
        for(int i = 100; i<=1900; i=i+10){

            delays.add(i+"");
        }

        // A missing extra yields -1, which gets no heading text from the checks below and falls
        // into the delay list.
        paramType=getIntent().getIntExtra("pp",-1);
        if(paramType==1){
            headingMain.setText(getString(R.string.in_gain));
        }else if(paramType==2){
            headingMain.setText(getString(R.string.out_gain));
        }else if(paramType==3){
            headingMain.setText(getString(R.string.delay));
        }else if(paramType==4){
            headingMain.setText(getString(R.string.decay));
        }
        echoParamsAdapter=new EchoParamsAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(echoParamsAdapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Chooses between the two data sources with the same paramType test as getItemCount. The two
     * tests must stay in step, or a position could index past the end of the list it reads.
     */
    private class EchoParamsAdapter extends RecyclerView.Adapter<EchoParamsAdapter.ItemRowHolder> {

        @NonNull
        @Override
        public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_items, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemRowHolder holder, @SuppressLint("RecyclerView") int position) {

            // Odd positions such as 1 and 3 get the translucent aqua-green and even positions get
            // white, which stripes the rows.
            if(position%2==1){
                holder.tvLay.setBackgroundColor(ContextCompat.getColor(EchoParamActivity.this, R.color.AquaGreenTrans1));
            }else{
                holder.tvLay.setBackgroundColor(ContextCompat.getColor(EchoParamActivity.this, R.color.white));
            }

            // True for 3 and for any value outside 1 to 4, so those types show the delay list.
            if(paramType!=1 && paramType!=2 && paramType != 4){
              holder.tv.setText(delays.get(position));
                if(paramType!=1) {
                    // A row is ticked when its text equals the stored delay; for example, a
                    // Const.delays of "500" ticks position 40, since (500 - 100) / 10 = 40.
                    if (Const.delays.equals(holder.tv.getText().toString())) {
                        holder.ticked.setVisibility(View.VISIBLE);
                    } else {
                        holder.ticked.setVisibility(View.GONE);
                    }
                }else if(paramType!=2){
                    if (!Const.outGain.equals(holder.tv.getText().toString())) {
                        holder.ticked.setVisibility(View.VISIBLE);
                    } else {
                        holder.ticked.setVisibility(View.GONE);
                    }
                }else if(paramType!=3){
                    if (!Const.delays.equals(holder.tv.getText().toString())) {
                        holder.ticked.setVisibility(View.VISIBLE);
                    } else {
                        holder.ticked.setVisibility(View.GONE);
                    }
                }else if(paramType!=4){
                    if (!Const.decays.equals(holder.tv.getText().toString())) {
                        holder.ticked.setVisibility(View.VISIBLE);
                    } else {
                        holder.ticked.setVisibility(View.GONE);
                    }
                }

                holder.tvLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(paramType==1){
                            Const.inGain=holder.tv.getText().toString();
                            finish();
                        }else if(paramType==2){
                            Const.outGain=holder.tv.getText().toString();
                            finish();
                        }else if(paramType == 3) {
                            Const.delays=holder.tv.getText().toString();
                            finish();
                        }else if(paramType==4) {
                            Const.decays=holder.tv.getText().toString();
                            finish();
                        }
                    }
                });

            }else{
                // Rows come from the in_out_gain array resource, indexed by position, and
                // getItemCount sizes the list to that array's length.
                holder.tv.setText(getResources().getStringArray(R.array.in_out_gain)[position]);
                // Type 4 compares against Const.decays, type 2 against Const.outGain and type 1
                // against Const.inGain; the row whose text matches shows the tick.
                if(paramType!=1) {
                    if (paramType != 2) {
                        if (paramType != 4) {
                            if (!Const.decays.equals(holder.tv.getText().toString())) {
                                holder.ticked.setVisibility(View.GONE);
                            } else {
                                holder.ticked.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!Const.decays.equals(holder.tv.getText().toString())) {
                                holder.ticked.setVisibility(View.GONE);
                            } else {
                                holder.ticked.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (!Const.outGain.equals(holder.tv.getText().toString())) {
                            holder.ticked.setVisibility(View.GONE);
                        } else {
                            holder.ticked.setVisibility(View.VISIBLE);
                        }
                    }

                }else{
                    if (!Const.inGain.equals(holder.tv.getText().toString())) {
                        holder.ticked.setVisibility(View.GONE);
                    } else {
                        holder.ticked.setVisibility(View.VISIBLE);
                    }
                }
            }


            // Set on every row, replacing any listener the view already had. A tap writes the
            // row's text to the Const field that paramType picks and closes the screen, while a
            // type outside 1 to 4 does nothing.
            holder.tvLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(paramType==1){
                        Const.inGain=holder.tv.getText().toString();
                        finish();
                    }else if(paramType==2){
                        Const.outGain=holder.tv.getText().toString();
                        finish();
                    }else if(paramType == 3) {
                        Const.delays=holder.tv.getText().toString();
                        finish();
                    }else if(paramType==4) {
                        Const.decays=holder.tv.getText().toString();
                        finish();
                    }

                }
            });
        }



        @Override
        public int getItemCount() {
            // Must use the same test as onBindViewHolder so that each position maps to an existing
            // entry; for example, type 3 returns 181.
            if(paramType!=1 && paramType!=2 && paramType!=4){
                return delays.size();
            }else{
                return getResources().getStringArray(R.array.in_out_gain).length;
            }

        }


        /**
         * Caches the views of one row. img is hidden when the holder is created, so no row in this
         * list shows it.
         */
        class ItemRowHolder extends RecyclerView.ViewHolder {
            RelativeLayout tvLay, playPause;
            ImageView ticked, img;
            TextView tv;

            ItemRowHolder(View itemView) {
                super(itemView);
                tvLay = itemView.findViewById(R.id.rel);
                playPause = itemView.findViewById(R.id.playPause);
                tv = itemView.findViewById(R.id.pretv);
                ticked = itemView.findViewById(R.id.ticked);
                img=itemView.findViewById(R.id.img);
                img.setVisibility(View.GONE);
            }

        }

    }
}
