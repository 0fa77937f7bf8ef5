/*
 * Shows the programs of one category as a list. onCreate wires the toolbar back button and the
 * list, reads the category ID and title from the launching intent, and then requests that
 * category's program list from the server. The request callback fills arrDatas with one
 * AllLoadingData per response row, and only then attaches HomeProgramListAdapter, so the list
 * stays empty until data arrives. Tapping a row opens ProgramDetailByID with that row's ID.
 */
package com.norretia.gem.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.gem.R;
import com.norretia.gem.controller.adapter.HomeProgramListAdapter;
import com.norretia.gem.controller.http.RequestBuilder;
import com.norretia.gem.controller.http.ResponseElement;
import com.norretia.gem.controller.http.RunnableCallback;
import com.norretia.gem.model.AllLoadingData;

import java.util.ArrayList;

public class ProgramsByCategoryActivity extends AppCompatActivity {

    private RelativeLayout rlMenuBack;
    private TextView tvToolbarTitle;

    private ListView lvProgramsByCategory;
    private HomeProgramListAdapter adapter;

    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Shared by the request callback, which fills it, and the item-click handler, which looks rows
     * up by position; positions match because the adapter is built over this same list.
     */
    private ArrayList<AllLoadingData> arrDatas;
    private String strCategoryID, strTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programs_by_category);

        context = this;
        initUI();

    }

    private void initUI() {

        rlMenuBack = (RelativeLayout)findViewById(R.id.rlBack2);
        rlMenuBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first and then overriding the transition makes the screen slide out to
                // the right, the same as onBackPressed.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        tvToolbarTitle = (TextView)findViewById(R.id.tvbarTitle);

        lvProgramsByCategory = (ListView)findViewById(R.id.lvProgramsByCategory);
        lvProgramsByCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProgramsByCategoryActivity.this, ProgramDetailByID.class);
                // The list position indexes arrDatas directly, which holds because the adapter
                // shows exactly that list in order.
                intent.putExtra("detailID", arrDatas.get(position).getID());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // The ID arrives as an int extra and becomes text for the request path; a missing extra
        // yields 0, so the request asks for category "0".
        strCategoryID = Integer.toString(getIntent().getIntExtra("categoryID", 0));
        strTitle = getIntent().getStringExtra("categoryTitle");
        tvToolbarTitle.setText(strTitle);

        loadingData();
    }

    private void loadingData() {

        // The dialog covers the screen until the request callback runs.
        progressDialog = ProgressDialog.show(this, "", "Loading data ...");

        // A new list for each load, so rows from an earlier call are not carried over.
        arrDatas = new ArrayList<>();

        RequestBuilder requestBuilder = new RequestBuilder("http://ott-api.example/api/ProgramListByCat/" + strCategoryID);
        requestBuilder.sendRequest(new RunnableCallback() {
            @Override
            public void finish(ResponseElement element) {

                // Dismissed before the null check, so a failed request with a null element still
                // clears the dialog and leaves the list empty with no message.
                progressDialog.dismiss();

                if (element != null) {

                    for (int i = 0; i < element.getDataSize(); i ++) {
                        // Each row's "ID" text is parsed to an int; a non-numeric value throws
                        // NumberFormatException inside this callback.
                        arrDatas.add(new AllLoadingData(Integer.parseInt(element.getValueAtIndex(i, "ID")),
                                element.getValueAtIndex(i, "ImageUrl"),
                                element.getValueAtIndex(i, "RefContent"),
                                element.getValueAtIndex(i, "Title"),
                                element.getValueAtIndex(i, "Text")));
                    }

                    // The adapter is created once, after every row has been added.
                    adapter = new HomeProgramListAdapter(context, arrDatas);
                    lvProgramsByCategory.setAdapter(adapter);

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that leaving by the back key uses the reverse slide.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
