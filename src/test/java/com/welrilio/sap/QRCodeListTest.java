package com.welrilio.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.browser.Sap_QRCodeListActivity;
import com.welrilio.sap.qrcode.QRCodeManager;
import com.welrilio.sap.vo.QRCodeObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The QR code list, opened by the browser for notification button nt_004. */
public class QRCodeListTest extends SapTestBase {

    private static View row(Sap_QRCodeListActivity list, int position) {
        ListView view = (ListView) list.findViewById(R.id.qrcode_list_view);
        return view.getAdapter().getView(position, null, view);
    }

    @Test
    public void aTappedCodeIsOpenedByTheBrowserAndCodesCanBeDeleted() {
        // The list is shown in stored order, so row 1 is qr-two, and deleting row 0 moves qr-two
        // to the front.
        QRCodeManager.getInstance().setQRList(Arrays.asList(new QRCodeObject("http://qr-one.example/", 1000L),
                new QRCodeObject("http://qr-two.example/", 2000L), new QRCodeObject("plain text", 3000L)));
        // The extra nt_004 makes the browser open the QR list for a result.
        Sap_MainActivity browser = Robolectric.buildActivity(Sap_MainActivity.class,
                new Intent(app, Sap_MainActivity.class).putExtra("extra_start_number", "nt_004")).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
        Sap_QRCodeListActivity list = Robolectric.buildActivity(Sap_QRCodeListActivity.class, request.intent).setup().get();
        // Lets the list finish loading before rows are read.
        idle();
        assertEquals("http://qr-two.example/", ((TextView) row(list, 1).findViewById(R.id.qrcode_item_txt)).getText().toString());

        row(list, 0).findViewById(R.id.qrcode_item_delete).performClick();
        assertEquals(2, QRCodeManager.getInstance().getQRList().size());
        assertEquals("http://qr-two.example/", QRCodeManager.getInstance().getQRList().get(0).getQrText());

        // A tapped row finishes the list with the code as its result. The browser loads it only
        // once the result is handed back.
        row(list, 0).performClick();
        assertTrue(list.isFinishing());
        shadowOf(browser).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("http://qr-two.example/", shadowOf(browser.getWebViews().get(0)).getLastLoadedUrl());

        list.findViewById(R.id.sap_title_delete_btn).performClick();
        clickInDialog(R.id.sap_web_confirm_dialog_positive_btn);
        assertTrue(QRCodeManager.getInstance().getQRList().isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.qr_list_empty_layout).getVisibility());
    }

    @Test
    public void anEmptyListShowsTheEmptyLayoutAndHasNothingToDelete() {
        // Opened directly, with no codes stored.
        Sap_QRCodeListActivity list = Robolectric.buildActivity(Sap_QRCodeListActivity.class).setup().get();
        idle();

        assertEquals(View.VISIBLE, list.findViewById(R.id.qr_list_empty_layout).getVisibility());
        list.findViewById(R.id.sap_title_delete_btn).performClick();
        assertEquals("There is nothing to delete", ShadowToast.getTextOfLatestToast());
    }
}
