package com.welrilio.sap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.vo.DirObject;

import java.util.ArrayList;

/**
 * Folders of the download folder picker, one row per folder name.
 */
public class DirListAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<DirObject> mDirList;

    public DirListAdapter(Context context, ArrayList<DirObject> dirList) {
        mContext = context;
        mDirList = dirList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show on the
     * next redraw.
     */
    public void updateDirAdapter(ArrayList<DirObject> dirList) {
        mDirList = dirList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDirList.size();
    }

    @Override
    public DirObject getItem(int position) {
        return mDirList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep their inflated layout and only get their text replaced.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.lay_sap_dir_list_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.dir_name_txt)).setText(getItem(position).getDirName());
        return view;
    }
}
