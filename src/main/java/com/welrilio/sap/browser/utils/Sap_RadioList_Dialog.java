/*
 * Shows a single-choice list in a centered, dimmed popup with an optional title and confirm
 * button. The constructors store the title, items, starting selection, an optional type tag and
 * two hide flags, then setLayout builds the window, wraps the items in RadioListAdapter and
 * applies the flags. Tapping a row writes its position to mSelectPosition, redraws the list so
 * only that row carries the check icon and accent color, and reports position and type to the
 * activity given to setActivitys. getSelectPosition reads the same field, so a confirm listener
 * can fetch the current choice.
 */
package com.welrilio.sap.browser.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrilio.sap.R;

import java.util.ArrayList;

public class Sap_RadioList_Dialog extends Dialog {

    private String TAG = Sap_RadioList_Dialog.class.getSimpleName() ;

    private Context mContext ;
    private TextView mTitleTxt ;
    private ListView mRadioListView;
    private Button mPositiveBtn;
    private Activity mActivity ;

    private String mTitle ;
    private ArrayList<String> mRadioArrayList ;
    private RadioListAdapter mRadioListAdapter ;
    /**
     * Index of the checked row; a value that matches no position, such as -1, leaves every row
     * unchecked.
     */
    private int mSelectPosition = 0 ;
    /**
     * Echoed back in the selection callback so one receiver can tell several dialogs apart; stays
     * -1 with the first constructor.
     */
    private int mType = -1 ;
    private boolean mNonTitle = false ;
    private boolean mNonBtn = false ;


    public static final int TYPE_BROWSER = 1 ;
    public static final int TYPE_LANG = 2 ;
    public static final int TYPE_DOWN = 3 ;
    public static final int TYPE_HOME = 4 ;
    public static final int TYPE_SEARCH = 5 ;
    public static final int TYPE_PROXY = 6 ;


