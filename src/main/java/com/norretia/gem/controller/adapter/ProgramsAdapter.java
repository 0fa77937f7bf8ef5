/*
 * Presents each AllLoadingData entry as a square image loaded by Glide from its URL, using the
 * same cell layout and view id as HomeProgramsByCategoriesAdapter. Only the sizing differs: each
 * side is one pixel short of half the screen width. getCount returns zero for a null or empty
 * list, and getView binds by position.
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

public class ProgramsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<AllLoadingData> arrDatas;
    private Context ctx;

    public ProgramsAdapter(Context context, ArrayList<AllLoadingData> arr){
        super();
        inflater = LayoutInflater.from(context);
        this.arrDatas = arr;
        this.ctx = context;
    }

    @Override
    public long getItemId(int i){
        return 0;
    }

    @Override
    public Object getItem(int i){
        return null;
    }

    @Override
    public int getCount(){
        if (arrDatas == null || arrDatas.size() == 0){
            return 0;
        }
        return arrDatas.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup){
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_homeprogramcategories, null);
        }

        ImageView ivHomeProgramsCategories = convertView.findViewById(R.id.ivHomeProgramcategories);

        Glide.with(ctx).load(arrDatas.get(i).getStrURL()).into(ivHomeProgramsCategories);
        // Half the width minus one pixel, using integer division: 1080 gives 540 - 1 = 539, and
        // 1081 also gives 539.
        ivHomeProgramsCategories.getLayoutParams().width = App.screenWidth / 2 -1;
        ivHomeProgramsCategories.getLayoutParams().height = App.screenWidth / 2 -1;

        return convertView;
    }
}
