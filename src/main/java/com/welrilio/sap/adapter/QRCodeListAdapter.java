package com.welrilio.sap.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.browser.Sap_QRCodeListActivity;
import com.welrilio.sap.vo.QRCodeObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Stored QR codes: a row shows the code's text and the date it was read; tapping it opens the
 * text, its delete control removes it.
 */
public class QRCodeListAdapter extends BaseAdapter {

    private final Sap_QRCodeListActivity mActivity;
    private ArrayList<QRCodeObject> mQRList;
    /**
     * SimpleDateFormat is not thread-safe. This one is used only from getView, on the UI thread.
     * It formats in the device's default locale and time zone.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public QRCodeListAdapter(Sap_QRCodeListActivity activity, ArrayList<QRCodeObject> qrList) {
        mActivity = activity;
        mQRList = qrList;
    }

    public void updateQRCodeAdapter(ArrayList<QRCodeObject> qrList) {
        mQRList = qrList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mQRList.size();
    }

    @Override
    public QRCodeObject getItem(int position) {
        return mQRList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.lay_sap_qrcode_list_item, parent, false);
        }
        // Final so both click listeners capture the item of this binding, not of a later reuse of
        // the row.
        final QRCodeObject item = getItem(position);
        ((TextView) view.findViewById(R.id.qrcode_item_txt)).setText(item.getQrText());
        ((TextView) view.findViewById(R.id.qrcode_item_date)).setText(mDateFormat.format(new Date(item.getReadDate())));
        // Listeners are set again on every bind, because a recycled row would otherwise still act
        // on its previous item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.searchURL(item.getQrText());
            }
        });
        view.findViewById(R.id.qrcode_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position from when the row was bound, as an index into the list this
                // adapter currently shows.
                mActivity.deleteQRItem(position);
            }
        });
        return view;
    }
}