    /**
     * The list is handed to the adapter by reference and must not be null, since getCount calls
     * size() on it.
     */
    public Sap_RadioList_Dialog(Context context, String title, ArrayList<String> list, int select_position) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mTitle = title ;
        this.mContext = context ;
        this.mRadioArrayList = list ;
        this.mSelectPosition = select_position ;
        setLayout() ;
    }

    public Sap_RadioList_Dialog(Context context, String title, ArrayList<String> list, int select_position, int type ) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mTitle = title ;
        this.mContext = context ;
        this.mRadioArrayList = list ;
        this.mSelectPosition = select_position ;
        this.mType = type ;
        setLayout() ;
    }

    /**
     * With non_btn set the confirm button is hidden, leaving an outside tap or the back key as the
     * ways to close the popup.
     */
    public Sap_RadioList_Dialog(Context context, String title, ArrayList<String> list, int select_position, int type, boolean non_title, boolean non_btn ) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mTitle = title ;
        this.mContext = context ;
        this.mRadioArrayList = list ;
        this.mSelectPosition = select_position ;
        this.mType = type ;
        this.mNonTitle = non_title ;
        this.mNonBtn = non_btn ;
        setLayout() ;
    }

    public interface SapRadioEvent {
        public void setItemChangedListener(int select_position, int type);
    }
    /**
     * Forwards straight to event, which must not be null; the adapter calls this with the activity
     * cast to SapRadioEvent.
     */
    public void setItemChangedListener(SapRadioEvent event, int position, int type) {
        event.setItemChangedListener(position, type);
    }
    /**
     * Receiver for selection callbacks; without it, taps still change the selection but nothing is
     * reported.
     */
    public void setActivitys(Activity activity) {
        this.mActivity = activity ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(true);
    }

    private void setLayout() {
        Log.i(TAG, "#- Sap_RadioList_Dialog.setLayout()");

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.gravity = Gravity.CENTER ;
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = Sap_Constants.DIALOG_DIM_VALUE;

        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ) {
            lpWindow.width = LinearLayout.LayoutParams.WRAP_CONTENT ;
            lpWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT ;
        } else {
            lpWindow.width = ViewGroup.LayoutParams.MATCH_PARENT ;
            lpWindow.height = ViewGroup.LayoutParams.MATCH_PARENT ;
        }

        this.getWindow().setAttributes(lpWindow);
        setContentView(R.layout.lay_sap_radio_list_popup) ;

        mTitleTxt = (TextView) findViewById(R.id.sap_radio_list_title) ;
        mRadioListView = (ListView) findViewById(R.id.sap_radio_list_view) ;
        mPositiveBtn = (Button) findViewById(R.id.sap_radio_positive_btn) ;


        // The adapter reads mSelectPosition live in getView, so later taps change the marks
        // without building a new adapter.
        mRadioListAdapter = new RadioListAdapter(mRadioArrayList) ;
        mRadioListView.setAdapter(mRadioListAdapter);

        setPositiveBtnClickListener(null) ;


        // Fades the button to 80% opacity while pressed and restores it on release, outside or
        // cancel; returning false lets the click listener still fire.
        mPositiveBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){

                    case MotionEvent.ACTION_DOWN:
                        mPositiveBtn.setAlpha(0.8f);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                        mPositiveBtn.setAlpha(1.0f);
                        break;
                }

                return false;
            }
        });


        // setTitles skips null or empty text, so in that case the layout's own title text stays.
        setTitles(mTitle) ;

        if( mNonTitle ) {
            mTitleTxt.setVisibility(View.GONE);
        }
        if( mNonBtn ) {
            mPositiveBtn.setVisibility(View.GONE);
        }

    }


    public void setTitles(String str) {
        if( str != null && !str.isEmpty() && mTitleTxt != null ) {
            mTitleTxt.setText(str) ;
        }
    }
    /**
     * Null installs a listener that only dismisses; a caller's listener replaces it and must
     * dismiss the popup itself if wanted.
     */
    public void setPositiveBtnClickListener(View.OnClickListener listener) {
        if( listener != null ) {
            mPositiveBtn.setOnClickListener(listener);
        } else {
            mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }


    private class RadioListAdapter extends BaseAdapter {

        private ArrayList<String> mList ;
        private LayoutInflater mInflater ;

        public RadioListAdapter(ArrayList<String> array_list) {
            this.mList = array_list ;
            mInflater = getLayoutInflater() ;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // A row's id is just its position.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            RadioViewHolder holder ;
            // Rows are recycled: a new row is inflated and its views cached in a RadioViewHolder
            // tag, while a reused row gets the cached holder back.
            if( view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.lay_sap_radio_list_item, null) ;
                holder = new RadioViewHolder() ;

                holder.mRadioTxt = (TextView) view.findViewById(R.id.lay_sap_radio_list_item_txt) ;
                holder.mRadioIcon = view.findViewById(R.id.lay_sap_radio_list_item_icon) ;

                view.setTag(holder);
            } else {
                holder = (RadioViewHolder) view.getTag();
            }


            // A null or empty item shows no text, so a reused row drops another item's text.
            if( mList.get(position) != null && !mList.get(position).isEmpty() ) {
                holder.mRadioTxt.setText(mList.get(position));
            } else {
                holder.mRadioTxt.setText("");
            }


            // Both branches set icon and color, since a recycled row may carry the previous mark.
            // For example, with mSelectPosition 2, row 2 shows the icon with text in
            // sap_web_common_color, and rows 0, 1 and 3 hide it with text in
            // sap_common_dialog_txt.
            if( mSelectPosition == position ) {
                holder.mRadioIcon.setVisibility(View.VISIBLE);
                holder.mRadioTxt.setTextColor(mContext.getResources().getColor(R.color.sap_web_common_color));
            } else {
                holder.mRadioIcon.setVisibility(View.GONE);
                holder.mRadioTxt.setTextColor(mContext.getResources().getColor(R.color.sap_common_dialog_txt));
            }


            // Rebound on every getView call so the listener captures this row's position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectPosition = position ;
                    // Redrawing all rows clears the check from the previously selected row.
                    RadioListAdapter.this.notifyDataSetChanged();

                    // The cast works only if the activity implements SapRadioEvent; otherwise it
                    // throws, the empty catch drops the callback, and the new selection still
                    // stays.
                    try {
                        if( mActivity != null ) {
                            setItemChangedListener((SapRadioEvent) mActivity, mSelectPosition, mType);
                        }
                    } catch ( Exception e ) {}

                }
            });

            return view;
        }

        class RadioViewHolder {
            TextView mRadioTxt ;
            View mRadioIcon ;
        }

    }

    /**
     * Returns the last tapped position, or the constructor's select_position if no row was tapped.
     */
    public int getSelectPosition () {
        return mSelectPosition ;
    }


}
