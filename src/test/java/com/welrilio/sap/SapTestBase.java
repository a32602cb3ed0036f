package com.welrilio.sap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welrilio.sap.browser.utils.Sap_Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * Common ground of the tests: an empty external storage (the SDK keeps its files there and the
 * path is fixed once per sandbox), background tasks that run inline, and the system's part in
 * starting services and activities, which Robolectric leaves to the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SapTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpSandbox() {
        // Empties the folder but keeps it, because its path is fixed once per sandbox.
        File storage = new File(Sap_Constants.EXTERNAL_STORAGE);
        deleteChildren(storage);
        storage.mkdirs();
        // Classes that ask Environment get the same folder as those that read it once per sandbox.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // AsyncTasks run on the calling thread, so their results are in place once the main looper
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void clearStorage() {
        deleteChildren(new File(Sap_Constants.EXTERNAL_STORAGE));
    }

    /**
     * Depth first: a directory's children go before the directory itself, since a non-empty
     * directory cannot be deleted. listFiles gives null for a plain file or a missing path, which
     * ends the recursion.
     */
    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteChildren(child);
                child.delete();
            }
        }
    }

    protected static void idle() {
        // Runs the main-looper tasks that are due now; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with this id in the dialog shown last. */
    protected static Dialog clickInDialog(int viewId) {
        return clickInDialog(ShadowDialog.getLatestDialog(), viewId);
    }

    protected static Dialog clickInDialog(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        idle();
        return dialog;
    }

    /** Taps a row of the radio list dialog shown last. */
    protected static Dialog pickRadioRow(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.sap_radio_list_view);
        list.getAdapter().getView(position, null, list).performClick();
        idle();
        return dialog;
    }

    /** Types into the fields of the edit dialog shown last and presses its positive button. */
    protected static Dialog typeInEditDialog(String... texts) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // There are only two fields; more than two texts would run past this array.
        int[] fields = {R.id.sap_web_edit_1_edit, R.id.sap_web_edit_2_edit};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(texts[i]);
        }
        return clickInDialog(R.id.sap_web_edit_dialog_positive_btn);
    }

    /** Opens the browser's more layer and presses one of its items. */
    protected static void pressMoreItem(Activity browser, int itemId) {
        browser.findViewById(R.id.browser_more_btn).performClick();
        idle();
        View item = browser.findViewById(itemId);
        // The item gets a raw down/up touch pair at one instant, so listeners of touches, not only
        // of clicks, see the press.
        long now = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** The next service start request of the app for this class, or null. */
    protected Intent nextStartedService(Class<? extends Service> type) {
        // Drains the queue up to the first match. Requests for other services on the way are
        // consumed, and null comes back once the queue is empty.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Plays the system: creates the service and hands it the intent. */
    protected static <T extends Service> T runService(Class<T> type, Intent intent) {
        // Hands over the intent with flags 0 and start id 1, then idles so that work posted by the
        // service runs.
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /** Plays the system: starts the activity that the app asked for last. */
    protected <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        // Looks only at the next started activity. If another activity was started first, this
        // throws instead of skipping ahead. setup takes the new activity through create, start and
        // resume.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }
}
