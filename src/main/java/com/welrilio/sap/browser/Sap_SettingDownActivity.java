/*
 * Lets the user pick a download folder under the external storage root, browse into its
 * subfolders, and create, rename or delete folders, then returns the chosen folder as a relative
 * path in the activity result. The shared state is mCurrentPath: a path relative to the storage
 * root with a leading slash, such as "/Download/a", or an empty string for the root itself. Each
 * navigation or folder change first updates mCurrentPath and then calls setData. setData rebuilds
 * the breadcrumb list, the horizontal breadcrumb buttons and the child folder list from that path.
 * onCreate resolves the starting path and must bind all views in setTitle and setLayout before the
 * first setData.
 */
package com.welrilio.sap.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.adapter.DirListAdapter;
import com.welrilio.sap.browser.utils.Sap_List_Dialog;
import com.welrilio.sap.browser.utils.Sap_WebConfirm_Dialog;
import com.welrilio.sap.browser.utils.Sap_WebEdit_Dialog;
import com.welrilio.sap.settings.BrowserSettingObject;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.utils.Sap_Toast;
import com.welrilio.sap.vo.DirObject;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Every path it handles is made by joining ROOT_ABSOLUTE_PATH and mCurrentPath, so every folder
 * operation stays under the external storage root.
 */
public class Sap_SettingDownActivity extends Activity {
    public static final String TAG = Sap_SettingDownActivity.class.getSimpleName();

    /**
     * Read once when the activity is created; it is changed and saved only when a delete removes
     * the folder that was configured on entry.
     */
    private BrowserSettingObject mBrowSetObj = Sap_Func.getBrowserSettingObject();
    /****
     * download location path data
     ****/
    // 디렉토리 명 제한( 특수문자 )
    public static final String ILLEGAL_EXP = "[:\\\\/%*?:|\"<>]";   // 정규표현식( 사용할 수 없는 특수문자 : \ / : * ? " < > | )
    /**
     * The pattern is anchored at both ends and uses *, so find() succeeds only if every character
     * is a word character, a digit, a character in the Hangul range, a hyphen or whitespace;
     * "my-dir 2" passes, while "a.b" fails on the dot.
     */
    public static final String LEGAL_EXP = "^(\\w|\\d|[ㄱ-힣]|\\-|\\s)*$";  // 정규표현식( 사용할 수 있는 특수문자 : - 공백문자 )
    /**
     * Matches one or more leading dots, so ".cache" counts as hidden and "cache.old" does not.
     */
    public static final String HIDE_DIR_EXP = "^\\.+";  // 정규표현식( .으로 시작하는 폴더는 숨김파일폴더 )
    // 절대 path
    public static final String ROOT_ABSOLUTE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    // 상대 path
    public static final String DEFAULT_CURRENT_PATH = "/" + Environment.DIRECTORY_DOWNLOADS;   // RELATIVE_PATH { /Download }

    /**
     * The same key carries the incoming path and the returned path, both written without a leading
     * slash, for example "Download/a".
     */
    public static final String EXTRA_KEY_DOWN_LOCATION = "extra_key_down_location";

    // 부모 path
    private String mParentPath = "";
    // 현재 path
    private String mCurrentPath = "";

    /**
     * Holds the folder named by the incoming path, even when that folder is missing and
     * mCurrentPath falls back to the default; deleteDir compares against it to detect removal of
     * the configured folder.
     */
    private File mSettingDownLoadDir = null;
    /****
     * layout component
     ****/
    private ListView mDirListView = null;
    private DirListAdapter mDirAdapter = null;

    /**
     * setChildListView replaces this list on every setData, and the click, long-click, rename and
     * delete handlers look up rows in it by adapter position.
     */
    private ArrayList<DirObject> mChildDirList = null;
    /**
     * Index 0 is always the "home" entry with an empty path; each later index is one path segment
     * deeper than the one before it.
     */
    private ArrayList<DirObject> mPathDirList = null;

    /**
     * Moves up to mParentPath, which setPathList computes.
     */
    private RelativeLayout mDirPrevBtn = null;           // 디렉토리 경로 이전 버튼
    private LinearLayout mDirPathContainerLayout = null;// 디렉토리 경로 리스트
    private HorizontalScrollView mDirPathScrollLayout = null;   // 디렉토리 경로 스크롤

