/*
 * Shows one program, chosen by the int "detailID" intent extra, with its image, title and HTML
 * description, plus a horizontal row of episodes. loadingData fires two independent requests,
 * details and episodes, and only the episodes callback dismisses the progress dialog, so it stays
 * up until that one answers, however the details request fares. Tapping an episode while the login
 * flag is set asks for its video link with the stored user id and opens VideoPlayerActivity with
 * the returned URL. All image sizes derive from App.screenWidth and keep a 16:9 shape.
 */
package com.norretia.gem.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norretia.gem.R;
import com.norretia.gem.controller.AlertUtil;
import com.norretia.gem.controller.App;
import com.norretia.gem.controller.http.RequestBuilder;
import com.norretia.gem.controller.http.ResponseElement;
import com.norretia.gem.controller.http.RunnableCallback;
import com.norretia.gem.model.AllLoadingData;
import com.norretia.gem.model.ProgramEpisodeData;

import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

public class ProgramDetailByID extends AppCompatActivity {
    /**
     * Used by the adapter for inflation and image loading and by the Intent to the player.
     */
    private Context context;

    private String strDetailID;

    private ImageView ivDetailProgram;
    private TextView tvDetailTitle;
    private WebView wvDetailText;

    private View vLine;
    private RelativeLayout rlBack;
    private TwoWayView twvEpisode;
    private TextView tvEpisodes;

    private AllLoadingData data;

