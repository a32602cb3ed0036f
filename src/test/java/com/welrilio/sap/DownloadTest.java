package com.welrilio.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.browser.download.Sap_DownloadActivity;
import com.welrilio.sap.browser.utils.Sap_Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

/** The downloads list, opened from the browser's more menu. */
public class DownloadTest extends SapTestBase {

    /**
     * One day in milliseconds, the unit for the age that file() takes. The trailing L makes the
     * last multiplication a long one.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final File folder = new File(Sap_Constants.EXTERNAL_STORAGE, "Download");

    /**
     * Creates a file of this length whose last-modified time is age milliseconds before now.
     * setLength sizes the file without writing content. The folder is made again each time because
     * the storage is emptied before every test.
     */
    private File file(String name, long length, long age) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    private Sap_DownloadActivity openFromTheMoreMenu() {
        Sap_MainActivity browser = Robolectric.buildActivity(Sap_MainActivity.class).setup().get();
        pressMoreItem(browser, R.id.lay_download);
        return startNext(Sap_DownloadActivity.class).get();
    }

    /**
     * Builds a fresh child view from the adapter on each call. It is not attached anywhere, but
     * clicks on it reach the adapter's listeners.
     */
    private static View row(Sap_DownloadActivity downloads, int group, int child) {
        ExpandableListView list = (ExpandableListView) downloads.findViewById(R.id.list_download);
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    /** Holds a finger on the row, in the activity's window, past the long-press timeout, then lifts it. */
    private static void pressAndHold(Sap_DownloadActivity downloads, int group, int child) {
        // A detached view only queues what it posts. Attaching it lets the long-press check run on
        // the main looper.
        View row = row(downloads, group, child);
        ((ViewGroup) downloads.findViewById(android.R.id.content)).addView(row);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the clock 100 ms past the long-press timeout, so the long press fires before
        // the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void filesAreGroupedByDateAndCanBeOpenedSelectedSharedAndDeleted() throws IOException {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        // Ages 0, 10 days and 60 days land in the groups Today, Last month and Older.
        File today = file("today.txt", 1536, 0);
        File recent = file("recent.txt", 10, 10 * DAY);
        File old = file("old.txt", 3 * 1024 * 1024, 60 * DAY);
        Sap_DownloadActivity downloads = openFromTheMoreMenu();

        ExpandableListAdapter adapter = ((ExpandableListView) downloads.findViewById(R.id.list_download)).getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals("Today", adapter.getGroup(0));
        assertEquals("Last month", adapter.getGroup(1));
        assertEquals("Older", adapter.getGroup(2));
        assertEquals("today.txt", text(row(downloads, 0, 0), R.id.sap_download_filename));
        // 3 × 1024 × 1024 bytes is shown as 3.0MB, followed by the separator and the date.
        assertTrue(text(row(downloads, 2, 0), R.id.sap_download_filesize).startsWith("3.0MB | "));

        row(downloads, 0, 0).performClick();
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertEquals(today.getName(), open.getData().getLastPathSegment());

        // A long press starts select mode with only that row chosen, hence 1/3.
        pressAndHold(downloads, 1, 0);
        assertNull("lifting the finger opens nothing", shadowOf(downloads).peekNextStartedActivity());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.sap_down_bottom_layout).getVisibility());
        assertEquals("1/3", text(downloads.getWindow().getDecorView(), R.id.sap_download_select_cnt_txt));
        downloads.findViewById(R.id.sap_download_share_btn_layout).performClick();
        // Sharing goes through a chooser; the send intent travels as its EXTRA_INTENT. One file
        // gives ACTION_SEND, several give ACTION_SEND_MULTIPLE.
        Intent share = shadowOf(downloads).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        downloads.findViewById(R.id.sap_download_select_all_btn).performClick();
        assertEquals("3/3", text(downloads.getWindow().getDecorView(), R.id.sap_download_select_cnt_txt));
        downloads.findViewById(R.id.sap_download_share_btn_layout).performClick();
        share = shadowOf(downloads).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The select-all button toggles, so a second press clears the selection.
        downloads.findViewById(R.id.sap_download_select_all_btn).performClick();
        assertEquals("0/3", text(downloads.getWindow().getDecorView(), R.id.sap_download_select_cnt_txt));

        // In select mode a tap selects the row instead of opening it. Delete then removes only the
        // selected file and ends select mode.
        row(downloads, 1, 0).performClick();
        downloads.findViewById(R.id.sap_title_delete_btn).performClick();
        clickInDialog(R.id.sap_web_confirm_dialog_positive_btn);
        assertFalse(recent.exists());
        assertTrue(today.exists() && old.exists());
        assertEquals(View.GONE, downloads.findViewById(R.id.sap_down_bottom_layout).getVisibility());

        // Outside select mode, delete removes every file once it is confirmed.
        downloads.findViewById(R.id.sap_title_delete_btn).performClick();
        clickInDialog(R.id.sap_web_confirm_dialog_positive_btn);
        assertFalse(today.exists() || old.exists());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.sap_download_empty_layout).getVisibility());
        // With no files left, no dialog opens; a toast is shown instead.
        downloads.findViewById(R.id.sap_title_delete_btn).performClick();
        assertEquals("There is nothing to delete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterEditModeEndsTheSelectButtonOffersSelectAllAgain() throws IOException {
        file("a.txt", 1, 0);
        file("b.txt", 2, 0);
        file("c.txt", 3, 0);
        Sap_DownloadActivity downloads = openFromTheMoreMenu();
        TextView selectAll = (TextView) downloads.findViewById(R.id.sap_download_select_all_btn);

        // Select all, then back, then a new long press: the button must read "Select all" again
        // rather than keep its deselect state.
        row(downloads, 0, 0).performLongClick();
        selectAll.performClick();
        downloads.onBackPressed();
        row(downloads, 0, 0).performLongClick();
        assertEquals("Select all", selectAll.getText().toString());
        selectAll.performClick();
        assertEquals("3/3", text(downloads.getWindow().getDecorView(), R.id.sap_download_select_cnt_txt));
    }

    @Test
    public void sizesAreShownInTheLargestUnitUpToGigabytes() {
        Sap_DownloadActivity downloads = Robolectric.buildActivity(Sap_DownloadActivity.class).setup().get();

        // Below 1024 the size stays in bytes.
        assertEquals("0.0Byte", downloads.getFileSize(0));
        assertEquals("1023.0Byte", downloads.getFileSize(1023));
        // The size is cut to whole units before formatting: 1536 bytes is 1.5 KB but shows as
        // 1.0KB, and 1536 MB shows as 1.0GB.
        assertEquals("1.0KB", downloads.getFileSize(1536));
        assertEquals("5.0MB", downloads.getFileSize(5L * 1024 * 1024));
        assertEquals("1.0GB", downloads.getFileSize(1536L * 1024 * 1024));
    }
}
