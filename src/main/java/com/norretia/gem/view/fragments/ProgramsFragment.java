/*
 * Loads program categories once, when the view is created, and shows them in a GridView. Tapping a
 * cell opens ProgramsByCategoryActivity for that category. onCreateView captures the context and
 * the HomeActivity instance, and initUI wires the click listener and then calls loadingData. The
 * request callback fills arrDatas before attaching the adapter, so grid positions and list indexes
 * line up.
 */
package com.norretia.gem.view.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norretia.gem.R;
import com.norretia.gem.controller.adapter.ProgramsAdapter;
import com.norretia.gem.controller.http.RequestBuilder;
import com.norretia.gem.controller.http.ResponseElement;
import com.norretia.gem.controller.http.RunnableCallback;
import com.norretia.gem.model.AllLoadingData;
import com.norretia.gem.view.HomeActivity;
import com.norretia.gem.view.ProgramsByCategoryActivity;

import java.util.ArrayList;

public class ProgramsFragment extends Fragment {
    private View fragmentView;
    private Context context;
    private HomeActivity activity;

    private ProgressDialog progressDialog;
    private ProgramsAdapter adapter;
    private GridView gvPrograms;
    /**
     * Backs both the adapter and the click listener; it is replaced by an empty list at the start
     * of each load.
     */
    private ArrayList<AllLoadingData> arrDatas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_programs, container, false);

        context = getActivity();
        activity = HomeActivity.getInstance();

        initUI();
        return fragmentView;
    }

    private void initUI () {
        gvPrograms = (GridView) fragmentView.findViewById(R.id.gvPrograms);
        gvPrograms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ProgramsByCategoryActivity.class);
                // The category ID and title are sent together, the same extras HomeFragment uses
                // for its category row.
                intent.putExtra("categoryID", arrDatas.get(position).getID());
                intent.putExtra("categoryTitle", arrDatas.get(position).getStrTitle());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        loadingData();
    }

    private void loadingData () {
        progressDialog = ProgressDialog.show(context, "", "Loading ...");
        arrDatas = new ArrayList<>();

        RequestBuilder builder = new RequestBuilder("http://media-portal.example/api/ProgramCategories");
        builder.sendRequest(new RunnableCallback() {
            @Override
            public void finish(ResponseElement element) {
                // The dialog is dismissed before the null check, so a failed request still closes
                // it.
                progressDialog.dismiss();
                // With a null element the grid gets no adapter and stays empty.
                if (element != null) {
                    for (int i = 0 ; i < element.getDataSize() ; i ++)
                        arrDatas.add(new AllLoadingData(element.getIntValueAtIndex(i, "ID"), element.getValueAtIndex(i, "ImageUrl"), element.getValueAtIndex(i, "RefContent"), element.getValueAtIndex(i, "Title"), element.getValueAtIndex(i, "Text")));

                    // Built after the loop, so the adapter receives the full category list at
                    // once.
                    adapter = new ProgramsAdapter(context, arrDatas);
                    gvPrograms.setAdapter(adapter);
                }
            }
        });


    }
}
