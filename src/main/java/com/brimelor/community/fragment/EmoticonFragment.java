/*
 * Shows a paged grid of emoticon strings in a RecyclerView and reports the tapped one to an
 * optional EmoticonSelectListener. onCreateView wires the layout manager, the shared adapter from
 * getAdapter and the scroll helper. It fills the list once with 96 copies of one string and maps
 * each click from its adapter position back to that list.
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
import com.brimelor.community.module.comment.adapter.EmoticonAdapter;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;
import com.brimelor.community.recycleview.TemplateAdapter;
import com.brimelor.community.view.viewpager.HorizontalPageLayoutManager;
import com.brimelor.community.view.viewpager.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class EmoticonFragment extends Fragment {
    PagingScrollHelper scrollHelper = new PagingScrollHelper();

    HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(3, 8);
    BaseRecyclerAdapter2 adapter;
    private EmoticonSelectListener selectListener;

    /**
     * Backs both the adapter contents and the click lookup, so adapter positions must line up with
     * indexes here.
     */
    private List<String> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emoticon_fragment, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());

        scrollHelper.attachToRecyclerView(recyclerView);


        // Parses the hex text as a code point and builds its String; Character.toChars returns two
        // chars for code points above U+FFFF.
        String s = new String(Character.toChars(Integer.parseInt("1f600", 16)));

        // list and adapter are fields that outlive a destroyed view; the empty check keeps a
        // recreated view from adding another 96 items.
        if (list.isEmpty()) {
            for (int i = 0; i < 96; i++) {
                list.add(s);
            }
            // adapter is non-null here only because getAdapter already ran inside setAdapter
            // above.
            adapter.addAll(list);
        }
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // The child's adapter position indexes list directly; for example, the tenth cell
                // maps to list.get(9).
                int pos = recyclerView.getChildAdapterPosition(itemView);

                // With no listener set, taps are ignored.
                if (selectListener != null) {
                    selectListener.onEmoticonSelected(list.get(pos));
            }
        }
    });
        return view;
    }

    /**
     * Creates the adapter lazily, once, with an EmoticonAdapter template; later calls return the
     * same instance.
     */
    private BaseRecyclerAdapter2 getAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter2(getActivity());
            adapter.addTemplate(new EmoticonAdapter());
        }
        return adapter;
    }

    public void setOnEmoticonSelectListener(EmoticonSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The fragment holds at most one listener, replaced by each setOnEmoticonSelectListener call,
     * and passes it the list string at the tapped position.
     */
    public interface EmoticonSelectListener {

        /**
        * 选择了某个表情
        */
         void onEmoticonSelected(String emoticon);

    }
}
