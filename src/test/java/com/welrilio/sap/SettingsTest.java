package com.welrilio.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrilio.sap.browser.Sap_AdvancedSettingsActivity;
import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.browser.Sap_SettingDownActivity;
import com.welrilio.sap.browser.Sap_SettingsActivity;
import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.service.HuvleNotiBarService;
import com.welrilio.sap.settings.BrowserSettingObject;
import com.welrilio.sap.utils.Sap_Func;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The settings screen, opened from the browser for notification button nt_005. */
public class SettingsTest extends SapTestBase {

    /**
     * The settings screen is the one the browser starts for extra_start_number nt_005.
     */
    private Sap_SettingsActivity openFromTheBrowser() {
        Robolectric.buildActivity(Sap_MainActivity.class,
                new Intent(app, Sap_MainActivity.class).putExtra("extra_start_number", "nt_005")).setup();
        return startNext(Sap_SettingsActivity.class).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachDialogChangesAndStoresItsSetting() {
        Sap_SettingsActivity settings = openFromTheBrowser();
        assertEquals("Mobile", text(settings, R.id.tv_browser_mode));
        assertEquals("Default", text(settings, R.id.tv_homepage));

        settings.findViewById(R.id.lay_browser_mode).performClick();
        pickRadioRow(1);
        clickInDialog(R.id.sap_radio_positive_btn);
        // The second row is stored as 2: agent and language choices are stored counting from one.
        assertEquals(2, Sap_Func.getBrowserSettingObject().getAgentchoose());
        assertEquals("Desktop", text(settings, R.id.tv_browser_mode));

        settings.findViewById(R.id.lay_lang_input_mode).performClick();
        pickRadioRow(1);
        clickInDialog(R.id.sap_radio_positive_btn);
        assertEquals(2, Sap_Func.getBrowserSettingObject().getLangChoose());
        assertEquals("English", text(settings, R.id.tv_lang_input_mode));

        settings.findViewById(R.id.lay_homepage).performClick();
        pickRadioRow(1);
        clickInDialog(R.id.sap_radio_positive_btn);
        // The second homepage row is the blank page.
        assertEquals("about:blank", Sap_Func.getBrowserSettingObject().getHome());
        assertEquals("Blank page", text(settings, R.id.tv_homepage));
        settings.findViewById(R.id.lay_homepage).performClick();
        pickRadioRow(2);
        // The third row asks for an address in an edit dialog and stores it without the radio
        // dialog's positive button.
        typeInEditDialog("http://mine.example/");
        assertEquals("http://mine.example/", Sap_Func.getBrowserSettingObject().getHome());
        assertEquals("http://mine.example/", text(settings, R.id.tv_homepage));
        // the homepage change rebuilds the notification
        assertTrue(Sap_Func.isNotiBarState(app));
        // The rebuild shows as the bar service being stopped while the bar state stays on.
        assertEquals(HuvleNotiBarService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        settings.findViewById(R.id.lay_search_engine).performClick();
        pickRadioRow(2);
        clickInDialog(R.id.sap_radio_positive_btn);
        // Search choices count from zero, so the third row is stored as 2.
        assertEquals(2, Sap_Func.getBrowserSettingObject().getSearch());
        assertEquals("Yahoo", text(settings, R.id.tv_search_engine));
        settings.findViewById(R.id.lay_search_engine).performClick();
        // Row 0 opens the URL entry on top of the radio dialog, so the radio dialog is kept and
        // its button clicked explicitly.
        Dialog engines = pickRadioRow(0);
        typeInEditDialog("https://find.example/?q=");
        clickInDialog(engines, R.id.sap_radio_positive_btn);
        // A custom search URL is stored as search 0 together with the URL.
        assertEquals(0, Sap_Func.getBrowserSettingObject().getSearch());
        assertEquals("https://find.example/?q=", Sap_Func.getBrowserSettingObject().getSearchurl());
        assertEquals("Custom URL", text(settings, R.id.tv_search_engine));
    }

    @Test
    public void theDownloadFolderIsTheDefaultOrTheOnePicked() {
        Sap_SettingsActivity settings = openFromTheBrowser();

        settings.findViewById(R.id.lay_down_src).performClick();
        pickRadioRow(1);
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Sap_SettingDownActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is handed the current location, the default "Download".
        assertEquals("Download", picker.intent.getStringExtra(Sap_SettingDownActivity.EXTRA_KEY_DOWN_LOCATION));
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(Sap_SettingDownActivity.EXTRA_KEY_DOWN_LOCATION, "Download/Mine"));
        assertEquals("Download/Mine", Sap_Func.getBrowserSettingObject().getDownload());
        // The setting keeps the relative path; the screen shows it under the storage root.
        assertEquals(Sap_Constants.EXTERNAL_STORAGE + "/Download/Mine", text(settings, R.id.tv_down_src));

        settings.findViewById(R.id.lay_down_src).performClick();
        pickRadioRow(0);
        // Row 0 resets the folder to the default without opening the picker.
        clickInDialog(R.id.sap_radio_positive_btn);
        assertEquals("Download", Sap_Func.getBrowserSettingObject().getDownload());
    }

    @Test
    public void theNotificationCheckboxShowsOrRemovesTheBar() {
        // The bar is turned on first, so the checkbox starts checked.
        Sap_Func.notiUpdate(app);
        Sap_SettingsActivity settings = openFromTheBrowser();
        CheckBox checkbox = (CheckBox) settings.findViewById(R.id.setting_checkbox_notibar);
        assertTrue(checkbox.isChecked());

        // Clicking the row, not the checkbox, toggles the bar.
        settings.findViewById(R.id.lay_setting_notibar).performClick();

        assertFalse(Sap_Func.isNotiBarState(app));
        // A fresh screen shows that the off state was stored, not just drawn.
        Sap_SettingsActivity again = Robolectric.buildActivity(Sap_SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.setting_checkbox_notibar)).isChecked());
    }

    @Test
    public void dialogsOpenOnTheStoredChoiceThoughAgentAndLanguageAreStoredFromOne() {
        BrowserSettingObject setting = Sap_Func.getBrowserSettingObject();
        setting.setAgentchoose(2);
        setting.setSearch(1);
        Sap_Func.setBrowserSettingObject(setting);
        Sap_SettingsActivity settings = Robolectric.buildActivity(Sap_SettingsActivity.class).setup().get();

        // Confirming without picking must keep the stored values, so agent 2 has to open on row 1
        // and search 1 on row 1 as well.
        settings.findViewById(R.id.lay_browser_mode).performClick();
        clickInDialog(R.id.sap_radio_positive_btn);
        settings.findViewById(R.id.lay_search_engine).performClick();
        clickInDialog(R.id.sap_radio_positive_btn);

        assertEquals(2, Sap_Func.getBrowserSettingObject().getAgentchoose());
        assertEquals(1, Sap_Func.getBrowserSettingObject().getSearch());
    }

    @Test
    public void advancedChoicesSurviveALaterChangeOnTheSettingsScreen() {
        // The controller is kept so the settings screen can be paused and resumed around the
        // advanced screen.
        ActivityController<Sap_SettingsActivity> settings = Robolectric.buildActivity(Sap_SettingsActivity.class).setup();
        settings.get().findViewById(R.id.lay_advanced).performClick();
        settings.pause();
        Sap_AdvancedSettingsActivity advanced = startNext(Sap_AdvancedSettingsActivity.class).get();
        advanced.findViewById(R.id.advanced_image_block_layout).performClick();
        advanced.findViewById(R.id.sap_title_back_btn).performClick();
        assertTrue(advanced.isFinishing());
        settings.resume();

        // This change is saved from the settings screen after the advanced screen stored image
        // blocking; the last assertion checks that blocking is still on.
        settings.get().findViewById(R.id.lay_lang_input_mode).performClick();
        pickRadioRow(1);
        clickInDialog(R.id.sap_radio_positive_btn);
        assertEquals(2, Sap_Func.getBrowserSettingObject().getLangChoose());
        assertTrue(Sap_Func.getBrowserSettingObject().isBlockImages());
    }
}
