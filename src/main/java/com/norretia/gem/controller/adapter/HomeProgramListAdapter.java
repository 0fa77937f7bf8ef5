/*
 * Renders each AllLoadingData entry as a row holding its title text and a Glide-loaded image sized
 * from App.screenWidth. The adapter only reads the list it is given. getCount is zero for a null
 * or empty list, and getView looks up the entry at the requested position, reusing a recycled row
 * when one is passed.
 */
package com.norretia.gem.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norretia.gem.R;
import com.norretia.gem.controller.App;
import com.norretia.gem.model.AllLoadingData;

import java.util.ArrayList;

public class HomeProgramListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<AllLoadingData> arrDatas;
    private Context ctx;

    public HomeProgramListAdapter(Context context, ArrayList<AllLoadingData> arr){
        super();
        inflater = LayoutInflater.from(context);
        this.arrDatas = arr;
        this.ctx = context;
    }

    @Override
    public Object getItem(int i){
        return null;
    }

    @Override
    public long getItemId(int i){
        return 0;
    }

    @Override
    public int getCount(){
        if(arrDatas == null || arrDatas.size() == 0){
            return 0;
        }
        return arrDatas.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup){
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_homeprogramlist, null);
        }

        ImageView ivHomeProgramList = convertView.findViewById(R.id.ivHomeProgramList);
        TextView tvHomeProgramListTitle = convertView.findViewById(R.id.tvHomeProgramList);

        // Both views are set on every call, so a recycled row does not keep the previous entry's
        // title or image.
        tvHomeProgramListTitle.setText(arrDatas.get(i).getStrTitle());
        Glide.with(ctx).load(arrDatas.get(i).getStrURL()).into(ivHomeProgramList);
        ivHomeProgramList.getLayoutParams().width = App.screenWidth;
        // Image height is a 16:9 share of the width plus 40 pixels: a width of 1080 gives 9720 /
        // 16 = 607 after truncation, then 647.
        ivHomeProgramList.getLayoutParams().height = App.screenWidth * 9 / 16 + 40;


        return convertView;
    }

}
