/*
 * Inflates the emoticon_fragment layout, the same one EmoticonFragment uses, and returns it as
 * this fragment's view.
 */
package com.brimelor.community.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelor.community.R;

/**
 * 收藏的emoji表情
 */
public class EmoticonCollectFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the root's layout params are not resolved against any container
        // here; the fragment manager attaches the view afterwards.
        View view = inflater.inflate(R.layout.emoticon_fragment, null);
        RecyclerView rv = view.findViewById(R.id.recyclerView);


        return view;
    }
}
