/*
 * Keeps browser bookmarks as one serialized list in a single file under the bookmark folder, and
 * mirrors their URLs in a static case-insensitive map for quick membership checks. Each method
 * that changes bookmarks reads the whole list from the file, changes it, writes the whole list
 * back through setBookMarkList, and then rebuilds the map from the file with getBookmarkUrls. The
 * map therefore follows what was actually persisted. Methods are synchronized on the instance, but
 * the map is static and is replaced by each new instance's constructor.
 */
package com.welrilio.sap.browser.utils;

import android.content.Context;

import com.welrilio.sap.utils.Sap_FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class Sap_BookmarkManager {

    /**
     * Keys are bookmark URLs compared without regard to case; values are always 1, so only whether
     * a key is present matters.
     */
    private static SortedMap<String, Integer> mBookmarkMap = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);

    public Sap_BookmarkManager(Context context) {
        mBookmarkMap = getBookmarkUrls();
    }

    /**
     * Returns false without writing when the URL is already bookmarked, ignoring case; otherwise
     * it returns the result of the file write.
     */
    public synchronized boolean addBookmark(Sap_HistoryItem historyItem) {
        if (mBookmarkMap.containsKey(historyItem.getUrl()))
            return false;
        List<Sap_HistoryItem> alreadyBookMark = getBookmarks();
        List<Sap_HistoryItem> saveBookMark = new ArrayList<>();
        if (alreadyBookMark != null)
            saveBookMark.addAll(alreadyBookMark);

        saveBookMark.add(historyItem);

        boolean saved = setBookMarkList(saveBookMark);
        mBookmarkMap = getBookmarkUrls();
        return saved;
    }

    public synchronized void addBookmarkList(List<Sap_HistoryItem> potential) {
        List<Sap_HistoryItem> alreadyBookMark = getBookmarks();
        List<Sap_HistoryItem> saveBookMark = new ArrayList<>();
        if (alreadyBookMark != null)
            saveBookMark.addAll(alreadyBookMark);

        for (Sap_HistoryItem item : potential) {
            // The map is updated inside the loop so that a URL repeated within potential is added
            // once, e.g. "A.com" followed by "a.com" adds only the first.
            if (!mBookmarkMap.containsKey(item.getUrl())) {
                saveBookMark.add(item);
                mBookmarkMap.put(item.getUrl(), 1);
            }
        }
        setBookMarkList(saveBookMark);
        // Rebuilding from the file replaces the entries put during the loop, so the map reflects
        // what the write stored.
        mBookmarkMap = getBookmarkUrls();
    }

    /**
     * Removes only the first entry whose URL matches ignoring case. The list is rewritten even
     * when nothing matched, and a failed write turns the result to false.
     */
    public synchronized boolean deleteBookmark(String url) {
        List<Sap_HistoryItem> alreadyBookMark = getBookmarks();
        boolean res = false;
        if (alreadyBookMark != null) {
            for (Sap_HistoryItem item : alreadyBookMark) {
                if (item == null)
                    continue;
                if (item.getUrl().isEmpty())
                    continue;

                if (item.getUrl().equalsIgnoreCase(url)) {
                    // Breaking right after the removal stops the for-each loop from advancing over
                    // the changed list, which would throw ConcurrentModificationException.
                    alreadyBookMark.remove(item);
                    res = true;
                    break;
                }
            }
            if (!setBookMarkList(alreadyBookMark))
                res = false;
            mBookmarkMap = getBookmarkUrls();
            return res;
        }
        return res;
    }

    /**
     * Never returns null: a missing file or a null read gives an empty list.
     */
    public synchronized List<Sap_HistoryItem> getBookmarks() {
        List<Sap_HistoryItem> bookmakrList = null;
        if (Sap_FileUtil.isFile(Sap_Constants.BOOKMARK_FOLDER_URL + Sap_Constants.BROWSER_BOOKMARK_FILE))
            bookmakrList = getBookMarkList();

        if (bookmakrList == null)
            bookmakrList = new ArrayList<>();
        return bookmakrList;
    }

    /**
     * Null items and items with empty URLs are skipped, and URLs differing only in case collapse
     * into one key.
     */
    private synchronized SortedMap<String, Integer> getBookmarkUrls() {
        SortedMap<String, Integer> bookmarkUrls = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        List<Sap_HistoryItem> bookmakrList = null;
        if (Sap_FileUtil.isFile(Sap_Constants.BOOKMARK_FOLDER_URL + Sap_Constants.BROWSER_BOOKMARK_FILE))
            bookmakrList = getBookMarkList();

        if (bookmakrList != null) {
            for (Sap_HistoryItem item : bookmakrList) {
                if (item == null)
                    continue;
                if (item.getUrl().isEmpty())
                    continue;
                bookmarkUrls.put(item.getUrl(), 1);
            }
        }
        return bookmarkUrls;
    }

    /**
     * Null or empty input is ignored, so this cannot be used to clear all bookmarks.
     */
    public synchronized void overwriteBookmarks(List<Sap_HistoryItem> bookmarks) {
        if (bookmarks == null || bookmarks.size() <= 0)
            return;

        setBookMarkList(bookmarks);
        mBookmarkMap = getBookmarkUrls();
    }

    public static SortedMap<String, Integer> getmBookmarkMap() {
        return mBookmarkMap;
    }

    private synchronized List<Sap_HistoryItem> getBookMarkList() {
        List<Sap_HistoryItem> bookmakrList;
        if (Sap_FileUtil.isFile(Sap_Constants.BOOKMARK_FOLDER_URL + Sap_Constants.BROWSER_BOOKMARK_FILE)) {
            // The file content is cast unchecked to a list of Sap_HistoryItem.
            bookmakrList = (List<Sap_HistoryItem>) Sap_FileUtil.readCommonData(Sap_Constants.BOOKMARK_FOLDER_URL + Sap_Constants.BROWSER_BOOKMARK_FILE);
        } else {
            bookmakrList = new ArrayList<>();
        }
        return bookmakrList;
    }

    /**
     * Any exception from the write is reported as false instead of being thrown.
     */
    private synchronized boolean setBookMarkList(List<Sap_HistoryItem> bookmark_list) {
        try {
            Sap_FileUtil.writeCommonData(Sap_Constants.BOOKMARK_FOLDER_URL, Sap_Constants.BROWSER_BOOKMARK_FILE, bookmark_list);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