    private TextView mTitleTxt = null;      // 타이틀
    private RelativeLayout mMkdirBtn = null;        // 디렉토리 생성 버튼
    private RelativeLayout mSaveBtn = null;         // 설정 저장 버튼

    private RelativeLayout mDirListLayout = null;        // 디렉토리 리스트
    private RelativeLayout mDirEmptyLayout = null;      // 디렉토리 없을 경우 레이아웃
    private TextView mEmptyTxt = null;

    private RelativeLayout mDirProgressLayout = null;   // 디렉토리 이동 프로그레스

    /****
     * dialog component
     ****/
    private Sap_WebEdit_Dialog mEditDialog = null;
    private Sap_WebConfirm_Dialog mConfirmDialog = null;

    /****
     * layout type
     ****/
    private final int LAYOUT_TYPE_EMPTY = 1;
    private final int LAYOUT_TYPE_PROGRESS = 2;
    private final int LAYOUT_TYPE_NORMAL = 3;

    /****
     * event listener
     ****/
    private ListItemOnClickListener mListItemOnClickListener = null;        // 디렉토리 리스트 클릭
    private ListItemOnLongClickListener listItemOnLongClickListener = null; // 디렉토리 리스트 롱클릭
    /****
     * lifecycle method
     ****/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_sap_setting_download);

        mListItemOnClickListener = new ListItemOnClickListener();
        listItemOnLongClickListener = new ListItemOnLongClickListener();

        // getAlreadyPath adds the leading slash that the stored setting lacks, so the existence
        // check below tests a real absolute path.
        mCurrentPath = getAlreadyPath();
        mSettingDownLoadDir = new File(ROOT_ABSOLUTE_PATH + mCurrentPath);
        // A configured folder that no longer exists falls back to "/Download", but
        // mSettingDownLoadDir keeps pointing at the missing folder.
        if(!mSettingDownLoadDir.exists()) {
            mCurrentPath = DEFAULT_CURRENT_PATH;
        }

        // setTitle and setLayout look up every view that setData later uses, so they must run
        // before it.
        Sap_Func.setWindowFullScreen(this);
        setTitle();
        setLayout();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /****
     * getIntent path data
     ****/
    private String getAlreadyPath() {
        // Three cases: "Download/a" becomes "/Download/a", an empty string stays empty and means
        // the storage root, and a missing intent or extra gives the default "/Download".
        if(getIntent() != null) {
            String path = getIntent().getStringExtra(EXTRA_KEY_DOWN_LOCATION);
            if(path != null) {
                if(!path.isEmpty()) {
                    return "/" + path;
                }
                return path;
            }
        }

        return DEFAULT_CURRENT_PATH;
    }
    /**
     * set title
     */
    private void setTitle() {
        findViewById(R.id.sap_setting_down_title_back_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        mTitleTxt = (TextView)findViewById(R.id.sap_title_txt);
        mTitleTxt.setText(R.string.action_download);

        mMkdirBtn = (RelativeLayout)findViewById(R.id.sap_set_down_mkdir_btn_layout);
        mSaveBtn = (RelativeLayout)findViewById(R.id.sap_set_down_save_btn_layout);
        mMkdirBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The checks run in a fixed order: an empty name, then a leading dot, then the
                // allowed characters, then the actual mkdir. Each failure shows its own toast and
                // leaves the dialog open so the name can be corrected.
                showMkdirEditPopup(
                        getResources().getString(R.string.sap_setting_down_mkdir_title),
                        "",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(mEditDialog != null) {
                                    String dirName = mEditDialog.getEdit1Msg();
                                    if(dirName != null && !dirName.isEmpty()) {
                                        if(isNotHideDirName(dirName)) {
                                            if(isValidFileName(dirName)) {
                                                // makeDir returns false if the folder already
                                                // exists, so a duplicate name shows the failure
                                                // toast.
                                                if(makeDir(dirName)) {
                                                    setData();
                                                    Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_mkdir_success_msg);
                                                    mEditDialog.dismiss();
                                                } else {
                                                    Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_mkdir_fail_msg);
                                                }
                                            } else {
                                                Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_dir_name_validate_msg);
                                            }
                                        } else {
                                            Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_dir_start_name_validate_msg);
                                        }
                                    } else {
                                        Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_mkdir_empty_dir_name_msg);
                                    }
                                }
                            }
                        }
                );
            }
        });
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Removes the leading slash to match the incoming extra's format; "/Download/a" is
                // returned as "Download/a", and the root is returned as "".
                String returnPath = mCurrentPath;
                if(!returnPath.equals("") && !returnPath.isEmpty()) {
                    returnPath = mCurrentPath.substring(1);
                } else {
                    returnPath = "";
                }
                setPathResult(returnPath);
            }
        });
    }
    /**
     * set layout
     */
    private void setLayout() {
        /****
         * 디렉토리 리스트
         ****/
        mDirListView = (ListView)findViewById(R.id.dir_list_view);
        mDirListLayout = (RelativeLayout)findViewById(R.id.dir_list_layout);
        mDirEmptyLayout = (RelativeLayout)findViewById(R.id.dir_empty_layout);
        mEmptyTxt = (TextView)mDirEmptyLayout.findViewById(R.id.lay_sap_empty_txt);
        mDirProgressLayout = (RelativeLayout)findViewById(R.id.dir_progress_layout);
        // dir list adapter
        mChildDirList = new ArrayList<>(); // 임시로 데이터 할당해줌
        mDirAdapter = new DirListAdapter(this, mChildDirList);
        mDirListView.setAdapter(mDirAdapter);

        mDirListView.setOnItemClickListener(mListItemOnClickListener);   // 리스트 클릭
        mDirListView.setOnItemLongClickListener(listItemOnLongClickListener);

        /****
         * 디렉토리 경로 리스트
         ****/
        mDirPathContainerLayout = (LinearLayout)findViewById(R.id.lay_setting_filepath_list);
        mDirPrevBtn = (RelativeLayout)findViewById(R.id.sap_set_down_folder_prev_btn_layout);
        mDirPathScrollLayout = (HorizontalScrollView)findViewById(R.id.lay_setting_filepath_scroll);

    }

    /**
     * set layout data
     */
    private void setData() {
        // 경로 리스트 세팅
        setPathList();
        // 가로 View 세팅
        setHorizontalView();
        // 리스트 뷰 세팅
        setChildListView();
    }
    /**
     * 경로형태 ArrayList 만들기
     */
    private void setPathList() {
        // Array 초기화
        mPathDirList = new ArrayList<>();

        // Default Array 세팅
        mPathDirList.add(new DirObject("home", ""));
        // Splitting "/Download/a" gives ["", "Download", "a"]. The empty first element lines up
        // with the home entry at index 0, so index i - 1 is always the previous segment. The
        // entries become home "", "Download" "/Download" and "a" "/Download/a".
        if(!mCurrentPath.isEmpty()) {
            String[] pathArray = mCurrentPath.split("/");
            // 경로 리스트 세팅
            for(int i=1; i<pathArray.length; i++) {
                mPathDirList.add(new DirObject(pathArray[i], mPathDirList.get(i - 1).getAbsolutePath() + "/" + pathArray[i]));
            }
            // The second-to-last entry is the parent. For "/Download/a" that is "/Download", and
            // for "/Download" it is home "".
            mParentPath = mPathDirList.get(mPathDirList.size() - 2).getAbsolutePath();
        } else {
            // At the root the list holds only home, so there is no second-to-last entry and the
            // parent stays empty.
            mParentPath = "";
        }
    }
    /**
     * 가로 View 세팅
     */
    private void setHorizontalView() {
        // 기존에 존재했던 View 삭제
        mDirPathContainerLayout.removeAllViews();

        // add child view on parent view
        for(int i=0; i<mPathDirList.size(); i++) {
            // Copied into a final local so each button's click handler keeps its own breadcrumb
            // index.
            final int position = i;
            // get Prev Path Button
            RelativeLayout btnLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.lay_sap_setting_filepath_layout, null);
            TextView pathTxt = (TextView)btnLayout.findViewById(R.id.filepath_txt);
            pathTxt.setText(mPathDirList.get(position).getDirName());
            // event listener
            btnLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 이동하려는 디렉토리 경로가 현재 디렉토리와 같다면 return
                    if(mCurrentPath.equals(mPathDirList.get(position).getAbsolutePath())) {
                        return;
                    }
                    // 선택한 디렉토리 버튼을 제외한 나머지 버튼 투명도 낮춤
                    setHorizontalBtnLayout(position);

                    // 경로 derectory path 값 변경해줌
                    mCurrentPath = mPathDirList.get(position).getAbsolutePath();
                    // 데이터 세팅
                    setData();
                }
            });
            mDirPathContainerLayout.addView(btnLayout);

            // The listener is set again on every pass through the loop, and each one reads the
            // fields at click time, so it always moves to the mParentPath of the latest
            // setPathList.
            mDirPrevBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // At the root the path is empty and there is no parent to move to.
                    if(mCurrentPath.isEmpty()) return;   // 디렉토리 최상위
                    mCurrentPath = mParentPath;
                    setData();
                }
            });
        }
        // 가로 스크롤 마지막 범위로 이동( 자동스크롤 적용은 postDelayed를 추가해야 함 )
        setHorizontalBtnLayout(mDirPathContainerLayout.getChildCount() - 1);
        // The scroll is delayed by 300 ms so the newly added buttons are laid out before scrolling
        // to the right end; otherwise the scroll would use the old width.
        mDirPathScrollLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDirPathScrollLayout.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 300);
    }
    /**
     * 가로 리스트뷰 투명도 설정
     * @param position
     */
    private void setHorizontalBtnLayout(int position) {
        // The selected button gets alpha 1.0 and every other one gets 0.6.
        for(int i = 0; i<mDirPathContainerLayout.getChildCount(); i++) {
            // 지금 선택한 버튼 투명도 조정
            if(position == i) {
                mDirPathContainerLayout.getChildAt(i).setAlpha(1.0f);
            } else {
                mDirPathContainerLayout.getChildAt(i).setAlpha(0.6f);
            }
        }
    }
    /**
     * 자식디렉토리 뷰 세팅
     */
    private void setChildListView() {
        // selectChildDirList may reset mCurrentPath to "/Download" if the current path is not a
        // directory.
        mChildDirList = selectChildDirList(mCurrentPath);
        mDirAdapter.updateDirAdapter(mChildDirList);
        // An empty folder shows the empty-state layout instead of an empty list.
        if(mChildDirList.size() > 0) {
            changeLayout(LAYOUT_TYPE_NORMAL);
        } else {
            changeLayout(LAYOUT_TYPE_EMPTY);
        }
    }
    /**
     * 레이아웃 변경(기타 프로세스 방지를 위한 레이아웃)
     */
    private void changeLayout(int type) {
        // All three layouts are hidden first, so at most one of them is visible afterwards; an
        // unknown type leaves all three hidden.
        mDirListLayout.setVisibility(View.GONE);
        mDirEmptyLayout.setVisibility(View.GONE);
        mDirProgressLayout.setVisibility(View.GONE);
        switch(type) {
            case LAYOUT_TYPE_EMPTY:
                mDirEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyTxt.setText(R.string.sap_setting_down_no_dir_txt);
                break;
            case LAYOUT_TYPE_PROGRESS:
                mDirProgressLayout.setVisibility(View.VISIBLE);
                break;
            case LAYOUT_TYPE_NORMAL:
                mDirListLayout.setVisibility(View.VISIBLE);
                break;
            default: break;
        }
    }
    /****
     * dialog layout
     ****/
    private void setPathResult(String path) {
        // The caller receives RESULT_OK and the relative path under EXTRA_KEY_DOWN_LOCATION, and
        // this screen closes.
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_KEY_DOWN_LOCATION, path);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void showMkdirEditPopup(String title, String path, View.OnClickListener event) {
        // A new dialog replaces mEditDialog on each call, and the positive handlers read the typed
        // name through this field, so they always see the dialog shown most recently.
        mEditDialog = new Sap_WebEdit_Dialog(this, title, path, Sap_WebEdit_Dialog.TYPE_1_EDIT);
        mEditDialog.setPositiveOnClickListener(event);
        mEditDialog.show();
    }
    /**
     * The position is captured when the menu opens, and the folder name is read from mChildDirList
     * only when an action is confirmed.
     */
    private void showListLongTabPopup(final int position) {
        final Sap_List_Dialog downLoadLongTabDialog = new Sap_List_Dialog(this, Sap_List_Dialog.TYPE_DOWNLOAD);
        downLoadLongTabDialog.setModifyClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showMkdirEditPopup(
                        getResources().getString(R.string.sap_setting_down_modify_dir_title),
                        mChildDirList.get(position).getDirName(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(mEditDialog != null) {
                                    String afDirName = mEditDialog.getEdit1Msg();
                                    // The old name is taken from the list row, and both names are
                                    // joined to mCurrentPath inside modifyDirName.
                                    String bfDirName = mChildDirList.get(position).getDirName();
                                    if(afDirName != null && !afDirName.isEmpty()) {
                                        if(isNotHideDirName(afDirName)) {
                                            if(isValidFileName(afDirName)) {
                                                if(modifyDirName(bfDirName, afDirName)) {
                                                    setData();
                                                    Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_rename_dir_success_msg);
                                                    mEditDialog.dismiss();
                                                    downLoadLongTabDialog.dismiss();
                                                } else {
                                                    Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_mkdir_fail_msg);
                                                }
                                            } else {
                                                Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_dir_name_validate_msg);
                                            }
                                        } else {
                                            Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_dir_start_name_validate_msg);
                                        }
                                    } else {
                                        Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_mkdir_empty_dir_name_msg);
                                    }
                                }
                            }
                        }
                );
                // The long-tap menu is dismissed as soon as the rename dialog opens.
                downLoadLongTabDialog.dismiss();
            }
        });
        downLoadLongTabDialog.setDeleteClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showConfirmPopup(
                        getResources().getString(R.string.sap_setting_down_del_confirm_msg),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(mConfirmDialog != null) {
                                    // Only the folder name is passed; deleteDir rebuilds the full
                                    // path from mCurrentPath.
                                    String dirName = mChildDirList.get(position).getDirName();
                                    if(deleteDir(dirName)) {
                                        setData();
                                        Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_delete_dir_success_msg);
                                        mConfirmDialog.dismiss();
                                        downLoadLongTabDialog.dismiss();
                                    } else {
                                        Sap_Toast.showToast(getApplicationContext(), R.string.sap_setting_down_delete_fail_msg);
                                        // On failure only the confirm dialog closes; the long-tap
                                        // menu stays open.
                                        mConfirmDialog.dismiss();
                                    }
                                }
                            }
                        }
                );
            }
        });
        downLoadLongTabDialog.show();
    }

    private void showConfirmPopup(String content, View.OnClickListener event) {
        // Like the edit dialog, each call replaces mConfirmDialog, and the positive handler checks
        // this field.
        mConfirmDialog = new Sap_WebConfirm_Dialog(this, content);
        mConfirmDialog.setPositiveOnClickListener(event);
        mConfirmDialog.setNegativeOnClickListener(null);
        mConfirmDialog.show();
    }
    /****
     * listener class
     ****/
    private class ListItemOnClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each row's stored path is already relative with a leading slash, so it can become
            // mCurrentPath directly.
            String movePath = mChildDirList.get(position).getAbsolutePath();
            selectDir(movePath);
        }
    }

    private class ListItemOnLongClickListener implements AdapterView.OnItemLongClickListener {

        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            showListLongTabPopup(position);
            // Returning true consumes the long press, so a normal item click does not also open
            // the folder.
            return true;
        }
    }
    /****
     * method
     ****/
    /**
     * 자식디렉토리 가져오기
     * @param selectPath
     * @return
     */
    private ArrayList<DirObject> selectChildDirList(String selectPath) {
        // If the path is not a directory (missing, or a file), it falls back to "/Download" and
        // updates mCurrentPath to match.
        File selectDir = new File(ROOT_ABSOLUTE_PATH + selectPath);
        if(!selectDir.isDirectory()) {  // 목록에 디렉토리가 없을 경우 초기경로로 설정
            selectDir = new File(ROOT_ABSOLUTE_PATH + DEFAULT_CURRENT_PATH);
            mCurrentPath = DEFAULT_CURRENT_PATH;
        }

        // listFiles can return null, for example when the folder cannot be read; the check below
        // treats that the same as an empty folder.
        File[] dirList = selectDir.listFiles();

        ArrayList<DirObject> childDirList = new ArrayList<DirObject>();
        if(dirList != null && dirList.length > 0) {   // null pointer 예외처리
            // 디렉토리만 추출하며, 숨김 파일 제외
            for(File tempDir : dirList) {
                // Files are skipped, and so are folders whose names start with a dot, so hidden
                // folders are never listed.
                if(tempDir.isDirectory() && isNotHideDirName(tempDir.getName())) {
                    // 절대경로 - 루트경로 = 상대경로
                    String tempAbsolutePath = tempDir.getAbsolutePath().replaceAll(ROOT_ABSOLUTE_PATH, "");
                    DirObject dirObj = new DirObject(tempDir.getName(), tempAbsolutePath);
                    childDirList.add(dirObj);
                }
            }
        }
        return childDirList;
    }
    /**
     * 디렉토리 경로 설정
     */
    private void selectDir(String movePath) {
        // 레이아웃 타입 설정
        changeLayout(LAYOUT_TYPE_PROGRESS);
        // 이동한 디렉토리로 업데이트
        mCurrentPath = movePath;
        // 데이터 초기화
        setData();
    }
    /**
     * 디렉토리 생성
     */
    private boolean makeDir(String dirName) {
        boolean result = false;
        // File.mkdir creates one level only, so this works only because mCurrentPath names an
        // existing, listed folder.
        String makeDirPath = ROOT_ABSOLUTE_PATH + mCurrentPath + "/" + dirName;
        File dir = new File(makeDirPath);
        // An existing name is not created again, and the method returns false for it.
        if(!dir.exists()) {
            result = dir.mkdir();
        }
        return result;
    }
    /**
     * 디렉토리 이름 수정
     */
    private boolean modifyDirName(String bfDirName, String afDirName) {
        boolean result = false;
        String bfDirPath = ROOT_ABSOLUTE_PATH + mCurrentPath + "/" + bfDirName;
        String afDirPath = ROOT_ABSOLUTE_PATH + mCurrentPath + "/" + afDirName;
        File bfDir = new File(bfDirPath);
        File afDir = new File(afDirPath);
        // The rename happens only if the source exists and the target name is free, so it never
        // renames over an existing folder; otherwise the method returns false.
        if(bfDir.exists() && !afDir.exists()) {
            result = bfDir.renameTo(afDir);
        }
        return result;
    }
    /**
     * 디렉토리 삭제
     */
    private boolean deleteDir(String dirName) {
        boolean result = false;
        String deleteDirPath = ROOT_ABSOLUTE_PATH + mCurrentPath + "/" + dirName;
        // The absolute path of the folder configured on entry, which deleteAllFiles compares
        // against every folder it visits.
        String settingDownPath = mSettingDownLoadDir.getAbsolutePath();
        File delDir = new File(deleteDirPath);
        if(delDir.exists()){
            deleteAllFiles(deleteDirPath, settingDownPath);
        }

        // Success is judged by whether the path is gone afterwards, not by the return values of
        // the individual deletes. A folder that was already missing is also reported as deleted.
        File resultDir = new File(deleteDirPath);
        if(!resultDir.exists()) {
            result = true;
        }
        return result;
    }
    /**
     * 디렉토리 하위 디렉토리 삭제
     */
    private void deleteAllFiles(String path, String settingDownPath) {
        // The check runs for every folder visited during the recursion, so deleting the configured
        // folder itself, or any folder that contains it, resets the saved setting to "Download"
        // and stores it.
        if(path.equals(settingDownPath)) {
            mBrowSetObj.setDownload(Environment.DIRECTORY_DOWNLOADS);
            Sap_Func.setBrowserSettingObject(mBrowSetObj);
        }
        File file = new File(path);
        File[] tempFile = file.listFiles();

        // Deletion is depth-first. Files are removed, subfolders are emptied recursively, and only
        // then is this folder deleted, because a directory must be empty to be deleted. An entry
        // that cannot be listed (null) is deleted as it is; if that fails, deleteDir reports it.
        if(tempFile != null && tempFile.length > 0){
            for(int i=0; i<tempFile.length; i++){
                if(tempFile[i].isFile()) {
                    tempFile[i].delete();
                }else {
                    deleteAllFiles(tempFile[i].getAbsolutePath(), settingDownPath);
                }
                tempFile[i].delete();
            }
            file.delete();
        }else {
            file.delete();
        }
    }
    /**
     * 한글, 숫자, 영어, '_', '-', 공백 만 사용 가능
     * @param fileName
     * @return
     * 사용 가능 : true
     * 사용 불가능 : false
     */
    private boolean isValidFileName(String fileName) {
        // Names that are blank or only whitespace are rejected before the pattern runs.
        if(fileName == null || fileName.trim().length() == 0) return false;
        return Pattern.compile(LEGAL_EXP).matcher(fileName).find();
    }
    /**
     * "." 으로 시작하는 디렉토리 리스트에서 제외
     * @param fileName
     * @return
     * 숨김파일 : false
     * 일반파일 : true
     */
    private boolean isNotHideDirName(String fileName) {
        // A blank name returns false, so callers treat it as hidden, and the mkdir and rename
        // flows reject it.
        if(fileName == null || fileName.trim().length() == 0) return false;
        return !Pattern.compile(HIDE_DIR_EXP).matcher(fileName).find();
    }
}
