/*
 * Shows the second page of the browser's "more" menu, with find-in-page, download and
 * add-to-home-screen items that forward taps to the hosting Sap_BrowserActivity. onCreateView
 * inflates the layout, caches each item's icon and label, and attaches one shared touch listener
 * to the three item layouts. ACTION_DOWN shows an item's pressed drawable and color, ACTION_CANCEL
 * restores the default look, and ACTION_UP restores it and then runs the item's action.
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

public class Sap_BrowserMorePage2  extends Fragment {

    private Sap_BrowserActivity browserActivity;
    private Context mContext;
    private TextView tvPageSearch, tvDownload, tvAddHome;
    private ImageButton ibPageSearch, ibDownload, ibAddHome;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mBaseView = inflater.inflate(R.layout.lay_sap_browser_more2, container,false);

        mContext = container.getContext();
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        browserActivity = (Sap_BrowserActivity) getActivity();

        tvPageSearch = mBaseView.findViewById(R.id.tv_pagesearch);
        ibPageSearch = mBaseView.findViewById(R.id.ib_pagesearch);
        tvDownload = mBaseView.findViewById(R.id.tv_download);
        ibDownload = mBaseView.findViewById(R.id.ib_download);
        tvAddHome = mBaseView.findViewById(R.id.tv_addhome);
        ibAddHome = mBaseView.findViewById(R.id.ib_addhome);

        // Each item layout gets the same listener, which identifies the item by view id, so these
        // ids must match the ones tested in setOverItem and setNormalItem.
        mBaseView.findViewById(R.id.lay_pagesearch).setOnTouchListener(viewOnTouchListener);
        mBaseView.findViewById(R.id.lay_download).setOnTouchListener(viewOnTouchListener);
        mBaseView.findViewById(R.id.lay_add_home).setOnTouchListener(viewOnTouchListener);

        return mBaseView;
    }

    /**
     * Returning false leaves the event to the view's own handling; ACTION_UP and ACTION_CANCEL
     * arrive only if that handling takes ACTION_DOWN. ACTION_MOVE is ignored, so lifting the
     * finger anywhere still runs the action.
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
     * On a finished tap it first calls the activity's controllLayerMore(false), then restores the
     * item and runs its action; a cancelled gesture only restores the look. The find and download
     * labels go back to black, the add-home label to sap_web_more_icon_txt.
     */
    private void setNormalItem(int btnId, boolean isAction) {
        if(isAction)
            this.browserActivity.controllLayerMore(false);

        if(btnId == R.id.lay_pagesearch) {

            ibPageSearch.setBackgroundResource(R.drawable.bottom_menu_default_icon09);
            tvPageSearch.setTextColor(mContext.getResources().getColor(R.color.black));

            if(isAction)
                findInPage();

        } else if(btnId == R.id.lay_download) {

            ibDownload.setBackgroundResource(R.drawable.bottom_menu_default_icon10);
            tvDownload.setTextColor(mContext.getResources().getColor(R.color.black));

            if(isAction)
                openDownload();

        } else if(btnId == R.id.lay_add_home) {

            tvAddHome.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_txt));
            ibAddHome.setBackgroundResource(R.drawable.bottom_menu_default_icon13);

            if(isAction)
                openAddHome();

        }
    }

    /**
     * Press feedback only: swaps in the over_icon drawable and the selected text color without
     * running any action.
     */
    private void setOverItem(int btnId) {
        if(btnId == R.id.lay_pagesearch) {

            ibPageSearch.setBackgroundResource(R.drawable.bottom_menu_over_icon09);
            tvPageSearch.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));

        } else if(btnId == R.id.lay_download) {

            ibDownload.setBackgroundResource(R.drawable.bottom_menu_over_icon10);
            tvDownload.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));

        } else if(btnId == R.id.lay_add_home) {

            tvAddHome.setTextColor(mContext.getResources().getColor(R.color.sap_web_more_icon_sel_txt));
            ibAddHome.setBackgroundResource(R.drawable.bottom_menu_over_icon13);

        }
    }

    private void findInPage() {
        browserActivity.findInPage();
    }

    private void openDownload() {
        browserActivity.openDownload();
    }

    /**
     * The add-home item calls the activity's addHomeScreen.
     */
    private void openAddHome() {
        browserActivity.addHomeScreen();
    }

}