    private EpisodeAdapter adapter;
    /**
     * Filled by the episodes callback; its order is the order cells are drawn and clicks are
     * resolved.
     */
    private ArrayList<ProgramEpisodeData> arrEpisodes;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_detail_by_id);

        context = this;
        initUI();
    }
    private void initUI(){
        // A missing extra gives 0, which still goes into both request URLs as "0".
        strDetailID = Integer.toString(getIntent().getIntExtra("detailID",0));
        rlBack = (RelativeLayout)findViewById(R.id.rlBack1);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        ivDetailProgram = (ImageView)findViewById(R.id.ivDetailProgram);
        tvDetailTitle = (TextView)findViewById(R.id.tvDetailTitle);
        twvEpisode = (TwoWayView)findViewById(R.id.twvEpisode);
        twvEpisode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without the login flag the tap only shows an alert; position indexes arrEpisodes
                // directly, matching the adapter's order.
                if(!App.appPrefs.getBoolean("autologin",false)){
                    AlertUtil.showAlert(ProgramDetailByID.this,"Please Login.");
                    return;
                }
                sendVideoLink(arrEpisodes.get(position).getID());
            }
        });
        wvDetailText = (WebView)findViewById(R.id.wvDetailText);
        tvEpisodes = (TextView)findViewById(R.id.tvepisodeText);
        vLine = findViewById(R.id.vLine);


        loadingData();
    }
    private void loadingData(){
        progressDialog = ProgressDialog.show(this, "", "Loading data ...");
        RequestBuilder requestBuilder = new RequestBuilder("http://api.streaming.example/api/ProgramDetailsByID/"+strDetailID);
        requestBuilder.sendRequest(new RunnableCallback() {
            @Override
            public void finish(ResponseElement element) {
                // A null response leaves the header views empty without any alert.
                if(element==null){
                    return;
                }else{
                    try{
                        // If a field read throws NullPointerException, the header views stay
                        // unfilled and only the stack trace is printed.
                        data = new AllLoadingData(element.getIntValueAtIndex(0,"ID"),
                            element.getValueAtIndex(0,"ImageUrl"),
                            element.getValueAtIndex(0,"RefContent"),
                            element.getValueAtIndex(0,"Title"),
                            element.getValueAtIndex(0,"Text"));
                    }catch(NullPointerException e){
                        e.printStackTrace();
                        return;
                    }
                    Glide.with(ProgramDetailByID.this).load(data.getStrURL()).into(ivDetailProgram);
                    // The image spans the screen width with a 16:9 height: on a 1080-wide screen,
                    // 1080*9/16 gives 607 after integer division.
                    ivDetailProgram.getLayoutParams().width = App.screenWidth;
                    ivDetailProgram.getLayoutParams().height = App.screenWidth*9/16;
                    tvDetailTitle.setText(data.getStrTitle());
                    tvDetailTitle.setBackgroundColor(Color.parseColor("#333333"));
                    // The Text field is rendered as HTML rather than shown as plain text.
                    wvDetailText.loadData(data.getStrText(),"text/html","UTF-8");
                }
            }
        });
        // Created before the request; the callback appends one entry per returned row.
        arrEpisodes = new ArrayList<ProgramEpisodeData>();
        RequestBuilder episodesRequestBuilder = new RequestBuilder("http://api.streaming.example/api/ProgramEpisodes/"+strDetailID);
        episodesRequestBuilder.sendRequest(new RunnableCallback() {
            @Override
            public void finish(ResponseElement element) {
                // Dismissed before the null check, so the dialog also closes when the episodes
                // request fails.
                progressDialog.dismiss();
                if(element==null){
                    return;
                }else{
                    for(int i=0;i<element.getDataSize();i++){
                        ProgramEpisodeData data = new ProgramEpisodeData(
                                element.getIntValueAtIndex(i,"ContentID"),
                                element.getValueAtIndex(i,"HLSManifest"),
                                element.getIntValueAtIndex(i,"ID"),
                                element.getValueAtIndex(i,"ImageUrl"),
                                element.getIntValueAtIndex(i,"MasterConID"),
                                element.getValueAtIndex(i,"RefContent"),
                                element.getValueAtIndex(i,"Title"),
                                element.getValueAtIndex(i,"Text"));
                        arrEpisodes.add(data);
                    }
                    adapter = new EpisodeAdapter();
                    twvEpisode.setAdapter(adapter);
                    // The list is one episode image tall plus 20: on a 1080-wide screen,
                    // 1080*27/80 gives 364 by integer division, so 384.
                    twvEpisode.getLayoutParams().height = App.screenWidth*27/80+20;
                    tvEpisodes.setVisibility(View.VISIBLE);
                    vLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * contentID is the episode's getID value; the UserID header falls back to an empty string when
     * no id was stored.
     */
    private void sendVideoLink(int contentID){
        String strContentID = Integer.toString(contentID);
        RequestBuilder requestBuilder = new RequestBuilder("http://api.streaming.example/api/VideoLink/"+strContentID);
        requestBuilder.addHeader("UserID",App.appPrefs.getString("userID",""))
                .sendRequestWithHeaders(new RunnableCallback() {
                    @Override
                    public void finish(ResponseElement element) {
                        // A missing or empty response, or any Response other than the exact
                        // lowercase "ok", ends in an alert; only "ok" reads VideoUrl and passes it
                        // to the player under the "url" extra.
                        if(element==null||element.getDataSize()==0){
                            AlertUtil.showAlert(ProgramDetailByID.this,"You could not load Video.");
                            return;
                        }else{
                            if(element.getValueAtIndex(0,"Response").equals("ok")){
                                String videoURL = element.getValueAtIndex(0,"VideoUrl");
                                Intent intent = new Intent(context,VideoPlayerActivity.class);
                                intent.putExtra("url",videoURL);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }else{
                                AlertUtil.showAlert(ProgramDetailByID.this,"You could not load video.");
                            }
                        }
                    }
                });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    /**
     * Each cell shows an episode title and image; an image width of 3/5 of the screen and a height
     * of 27/80 keep 16:9, since 3/5 × 9/16 = 27/80.
     */
    public class EpisodeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null check covers calls made before the episode list exists.
            if(arrEpisodes==null || arrEpisodes.size()==0)
                return 0;
            return arrEpisodes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if( convertView == null )
                convertView = LayoutInflater.from(context).inflate(R.layout.cell_episode, null);
            ImageView ivEpisode = (ImageView)convertView.findViewById(R.id.ivEpisode);
            TextView tvEpisodeCount = (TextView)convertView.findViewById(R.id.tvEpisodeCount);
            tvEpisodeCount.setText(arrEpisodes.get(position).getTitle());
            Glide.with(context).load(arrEpisodes.get(position).getIvURL()).into(ivEpisode);
            ivEpisode.getLayoutParams().width = App.screenWidth*3/5;
            ivEpisode.getLayoutParams().height = App.screenWidth*27/80;
            return convertView;
        }
    }
}
