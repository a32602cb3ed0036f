package com.welrilio.sap.browser;

import android.view.View;

import com.welrilio.sap.R;
import com.welrilio.sap.browser.utils.Sap_BookmarkManager;
import com.welrilio.sap.browser.utils.Sap_HistoryItem;
import com.welrilio.sap.browser.utils.Sap_List_Dialog;
import com.welrilio.sap.browser.utils.Sap_WebEdit_Dialog;

import java.util.List;

/**
 * Bookmarks tab of the search screen. Tapping a row opens it; a long press offers new tab, modify
 * (title and address) and delete.
 */
public class Sap_BookMarkPage extends Sap_HistoryPage {

    @Override
    protected int getEmptyMessage() {
        return R.string.sap_bookmark_empty_msg;
    }

    @Override
    protected boolean hasBookmarkToggle() {
        // Every row here is already a bookmark, so rows get no bookmark toggle.
        return false;
    }

    @Override
    protected List<Sap_HistoryItem> loadItems() {
        // The list is read from storage again on every load, so a refresh picks up changes made
        // elsewhere.
        return new Sap_BookmarkManager(mActivity).getBookmarks();
    }

    @Override
    protected void showItemDialog(final Sap_HistoryItem item) {
        final Sap_List_Dialog dialog = newItemDialog(item, Sap_List_Dialog.TYPE_BOOKMARK);
        dialog.setModifyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Sap_WebEdit_Dialog edit = new Sap_WebEdit_Dialog(mActivity, getString(R.string.sap_bookmark_modify_title),
                        item.getTitle(), item.getUrl(), Sap_WebEdit_Dialog.TYPE_2_EDIT);
                edit.setPositiveOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the stored list again and writes the whole list back, so changes
                        // to other bookmarks since this page loaded are kept.
                        Sap_BookmarkManager manager = new Sap_BookmarkManager(mActivity);
                        List<Sap_HistoryItem> bookmarks = manager.getBookmarks();
                        for (Sap_HistoryItem bookmark : bookmarks) {
                            // Matches on the old address, ignoring case. Every bookmark with that
                            // address gets the new title and address.
                            if (bookmark.getUrl().equalsIgnoreCase(item.getUrl())) {
                                bookmark.setTitle(edit.getEdit1Msg());
                                bookmark.setUrl(edit.getEdit2Msg());
                            }
                        }
                        manager.overwriteBookmarks(bookmarks);
                        // Passes the address from before the edit, since that is the one the
                        // history tab still marks as bookmarked.
                        mActivity.removeBookmarks(item.getUrl());
                        refresh();
                        edit.dismiss();
                        dialog.dismiss();
                    }
                });
                edit.show();
            }
        });
        dialog.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Sap_BookmarkManager(mActivity).deleteBookmark(item.getUrl());
                mActivity.removeBookmarks(item.getUrl());
                refresh();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called when the history tab toggled a bookmark, so this list follows.
     */
    public void updateBookMark(String url, String title, boolean checkBookmarks) {
        // Reloads the whole list from storage rather than applying this single change.
        refresh();
    }
}
