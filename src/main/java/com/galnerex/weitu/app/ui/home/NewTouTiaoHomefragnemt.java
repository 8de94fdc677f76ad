/*
 * A fragment for one article category. newInstance stores the category id and name as arguments,
 * and onCreateView shows them in screen_info's text.
 */
package com.galnerex.weitu.app.ui.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.weitu.R;

/**
 * The news page of one article category, given by its id and name.
 */
public class NewTouTiaoHomefragnemt extends Fragment {

    /**
     * Storing the values in the arguments bundle, not in fields, keeps them when the system
     * re-creates the fragment. Use this factory, because onCreateView reads getArguments without a
     * null check.
     */
    public static NewTouTiaoHomefragnemt newInstance(int id, String name) {
        NewTouTiaoHomefragnemt fragment = new NewTouTiaoHomefragnemt();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_info, container, false);
        ((TextView) view.findViewById(R.id.screen_text)).setText(getArguments().getString("name") + " (" + getArguments().getInt("id") + ")");
        return view;
    }
}
