/*
 * Shows each AllLoadingData entry's image, fetched by Glide from its URL, in a full-width banner
 * row sized from App.screenWidth. getCount reports the list size, or zero for a null or empty
 * list. getView binds one entry per position and reuses recycled rows. getItem and getItemId
 * return null and 0 rather than per-row data.
 */
package com.norretia.gem.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norretia.gem.R;
import com.norretia.gem.controller.App;
import com.norretia.gem.model.AllLoadingData;

import java.util.ArrayList;

public class HomePageFeaturedSliderAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<AllLoadingData> arrDatas;
    private Context ctx;

    public HomePageFeaturedSliderAdapter(Context context, ArrayList<AllLoadingData> arr){
        super();
        mInflater = LayoutInflater.from(context);
        this.arrDatas = arr;
        ctx = context;
    }

    @Override
    public long getItemId(int i){
        return 0;
    }

    @Override
    public int getCount(){
        if (arrDatas == null || arrDatas.size() == 0){
            return 0;
        }
        return arrDatas.size();
    }

    @Override
    public Object getItem(int arg0) { return null; }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup){

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_homefeaturedslider, null);
        }

        ImageView ivHomeFeaturedSlider = convertView.findViewById(R.id.ivHomeFeaturedSlider);

        Glide.with(ctx).load(arrDatas.get(i).getStrURL()).into(ivHomeFeaturedSlider);
        ivHomeFeaturedSlider.getLayoutParams().width = App.screenWidth;
        // Height is 3/8 of the width, multiplied before dividing to keep precision: a 1080-pixel
        // width gives 3240 / 8 = 405.
        ivHomeFeaturedSlider.getLayoutParams().height = App.screenWidth * 3 / 8;

        return convertView;
    }
}
