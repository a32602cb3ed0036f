package com.welrilio.sap.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.browser.utils.Sap_BookmarkManager;
import com.welrilio.sap.browser.utils.Sap_HistoryDatabaseHandler;
import com.welrilio.sap.browser.utils.Sap_HistoryItem;
import com.welrilio.sap.utils.Sap_Func;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestions for the typed text: a search row for the text itself when search suggestions are on,
 * then matching history (not in incognito) and bookmarks.
 */
public class Sap_SearchAdapter extends BaseAdapter implements Filterable {

    private final Context mContext;
    private final boolean mIncognito;
    private boolean mSuggestionsOn;
    private List<Sap_HistoryItem> mBookmarks = new ArrayList<>();
    private List<Sap_HistoryItem> mItems = new ArrayList<>();

    public Sap_SearchAdapter(Context context, boolean incognito) {
        mContext = context;
        mIncognito = incognito;
        refreshPreferences();
        refreshBookmarks();
    }

    /**
     * This is read once here. Call it again after the setting changes, or the search row keeps its
     * old on/off state.
     */
    public void refreshPreferences() {
        mSuggestionsOn = Sap_Func.getBrowserSettingObject().isGoogleSearchSuggestions();
    }

    /**
     * Bookmarks are read into a snapshot. Later changes reach the suggestions only after this is
     * called again.
     */
    public void refreshBookmarks() {
        mBookmarks = new Sap_BookmarkManager(mContext).getBookmarks();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Sap_HistoryItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.lay_sap_search_item, parent, false);
        }
        Sap_HistoryItem item = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        // The search row shows the suggestion label where other rows show their address.
        ((TextView) view.findViewById(R.id.url)).setText(item.getImageId() == R.drawable.search_btn
                ? mContext.getString(R.string.suggestion) : item.getUrl());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Sap_HistoryItem> found = new ArrayList<>();
                // A null or empty constraint yields no rows at all, not even the search row.
                String text = constraint == null ? "" : constraint.toString();
                if (!text.isEmpty()) {
                    if (mSuggestionsOn) {
                        // The search row carries the typed text as both address and title. getView
                        // tells it apart by its image id.
                        Sap_HistoryItem search = new Sap_HistoryItem(text, text);
                        search.setImageId(R.drawable.search_btn);
                        found.add(search);
                    }
                    // In incognito, history is skipped but bookmarks are still matched.
                    if (!mIncognito) {
                        found.addAll(new Sap_HistoryDatabaseHandler(mContext).findItemsContaining(text));
                    }
                    // Locale.ROOT keeps the case-insensitive match independent of the device
                    // language.
                    String lower = text.toLowerCase(Locale.ROOT);
                    for (Sap_HistoryItem bookmark : mBookmarks) {
                        if (bookmark.getUrl().toLowerCase(Locale.ROOT).contains(lower)
                                || bookmark.getTitle().toLowerCase(Locale.ROOT).contains(lower)) {
                            found.add(bookmark);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is replaced whole rather than changed in place, so getView never reads
                // a list that performFiltering is still filling.
                mItems = (List<Sap_HistoryItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
