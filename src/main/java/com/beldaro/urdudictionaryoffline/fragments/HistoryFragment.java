/*
 * Shows the saved lookup history as a list, with a native ad in the same layout. onCreateView
 * first hides the ad view and starts an ad load. It then reads every history row through
 * loadHistory and shows either the list card or a not-found message, depending on whether any rows
 * came back. The rows go to WordAdapter together with this fragment, and onStart asks that adapter
 * to refresh each time the fragment starts. The ad view stays hidden until the load callback fills
 * it and makes it visible.
 */
package com.beldaro.urdudictionaryoffline.fragments;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.adapter.WordAdapter;
import com.beldaro.urdudictionaryoffline.database.HistoryDatabase;
import com.beldaro.urdudictionaryoffline.model.ListModel;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {
    /**
     * Read once in onCreateView; the same list object is handed to the adapter.
     */
    private ArrayList<ListModel> words;
    public RecyclerView recyclerView;
    /**
     * Built in onCreateView for both the empty and non-empty case, so onStart always has an
     * adapter to refresh.
     */
    protected WordAdapter adapter;


    /**
     * Native ad container, hidden at creation and made visible only by the ad-loaded callback.
     */
    private UnifiedNativeAdView adView;
    public CardView cardView;
    /**
     * Shown in place of cardView when the history is empty.
     */
    public LinearLayout noHistoryLayout;
    public TextView noHistoryText;


    /**
     * Builds a new list from every HistoryDatabase row, in the order getHistoryCursor returns them.
     * Columns English, Hindi, SubId and Flag fill english, hindi, id and rank. The result is never
     * null; it is empty when there are no rows.
     */
    public ArrayList<ListModel> loadHistory() {
        ArrayList<ListModel> words_history = new ArrayList<>();
        // A new database helper is opened on each call and closed before returning, so nothing
        // stays open between calls.
        HistoryDatabase historyDatabase = new HistoryDatabase(getContext());
        historyDatabase.open();
        Cursor cursor = historyDatabase.getHistoryCursor();
        ListModel word;

        // moveToFirst returns false on an empty cursor, so the do-while body runs only when at
        // least one row exists; an empty table yields the empty list.
        if (cursor.moveToFirst()) {
            do {
                word = new ListModel();
                word.setEnglish(cursor.getString(cursor.getColumnIndex("English")));
                word.setHindi(cursor.getString(cursor.getColumnIndex("Hindi")));
                word.setId(cursor.getInt(cursor.getColumnIndex("SubId")));
                word.setRank(cursor.getInt(cursor.getColumnIndex("Flag")));
                words_history.add(word);

            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database that produced it.
        cursor.close();
        historyDatabase.close();
        return words_history;

    }
    public void loadAds() {
        // Initializes the ads SDK with the app id resource, then builds a loader for the native ad
        // unit id resource; the listener below runs once an ad arrives.
        MobileAds.initialize(getActivity(), getActivity().getResources().getString(R.string.app_id));
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(),getActivity().getResources().getString(R.string.native_Advanced));
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        // Each asset view is registered with adView so the SDK knows which child
                        // shows which asset; these ids must exist in the inflated ad layout.
                        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
                        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));


                        CharSequence headline = unifiedNativeAd.getHeadline();

                        // A headline longer than 27 characters is cut to its first 24 plus
                        // "...", giving 27. Shorter headlines pass through unchanged.
                        if (headline.length() > 27)
                        {
                            headline = headline.subSequence(0, 24).toString() + "...";
                        }


                        ((TextView) adView.getHeadlineView()).setText(headline);

                        // A missing icon uses GONE, so its space collapses, whereas a missing call
                        // to action, price or rating below uses INVISIBLE and keeps its space.
                        if (unifiedNativeAd.getIcon() == null) {
                            adView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) adView.getIconView()).setImageDrawable(
                                    unifiedNativeAd.getIcon().getDrawable());
                            adView.getIconView().setVisibility(View.VISIBLE);
                        }

                        if (unifiedNativeAd.getCallToAction() == null) {
                            adView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            adView.getCallToActionView().setVisibility(View.VISIBLE);
                            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                            // This is the same button as the call-to-action view, looked up again
                            // by id so its background colour can be set, only on API 21 and above.
                            Button call_to_action = adView.findViewById(R.id.appinstall_call_to_action);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                call_to_action.setBackgroundColor (Color.parseColor ("#039BE5"));
                            }
                        }

                        if (unifiedNativeAd.getPrice() == null) {
                            adView.getPriceView().setVisibility(View.INVISIBLE);
                        } else {
                            adView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                        }

                        if (unifiedNativeAd.getStarRating() == null) {
                            adView.getStarRatingView().setVisibility(View.INVISIBLE);
                        } else {
                            ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                            adView.getStarRatingView().setVisibility(View.VISIBLE);
                        }
                        // The ad is shown only after every asset is filled, then bound with
                        // setNativeAd.
                        adView.setVisibility(View.VISIBLE);
                        adView.setNativeAd(unifiedNativeAd);
                    }
                });
        AdLoader adLoader = builder.build();
        // The request lists fixed device hashes that the ads SDK treats as test devices.
        adLoader.loadAd(new AdRequest.Builder()
                .addTestDevice("11FA77CB3E2A4311399345457D88D27E")
                .addTestDevice("124E7635D5F468191ECC7BC664D08C23")
                .build());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_his_fav, container, false);
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        adView =  view.findViewById(R.id.installAd);
        adView.setVisibility(View.GONE);
        // adView is hidden before loadAds starts, so no empty ad frame shows if no ad arrives.
        loadAds();


        words = loadHistory();

        recyclerView = view.findViewById(R.id.listview);
        cardView = view.findViewById(R.id.card_view);

        noHistoryLayout = view.findViewById(R.id.nohistory);
        noHistoryText = view.findViewById(R.id.nohistorytext);

        // Zero rows gives cardView GONE and noHistoryLayout VISIBLE with the not-found text; one
        // or more rows gives the reverse.
        if(words.isEmpty()){
            cardView.setVisibility(View.GONE);

            noHistoryText.setText(getActivity().getResources().getString(R.string.history_not_found));
            noHistoryLayout.setVisibility(View.VISIBLE);

        }
        else {
            cardView.setVisibility(View.VISIBLE);
            noHistoryLayout.setVisibility(View.GONE);
        }

            // The adapter is built even for an empty list, and it receives this fragment as its
            // third argument.
            adapter = new WordAdapter(getContext(), words, this);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);

        return view;
        }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the list back to enabled, whatever state it was left in.
        recyclerView.setEnabled(true);
    }

    @Override
    public void onStart() {
        // onCreateView runs before onStart in the fragment lifecycle, so adapter is already set
        // here; the refresh is issued before super.onStart.
        adapter.refresh();
        super.onStart();
    }

}
