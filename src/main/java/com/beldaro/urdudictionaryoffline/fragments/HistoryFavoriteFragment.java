/*
 * Lists the saved favourites in a RecyclerView, with a native ad above them. onCreateView inflates
 * the layout, keeps the soft keyboard hidden, starts the ad request and caches the views. onResume
 * then reloads every row from FavouriteStore through loadFavorites. It switches between the list
 * card and a "not found" panel, and installs a fresh WordAdapter. Because the reload runs on each
 * resume, the list always reflects what the store holds when the fragment returns to the screen.
 */
package com.beldaro.urdudictionaryoffline.fragments;

import android.database.Cursor;
import android.graphics.Color;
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
import com.beldaro.urdudictionaryoffline.database.FavouriteStore;
import com.beldaro.urdudictionaryoffline.model.ListModel;

import java.util.ArrayList;

public class HistoryFavoriteFragment extends Fragment
        implements View.OnClickListener
{
    private UnifiedNativeAdView adView;
    /**
     * Replaced by a new adapter on every onResume.
     */
    protected WordAdapter wordAdapter;
    private RecyclerView recyclerView;

    /**
     * Reassigned to the list returned by loadFavorites on each resume.
     */
    protected ArrayList<ListModel> favorites = new ArrayList<>();
    public CardView cardView;
    public LinearLayout nohistoryLayout;                                                                   // Layout which shows the no-history text
    public TextView nohistoryText;
    /**
     * Opens the store and copies each row of queryAll into a ListModel by column name: SubId
     * becomes the id and Flag the rank. It then closes the cursor and the store. An empty table
     * makes moveToFirst false, so an empty list is returned. It needs a context, so the fragment
     * must be attached.
     */
    public ArrayList<ListModel> loadFavorites() {
        ArrayList<ListModel> listTemp = new ArrayList<>();
        FavouriteStore favouriteStore = new FavouriteStore(getContext());
        favouriteStore.open();
        Cursor cursor = favouriteStore.queryAll(); //Retrieve table
        if (cursor.moveToFirst()) {
            do {
                ListModel model = new ListModel();
                model.setEnglish(cursor.getString(cursor.getColumnIndex("English")));
                model.setHindi(cursor.getString(cursor.getColumnIndex("Hindi")));
                model.setId(cursor.getInt(cursor.getColumnIndex("SubId")));
                model.setRank(cursor.getInt(cursor.getColumnIndex("Flag")));
                listTemp.add(model);
            } while (cursor.moveToNext());
        }

        // The cursor is closed before the store that produced it.
        cursor.close();
        favouriteStore.close();
        return listTemp;
    }


    /**
     * Same flow as the other native ad loaders, but price and star rating are shown here too. A
     * missing icon uses GONE, which collapses its space, while missing text, price and stars use
     * INVISIBLE, which keeps the layout's spacing.
     */
    public void loadNativeAd()
    {
        MobileAds.initialize(getActivity(), getActivity().getResources().getString(R.string.app_id));
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getActivity().getResources().getString(R.string.native_Advanced));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                adView.setPriceView(adView.findViewById(R.id.appinstall_price));
                adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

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
                    Button button = adView.findViewById(R.id.appinstall_call_to_action);
                    // The red background is applied only on Lollipop and later.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        button.setBackgroundColor(Color.parseColor("#ff1744"));
                }

                if (unifiedNativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                }

                // The star rating is a Double, narrowed by floatValue for the RatingBar.
                if (unifiedNativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(unifiedNativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                adView.setVisibility(View.VISIBLE);
                adView.setNativeAd(unifiedNativeAd);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("11FA77CB3E2A4311399345457D88D27E").addTestDevice("124E7635D5F468191ECC7BC664D08C23").addTestDevice("066DAF3967297F81F31C793AB4D6051F").build());

    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_his_fav, container, false);

        // This sets the keyboard mode for the host activity's whole window, not just this
        // fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        adView = view.findViewById(R.id.installAd);
        // Kept hidden until an ad arrives and the loader's callback reveals it.
        adView.setVisibility(View.GONE);
        loadNativeAd();

        recyclerView = view.findViewById(R.id.listview);
        cardView=view.findViewById(R.id.card_view);
        nohistoryLayout =view.findViewById(R.id.nohistory);                                    // Initialise components
        nohistoryText =view.findViewById(R.id.nohistorytext);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        recyclerView.setEnabled(true);
            // clear empties the previous list object, which the old adapter still references,
            // before a new list replaces it.
            favorites.clear();
            favorites = loadFavorites();

        // On an empty result the list card is hidden and the panel text is reset to fav_not_found
        // each time.
        if(favorites.isEmpty())
        {
            cardView.setVisibility(View.GONE);
            nohistoryText.setText(getActivity().getResources().getString(R.string.fav_not_found));
            nohistoryLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            nohistoryLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
        }
        // A new adapter and a new layout manager are installed on every resume, with this fragment
        // passed to the adapter.
        wordAdapter = new WordAdapter(getContext(), favorites , this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(wordAdapter);
        wordAdapter.notifyDataSetChanged();
    }
}
