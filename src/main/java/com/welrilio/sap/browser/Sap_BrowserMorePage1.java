/*
 * Shows the first page of the browser's "more" menu: eight touchable item layouts, each with an
 * ImageButton and a TextView, that forward taps to the hosting Sap_BrowserActivity. onCreateView
 * inflates the layout, attaches one shared touch listener to every item layout, caches the icon
 * and label views, and sets the incognito item and tab count from the activity's current state.
 * The listener shows an item's pressed drawable and color on ACTION_DOWN and restores the default
 * look on ACTION_UP or ACTION_CANCEL. Only ACTION_UP goes on to run the item's action. The
 * fragment must be attached to a Sap_BrowserActivity, since the host is cast to that type and
 * called for every action.
 */
package com.welrilio.sap.browser;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.browser.utils.Sap_WebView;

import java.util.List;

public class Sap_BrowserMorePage1  extends Fragment {

    /**
     * Host activity, set in onCreateView; every action and the incognito state are read from it.
     */
    private Sap_BrowserActivity browserActivity;
    /**
     * Context of the parent container, used here only to look up text colors.
     */
    private Context mContext;
    /**
     * Labels of the menu items, filled in onCreateView; tvTabCount is an extra label on the tab
     * item that shows the number of open web views.
     */
    private TextView tvQr, tvBookmark, tvShare, tvIncognito, tvCopy, tvTab, tvTabCount, tvCapture, tvVoice;
    /**
     * Icons of the menu items, whose background drawable is swapped between the default and
     * pressed images.
     */
    private ImageButton ibQr, ibBookmark, ibShare, ibIncognito, ibCopy, ibTab, ibCapture, ibVoice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mBaseView = inflater.inflate(R.layout.lay_sap_browser_more1, container,false);

        mContext = container.getContext();
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        browserActivity = (Sap_BrowserActivity) getActivity();

        // Every item shares one listener that tells the items apart by view id, so these ids must
        // match the ones tested in setOverItem and setNormalItem.
        mBaseView.findViewById(R.id.lay_qr).setOnTouchListener(viewOnTouchListener);
        mBaseView.findViewById(R.id.lay_bookmark).setOnTouchListener(viewOnTouchListener);
        mBaseView.findViewById(R.id.lay_share).setOnTouchListener(viewOnTouchListener);
        mBaseView.findViewById(R.id.lay_Incognito).setOnTouchListener(viewOnTouchListener);
        mBaseView.findViewById(R.id.lay_copy).setOnTouchListener(viewOnTouchListener);
        mBaseView.findViewById(R.id.lay_tab).setOnTouchListener(viewOnTouchListener);
        mBaseView.findViewById(R.id.lay_capture).setOnTouchListener(viewOnTouchListener);
        tvVoice = mBaseView.findViewById(R.id.tv_voice);
        ibVoice = mBaseView.findViewById(R.id.ib_voice);
        mBaseView.findViewById(R.id.lay_voice).setOnTouchListener(viewOnTouchListener);

        tvQr = mBaseView.findViewById(R.id.tv_qr);
        ibQr = mBaseView.findViewById(R.id.ib_qr);
        tvBookmark = mBaseView.findViewById(R.id.tv_bookmark);
        ibBookmark = mBaseView.findViewById(R.id.ib_bookmark);
        tvShare = mBaseView.findViewById(R.id.tv_share);
        ibShare = mBaseView.findViewById(R.id.ib_share);
        tvIncognito = mBaseView.findViewById(R.id.tv_incognito);
        ibIncognito = mBaseView.findViewById(R.id.ib_incognito);
        tvCopy = mBaseView.findViewById(R.id.tv_copy);
        ibCopy = mBaseView.findViewById(R.id.ib_copy);
        tvTab = mBaseView.findViewById(R.id.tv_tab);
        tvTabCount = mBaseView.findViewById(R.id.tv_tab_count);
        ibTab = mBaseView.findViewById(R.id.ib_tab);
        tvCapture = mBaseView.findViewById(R.id.tv_capture);
        ibCapture = mBaseView.findViewById(R.id.ib_capture);

        // The label names the mode the item switches to: in incognito it shows normal_mode with
        // icon12, otherwise incognito with icon05. setOverItem and setNormalItem repeat this
        // choice so the item stays consistent through a press.
        if(browserActivity.isIncognito()) {
            ibIncognito.setBackgroundResource(R.drawable.bottom_menu_default_icon12);
            tvIncognito.setText(getResources().getString(R.string.normal_mode));
        } else {
            ibIncognito.setBackgroundResource(R.drawable.bottom_menu_default_icon05);
            tvIncognito.setText(getResources().getString(R.string.incognito));
        }

        List<Sap_WebView> webViewList = browserActivity.getWebViews();

        // With no list the tab count label keeps its layout text; otherwise it shows the list
        // size, e.g. three web views give "3".
        if(webViewList != null) {
            setTabCount(webViewList.size());
        }

