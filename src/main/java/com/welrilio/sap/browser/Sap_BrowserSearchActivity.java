package com.welrilio.sap.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.browser.utils.Sap_HistoryItem;
import com.welrilio.sap.utils.Sap_Func;

/**
 * Search screen that returns a search term or URL to the caller through setResult, then finishes.
 * It shows history and bookmark tabs in a pager, and switches to a suggestion list once the user
 * types.
 */
public class Sap_BrowserSearchActivity extends FragmentActivity {
	public final static String EXTRA_SEARCH_TEXT = "extra_search_text";
	public final static String EXTRA_INCOGNITOFLAG = "extra_incognitoflag";
	/** Tab to open on: "Bookmarks" for the bookmark tab, anything else for history. */
	public final static String EXTRA_TAB = "extra_tab";

	private Context mContext = null;

	private boolean isIncognitoFlag = false;

	private String extraSearchTxt;

	private RelativeLayout lay_sap_search_address_bar;

	private EditText mAC_Search;

	private RelativeLayout mBackBtn;

	private View bar_back_btn_icon;

	private RelativeLayout mSearchBtn;

	private View bar_search_btn_icon;

	private RelativeLayout mSearchDelBtn;

	/**
	 * Belongs to this activity instance; onResume refreshes it whenever it has been set.
	 */
	private Sap_SearchAdapter mSearchAdapter;

	// 히스토리, 북마크 Layout
	private LinearLayout mHistoryBookmarkSpace = null;

	private RelativeLayout mHistoryTabLayout = null;
	private LinearLayout.LayoutParams mHistorySelectParam = null;
	private LinearLayout.LayoutParams mHistoryDefaultParam = null;
	private View mHistoryIcon = null;
	private TextView mHistoryTxt = null;

	private RelativeLayout mBookMarkTabLayout = null;
	private LinearLayout.LayoutParams mBookMarkSelectParam = null;
	private LinearLayout.LayoutParams mBookMarkDefaultParam = null;
	private View mBookMarkIcon = null;
	private TextView mBookMarkTxt = null;

	// 검색 히스토리, 북마크 View
	private ViewPager mViewPager;

	// History, Bookmark
	private Sap_HistoryPage mHistoryPage;
	private Sap_BookMarkPage mBookMarkPage;

	// search Suggestions
	private RelativeLayout mSuggestionListSpace = null;
	private RelativeLayout mSuggestionListLayout = null;
	private ListView mSugesstionListView = null;

	private boolean mIsSugesstionShowFlag = false; // 현재 추천검색 layout 이 보여지는지 flag

	private final int MAX_FRAGMENT = 2;
	private final int TAB_HISTORY = 0;
	private final int TAB_BOOKMARK = 1;

	/**
	 * Holds the page index last passed to changeTab; -1 until onCreate selects the first tab.
	 */
	private int TAB_CURRENT = -1;

	/**
	 * onCreate Method
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_sap_browser_search);
		Sap_Func.setWindowFullScreen(this);

		mContext = this;

		setTitle(); // Title Layout 설정
		setLayout(); // 전체 Layout 설정 (Tab, ListLayout 등..)
		// Must run after setTitle and setLayout, because it writes into mAC_Search and mViewPager,
		// which those calls look up.
		initData(); // 데이터 초기화
		// Must run after initData, which reads isIncognitoFlag from the intent.
		setIncognitoLayout(); // Incognito Layout 설정
	}

	/**
	 * onResume Method
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mSearchAdapter != null) {
			mSearchAdapter.refreshPreferences();
			mSearchAdapter.refreshBookmarks();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		hideKeyboard();

		// Zero resources turn off the transition animation when leaving this screen.
		overridePendingTransition(0, 0);
	}

	/**
	 * Title Layout 설정
	 */
	private void setTitle() {
		mAC_Search = (EditText) findViewById(R.id.ac_search);
		mAC_Search.requestFocus();
		mAC_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Any of these IME actions counts as submitting the text, so keyboards that send
				// NEXT or DONE still start a search.
				if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mAC_Search.getWindowToken(), 0);

					// go to search
					setSearchResult("" + mAC_Search.getText().toString(), "N", Sap_Constants.SEARCH_RESULT_TEXT);

