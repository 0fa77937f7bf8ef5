/*
 * Builds the home screen from four independent requests, each filling its own list and then
 * attaching an adapter to one of four views. Three views are horizontal TwoWayViews: the featured
 * slider, live TV channels and program categories. The fourth is the popular-shows ListView inside
 * a ScrollView. onCreateView records the screen width before anything else, because the
 * popular-shows callback uses it to size its list. initUI wires the four click listeners and then
 * calls loadingData; each listener indexes the list that backs its own view, so a clicked position
 * matches the row the adapter drew.
 */
package com.norretia.gem.view.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norretia.gem.R;
import com.norretia.gem.controller.adapter.HomeLiveTVChannelsAdapter;
import com.norretia.gem.controller.adapter.HomePageFeaturedSliderAdapter;
import com.norretia.gem.controller.adapter.HomeProgramListAdapter;
import com.norretia.gem.controller.adapter.HomeProgramsByCategoriesAdapter;
import com.norretia.gem.controller.http.RequestBuilder;
import com.norretia.gem.controller.http.ResponseElement;
import com.norretia.gem.controller.http.RunnableCallback;
import com.norretia.gem.model.AllLoadingData;
import com.norretia.gem.view.HomeActivity;
import com.norretia.gem.view.ProgramDetailByID;
import com.norretia.gem.view.ProgramsByCategoryActivity;

import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

public class HomeFragment extends Fragment {
    private View fragmentView;
    private Context context;
    private HomeActivity activity;

    private ProgressDialog progressDialog;
    private ScrollView svContent;
    private TwoWayView twvHomeFeaturedSlider, twvHomeLiveTVChannels, twvHomeProgramsByCategories;
    private HomePageFeaturedSliderAdapter adapterHomePageFeaturedSlider;
    private HomeLiveTVChannelsAdapter adapterHomeLiveTVChannel;
    private HomeProgramsByCategoriesAdapter adapterHomeProgramCategories;
    /**
     * One list per section, each filled only by its own request callback and shared with that
     * section's adapter and click listener.
     */
    private ArrayList<AllLoadingData> arrHomeFeaturedSlider, arrHomeLiveTVChannels, arrHomeProgramsByCategories, arrHomeProgramsLists;

    private ListView lvHomeProgramList;
    private HomeProgramListAdapter adapterHomeProgramList;

