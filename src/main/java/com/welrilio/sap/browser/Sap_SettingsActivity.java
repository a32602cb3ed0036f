/*
 * Runs the browser settings screen. Each row shows the current value of a setting held in a
 * BrowserSettingObject loaded through Sap_Func. Tapping a row opens a radio-list dialog, and its
 * confirm button writes the choice back with Sap_Func.setBrowserSettingObject and redraws that row
 * through its init method. Some list items lead to a second step through setItemChangedListener: a
 * text edit dialog, or Sap_SettingDownActivity started for a result. The radio dialogs share
 * mDialog and the edit dialogs share mEditDialog, so each callback acts on the most recently
 * created one.
 */
package com.welrilio.sap.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.browser.utils.Sap_RadioList_Dialog;
import com.welrilio.sap.browser.utils.Sap_WebEdit_Dialog;
import com.welrilio.sap.settings.BrowserSettingConstantObject;
import com.welrilio.sap.settings.BrowserSettingObject;
import com.welrilio.sap.utils.Sap_Func;

import java.util.ArrayList;

/**
 * Implements SapRadioEvent so each radio dialog, given this activity through setActivitys, can
 * report item taps to setItemChangedListener.
 */
@SuppressLint("NewApi")
public class Sap_SettingsActivity extends Activity implements Sap_RadioList_Dialog.SapRadioEvent {
	private int mAgentChoice;
	private String mHomepage;
	private String mDownloadLocation;

	private RelativeLayout mBrowserModeLayout;
	private RelativeLayout mDownloadLayout;
	private RelativeLayout mHomePageLayout;
	private RelativeLayout mSearchEngineLayout;
	private RelativeLayout mAdvancedLayout;

	private TextView mBrowserTxt;
	private TextView mDownLoadTxt;
	private TextView mHomePageTxt;
	private TextView mSearchTxt;

	private TextView mTitleTxt;
	private RelativeLayout mDeleteBtn;

	private Sap_RadioList_Dialog mDialog;

	/**
	 * Request code passed by downPicker and matched in onActivityResult.
	 */
	public final static int REQUEST_DOWN_PATH = 100;