        return mBaseView;
    }


    /**
     * Returning false leaves the event unconsumed, so the view's own touch handling still runs;
     * ACTION_UP and ACTION_CANCEL reach this listener only if that handling takes ACTION_DOWN, as
     * a clickable layout does. ACTION_MOVE is ignored, so the pressed look stays while the finger
     * slides off, and ACTION_UP runs the action wherever the finger lifts.
     */
    private View.OnTouchListener viewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setOverItem(v.getId());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                setNormalItem(v.getId(), true);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                setNormalItem(v.getId(), false);
            }
            return false;
        }
    };

    /**
     * Restores an item's default icon and label color. When isAction is true (a finished tap) it
     * first calls the activity's controllLayerMore(false) and then runs that item's action; a
     * cancelled gesture only restores the look. An unmatched id changes nothing beyond that first
     * call.
     */
    private void setNormalItem(int btnId, boolean isAction) {
        if(isAction)
            this.browserActivity.controllLayerMore(false);

        if(btnId == R.id.lay_qr) {

            ibQr.setBackgroundResource(R.drawable.bottom_menu_default_icon01);
            tvQr.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_txt));

            if(isAction)
                openQrCode();

        } else if(btnId == R.id.lay_bookmark) {

            ibBookmark.setBackgroundResource(R.drawable.bottom_menu_default_icon03);
            tvBookmark.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_txt));

            if(isAction)
                openBookmarks();

        } else if(btnId == R.id.lay_share) {

            ibShare.setBackgroundResource(R.drawable.bottom_menu_default_icon04);
            tvShare.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_txt));

            if(isAction)
                shareContent();

        } else if(btnId == R.id.lay_Incognito) {

            // Re-reads the mode instead of assuming one, so the restored icon and label match the
            // activity's state at release time.
            if(browserActivity.isIncognito()) {
                ibIncognito.setBackgroundResource(R.drawable.bottom_menu_default_icon12);
                tvIncognito.setText(getResources().getString(R.string.normal_mode));
            } else {
                ibIncognito.setBackgroundResource(R.drawable.bottom_menu_default_icon05);
                tvIncognito.setText(getResources().getString(R.string.incognito));
            }
            tvIncognito.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_txt));

            if(isAction) {

                // Switches to the mode opposite the current one.
                if(browserActivity.isIncognito()) {
                    landingNormalActivity();
                } else {
                    landingIncognitoActivity();
                }
            }

        } else if(btnId == R.id.lay_copy) {

            ibCopy.setBackgroundResource(R.drawable.bottom_menu_default_icon06);
            tvCopy.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_txt));

            if(isAction)
                copyLink();

        } else if(btnId == R.id.lay_tab) {

            ibTab.setBackgroundResource(R.drawable.bottom_menu_default_icon07);
            tvTab.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_txt));
            // The tab item has two labels, so both get the default color back.
            tvTabCount.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_txt));

            if(isAction)
                newTab();

        } else if(btnId == R.id.lay_capture) {

            ibCapture.setBackgroundResource(R.drawable.bottom_menu_default_icon08);
            tvCapture.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_txt));

            if(isAction)
                openCapture();

        } else if(btnId == R.id.lay_voice) {

            ibVoice.setBackgroundResource(R.drawable.bottom_menu_default_icon02);
            tvVoice.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_txt));

            if(isAction)
                openVoiceSearch();

        }
    }

    /**
     * Shows the pressed look for an item: the over_icon drawable with the same number as its
     * default icon, plus the selected text color. Only visuals change here; no action runs on
     * press.
     */
    private void setOverItem(int btnId) {
        if(btnId == R.id.lay_qr) {

            ibQr.setBackgroundResource(R.drawable.bottom_menu_over_icon01);
            tvQr.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));

        } else if(btnId == R.id.lay_bookmark) {

            ibBookmark.setBackgroundResource(R.drawable.bottom_menu_over_icon03);
            tvBookmark.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));

        } else if(btnId == R.id.lay_share) {

            ibShare.setBackgroundResource(R.drawable.bottom_menu_over_icon04);
            tvShare.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));

        } else if(btnId == R.id.lay_Incognito) {

            if(browserActivity.isIncognito()) {
                ibIncognito.setBackgroundResource(R.drawable.bottom_menu_over_icon12);
                tvIncognito.setText(getResources().getString(R.string.normal_mode));
            } else {
                ibIncognito.setBackgroundResource(R.drawable.bottom_menu_over_icon05);
                tvIncognito.setText(getResources().getString(R.string.incognito));
            }
            tvIncognito.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));

        } else if(btnId == R.id.lay_copy) {

            ibCopy.setBackgroundResource(R.drawable.bottom_menu_over_icon06);
            tvCopy.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));

        } else if(btnId == R.id.lay_tab) {

            ibTab.setBackgroundResource(R.drawable.bottom_menu_over_icon07);
            tvTab.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));
            tvTabCount.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));

        } else if(btnId == R.id.lay_capture) {

            ibCapture.setBackgroundResource(R.drawable.bottom_menu_over_icon08);
            tvCapture.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));

        } else if(btnId == R.id.lay_voice) {

            ibVoice.setBackgroundResource(R.drawable.bottom_menu_over_icon02);
            tvVoice.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));

        }

    }

    /**
     * Public so the activity can refresh the count later; the null check turns calls made before
     * onCreateView has found the label into no-ops.
     */
    public void setTabCount(int tabCount) {
        if(tvTabCount != null)
            tvTabCount.setText(String.valueOf(tabCount));
    }

    private void openQrCode() {
        browserActivity.openQrCode();
    }

    private void openBookmarks() {
        // Passes "Bookmarks" to the activity's openHistoryBookmarks.
        browserActivity.openHistoryBookmarks("Bookmarks");
    }

    private void shareContent() {
        browserActivity.shareContent();
    }

    private void landingIncognitoActivity() {
        browserActivity.landingIncognitoActivity();
    }

    private void landingNormalActivity() {
        browserActivity.landingNormalActivity();
    }

    private void copyLink() {
        browserActivity.copyLink();
    }

    /**
     * The tab item calls the activity's openPageInfo.
     */
    private void newTab() {
        browserActivity.openPageInfo();
    }

    private void openCapture() {
        browserActivity.openCapture();
    }

    private void openVoiceSearch() {
        browserActivity.openVoiceSearch();
    }

}