    /**
     * Screen width in pixels, read once in onCreateView; the popular-shows row height estimate is
     * derived from it.
     */
    private int width;
    private DisplayMetrics displayMetrics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        activity = HomeActivity.getInstance();
        displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        initUI();
        return fragmentView;
    }

    private void initUI () {
        svContent = (ScrollView) fragmentView.findViewById(R.id.svContent);
        twvHomeFeaturedSlider = (TwoWayView) fragmentView.findViewById(R.id.twvHomFeaturedSlider);
        twvHomeFeaturedSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A slide navigates only when RefContent is neither null nor the literal text
                // "null"; otherwise the position is just logged. RefContent is parsed as the
                // program ID, so a non-numeric value makes Integer.parseInt throw
                // NumberFormatException.
                if (arrHomeFeaturedSlider.get(position).getStrRefContent() != null && !arrHomeFeaturedSlider.get(position).getStrRefContent().equals("null")) {
                    Intent intent = new Intent(context, ProgramDetailByID.class);
                    intent.putExtra("detailID", Integer.parseInt(arrHomeFeaturedSlider.get(position).getStrRefContent()));
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else
                    Log.d("featuredSlider===", Integer.toString(position));
            }
        });

        twvHomeLiveTVChannels = (TwoWayView) fragmentView.findViewById(R.id.twvHomeLiveTVChannel);
        twvHomeLiveTVChannels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Live TV taps only log the position; no screen is opened.
                Log.d("LiveTVChannel=====", Integer.toString(position));

            }
        });


        twvHomeProgramsByCategories = (TwoWayView) fragmentView.findViewById(R.id.twvHomeProgramsCategories);
        twvHomeProgramsByCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("ProgramsCategory==", Integer.toString(position));
                Intent intent = new Intent(context, ProgramsByCategoryActivity.class);
                // Category taps pass both the category ID and its title, the same extras
                // ProgramsFragment sends to this activity.
                intent.putExtra("categoryID", arrHomeProgramsByCategories.get(position).getID());
                intent.putExtra("categoryTitle", arrHomeProgramsByCategories.get(position).getStrTitle());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        lvHomeProgramList = (ListView) fragmentView.findViewById(R.id.lvHomePopularShows);
        lvHomeProgramList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("ProgramList========", Integer.toString(position));
                Intent intent = new Intent(context, ProgramDetailByID.class);
                // Popular shows open the detail screen by the row's own ID, unlike the slider,
                // which uses RefContent.
                intent.putExtra("detailID", arrHomeProgramsLists.get(position).getID());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        loadingData();
    }

    private void loadingData () {
        // Fresh lists are created before any request is sent, so each callback appends into an
        // empty list and a recreated view does not duplicate rows.
        arrHomeFeaturedSlider = new ArrayList<>();
        arrHomeLiveTVChannels = new ArrayList<>();
        arrHomeProgramsByCategories = new ArrayList<>();
        arrHomeProgramsLists = new ArrayList<>();

        // Only the popular-shows callback dismisses this dialog. The other three callbacks never
        // touch it, so it closes when that response arrives, whether or not the others have
        // finished.
        progressDialog = ProgressDialog.show(context, "", "Loading data ...");

        RequestBuilder builder = new RequestBuilder("http://media-portal.example/api/HomeFeaturedSlider");
        builder.sendRequest(new RunnableCallback() {
            @Override
            public void finish(ResponseElement element) {
                // A null element skips this section entirely and leaves the slider without an
                // adapter.
                if (element != null) {
                    for (int i = 0 ; i < element.getDataSize() ; i ++) {
                        arrHomeFeaturedSlider.add(new AllLoadingData(element.getIntValueAtIndex(i, "ID"), element.getValueAtIndex(i, "ImageUrl"), element.getValueAtIndex(i, "RefContent"), element.getValueAtIndex(i, "Title"), element.getValueAtIndex(i, "Text")));
                    }

                    adapterHomePageFeaturedSlider = new HomePageFeaturedSliderAdapter(context, arrHomeFeaturedSlider);
                    // The adapter is attached only after the loop, so the slider receives all
                    // slides at once.
                    twvHomeFeaturedSlider.setAdapter(adapterHomePageFeaturedSlider);
                }
            }
        });

        RequestBuilder builder_liveTV = new RequestBuilder("http://media-portal.example/api/HomeLiveTV");
        builder_liveTV.sendRequest(new RunnableCallback() {
            @Override
            public void finish(ResponseElement element) {
                // As with the slider, a null response leaves the channel row empty.
                if (element != null) {
                    for (int i = 0 ; i < element.getDataSize() ; i ++)
                        arrHomeLiveTVChannels.add(new AllLoadingData(element.getIntValueAtIndex(i, "ID"), element.getValueAtIndex(i, "ImageUrl"), element.getValueAtIndex(i, "RefContent"), element.getValueAtIndex(i, "Title"), element.getValueAtIndex(i, "Text")));

                    adapterHomeLiveTVChannel = new HomeLiveTVChannelsAdapter(context, arrHomeLiveTVChannels);
                    // Attached after the loop has added every channel.
                    twvHomeLiveTVChannels.setAdapter(adapterHomeLiveTVChannel);
                }
            }
        });

        RequestBuilder builder_categories = new RequestBuilder("http://media-portal.example/api/HomeCategories");
        builder_categories.sendRequest(new RunnableCallback() {
            @Override
            public void finish(ResponseElement element) {
                // A null response leaves the category row without an adapter, so its click
                // listener can never fire.
                if (element != null) {
                    for (int i = 0 ; i < element.getDataSize() ; i ++)
                        arrHomeProgramsByCategories.add(new AllLoadingData(element.getIntValueAtIndex(i, "ID"), element.getValueAtIndex(i, "ImageUrl"), element.getValueAtIndex(i, "RefContent"), element.getValueAtIndex(i, "Title"), element.getValueAtIndex(i, "Text")));

                    adapterHomeProgramCategories = new HomeProgramsByCategoriesAdapter(context, arrHomeProgramsByCategories);
                    // Attached after the loop, so the category positions clicked later match
                    // arrHomeProgramsByCategories.
                    twvHomeProgramsByCategories.setAdapter(adapterHomeProgramCategories);
                }
            }
        });

        RequestBuilder builder_program = new RequestBuilder("http://media-portal.example/api/HomePopularShows");
        builder_program.sendRequest(new RunnableCallback() {
            @Override
            public void finish(ResponseElement element) {
                // The dialog is dismissed before the null check, so it also closes when this
                // request fails.
                progressDialog.dismiss();
                if (element != null) {
                    for (int i = 0 ; i < element.getDataSize() ; i ++)
                        arrHomeProgramsLists.add(new AllLoadingData(element.getIntValueAtIndex(i, "ID"), element.getValueAtIndex(i, "ImageUrl"), element.getValueAtIndex(i, "RefContent"), element.getValueAtIndex(i, "Title"), element.getValueAtIndex(i, "Text")));

                    // Size the list to fit all rows so it can sit inside the outer ScrollView
                    int rowHeight = width * 9 / 16 + 40;
                    // The row height assumes a 16:9 image at full screen width plus 40 px. Two
                    // extra rows and 100 px are added as slack. For example, with width 1080: 1080
                    // * 9 / 16 = 607 in integer math, plus 40 gives 647. For 5 shows, 647 * 7 +
                    // 100 = 4629 px. Multiplying before dividing keeps the integer result within a
                    // pixel of the exact value.
                    int height = rowHeight * (element.getDataSize() + 2) + 100;

                    // The height is set from the response size, which equals the number of rows
                    // just added, and it is set before the adapter is attached.
                    lvHomeProgramList.getLayoutParams().height = height;
                    adapterHomeProgramList = new HomeProgramListAdapter(context, arrHomeProgramsLists);
                    lvHomeProgramList.setAdapter(adapterHomeProgramList);

                }
            }
        });
    }
}