	private BrowserSettingObject mBrowSetObj;
	/**
	 * Cleared by downPicker before the folder picker starts and set once a path comes back, so
	 * onActivityResult can tell whether to reload the stored settings.
	 */
	private boolean mDownPathState = false;
	private RelativeLayout mNotibarLayout;
	private CheckBox mCBNotibarState;
	private int mUserLangInputChoice;
	private RelativeLayout mLangInputModeLayout;
	private TextView mLangInputTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_sap_search_settings);
		setTitle();
		setLayout();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sap_Func.setWindowFullScreen(this);
		// onResume also runs right after onCreate, so the object that initData used is replaced at
		// once. Defaults the init methods set on it without saving are not carried into the new
		// object.
		mBrowSetObj = Sap_Func.getBrowserSettingObject();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_DOWN_PATH) {
			if(resultCode == RESULT_OK) {
				if(data != null) {
					String path = data.getStringExtra(Sap_SettingDownActivity.EXTRA_KEY_DOWN_LOCATION);
					if(path != null) {
						// A path arrived, so the download radio dialog that led to the picker is
						// closed before the label is redrawn.
						if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
						mBrowSetObj.setDownload(path);
						Sap_Func.setBrowserSettingObject(mBrowSetObj);
						initDownload();
						mDownPathState = true;
					}
				}
			}
			// Reached on cancel, on a result other than RESULT_OK, or on missing data or path.
			// Reloading the saved object and redrawing puts the row back to the stored folder, for
			// example after the user picked the custom item and backed out.
			if(!mDownPathState) {
				mBrowSetObj = Sap_Func.getBrowserSettingObject();
				initDownload();
			}
		}
	}

	/**
	 * Uses the shared title bar: back finishes the activity and the delete button is hidden
	 * because this screen has nothing to delete.
	 */
	private void setTitle() {
		findViewById(R.id.sap_title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTitleTxt = (TextView) findViewById(R.id.sap_title_txt);
		mTitleTxt.setText(R.string.cmn_setting);
		mDeleteBtn = (RelativeLayout) findViewById(R.id.sap_title_delete_btn);
		mDeleteBtn.setVisibility(View.GONE);
	}

	/**
	 * Every row shares mSettingEventListener, which dispatches on the view id. The notification
	 * row only toggles its checkbox, and the checkbox listener does the work.
	 */
	private void setLayout() {
		mBrowserModeLayout = (RelativeLayout) findViewById(R.id.lay_browser_mode);
		mDownloadLayout = (RelativeLayout) findViewById(R.id.lay_down_src);
		mHomePageLayout = (RelativeLayout) findViewById(R.id.lay_homepage);
		mSearchEngineLayout = (RelativeLayout) findViewById(R.id.lay_search_engine);
		mAdvancedLayout = (RelativeLayout) findViewById(R.id.lay_advanced);

		mBrowserTxt = (TextView) findViewById(R.id.tv_browser_mode);
		mDownLoadTxt = (TextView) findViewById(R.id.tv_down_src);
		mHomePageTxt = (TextView) findViewById(R.id.tv_homepage);
		mSearchTxt = (TextView) findViewById(R.id.tv_search_engine);
		mLangInputModeLayout = (RelativeLayout) findViewById(R.id.lay_lang_input_mode);
		mLangInputTxt = (TextView) findViewById(R.id.tv_lang_input_mode);
		mLangInputModeLayout.setOnClickListener(mSettingEventListener);

			mNotibarLayout = (RelativeLayout) findViewById(R.id.lay_setting_notibar);
			mCBNotibarState = (CheckBox)findViewById(R.id.setting_checkbox_notibar);
			mCBNotibarState.setOnCheckedChangeListener(mCheckBoxCheckedListener);
			mNotibarLayout.setOnClickListener(mSettingEventListener);

		mBrowserModeLayout.setOnClickListener(mSettingEventListener);
		mDownloadLayout.setOnClickListener(mSettingEventListener);
		mHomePageLayout.setOnClickListener(mSettingEventListener);
		mSearchEngineLayout.setOnClickListener(mSettingEventListener);
		mAdvancedLayout.setOnClickListener(mSettingEventListener);
	}

	/**
	 * mBrowSetObj must be loaded before the init methods run, since all of them except
	 * initNotibarMode read from it.
	 */
	private void initData() {
		mBrowSetObj = Sap_Func.getBrowserSettingObject();
		initNotibarMode();
		initBrowserMode();
		initLangInputMode();
		initDownload();
		initHomPage();
		initSearchEngine();
	}

	private void initNotibarMode() {
		boolean isNoti = Sap_Func.isNotiBarState(this);
		// The change listener is already attached in setLayout, so whenever this call changes the
		// box state it also runs notiUpdate or notiCancel.
		mCBNotibarState.setChecked(isNoti);
	}

	/**
	 * Checking the box calls Sap_Func.notiUpdate and unchecking it calls Sap_Func.notiCancel, both
	 * with the application context.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckBoxCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			if (v.getId() == R.id.setting_checkbox_notibar) {
				if (isChecked) {
					Sap_Func.notiUpdate(getApplicationContext());
				} else {
					Sap_Func.notiCancel(getApplicationContext());
				}
			}
		}
	};

	/**
	 * Any stored value other than USER_AGENT_DESKTOP shows the mobile label and is reset to
	 * USER_AGENT_MOBILE in memory only. It is persisted only when a dialog later saves the object.
	 */
	private void initBrowserMode() {
		// Agent
		mAgentChoice = mBrowSetObj.getAgentchoose();
		switch (mAgentChoice) {
		case BrowserSettingConstantObject.USER_AGENT_DESKTOP:
			setHtmlUTag(mBrowserTxt, getString(R.string.agent_desktop));
			break;
		default:
			setHtmlUTag(mBrowserTxt, getString(R.string.agent_mobile));
			mBrowSetObj.setAgentchoose(BrowserSettingConstantObject.USER_AGENT_MOBILE);
			break;
		}
	}

	/**
	 * Same pattern as initBrowserMode: anything but LANG_ENGLISH shows the Vietnamese label and is
	 * set to LANG_VIETNAM in memory without saving.
	 */
	private void initLangInputMode() {
		// Voice input language
		mUserLangInputChoice = mBrowSetObj.getLangChoose();
		switch (mUserLangInputChoice) {
			case BrowserSettingConstantObject.LANG_ENGLISH:
				setHtmlUTag(mLangInputTxt, getString(R.string.lang_en));
				break;
			default:
				setHtmlUTag(mLangInputTxt, getString(R.string.lang_vi));
				mBrowSetObj.setLangChoose(BrowserSettingConstantObject.LANG_VIETNAM);
				break;
		}
	}

	/**
	 * The stored value is a folder name relative to storage, so the label is
	 * Sap_Constants.EXTERNAL_STORAGE, a slash, then that name.
	 */
	private void initDownload() {
		mDownloadLocation = mBrowSetObj.getDownload();
		setHtmlUTag(mDownLoadTxt, Sap_Constants.EXTERNAL_STORAGE + "/" + mDownloadLocation);
	}

	private void initHomPage() {
		mHomepage = mBrowSetObj.getHome();

		// contains() is used rather than equals(), so any home string holding the ABOUT_HOME
		// marker shows as default. ABOUT_HOME is tested before ABOUT_BLANK.
		if (mHomepage.contains(BrowserSettingConstantObject.ABOUT_HOME)) {
			setHtmlUTag(mHomePageTxt, this.getResources().getString(R.string.cmn_setting_default));
		} else {
			if (mHomepage.contains(BrowserSettingConstantObject.ABOUT_BLANK)) {
				setHtmlUTag(mHomePageTxt, this.getResources().getString(R.string.action_blank));
			} else {
				setHtmlUTag(mHomePageTxt, mHomepage);
			}
		}
	}

	private void initSearchEngine() {
		// showSearchDialog stores the radio index itself, so these constants are compared against
		// list positions. Any other value leaves the label's previous text unchanged.
		switch (mBrowSetObj.getSearch()) {
		case BrowserSettingConstantObject.SEARCH_USER_DEFINE:
			mSearchTxt.setText(this.getResources().getString(R.string.custom_url));
			break;
		case BrowserSettingConstantObject.SEARCH_GOOGLE:
			setHtmlUTag(mSearchTxt, getString(R.string.search_engine_google));
			break;
		case BrowserSettingConstantObject.SEARCH_YAHOO:
			setHtmlUTag(mSearchTxt, getString(R.string.search_yahoo));
			break;
		}
	}

	private View.OnClickListener mSettingEventListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.lay_browser_mode) {
				showBrowserDialog();
			} else if (v.getId() == R.id.lay_lang_input_mode) {
				showLangInputDialog();
			} else if(v.getId() == R.id.lay_down_src) {
				showDownDialog();
			} else if(v.getId() == R.id.lay_homepage) {
				showHomepageDialog();
			} else if(v.getId() == R.id.lay_search_engine) {
				showSearchDialog();
			} else if(v.getId() == R.id.lay_advanced) {
				showAdvanced();
			} else if(v.getId() == R.id.lay_setting_notibar) {
				// Tapping anywhere on the row flips the checkbox, which fires
				// mCheckBoxCheckedListener just like a tap on the box itself.
				mCBNotibarState.setChecked(!mCBNotibarState.isChecked());
			}
		}
	};

	/**
	 * Wraps msg in <u> tags so the label is underlined. msg is parsed as HTML, so characters such
	 * as < or & in a homepage URL are read as markup. API 24 and up uses the flags overload, and
	 * older versions use the single-argument form.
	 */
	private void setHtmlUTag(TextView tv, String msg) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			tv.setText(Html.fromHtml("<u>" + msg + "</u>",
					Html.FROM_HTML_MODE_COMPACT));
		} else {
			tv.setText(Html.fromHtml("<u>" + msg + "</u>"));
		}
	}

	// Browser mode button click event
	private void showBrowserDialog() {
		mAgentChoice = mBrowSetObj.getAgentchoose();
		// Radio positions start at 0 while the stored agent choice is treated as starting at 1, so
		// a stored 2 preselects the second item, desktop. The confirm handler adds the 1 back.
		mDialog = new Sap_RadioList_Dialog(this,
				getResources().getString(R.string.sap_setting_web_view_type), getBrowserArray(), (mAgentChoice - 1),
				Sap_RadioList_Dialog.TYPE_BROWSER);
		mDialog.setActivitys(this);
		mDialog.setPositiveBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBrowSetObj.setAgentchoose(mDialog.getSelectPosition() + 1);
				Sap_Func.setBrowserSettingObject(mBrowSetObj);
				initBrowserMode();
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * The list order must match the 1-based arithmetic: mobile at index 0, desktop at index 1.
	 */
	private ArrayList<String> getBrowserArray() {
		ArrayList<String> temp_list = new ArrayList<String>();
		temp_list.add(getResources().getString(R.string.agent_mobile));
		temp_list.add(getResources().getString(R.string.agent_desktop));
		return temp_list;
	}

	private Sap_WebEdit_Dialog mEditDialog;

	// Other User Agent
	private void agentPicker() {
		// Saves only the custom user-agent string and relabels the row. It does not change the
		// stored agent choice, so initBrowserMode will show mobile or desktop again the next time
		// it runs.
		mEditDialog = new Sap_WebEdit_Dialog(this,
				getResources().getString(R.string.title_user_agent), "", Sap_WebEdit_Dialog.TYPE_1_EDIT);
		mEditDialog.setPositiveOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = mEditDialog.getEdit1Msg().toString();
				mBrowSetObj.setUserAgentString(text);
				Sap_Func.setBrowserSettingObject(mBrowSetObj);
				setHtmlUTag(mBrowserTxt, getResources().getString(R.string.agent_custom));
			}
		});
		mEditDialog.show();
	}

	// Voice language input
	private void showLangInputDialog() {
		mUserLangInputChoice = mBrowSetObj.getLangChoose();
		mDialog = new Sap_RadioList_Dialog(this,
				getResources().getString(R.string.sap_setting_voice_lang_input), getLangArray(), (mUserLangInputChoice - 1),
				Sap_RadioList_Dialog.TYPE_LANG);
		mDialog.setActivitys(this);
		mDialog.setPositiveBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBrowSetObj.setLangChoose(mDialog.getSelectPosition() + 1);
				Sap_Func.setBrowserSettingObject(mBrowSetObj);
				initLangInputMode();
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	private ArrayList<String> getLangArray() {
		ArrayList<String> temp_list = new ArrayList<String>();
		temp_list.add(getResources().getString(R.string.lang_vi));
		temp_list.add(getResources().getString(R.string.lang_en));
		return temp_list;
	}

	// Download source button click event
	private void showDownDialog() {
		mDownloadLocation = mBrowSetObj.getDownload();
		// Preselects Default (index 0) only when the stored folder equals
		// Environment.DIRECTORY_DOWNLOADS exactly. Any other folder preselects Custom (index 1).
		int sel_position = 2;
		if (mDownloadLocation.equals(Environment.DIRECTORY_DOWNLOADS)) {
			sel_position = 1;
		}
		mDialog = new Sap_RadioList_Dialog(this,
				getResources().getString(R.string.sap_setting_download_path), getDownArray(), (sel_position - 1),
				Sap_RadioList_Dialog.TYPE_DOWN);
		mDialog.setActivitys(this);
		mDialog.setPositiveBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only Default writes a value here. A custom folder is picked through downPicker
				// when the item is tapped, so confirming Custom just redraws the label.
				if (mDialog.getSelectPosition() == 0) {
					mBrowSetObj.setDownload(Environment.DIRECTORY_DOWNLOADS);
					Sap_Func.setBrowserSettingObject(mBrowSetObj);
				}
				initDownload();
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	private ArrayList<String> getDownArray() {
		ArrayList<String> temp_list = new ArrayList<String>();
		temp_list.add(getResources().getString(R.string.cmn_setting_default));
		temp_list.add(getResources().getString(R.string.cmn_setting_custom));
		return temp_list;
	}

	// Other download path
	public void downPicker() {
		mDownPathState = false;
		Intent st_setting_down = new Intent(this, Sap_SettingDownActivity.class);
		// Hands the current folder to the picker. The result is read back under the same extra key
		// in onActivityResult.
		st_setting_down.putExtra(Sap_SettingDownActivity.EXTRA_KEY_DOWN_LOCATION, mBrowSetObj.getDownload());
		startActivityForResult(st_setting_down, REQUEST_DOWN_PATH);
	}

	// Homepage button click event
	private void showHomepageDialog() {
		mHomepage = mBrowSetObj.getHome();

		int sel_position;
		// Maps the stored home to 1 default, 2 blank or 3 custom page, using the same contains()
		// checks as initHomPage.
		if (mHomepage.contains(BrowserSettingConstantObject.ABOUT_HOME)) {
			sel_position = 1;
		} else if (mHomepage.contains(BrowserSettingConstantObject.ABOUT_BLANK)) {
			sel_position = 2;
		} else {
			sel_position = 3;
		}

		mDialog = new Sap_RadioList_Dialog(this,
				getResources().getString(R.string.sap_setting_home), getHomepageArray(), (sel_position - 1),
				Sap_RadioList_Dialog.TYPE_HOME);
		mDialog.setActivitys(this);
		mDialog.setPositiveBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For the third item, the home set earlier by homePicker is kept. The object is
				// still saved and notiUpdate called for every choice.
				if (mDialog.getSelectPosition() == 0) {
					mBrowSetObj.setHome(BrowserSettingConstantObject.ABOUT_HOME);
				} else if (mDialog.getSelectPosition() == 1) {
					mBrowSetObj.setHome(BrowserSettingConstantObject.ABOUT_BLANK);
				}
				Sap_Func.setBrowserSettingObject(mBrowSetObj);
				Sap_Func.notiUpdate(getApplicationContext());
				initHomPage();
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	private ArrayList<String> getHomepageArray() {
		ArrayList<String> temp_list = new ArrayList<String>();
		temp_list.add(getResources().getString(R.string.cmn_setting_default));
		temp_list.add(getResources().getString(R.string.action_blank));
		temp_list.add(getResources().getString(R.string.action_webpage));
		return temp_list;
	}

	// Other Homepage
	public void homePicker() {
		// Prefills with the last custom home, kept apart from the current home so the typed URL
		// survives a switch to Default or Blank.
		mHomepage = mBrowSetObj.getUserDefineHome();
		mEditDialog = new Sap_WebEdit_Dialog(this, getResources().getString(R.string.title_custom_homepage),
				mHomepage, Sap_WebEdit_Dialog.TYPE_1_EDIT);
		mEditDialog.setPositiveOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = mEditDialog.getEdit1Msg().toString();
				// Sets both the active home and the remembered custom home, so showHomepageDialog
				// will then preselect the custom-page item.
				mBrowSetObj.setHome(text);
				mBrowSetObj.setUserDefineHome(text);
				Sap_Func.setBrowserSettingObject(mBrowSetObj);
				Sap_Func.notiUpdate(getApplicationContext());
				initHomPage();
				mEditDialog.dismiss();
				// Also closes the homepage radio dialog, since choosing a URL completes the
				// choice.
				mDialog.dismiss();
			}
		});
		mEditDialog.show();
	}

	// Search button click event
	private void showSearchDialog() {
		// The search setting is stored as the radio index itself, with no offset, unlike agent and
		// language.
		int sel_position = mBrowSetObj.getSearch();
		mDialog = new Sap_RadioList_Dialog(this,
				getResources().getString(R.string.sap_setting_search), getSearchArray(), sel_position,
				Sap_RadioList_Dialog.TYPE_SEARCH);
		mDialog.setActivitys(this);
		mDialog.setPositiveBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBrowSetObj.setSearch(mDialog.getSelectPosition());
				Sap_Func.setBrowserSettingObject(mBrowSetObj);
				initSearchEngine();
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	private ArrayList<String> getSearchArray() {
		ArrayList<String> temp_list = new ArrayList<String>();
		temp_list.add(getResources().getString(R.string.custom_url));
		temp_list.add(getResources().getString(R.string.search_google));
		temp_list.add(getResources().getString(R.string.search_yahoo));
		return temp_list;
	}

	// URL Input value specified
	private void searchUrlPicker() {
		// Saves only the URL. Which engine is active is still decided when the radio dialog's
		// confirm button stores the selected index.
		String mSearchUrl = mBrowSetObj.getSearchurl();
		mEditDialog = new Sap_WebEdit_Dialog(this, getResources().getString(R.string.custom_url), mSearchUrl,
				Sap_WebEdit_Dialog.TYPE_1_EDIT);
		mEditDialog.setPositiveOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = mEditDialog.getEdit1Msg().toString();
				mBrowSetObj.setSearchurl(text);
				Sap_Func.setBrowserSettingObject(mBrowSetObj);
				mEditDialog.dismiss();
			}
		});
		mEditDialog.show();
	}

	@Override
	public void setItemChangedListener(int position, int type) {
		// The dialog's type routes item taps here; TYPE_LANG (voice language) has no follow-up
		// picker.
		if (type == Sap_RadioList_Dialog.TYPE_BROWSER) {
			if ((position + 1) == 4) {
				agentPicker();
			}
		} else if (type == Sap_RadioList_Dialog.TYPE_DOWN) {
			// 1-based index 2 is the Custom download item; tapping it opens the folder picker at
			// once, before confirm.
			if ((position + 1) == 2) {
				downPicker();
			}
		} else if (type == Sap_RadioList_Dialog.TYPE_HOME) {
			// 1-based index 3 is the custom web page item, which opens homePicker to type the
			// address.
			if ((position + 1) == 3) {
				homePicker();
			}
		} else if (type == Sap_RadioList_Dialog.TYPE_SEARCH) {
			// Index 0 is the custom URL entry in getSearchArray, so tapping it asks for the search
			// URL.
			if (position == 0) {
				searchUrlPicker();
			}
		}
	}

	private void showAdvanced() {
		// Opened with the application context; this screen keeps no state to pass to it.
		startActivity(new Intent(getApplicationContext(), Sap_AdvancedSettingsActivity.class));
	}
}
