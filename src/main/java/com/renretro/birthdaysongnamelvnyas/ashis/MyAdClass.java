/*
 * Three separate helpers for an activity. nativeAdMobCalled starts an asynchronous ad load and
 * returns at once, and its listeners later fill or hide a frame. share and rateMe build intents
 * from Glob's name and link.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Native ads, sharing the app and rating it.
 */
public class MyAdClass {

    /**
     * Loads a native ad for adUnitId. A loaded ad is shown in the frame through layoutId, with its
     * media when withMedia is set; a failed load hides the frame.
     */
    public void nativeAdMobCalled(final Activity activity, String adUnitId, int frameId, final int layoutId, final boolean withMedia) {
        // Looked up once and captured by both listeners; the frame must be in the activity's
        // current layout.
        final FrameLayout frame = activity.findViewById(frameId);
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The layout's root must be a UnifiedNativeAdView, or the cast throws. It
                        // must also hold ad_headline, plus ad_media when withMedia is set.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(layoutId, null);
                        TextView headline = adView.findViewById(R.id.ad_headline);
                        headline.setText(unifiedNativeAd.getHeadline());
                        adView.setHeadlineView(headline);
                        if (withMedia) {
                            adView.setMediaView(adView.findViewById(R.id.ad_media));
                        }
                        // setNativeAd comes after the asset views are assigned, so the SDK knows
                        // which views to track.
                        adView.setNativeAd(unifiedNativeAd);
                        // Emptying the frame first makes a later load replace the ad rather than
                        // stack a second one.
                        frame.removeAllViews();
                        frame.addView(adView);
                        frame.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load only hides the frame; views from an earlier ad stay inside
                        // it.
                        frame.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shares the app's name and store page link as text, through a chooser.
     */
    public void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + "\n" + Glob.app_link);
        // The chooser shows the app picker every time instead of a saved default.
        activity.startActivity(Intent.createChooser(intent, "Share App"));
    }

    /**
     * Opens the app's store page.
     */
    public void rateMe(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Glob.app_link)));
    }
}
