package com.welrilio.sap.browser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.browser.utils.Sap_BookmarkManager;
import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.browser.utils.Sap_HistoryDatabaseHandler;
import com.welrilio.sap.browser.utils.Sap_HistoryItem;
import com.welrilio.sap.browser.utils.Sap_List_Dialog;
import com.welrilio.sap.utils.Sap_Func;

import java.util.List;

/**
 * History tab of the search screen: the last visits, each with a bookmark toggle. Tapping a row
 * opens it; a long press offers new tab, copy link and delete.
 */
public class Sap_HistoryPage extends Fragment {

    protected Sap_BrowserSearchActivity mActivity;
    private ArrayAdapter<Sap_HistoryItem> mAdapter;
    private TextView mEmptyTxt;

    /**
     * Builds the list and then fills it. refresh runs last because it returns early until mAdapter
     * exists, and it also uses mEmptyTxt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_sap_history_page, container, false);
        mActivity = (Sap_BrowserSearchActivity) getActivity();
        mEmptyTxt = (TextView) view.findViewById(R.id.history_empty_txt);
        mEmptyTxt.setText(getEmptyMessage());
        mAdapter = new ArrayAdapter<Sap_HistoryItem>(mActivity, R.layout.lay_sap_history_item) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Rows are recycled, so bindRow has to set every field on each call, including the
                // checkbox state and its listener.
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.lay_sap_history_item, parent, false);
                }
                bindRow(row, getItem(position));
                return row;
            }
        };
        ListView listView = (ListView) view.findViewById(R.id.history_list_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // A tap opens the address with "N". The new-tab entry of the long-press menu
                // passes "Y" instead.
                mActivity.setSearchResult(mAdapter.getItem(position).getUrl(), "N", Sap_Constants.SEARCH_RESULT_URL);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
                showItemDialog(mAdapter.getItem(position));
                // Returning true consumes the long press, so the row's normal click does not also
                // fire.
                return true;
            }
        });
        refresh();
        return view;
    }

    /**
     * Subclasses can override this hook and the next two to reuse this page with another empty
     * message, another item source, or no bookmark toggle.
     */
    protected int getEmptyMessage() {
        return R.string.sap_history_empty_msg;
    }

    protected List<Sap_HistoryItem> loadItems() {
        return new Sap_HistoryDatabaseHandler(mActivity).getLastHundredItems();
    }

    protected boolean hasBookmarkToggle() {
        return true;
    }

    private void bindRow(View row, final Sap_HistoryItem item) {
        ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.url)).setText(item.getUrl());
        final CheckBox bookmark = (CheckBox) row.findViewById(R.id.bookmark_check);
        // Without the toggle, the checkbox is hidden and no listener is attached.
        if (!hasBookmarkToggle()) {
            bookmark.setVisibility(View.GONE);
            return;
        }
        // The state is set before the listener is attached. setChecked does not fire an
        // OnClickListener, so binding a row never adds or deletes a bookmark.
        bookmark.setChecked(Sap_BookmarkManager.getmBookmarkMap().containsKey(item.getUrl()));
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sap_BookmarkManager manager = new Sap_BookmarkManager(mActivity);
                // By the time onClick runs, the checkbox has already flipped, so isChecked is the
                // new state the user chose.
                if (bookmark.isChecked()) {
                    manager.addBookmark(new Sap_HistoryItem(item.getUrl(), item.getTitle()));
                } else {
                    manager.deleteBookmark(item.getUrl());
                }
                mActivity.updateBookMark(item.getUrl(), item.getTitle(), bookmark.isChecked());
            }
        });
    }

    /**
     * The long-press menu of a row, its new-tab entry already returning the row's address.
     */
    protected Sap_List_Dialog newItemDialog(final Sap_HistoryItem item, int type) {
        final Sap_List_Dialog dialog = new Sap_List_Dialog(mActivity, type);
        dialog.setNewTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mActivity.setSearchResult(item.getUrl(), "Y", Sap_Constants.SEARCH_RESULT_URL);
            }
        });
        return dialog;
    }

    protected void showItemDialog(final Sap_HistoryItem item) {
        final Sap_List_Dialog dialog = newItemDialog(item, Sap_List_Dialog.TYPE_HISTORY);
        dialog.setCopyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sap_Func.copyLink(mActivity, item.getUrl());
                dialog.dismiss();
            }
        });
        dialog.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Sap_HistoryDatabaseHandler(mActivity).delete(item.getUrl());
                // The list is reloaded before the menu closes, so the deleted row is already gone
                // when the list shows again.
                refresh();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reloads the rows; the bookmark manager is built again so the toggles read the stored
     * bookmarks.
     */
    protected void refresh() {
        // refresh can be called before onCreateView has built the adapter, for example through
        // removeBookmarks. In that case it does nothing.
        if (mAdapter == null) {
            return;
        }
        new Sap_BookmarkManager(mActivity);
        mAdapter.clear();
        mAdapter.addAll(loadItems());
        // The empty message shows only when loadItems returned no rows.
        mEmptyTxt.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when the bookmark tab removed a bookmark, so the toggles follow.
     */
    public void removeBookmarks(String url) {
        refresh();
    }
}
