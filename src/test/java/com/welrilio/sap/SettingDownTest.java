package com.welrilio.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrilio.sap.browser.Sap_SettingDownActivity;
import com.welrilio.sap.browser.Sap_SettingsActivity;
import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.settings.BrowserSettingObject;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.vo.DirObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The download folder picker, opened from the settings' download-path dialog. */
public class SettingDownTest extends SapTestBase {

    private final File root = new File(Sap_Constants.EXTERNAL_STORAGE);

    /**
     * The picker is opened through the settings dialog rather than built directly, so it receives
     * the same intent, carrying the stored download location, that the settings screen sends.
     */
    private Sap_SettingDownActivity openFromSettings() {
        Sap_SettingsActivity settings = Robolectric.buildActivity(Sap_SettingsActivity.class).setup().get();
        settings.findViewById(R.id.lay_down_src).performClick();
        pickRadioRow(1);
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Sap_SettingDownActivity.class, picker).setup().get();
    }

    /**
     * Returns the folder names in adapter order, which the tests sort or search instead of relying
     * on.
     */
    private static List<String> folders(Activity picker) {
        ListView list = (ListView) picker.findViewById(R.id.dir_list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((DirObject) list.getAdapter().getItem(i)).getDirName());
        }
        return names;
    }

    private static List<String> breadcrumb(Activity picker) {
        LinearLayout path = (LinearLayout) picker.findViewById(R.id.lay_setting_filepath_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < path.getChildCount(); i++) {
            names.add(((TextView) path.getChildAt(i).findViewById(R.id.filepath_txt)).getText().toString());
        }
        return names;
    }

    private static void longPress(Activity picker, int position) {
        ListView list = (ListView) picker.findViewById(R.id.dir_list_view);
        // The listener is called directly with a null row view and the position as id, so only the
        // position reaches the picker.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    @Test
    public void browseMakeRenameDeleteAndSaveAFolder() throws IOException {
        assertTrue(new File(root, "Download/Old").mkdirs());
        // An entry that can't be listed as a folder: a shortcut whose target is gone.
        Files.createSymbolicLink(new File(root, "Download/Old/shortcut").toPath(), new File(root, "gone").toPath());
        assertTrue(new File(root, "Music").mkdirs());
        // The hidden folder is there so the home listing can show that names starting with a dot
        // are left out.
        assertTrue(new File(root, ".hidden").mkdirs());
        Sap_SettingDownActivity picker = openFromSettings();
        // The picker opens at the stored location, which defaults to "Download"; "home" stands for
        // the storage root.
        assertEquals(List.of("home", "Download"), breadcrumb(picker));
        assertEquals(List.of("Old"), folders(picker));

        picker.findViewById(R.id.sap_set_down_folder_prev_btn_layout).performClick();
        assertEquals(List.of("home"), breadcrumb(picker));
        // Sorted because the listing order is not fixed; ".hidden" is absent.
        assertEquals(List.of("Download", "Music"), folders(picker).stream().sorted().toList());

        ListView list = (ListView) picker.findViewById(R.id.dir_list_view);
        // The position is looked up from the current list for the same reason.
        list.performItemClick(null, folders(picker).indexOf("Download"), 0);
        assertEquals(List.of("home", "Download"), breadcrumb(picker));

        picker.findViewById(R.id.sap_set_down_mkdir_btn_layout).performClick();
        typeInEditDialog("Photos");
        assertEquals("Folder created", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "Download/Photos").isDirectory());

        longPress(picker, folders(picker).indexOf("Photos"));
        clickInDialog(R.id.sap_his_list_modify_tab);
        typeInEditDialog("Pictures");
        assertTrue(new File(root, "Download/Pictures").isDirectory());
        assertFalse(new File(root, "Download/Photos").exists());

        // "Old" holds the dangling link, which File.exists reports as missing, so this delete must
        // remove an entry that does not show as existing.
        longPress(picker, folders(picker).indexOf("Old"));
        clickInDialog(R.id.sap_his_list_delete_tab);
        clickInDialog(R.id.sap_web_confirm_dialog_positive_btn);
        assertFalse(new File(root, "Download/Old").exists());
        assertEquals(List.of("Pictures"), folders(picker));

        // After the delete, "Pictures" is the only row, so position 0 selects it.
        list.performItemClick(null, 0, 0);
        picker.findViewById(R.id.sap_set_down_save_btn_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result is relative to the storage root, with no root prefix.
        assertEquals("Download/Pictures", shadowOf(picker).getResultIntent().getStringExtra(Sap_SettingDownActivity.EXTRA_KEY_DOWN_LOCATION));
    }

    @Test
    public void aNewFolderNeedsANameThatIsNotHiddenAndUsesAllowedCharacters() {
        assertTrue(new File(root, "Download").mkdirs());
        Sap_SettingDownActivity picker = openFromSettings();
        // All cases run in order on one picker; only the last should create anything, which the
        // final listing confirms.
        String[][] cases = {
                {"", "Enter a folder name"},
                {".secret", "A folder name cannot start with a dot"},
                {"a*b", "Use only letters, digits, spaces, - and _"},
                {"my-folder_2 x", "Folder created"},
        };
        for (String[] c : cases) {
            picker.findViewById(R.id.sap_set_down_mkdir_btn_layout).performClick();
            typeInEditDialog(c[0]);
            // The typed name is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(List.of("my-folder_2 x"), folders(picker));
    }

    @Test
    public void deletingTheChosenFolderResetsTheSettingToDownload() {
        // "Inner" makes the chosen folder non-empty, so the delete has to remove its content too.
        assertTrue(new File(root, "Download/Chosen/Inner").mkdirs());
        BrowserSettingObject setting = Sap_Func.getBrowserSettingObject();
        setting.setDownload("Download/Chosen");
        Sap_Func.setBrowserSettingObject(setting);
        Sap_SettingDownActivity picker = openFromSettings();
        assertEquals(List.of("home", "Download", "Chosen"), breadcrumb(picker));

        picker.findViewById(R.id.sap_set_down_folder_prev_btn_layout).performClick();
        // After going up to "Download", "Chosen" is the only folder, hence position 0.
        longPress(picker, 0);
        clickInDialog(R.id.sap_his_list_delete_tab);
        clickInDialog(R.id.sap_web_confirm_dialog_positive_btn);

        assertFalse(new File(root, "Download/Chosen").exists());
        // Deleting the folder the setting points at puts the setting back to the default.
        assertEquals("Download", Sap_Func.getBrowserSettingObject().getDownload());
    }
}
