/*
 * Inflates the static live TV layout and returns it. It loads no data and attaches no listeners,
 * unlike the other fragments here.
 */
package com.norretia.gem.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norretia.gem.R;

public class LiveTVFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_tv, container, false);
    }
}