					return true;
				}

				return false;
			}
		});

		showKeyboard();

		// Back Button
		mBackBtn = (RelativeLayout) findViewById(R.id.lay_main_back_btn);
		mBackBtn.setOnClickListener(mOnClickListener);

		// Search Button
		mSearchBtn = (RelativeLayout) findViewById(R.id.lay_main_search_btn);
		mSearchBtn.setOnClickListener(mOnClickListener);

		// Search Del Button
		mSearchDelBtn = (RelativeLayout) findViewById(R.id.lay_search_del_btn);
		mSearchDelBtn.setOnClickListener(mOnClickListener);

	}

	/**
	 * Layout 설정
	 */
	private void setLayout() {
		setTabLayout(); // Tab Layout 설정
		setLayoutParams(); // Main Layout Params 값 설정
		setViewPager(); // 추천검색, 히스토리, 북마크 View 설정
		setListLayout(); // 추천검색 List Layout 설정
	}

	/**
	 * Tab Layout 설정
	 */
	private void setTabLayout() {

		// history, bookmark tab
		mHistoryBookmarkSpace = (LinearLayout) findViewById(R.id.lay_history_bookmark_space);

		mHistoryTabLayout = (RelativeLayout) findViewById(R.id.lay_search_tab_history);
		mBookMarkTabLayout = (RelativeLayout) findViewById(R.id.lay_search_tab_bookmarks);

		mHistoryIcon = findViewById(R.id.lay_search_tab_history_img);
		mBookMarkIcon = findViewById(R.id.lay_search_tab_bookmark_img);

		mHistoryTxt = (TextView) findViewById(R.id.lay_search_tab_history_title_txt);
		mBookMarkTxt = (TextView) findViewById(R.id.lay_search_tab_bookmark_title_txt);
	}

	/**
	 * Main Layout Params 값 설정
	 */
	private void setLayoutParams() {

		// history

		mHistorySelectParam = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.web_tab_common_sel_width), (int) getResources().getDimension(
				R.dimen.web_tab_common_sel_height));

		// The selected history tab keeps the same left margin as its default state; only width,
		// height and top margin change.
		mHistorySelectParam.setMargins((int) getResources().getDimension(R.dimen.web_history_tab_sel_margin_left), (int) getResources().getDimension(
				R.dimen.web_tab_common_sel_margin_top), 0, 0);

		mHistoryDefaultParam = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.web_bookmark_tab_width), (int) getResources().getDimension(
				R.dimen.web_tab_common_height));

		mHistoryDefaultParam.setMargins((int) getResources().getDimension(R.dimen.web_history_tab_sel_margin_left), (int) getResources().getDimension(
				R.dimen.web_tab_common_margin_top), 0, 0);

		// bookmark

		mBookMarkSelectParam = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.web_tab_common_sel_width), (int) getResources().getDimension(
				R.dimen.web_tab_common_sel_height));

		mBookMarkSelectParam.setMargins(0, (int) getResources().getDimension(R.dimen.web_tab_common_sel_margin_top), 0, 0);

		mBookMarkDefaultParam = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.web_bookmark_tab_width), (int) getResources().getDimension(
				R.dimen.web_tab_common_height));

		mBookMarkDefaultParam.setMargins((int) getResources().getDimension(R.dimen.web_bookmark_tab_marginLeft), (int) getResources().getDimension(
				R.dimen.web_tab_common_margin_top), 0, 0);
	}

	/**
	 * 추천검색, 히스토리, 북마크 View 설정
	 */
	private void setViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.search_pager);

		mViewPager.setFadingEdgeLength(0);
		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());

		// adapter 설정
		mViewPager.setAdapter(adapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Swiping pages and tapping a tab both end up here, so the tab highlight always
				// follows the visible page.
				changeTab(position);
			}
		});

	}

	/**
	 * 추천검색 List Layout 설정
	 */
	private void setListLayout() {
		mSuggestionListSpace = (RelativeLayout) findViewById(R.id.lay_suggestion_list_space);
		mSuggestionListLayout = (RelativeLayout) findViewById(R.id.suggestion_list_layout);
		mSugesstionListView = (ListView) findViewById(R.id.suggestion_list_view);

		isIncognitoFlag = getIntent().getBooleanExtra(EXTRA_INCOGNITOFLAG, false);
		mSearchAdapter = new Sap_SearchAdapter(mContext, isIncognitoFlag);

		mSugesstionListView.setAdapter(mSearchAdapter);

		mSugesstionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Sap_HistoryItem item = (Sap_HistoryItem) mSearchAdapter.getItem(position);

				// go to search
				setSearchResult("" + item.getUrl(), "N", Sap_Constants.SEARCH_RESULT_TEXT);
			}
		});

		mAC_Search.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (mAC_Search != null) {

					String keyword = s.toString();

					// Empty text brings back the history and bookmark tabs and hides the clear
					// button.
					if (keyword == null || keyword.isEmpty() || keyword.length() <= 0) {

						if (mIsSugesstionShowFlag) {
							mIsSugesstionShowFlag = false;

							changeContentsLayout();
						}
						mSearchDelBtn.setVisibility(View.GONE);
					} else {
						// When the text still equals the prefilled extra, the suggestion list is
						// not opened, so the screen keeps its tabs right after launch. The filter
						// still runs either way.
						if (!mIsSugesstionShowFlag && !keyword.equals(extraSearchTxt)) {
							mIsSugesstionShowFlag = true;

							changeContentsLayout();
						}
						mSearchAdapter.getFilter().filter(keyword);
						mSearchDelBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		});

	}

	/**
	 * Incognito Layout 설정
	 */
	private void setIncognitoLayout() {// Incognito 모드
		if (isIncognitoFlag) {

			lay_sap_search_address_bar = (RelativeLayout) findViewById(R.id.lay_sap_search_address_bar);
			lay_sap_search_address_bar.setBackgroundResource(R.color.sap_web_incognito_common_color);

			bar_back_btn_icon = findViewById(R.id.bar_back_btn_icon);
			bar_back_btn_icon.setBackgroundResource(R.drawable.back_btn);

			bar_search_btn_icon = findViewById(R.id.bar_search_btn_icon);
			bar_search_btn_icon.setBackgroundResource(R.drawable.search_btn);
		}
	}

	/**
	 * 데이터 초기화
	 */
	private void initData() {
		// get extra search text
		extraSearchTxt = "http://";
		if (getIntent() != null) {
			extraSearchTxt = getIntent().getStringExtra(EXTRA_SEARCH_TEXT);
			isIncognitoFlag = getIntent().getBooleanExtra(EXTRA_INCOGNITOFLAG, false);
		}
		mAC_Search.setText(extraSearchTxt);
		// Selects the prefilled text so the first keystroke replaces it.
		mAC_Search.selectAll();

		// history, bookmark tab
		int tab = "Bookmarks".equals(getIntent().getStringExtra(EXTRA_TAB)) ? TAB_BOOKMARK : TAB_HISTORY;
		mViewPager.setCurrentItem(tab);
		changeTab(tab);

		mHistoryTabLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mViewPager.setCurrentItem(TAB_HISTORY);
			}
		});

		mBookMarkTabLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mViewPager.setCurrentItem(TAB_BOOKMARK);
			}
		});

		// init image loader
		Sap_Func.initImageLoader(this);

	}

	/**
	 * OnClickListener
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();

			// back btn
			if (id == R.id.lay_main_back_btn) {
				mFinish();
			}
			// go to search
			else if (id == R.id.lay_main_search_btn) {
				setSearchResult("" + mAC_Search.getText().toString(), "N", Sap_Constants.SEARCH_RESULT_TEXT);
			}
			// Del btn
			else if (id == R.id.lay_search_del_btn) {
				mAC_Search.setText("");
			}
		}
	};

	/**
	 * 히스토리, 북마크 Tab 변경
	 */
	private void changeTab(int position) {
		TAB_CURRENT = position;

		// Any position other than TAB_HISTORY or TAB_BOOKMARK leaves the tab views unchanged.
		if (position == TAB_HISTORY) {
			mHistoryTabLayout.setBackgroundResource(R.drawable.tab_bg_over);
			mHistoryTabLayout.setLayoutParams(mHistorySelectParam);
			mHistoryIcon.setBackgroundResource(R.drawable.tab_over_icon02);
			mHistoryTxt.setVisibility(View.VISIBLE);

			mBookMarkTabLayout.setBackgroundResource(R.drawable.tab_bg_default);
			mBookMarkTabLayout.setLayoutParams(mBookMarkDefaultParam);
			mBookMarkIcon.setBackgroundResource(R.drawable.tab_default_icon01);
			mBookMarkTxt.setVisibility(View.GONE);
		} else if (position == TAB_BOOKMARK) {
			mHistoryTabLayout.setBackgroundResource(R.drawable.tab_bg_default_right);
			mHistoryTabLayout.setLayoutParams(mHistoryDefaultParam);
			mHistoryIcon.setBackgroundResource(R.drawable.tab_default_icon02);
			mHistoryTxt.setVisibility(View.GONE);

			mBookMarkTabLayout.setBackgroundResource(R.drawable.tab_bg_over);
			mBookMarkTabLayout.setLayoutParams(mBookMarkSelectParam);
			mBookMarkIcon.setBackgroundResource(R.drawable.tab_over_icon01);
			mBookMarkTxt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * change layout ( suggestion or history )
	 */
	private void changeContentsLayout() {

		// Suggestions and history/bookmarks are shown one at a time. The search button appears
		// together with suggestions, and the back button together with history.
		if (mIsSugesstionShowFlag) {
			showSugesstionLayout();
			hideHistoryBookmarksLayout();

		} else {
			hideSugesstionLayout();
			showHistoryBookmarksLayout();

		}

	}

	/**
	 * show suggestions
	 */
	private void showSugesstionLayout() {
		mSearchBtn.setVisibility(View.VISIBLE);
		mSuggestionListSpace.setVisibility(View.VISIBLE);
	}

	/**
	 * hide suggestions
	 */
	private void hideSugesstionLayout() {
		mSearchBtn.setVisibility(View.GONE);
		mSuggestionListSpace.setVisibility(View.GONE);
	}

	/**
	 * show history, bookmark
	 */
	private void showHistoryBookmarksLayout() {
		mBackBtn.setVisibility(View.VISIBLE);
		mHistoryBookmarkSpace.setVisibility(View.VISIBLE);
	}

	/**
	 * hide history, bookmark
	 */
	private void hideHistoryBookmarksLayout() {
		mBackBtn.setVisibility(View.GONE);
		mHistoryBookmarkSpace.setVisibility(View.GONE);
	}

	/**
	 * 검색 또는 URL 결과 전달
	 */
	public void setSearchResult(String searchText, String newTab, int resultCode) {

		Intent resultIntent = new Intent();

		// url 인 경우
		if (resultCode == Sap_Constants.SEARCH_RESULT_URL) {
			resultIntent.putExtra("url", searchText);

			// 새창 사용여부
			resultIntent.putExtra("newTab", newTab);

			setResult(Sap_Constants.SEARCH_RESULT_URL, resultIntent);

		}
		// 검색
		else if (resultCode == Sap_Constants.SEARCH_RESULT_TEXT) {
			// 검색어 전달
			resultIntent.putExtra("searchText", searchText);

			setResult(Sap_Constants.SEARCH_RESULT_TEXT, resultIntent);
		}

		mFinish();
	}

	/**
	 * Search Suggestions 설정
	 */
	private void initializeSearchSuggestions(final AutoCompleteTextView getUrl) {
		// setThreshold(1) starts suggestions from the first typed character.
		getUrl.setThreshold(1); // Start working from first character

		getUrl.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		getUrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				try {
					String url = ((TextView) view.findViewById(R.id.url)).getText().toString();

					// For rows whose url text starts with the suggestion label, the title text is
					// used instead, and the field is left unchanged.
					if (url.startsWith(mContext.getString(R.string.suggestion))) {
						url = ((TextView) view.findViewById(R.id.title)).getText().toString();
					} else {
						getUrl.setText(url);
					}

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getUrl.getWindowToken(), 0);

					url = null;

				} catch (NullPointerException e) {
				}
			}
		});

		getUrl.setSelectAllOnFocus(true);

	}

	/**
	 * ViewPager Adapter
	 */
	private class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			if (position == TAB_HISTORY) {
				// A new fragment is stored each time getItem runs, so these fields point to the
				// most recently created pages.
				mHistoryPage = new Sap_HistoryPage();
				return mHistoryPage;
			} else if (position == TAB_BOOKMARK) {
				mBookMarkPage = new Sap_BookMarkPage();
				return mBookMarkPage;
			}

			return null;
		}

		// A recreated screen gets its restored pages from here, not from getItem.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object page = super.instantiateItem(container, position);
			if (position == TAB_HISTORY) {
				mHistoryPage = (Sap_HistoryPage) page;
			} else if (position == TAB_BOOKMARK) {
				mBookMarkPage = (Sap_BookMarkPage) page;
			}
			return page;
		}

		@Override
		public int getCount() {
			return MAX_FRAGMENT;
		}
	}

	/**
	 * removeBookmarks and 새로고침
	 */
	public void removeBookmarks(String url) {
		// Calls are forwarded only once the matching page fragment has been created; before that
		// they are ignored.
		if (mHistoryPage != null) {
			mHistoryPage.removeBookmarks(url);
		}
	}

	/**
	 * updateBookMark and 새로고침
	 */
	public void updateBookMark(String url, String title, boolean checkBookmarks) {
		if (mBookMarkPage != null) {
			mBookMarkPage.updateBookMark(url, title, checkBookmarks);
		}
	}

	/**
	 * finish
	 */
	private void mFinish() {
		hideKeyboard();

		finish();
	}

	/**
	 * keyboard show
	 */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard instead of only showing it, so calling it while the keyboard
		// is already open may close it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * keyboard hide
	 */
	private void hideKeyboard() {
		InputMethodManager immhide = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		immhide.hideSoftInputFromWindow(mAC_Search.getWindowToken(), 0);
	}
}
