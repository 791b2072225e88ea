/*
 * Shows a grid of the fixed horde cover images with the current one ticked, and returns the tapped
 * cover to the calling activity. covers and coverNames are parallel arrays. The static coverMap
 * built from them lets other screens turn a stored cover name back into a drawable id. The caller
 * passes the current drawable id as "coverRes"; a tap puts "coverName" and "coverRes" into the
 * result intent with RESULT_OK and finishes.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;

import java.util.HashMap;

public class Horde_cover_fragment extends ParentFragment {
    GridView       pick_cover_grid;

    /**
     * Drawable ids in grid order. Index i must match coverNames[i], since both the result intent
     * and coverMap pair the two arrays by index.
     */
    public static int[]                                 covers     = {
            R.drawable.busgp_bg01,
            R.drawable.busgp_bg02,
            R.drawable.busgp_bg03,
            R.drawable.busgp_bg04,
            R.drawable.busgp_bg05,
            R.drawable.busgp_bg06,
    };
    /**
     * Names stored for a cover. The static block reads covers at every index of this array, so
     * covers must be at least as long.
     */
    public static String[]                              coverNames =
                                                                           {
                                                                                   "busgp_bg01",
                                                                                   "busgp_bg02",
                                                                                   "busgp_bg03",
                                                                                   "busgp_bg04",
                                                                                   "busgp_bg05",
                                                                                   "busgp_bg06",
                                                                           };
    /**
     * Maps a cover name to its drawable id and is filled once when the class loads. A name not
     * listed makes get return null.
     */
    public static HashMap<String, Integer>
                                                         coverMap   = new HashMap<String, Integer>();

    static {
        for (int i = 0; i < coverNames.length; i++) {
            coverMap.put(coverNames[i], covers[i]);
        }
    }

    CoverAdapter
        adapter;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_horde_cover_layout, container, false);
        initViews();
        initUiData();
        initListener();
        return parent;
    }

    @Override public void OnClick_my(View v) {
        super.OnClick_my(v);
    }

    @Override public void initViews() {
        super.initViews();
        setTitle("选择封面");
    }

    @Override public void initUiData() {
        super.initUiData();
        int
            coverRes = getArguments().getInt("coverRes");
        adapter = new CoverAdapter();

        // Looks for the index of the passed drawable id. If none matches, pos keeps its default 0
        // and the first cover is ticked.
        for (int i = 0; i < covers.length; i++) {
            if (coverRes == covers[i]) {
                adapter.pos = i;
                break;
            }
        }
        pick_cover_grid.setAdapter(adapter);
        pick_cover_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent
                    intent = new Intent();
                // position indexes both arrays directly, which matches the grid because getCount
                // returns covers.length.
                intent.putExtra("coverName", coverNames[position]);
                intent.putExtra("coverRes", covers[position]);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

    }

    static class Holder {
        ImageView pick_horde_iv;
        ImageView pick_album_check;

        /**
         * Shows the check mark only when this row's position equals the selected index pos.
         */
        public void set(int position, int pos) {
            if (pos == position) {
                pick_album_check.setVisibility(View.VISIBLE);
            } else {
                pick_album_check.setVisibility(View.GONE);
            }
            pick_horde_iv.setImageResource(covers[position]);
        }
    }

    static class CoverAdapter extends BaseAdapter {
        /**
         * Index of the ticked cover, set in initUiData before the adapter is attached to the grid.
         */
        int
            pos;
        @Override public int getCount() {
            return covers.length;
        }

        @Override public Object getItem(int position) {
            return null;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            Holder
                holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horde_cover_list_item, null);
                holder = new Holder();
                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.set(position, pos);
            return convertView;
        }
    }
}
