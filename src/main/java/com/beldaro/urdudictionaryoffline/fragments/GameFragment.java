/*
 * Games tab with three cards that lead to two quiz modes and a hangman game, plus an ad whose kind
 * depends on orientation. onCreateView inflates the layout and sets up analytics. In portrait it
 * hides the native ad view and requests an ad through loadNativeAd; in landscape it loads a banner
 * instead. The fragment is the click listener for all three cards. onClick logs an analytics event
 * for the two quiz cards, using one shared Bundle, and starts QuestionActivity with a Status extra
 * of 1 or 2; the third card starts HangmanActivity.
 */
package com.beldaro.urdudictionaryoffline.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.HangmanActivity;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.QuestionActivity;

import java.util.List;

public class GameFragment extends Fragment
        implements View.OnClickListener {

    /**
     * Assigned in onCreateView, which onClick relies on before it logs events.
     */
    private FirebaseAnalytics analytics;
    /**
     * A single Bundle is reused for every event, so each quiz click overwrites the same key with
     * the clicked view's id.
     */
    private Bundle eventParams;
    /**
     * Assigned only in portrait, which is also the only case that calls loadNativeAd.
     */
    private UnifiedNativeAdView adView;

    public void loadNativeAd()
    {
        // Needs an attached activity because getActivity is dereferenced; it is called from
        // onCreateView.
        MobileAds.initialize(getActivity(), getActivity().getResources().getString(R.string.app_id));
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getActivity().getResources().getString(R.string.native_Advanced));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The video callback registered here only calls super in onVideoEnd and adds no
                // behaviour of its own.
                VideoController vc = unifiedNativeAd.getVideoController();
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });


                ImageView imageView;
                adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

                CharSequence headline = unifiedNativeAd.getHeadline();
                CharSequence shownHeadline;
                // Headlines of 27 or more characters become the first 26 plus "...". For example,
                // a 30-character headline shows 29 characters.
                if (headline.length() >= 27) {
                    shownHeadline = headline.subSequence(0, 26).toString() + "...";
                } else {
                    shownHeadline = headline;
                }

                ((TextView) adView.getHeadlineView()).setText(shownHeadline);

                if (unifiedNativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                    Button button = adView.findViewById(R.id.appinstall_call_to_action);
                    // The orange background is set only on Lollipop and later; older devices keep
                    // the layout's button style.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        button.setBackgroundColor(Color.parseColor("#FF5722"));
                }

                MediaView mediaView = adView.findViewById(R.id.appinstall_media);
                imageView = adView.findViewById(R.id.appinstall_image);
                ImageView googlePlay = adView.findViewById(R.id.google_play);
                RatingBar ratingBar = adView.findViewById(R.id.appinstall_stars);
                // Ads with video register the MediaView and hide the image view; all other ads
                // register the image view and hide the MediaView.
                if (vc.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    imageView.setVisibility(View.GONE);
                } else {
                    adView.setImageView(imageView);
                    mediaView.setVisibility(View.GONE);

                    // A null image list hides only the image. An empty list hides the image and
                    // shows the Play badge and rating bar instead. A non-empty list shows the
                    // first image and hides both.
                    if (unifiedNativeAd.getImages() == null) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        List<NativeAd.Image> images = unifiedNativeAd.getImages();
                        if (!images.isEmpty()) {
                            imageView.setImageDrawable(
                                    images.get(0).getDrawable());
                            googlePlay.setVisibility(View.GONE);
                            ratingBar.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(View.GONE);
                            googlePlay.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The view is revealed only after its assets are filled, and setNativeAd comes
                // last so the SDK sees every registered view.
                adView.setVisibility(View.VISIBLE);
                adView.setNativeAd(unifiedNativeAd);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("11FA77CB3E2A4311399345457D88D27E").addTestDevice("124E7635D5F468191ECC7BC664D08C23").addTestDevice("066DAF3967297F81F31C793AB4D6051F").build());

    }

    @Override
    public void onClick(View v) {
        Intent intent=null;
        // A click from any other view leaves intent null, so nothing is started.
        switch (v.getId())
        {
            case R.id.card_view_E_to_M:
                eventParams.putInt(getResources().getString(R.string.event_parameter),v.getId());
                analytics.logEvent(getResources().getString(R.string.event_quiz_e_to_m),eventParams);

                intent = new Intent(getActivity(), QuestionActivity.class);
                // The E_to_M card sends Status 1 and the M_to_E card sends Status 2.
                intent.putExtra("Status",1);
            break;
            case R.id.card_view_M_to_E:
                eventParams.putInt(getResources().getString(R.string.event_parameter),v.getId());
                analytics.logEvent(getResources().getString(R.string.event_quiz_m_to_e),eventParams);

                intent = new Intent(getActivity(), QuestionActivity.class);
                intent.putExtra("Status",2);
            break;
            // The hangman card starts its activity without logging an analytics event.
            case R.id.card_view_hangman: intent = new Intent(getActivity(), HangmanActivity.class);
            break;
        }
        if(intent!=null)
            startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_game,container, false);

        eventParams=new Bundle();
        analytics=FirebaseAnalytics.getInstance(getActivity());
        AdRequest adRequest;
        Configuration configuration =getResources().getConfiguration();
        // Portrait uses the native ad view and landscape the banner; the view looked up must exist
        // in the layout inflated for the current orientation, or the call made on it fails.
        if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            adView = view.findViewById(R.id.installAd);
            adView.setVisibility(View.GONE);
            loadNativeAd();
        }
        else
        {
            AdView adViewBanner =view.findViewById(R.id.adView);
            adRequest=new AdRequest.Builder().addTestDevice("3198CDC15C6D2DAE5F53696C953ACD62").addTestDevice("124E7635D5F468191ECC7BC664D08C23").addTestDevice("066DAF3967297F81F31C793AB4D6051F").build();
            adViewBanner.loadAd(adRequest);
        }

        CardView eToMCard = view.findViewById(R.id.card_view_E_to_M);
        CardView mToECard = view.findViewById(R.id.card_view_M_to_E);
        CardView hangmanCard = view.findViewById(R.id.card_view_hangman);

        // All three cards share this fragment's onClick, which tells them apart by view id.
        eToMCard.setOnClickListener(this);
        mToECard.setOnClickListener(this);
        hangmanCard.setOnClickListener(this);
        return view;
    }


}
