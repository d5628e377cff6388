/*
 * Drives the home screen: a dated word-and-meaning card with a speak button, a native ad, share
 * and rate shortcuts, quiz and more-apps links, and a switch that starts or stops
 * ClipboardMonitorService. onCreateView wires every view, builds the rate dialog once, starts the
 * ad load and creates the TextToSpeech engine. The engine's onInit callback sets US English and
 * enables the speak button. Click handlers log events to Firebase Analytics, mostly through one
 * shared Bundle, and then open dialogs, activities or the share chooser. Starting the clipboard
 * service may first need overlay permission, which checkOverlayPermission requests and
 * onActivityResult resolves by setting the switch and starting the service.
 */
package com.beldaro.urdudictionaryoffline.fragments;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.beldaro.urdudictionaryoffline.AppUtils;
import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.RPFActivity;
import com.beldaro.urdudictionaryoffline.copywordsearch.ClipboardMonitorService;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.MainActivity;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.MoreAppsActivity;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.QuestionActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends Fragment implements TextToSpeech.OnInitListener {

    private Animation blinkAnimation;

    private ImageView soundButton;
    /**
     * Created in onCreateView with this fragment as its init listener, and released in
     * onDestroyView.
     */
    private TextToSpeech tts;

    private TextView wordText;
    private UnifiedNativeAdView adView;

    /**
     * Built once per onCreateView and reused by every showRateDialog call.
     */
    private Dialog rateDialog;
    private FirebaseAnalytics analytics;
    /**
     * Shared by most click handlers; each putInt under the event-parameter key overwrites the
     * previous value, so a logged event carries the id of the view that fired it.
     */
    private Bundle analyticsBundle;

    /**
     * onActivityResult sets its checked state from the overlay permission outcome.
     */
    private Switch clipboardSwitch;


    /**
     * Resets the reused dialog to an unrated state on every call: rating 0, status row hidden and
     * texts set afresh. The listeners attached below replace any left by an earlier call.
     */
    private void showRateDialog(){

        final LinearLayout rateStatus = rateDialog.findViewById(R.id.rate_status);
        final TextView title = rateDialog.findViewById(R.id.title);
        final TextView description = rateDialog.findViewById(R.id.description);
        final TextView ratingStatus = rateDialog.findViewById(R.id.ratingStatus);
        final TextView ratingDescription = rateDialog.findViewById(R.id.ratingDescription);
        final RatingBar ratingBar = rateDialog.findViewById(R.id.ratingbar);
        ratingBar.setRating(0);
        rateStatus.setVisibility(View.GONE);
        final Button negativeButton = rateDialog.findViewById(R.id.negativeButton);
        final Button positiveButton = rateDialog.findViewById(R.id.positiveButton);
        negativeButton.setText(R.string.not_now);
        title.setText(getActivity().getResources().getString(R.string.title));
        description.setText(R.string.rta_dialog_message);
        rateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rateStatus.setVisibility(View.VISIBLE);
                // The float rating is truncated, so 3.5 becomes 3 and counts as low. A rating of 0
                // matches no case and leaves the status label unchanged, while the else branch
                // below still runs.
                int ratingNum = (int) rating;
                switch (ratingNum) {
                    case 1:
                        ratingStatus.setText("Hated it");
                        break;
                    case 2:
                        ratingStatus.setText("Disliked it");
                        break;
                    case 3:
                        ratingStatus.setText("It's OK");
                        break;
                    case 4:
                        ratingStatus.setText("Liked it");
                        break;
                    case 5:
                        ratingStatus.setText("Loved it");
                        break;
                }
                // Ratings of 4 or 5 give the positive button the sure wording and more-than-3
                // text; 0 to 3 give it the feedback wording and less-than-3 text.
                if(ratingNum > 3){
                    positiveButton.setText(getActivity().getResources().getString(R.string.sure));
                    ratingDescription.setText(getActivity().getResources().getString(R.string.morethan3));
                }else{
                    positiveButton.setText(getActivity().getResources().getString(R.string.feedback));
                    ratingDescription.setText(getActivity().getResources().getString(R.string.lessthan3));
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rating is read again at click time with the same truncation and above-3
                // threshold as the change listener, so the button's action matches its label.
                int rating = (int) ratingBar.getRating();
                if(rating > 3){
                    analyticsBundle.putInt(getResources().getString(R.string.event_parameter),view.getId());
                    analytics.logEvent(getResources().getString(R.string.event_rate_us_sure),analyticsBundle);
                    // Opens the store details page for this package; only this branch logs an
                    // event before acting.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }else{
                    // Low ratings open RPFActivity with ACTIVITY_RPF set to FEEDBACK instead of
                    // the store page.
                    Intent i = new Intent(getActivity(), RPFActivity.class);
                    i.putExtra("ACTIVITY_RPF", "FEEDBACK");
                    startActivity(i);
                }
                rateDialog.dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then logs one of two not-now events chosen by the same above-3
                // test.
                rateDialog.dismiss();
                analyticsBundle.putInt(getResources().getString(R.string.event_parameter),view.getId());
                int rating = (int) ratingBar.getRating();
                if(rating > 3){
                    analytics.logEvent(getResources().getString(R.string.event_rate_us_not_now_sure),analyticsBundle);
                }else{
                    analytics.logEvent(getResources().getString(R.string.event_rate_us_not_now_feedback),analyticsBundle);
                }
            }
        });

        rateDialog.show();
    }

    /**
     * Builds a plain-text share of the store link and shows a chooser. Every activity that accepts
     * text/plain ACTION_SEND is scanned, and those whose package name contains one of a fixed set
     * of fragments get their own LabeledIntent aimed at that exact activity, added to the chooser
     * as extra initial entries.
     */
    private void shareApp(){
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);




        // Joins three string resources with spaces, then appends the store URL with this package
        // name directly after the last one, with no separating space.
        String shareBody = getResources().getString(R.string.shareappone)+ " "+ getResources().getString(R.string.to)+" "+getResources().getString(R.string.shareapptwo) +
                "https://play.google.com/store/apps/details?id="
                +getContext().getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Try this app");
        sharingIntent.setType("text/plain");
        final PackageManager pm = getContext().getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_SEND);
        mainIntent.setType("text/plain");
        final Intent chooser = Intent.createChooser(sharingIntent, "Share via");
        // The query uses a separate bare ACTION_SEND text/plain intent, and flag 0 adds no extra
        // matching options.
        final List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, 0);
        final List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < activities.size(); i++) {
            ResolveInfo ri = activities.get(i);
            String packageName = ri.activityInfo.packageName;

            // contains is a substring test, so any package whose name includes the fragment
            // matches. This branch only sets the package on sharingIntent and adds nothing to
            // intentList.
            if(packageName.contains("com.google.android.gm")) {
                sharingIntent.setPackage(packageName);
            }

            else if (packageName.contains("com.whatsapp") ||
                    packageName.contains("com.google.android.apps.plus") ||
                    packageName.contains("twitter") ||
                    packageName.contains("facebook")) {
                // An explicit component taken from the resolved activity, so picking this entry
                // goes straight to it with the same text and subject.
                Intent subIntent = new Intent();
                subIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                subIntent.setAction(Intent.ACTION_SEND);
                subIntent.setType("text/plain");
                subIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                subIntent.putExtra(Intent.EXTRA_SUBJECT, "Try this app");
                intentList.add(new LabeledIntent(subIntent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }
        // An empty intentList yields a zero-length array of initial intents.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
        startActivity(chooser);
    }

    /**
     * Gives a 50 ms vibration, then speaks the current word text. QUEUE_FLUSH drops anything still
     * queued, so repeated taps restart the speech rather than stacking it.
     */
    private void speakWord(){
        Vibrator vibrator =  (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        String text = wordText.getText().toString();
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        tts.setSpeechRate(-1);
    }

    /**
     * Same initialize-then-load flow as the history screen's ad, but this layout fills a media or
     * image area instead of icon and price views, and its request lists three test device hashes.
     */
    public void loadAds() {
        MobileAds.initialize(getActivity(), getActivity().getResources().getString(R.string.app_id));
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(),getActivity().getResources().getString(R.string.native_Advanced));
        builder.forUnifiedNativeAd(

                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        // The video controller decides below whether the media view or the plain
                        // image view carries the ad's main content.
                        VideoController vc = unifiedNativeAd.getVideoController();

                        // The end callback only defers to the default behaviour.
                        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {

                                super.onVideoEnd();
                            }
                        });

                        // Only the headline, call-to-action and star-rating views are registered
                        // here; the media or image view is registered in the branch further down.
                        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

                        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));


                        CharSequence headline = unifiedNativeAd.getHeadline();

                        // A headline longer than 27 characters is cut to 24 characters plus "...".
                        if (headline.length() > 27)
                        {
                            headline = headline.subSequence(0, 24).toString() + "...";
                        }


                        ((TextView) adView.getHeadlineView()).setText(headline);

                        // A missing call to action uses INVISIBLE, so the button keeps its space.
                        if (unifiedNativeAd.getCallToAction() == null) {
                            adView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            adView.getCallToActionView().setVisibility(View.VISIBLE);
                            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                        }

                        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
                        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
                        ImageView iv_google_play = adView.findViewById(R.id.google_play);
                        RatingBar ratingBar = adView.findViewById(R.id.appinstall_stars);


                        NativeAd.Image image;

                        // Video ads register the media view and hide the image view; all other ads
                        // register the image view and hide the media view.
                        if (vc.hasVideoContent()) {
                            adView.setMediaView(mediaView);
                            mainImageView.setVisibility(View.GONE);

                        } else {
                            adView.setImageView(mainImageView);
                            mediaView.setVisibility(View.GONE);


                            // There are three image cases. A non-empty list shows its first image
                            // and hides the google_play view and star bar. An empty list hides the
                            // image and shows both. A null list hides only the image, leaving the
                            // other two as the layout set them.
                            if(unifiedNativeAd.getImages() != null) {
                                List<NativeAd.Image> images = unifiedNativeAd.getImages();
                                if (!images.isEmpty()) {
                                    image = images.get(0);
                                    mainImageView.setImageDrawable(image.getDrawable());
                                    iv_google_play.setVisibility(View.GONE);
                                    ratingBar.setVisibility(View.GONE);
                                }else{
                                    // IN THIS CASE, NO MainImage available
                                    mainImageView.setVisibility(View.GONE);
                                    iv_google_play.setVisibility(View.VISIBLE);
                                    ratingBar.setVisibility(View.VISIBLE);
                                }
                            }else{
                                mainImageView.setVisibility(View.GONE);
                            }
                        }

                        // The ad becomes visible only after its assets are set, and is then bound
                        // with setNativeAd.
                        adView.setVisibility(View.VISIBLE);
                        adView.setNativeAd(unifiedNativeAd);
                    }
                });
        AdLoader adLoader = builder.build();
        adLoader.loadAd
                (new AdRequest.Builder().addTestDevice("11FA77CB3E2A4311399345457D88D27E")
                        .addTestDevice("124E7635D5F468191ECC7BC664D08C23")
                        .addTestDevice("066DAF3967297F81F31C793AB4D6051F")
                        .build());
    }

    /**
     * On API 23 and above without overlay permission, opens this package's overlay settings and
     * returns false. The outcome of requestCode comes back in onActivityResult.
     * Below API 23 it always returns true.
     */
    public boolean checkOverlayPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, requestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The M check already implies the LOLLIPOP check. Only the overlay permission request is
        // handled, and the grant is read from canDrawOverlays rather than from resultCode.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT &&
                requestCode == AppUtils.overlayPermissionRequest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Denied leaves the switch off. Granted turns it on and starts the service with the
            // same action.start intent the switch click uses.
            if (!Settings.canDrawOverlays(getActivity())) {
                clipboardSwitch.setChecked(false);
            } else {
                clipboardSwitch.setChecked(true);
                Intent intent = new Intent(getActivity(), ClipboardMonitorService.class);
                intent.setAction("action.start");
                getActivity().startService(intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Created before any listener is wired, because every click handler below logs through
        // analytics.
        analyticsBundle = new Bundle();
        analytics = FirebaseAnalytics.getInstance(getActivity());

        // The host must be MainActivity, or this cast throws ClassCastException; it supplies the
        // word and meaning texts set further down.
        MainActivity activity = (MainActivity) getActivity();

        adView =  view.findViewById(R.id.installAd);
        adView.setVisibility(View.GONE);
        // adView is hidden before the load starts, so no empty ad frame shows if no ad arrives.
        loadAds();

        TextView dayDate = view.findViewById(R.id.daydate);


        wordText = view.findViewById(R.id.wod);
        TextView wodMean = view.findViewById(R.id.wodMean);

        clipboardSwitch = view.findViewById(R.id.switch1);
        LinearLayout settingLayout = view.findViewById(R.id.servicelayout);

        LinearLayout shareAppLayout = view.findViewById(R.id.nav_shareapp);
        LinearLayout rateUsLayout = view.findViewById(R.id.nav_rateus);
        soundButton = view.findViewById(R.id.sound);

        // At or below API 21 the dialog uses the activity's default theme; above it, the platform
        // Material light dialog theme.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
            rateDialog = new Dialog(getActivity());
        else
            rateDialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog);
        // The no-title feature must be requested before setContentView, as Android requires.
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.dialog_rate_us);


        // The pattern gives an abbreviated weekday, an unpadded day of month, an abbreviated month
        // and a four-digit year, in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy");

        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsBundle.putInt(getResources().getString(R.string.event_parameter),view.getId());
                analytics.logEvent(getResources().getString(R.string.event_share_home),analyticsBundle);
                Vibrator vibrator =  (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                shareApp();
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator =  (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                analyticsBundle.putInt(getResources().getString(R.string.event_parameter),view.getId());
                analytics.logEvent(getResources().getString(R.string.event_rate_us_home),analyticsBundle);
                showRateDialog();
            }
        });


        // The date is read once when the view is created, so it does not change while the screen
        // stays open across midnight.
        Date date = Calendar.getInstance().getTime();
        dayDate.setText(formatter.format(date));


        // Loaded once and replayed on the speak button at every tap.
        blinkAnimation= AnimationUtils.loadAnimation(getActivity(),R.anim.blink);

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a fresh Bundle rather than the shared analyticsBundle.
                Bundle bundle = new Bundle();
                bundle.putInt(getResources().getString(R.string.event_parameter),v.getId());
                analytics.logEvent(getResources().getString(R.string.event_tts_home),bundle);
                soundButton.startAnimation(blinkAnimation);
                if(v==soundButton)
                    speakWord();
            }
        });
        // Engine start-up is asynchronous; onInit on this fragment is called later with the
        // status.
        tts=new TextToSpeech(getActivity(), this);

        wordText.setText(activity.getMeanEnglish());
        wodMean.setText(activity.getMeanHindi());

        view.findViewById(R.id.last_seven_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsBundle.putInt(getResources().getString(R.string.event_parameter),v.getId());
                analytics.logEvent(getResources().getString(R.string.event_quiz_last_seven_days),analyticsBundle);
                Intent i = new Intent(getActivity(), QuestionActivity.class);
                i.putExtra("lastSeven","last_seven_days");
                startActivity(i);
            }
        });
        // Below API 21 no listener is attached, so the switch toggles on screen without starting
        // or stopping the service.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            clipboardSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // A running service is stopped. A stopped service starts only if overlay
                    // permission is already held; otherwise checkOverlayPermission has opened the
                    // settings screen, a toast explains why, and onActivityResult completes the
                    // start.
                    if(!AppUtils.isServiceRunning(ClipboardMonitorService.class,getActivity())){
                        if(checkOverlayPermission(AppUtils.overlayPermissionRequest)){
                            intent = new Intent(getActivity(), ClipboardMonitorService.class);
                            intent.setAction("action.start");
                            getActivity().startService(intent);
                        }else{
                            Toast.makeText(getActivity(), "Turn on the permission for quick translate", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        intent = new Intent(getActivity(), ClipboardMonitorService.class);
                        intent.setAction("action.stop");
                        getActivity().stopService(intent);
                    }
                }
            });
        }

        view.findViewById(R.id.moreapps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MoreAppsActivity.class);
                startActivity(i);
            }
        });
        return view;
    }
    // Fires after the OnStop() state, before onCreateView binds a new engine
    @Override
    public void onDestroyView() {

        // Close the Text to Speech Library
        if(tts != null) {

            tts.stop();
            tts.shutdown();

        }
        super.onDestroyView();
    }
    @Override
    public void onInit(int status) {
        // The speak button is enabled only when start-up succeeds and US English is available;
        // missing data or an unsupported language just logs an error.
        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                soundButton.setEnabled(true);
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
