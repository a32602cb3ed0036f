/*
 * Lists the regular files in the browser's download folder on external storage, splits them by
 * last-modified time into up to three groups (today, within the last month, older) and shows them
 * in an expandable list. Tapping a row opens the file in a viewer, and a long press enters an edit
 * mode where rows are checked, all rows can be selected or cleared, and checked files can be
 * shared. After a confirm dialog, the delete button removes the checked files in edit mode or
 * every listed file otherwise, and each delete ends with a fresh scan of the folder. The activity
 * and its inner adapter share one pair of parallel lists, group names and per-group file items,
 * and every change to check flags goes through setParentUpdateList so the list redraws.
 */
package com.welrilio.sap.browser.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.browser.utils.Sap_WebConfirm_Dialog;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.utils.Sap_Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Sap_DownloadActivity extends Activity {
	// 레이아웃
	private RelativeLayout mNormalLayout, mEmptyLayout, mBottomLayout;
	private ExpandableListView mDownListView;
	private BaseExpandableAdapter mDownAdapter;
	/**
	 * Parallel lists: the name at index i heads the item list at index i. initDownLoadData always
	 * adds them together, and after setParentUpdateList the adapter holds these same list objects.
	 */
	private ArrayList<String> mDownGroupArrayList;
	private ArrayList<ArrayList<Sap_DownloadItem>> mDownGroupChildList;
	// 레이아웃 타입
	private final int TYPE_NORMAL = 100;
	/**
	 * Both type values serve only as keys for changeLayout.
	 */
	private final int TYPE_EMPTY = 200;
	// 버튼
	private Button mSelectAllBtn;
	private TextView mSelectCntTxt;
	private RelativeLayout mSelectShareBtn;
	// 편집모드
	private boolean mEditMode = false;
	// 텍스트
	private TextView mTitleTxt;
	private RelativeLayout mDeleteBtn;
	// 다이얼로그
	private Sap_WebConfirm_Dialog mConfirmDialog;
	// 전체선택
	private boolean mSelectState = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_sap_download);
        Sap_Func.setWindowFullScreen(this);
        
        // The views, adapter and listeners set up here must exist before initDownLoadData, which
        // fills the adapter, switches the layouts and resets edit mode through the bottom bar and
        // select button.
        setTitle();
        setLayout();
        
        initDownLoadData();
    }

	@Override
	public void onBackPressed() {
		// Back first leaves edit mode, which also clears every check; only a second press closes
		// the screen.
		if(mEditMode)
			changeEditMode(false);
		else
			super.onBackPressed();
	}
	
	private void setTitle()
	{
		findViewById(R.id.sap_title_back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTitleTxt = (TextView)findViewById(R.id.sap_title_txt);
		mTitleTxt.setText(R.string.action_download);
		
		mDeleteBtn = (RelativeLayout)findViewById(R.id.sap_title_delete_btn);
		mDeleteBtn.setVisibility(View.VISIBLE);
		mDeleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = "";
				// With nothing listed, a toast is shown instead of a dialog.
				if(!isEmptyDownload())
				{
					// In edit mode only checked files are deleted; if none are checked, nothing is
					// removed but the rescan still leaves edit mode. Outside edit mode every
					// listed file is deleted.
					if(mEditMode)
						msg = getResources().getString(R.string.sap_download_delete_msg);
					else
						msg = getResources().getString(R.string.sap_download_delete_all_msg);
					
					showConfirmDialog(msg, new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mEditMode)
								mDownAdapter.fileDelete();
							else
								mDownAdapter.fileDeleteAll();
							
							// The delete call has already rebuilt the list, so only the dialog is
							// left to close.
							hideConfirmDialog();
						}
					} ,null);
				}
				else
					Sap_Toast.showToast(getApplicationContext(), R.string.sap_history_not_found_msg);
			}
		});
	}
	
	private void setLayout()
	{
		mNormalLayout = (RelativeLayout)findViewById(R.id.sap_download_list_layout);
		mEmptyLayout = (RelativeLayout)findViewById(R.id.sap_download_empty_layout);
		//하단 영역
		mBottomLayout = (RelativeLayout)findViewById(R.id.sap_down_bottom_layout);
		mSelectAllBtn = (Button)findViewById(R.id.sap_download_select_all_btn);
		mSelectCntTxt = (TextView)findViewById(R.id.sap_download_select_cnt_txt);
		mSelectShareBtn = (RelativeLayout)findViewById(R.id.sap_download_share_btn_layout);
		
		// 다운로드 리스트 세팅
		mDownGroupArrayList = new ArrayList<String>();
		mDownGroupChildList = new ArrayList<ArrayList<Sap_DownloadItem>>();
		mDownListView = (ExpandableListView)findViewById(R.id.list_download);
		// The adapter gets the same list objects as the fields, so changes to item flags are seen
		// by both.
		mDownAdapter = new BaseExpandableAdapter(Sap_DownloadActivity.this, mDownGroupArrayList, mDownGroupChildList);
		mDownListView.setAdapter(mDownAdapter);
		
		mSelectAllBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mSelectState tracks this button's label; leaving edit mode puts both back.
				if(mDownAdapter != null)
				{
					if(!mSelectState)
					{
						mSelectAllBtn.setText(getResources().getString(R.string.select_clear_all));
						mDownAdapter.selectAll();
						mSelectState = true;
					}
					else
					{
						mSelectAllBtn.setText(getResources().getString(R.string.select_all));
						mDownAdapter.clearAll();
						mSelectState = false;
					}
				}
			}
		});
		
		// Sharing works on the checked items, including those in collapsed groups.
		mSelectShareBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDownAdapter != null)
					mDownAdapter.setShareItem();
			}
		});
	}
	
	private void initDownLoadData()
	{
		mDownGroupArrayList.clear();
		mDownGroupChildList.clear();
		
		// Same day format as getFileDate, so the group a file lands in and the date shown on its
		// row agree.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		Calendar today = Calendar.getInstance();
		// Now minus one calendar month, keeping the time of day; files modified at or after this
		// instant count as within the last month.
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, -1);
		
		ArrayList<Sap_DownloadItem> mTodayList = new ArrayList<Sap_DownloadItem>();
		ArrayList<Sap_DownloadItem> mMonthBeforeList = new ArrayList<Sap_DownloadItem>();
		ArrayList<Sap_DownloadItem> mMonthAfterList = new ArrayList<Sap_DownloadItem>();
		
		// The folder is the external storage root joined with the configured download folder name.
		// listFiles gives null when the path is not a readable directory, which leaves every group
		// empty.
		File selectDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+Sap_Func.getBrowserSettingObject().getDownload());
		File[] fileList = selectDir.listFiles();
		// 파일 리스트 구성
		if(fileList != null && fileList.length > 0)
		{
			for(int i=0; i<fileList.length; i++)
			{
				// Only regular files are listed; subdirectories and their contents are skipped.
				File file = fileList[i];
				// 파일인 경우
				if(file.isFile())
				{
					Sap_DownloadItem item = new Sap_DownloadItem();
					item.setFileName(file.getName());
					item.setFilePath(file.getPath());
					item.setFileSize(getFileSize(file.length()));
					item.setCreateDate(file.lastModified());
					item.setCheckFlag(false);
					
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(file.lastModified());
					// Today is decided by comparing day strings, so anything modified since local
					// midnight is today. A timestamp on a later day than today still passes the
					// month check and lands in the within-a-month group.
					String createDate = sdfDate.format(cal.getTime());
					
					// 당일
					if(createDate.equals(sdfDate.format(today.getTime())))
						mTodayList.add(item);
					// 최근 한달 이내
					else if(file.lastModified() >= month.getTimeInMillis())
						mMonthBeforeList.add(item);
					// 한달 경과
					else
						mMonthAfterList.add(item);
				}
			}
		}
		
		// groupCnt counts groups added so far, so each item's group position equals its index in
		// mDownGroupChildList even when an earlier group is empty: with no files from today, the
		// within-a-month group gets position 0. Child positions are the item's index inside its
		// group.
		int groupCnt = 0;
		// 당일 결과
		if(mTodayList != null && mTodayList.size() > 0)
		{
			mDownGroupArrayList.add(getResources().getString(R.string.today));
			for(int i=0; i<mTodayList.size(); i++)
			{
				mTodayList.get(i).setGroupPosition(groupCnt);
				mTodayList.get(i).setChildPosition(i);
			}
			mDownGroupChildList.add(mTodayList);
			groupCnt++;
		}
		// 최근 한달 이내 결과
		if(mMonthBeforeList != null && mMonthBeforeList.size() > 0)
		{
			mDownGroupArrayList.add(getResources().getString(R.string.month_before));
			for(int i=0; i<mMonthBeforeList.size(); i++)
			{
				mMonthBeforeList.get(i).setGroupPosition(groupCnt);
				mMonthBeforeList.get(i).setChildPosition(i);
			}
			mDownGroupChildList.add(mMonthBeforeList);
			groupCnt++;
		}
		// 한달 경과 결과
		if(mMonthAfterList != null && mMonthAfterList.size() > 0)
		{
			mDownGroupArrayList.add(getResources().getString(R.string.month_after));
			for(int i=0; i<mMonthAfterList.size(); i++)
			{
				mMonthAfterList.get(i).setGroupPosition(groupCnt);
				mMonthAfterList.get(i).setChildPosition(i);
			}
			mDownGroupChildList.add(mMonthAfterList);
			groupCnt++;
		}

		// On this path both lists are empty together, since each group adds one name and one item
		// list.
		if(isEmptyDownload())
		{
			changeLayout(TYPE_EMPTY);
			// Fresh empty lists replace the fields; the next scan clears whichever lists are
			// current.
			setParentUpdateList(new ArrayList<String>(), 
					new ArrayList<ArrayList<Sap_DownloadItem>>());
		}
		else
		{
			changeLayout(TYPE_NORMAL);
			setParentUpdateList(mDownGroupArrayList,
					mDownGroupChildList);
			// Group 0 always exists on this branch and is the newest non-empty group, so only it
			// opens.
			mDownListView.expandGroup(0);
		}
		// 편집모드 해제
		changeEditMode(false);
	}
	
	public void setParentUpdateList(ArrayList<String> groupList, ArrayList<ArrayList<Sap_DownloadItem>> childList)
	{
		// The fields and the adapter end up pointing at the same lists; notifyDataSetChanged makes
		// the list rebind its visible rows, which is how check flags and edit mode show up on
		// screen.
		mDownGroupArrayList = groupList;
		mDownGroupChildList = childList;
		mDownAdapter.setUpdateList(mDownGroupArrayList, mDownGroupChildList);
	}
	
	private boolean isEmptyDownload()
	{
		// && binds tighter than ||, so the result is false as soon as either list has entries.
		if(mDownGroupArrayList != null && mDownGroupArrayList.size() > 0
				|| mDownGroupChildList != null && mDownGroupChildList.size() > 0)
			return false;
		else
			return true;
	}
	
	private void changeLayout(int type)
	{
		// 초기화
		mNormalLayout.setVisibility(View.GONE);
		// Both layouts are hidden first, so a type other than the two constants leaves neither
		// shown.
		mEmptyLayout.setVisibility(View.GONE);
		
		switch(type)
		{
			case TYPE_NORMAL: mNormalLayout.setVisibility(View.VISIBLE); break;
			case TYPE_EMPTY: mEmptyLayout.setVisibility(View.VISIBLE); break;
		}
	}
	
	/**
	 * Leaving edit mode also resets every check flag and the select button, so re-entering edit
	 * mode starts with nothing selected and offers "Select all".
	 */
	private void changeEditMode(boolean state)
	{
		mEditMode = state;
		// Entering edit mode only shows the bottom bar; rows get their checkboxes on the next
		// rebind, which the long-press handler triggers through selectItem.
		if(state) {
			mBottomLayout.setVisibility(View.VISIBLE);
		} else {
			if(mDownAdapter != null)
				mDownAdapter.clearSelectItem();
			mSelectState = false;
			mSelectAllBtn.setText(getResources().getString(R.string.select_all));
			mBottomLayout.setVisibility(View.GONE);
		}
	}
	
	 public void setSelectItemCnt(int totalCnt, int selCnt)
	{
		 // Shows selected over total, e.g. 2 checked out of 5 files gives "2/5".
		 mSelectCntTxt.setText(selCnt+"/"+totalCnt);
	}
	 
	/**
	 * Turns a byte count into text by dividing by 1024 until the value reaches zero, keeping the
	 * last non-zero value and its unit. For example, 1536 gives the passes 1536 (Byte) and 1 (KB),
	 * so the result is "1.0KB". A length of 0 skips the loop and gives "0.0Byte". A value that
	 * would need a unit past GB runs off the end of the unit array, and the catch then returns
	 * "0.0 Byte".
	 */
	public String getFileSize(long fileSize){ 
        String[] gubn = {"Byte","KB", "MB", "GB"}; 
        String returnSize = new String(); 
		int gubnKey = 0;
		double changeSize = 0;
        
        try 
        {
        	int x = 0;
        	while(fileSize/1024.0 > 0)
        	{
        		gubnKey = x;
        		changeSize = fileSize;
        		
        		x++;
        		// The long cast drops the remainder on each pass, which is why the shown value
        		// never has a fraction beyond ".0".
        		fileSize = (long) (fileSize / 1024.000000);
        	}
        	
        	returnSize = changeSize + gubn[gubnKey];
        }
        catch(Exception ex)
        { 
            returnSize="0.0 Byte"; 
        } 
        
        return returnSize; 
    }
	
	// 확인창 생성
	private void showConfirmDialog(Object Content, OnClickListener positive_listener, OnClickListener negative_listener) {
		// One dialog is created on first use and reused; each call replaces its content and both
		// listeners, and the delete button passes a null negative listener.
		if (mConfirmDialog == null) {
			mConfirmDialog = new Sap_WebConfirm_Dialog(Sap_DownloadActivity.this);
		}
		// Content of any other type leaves the text from the previous call.
		if(Content instanceof String) {
			mConfirmDialog.setContent((String)Content);
		} else if(Content instanceof Integer) {
			mConfirmDialog.setContent((Integer)Content);
		}
		mConfirmDialog.setPositiveOnClickListener(positive_listener);
		mConfirmDialog.setNegativeOnClickListener(negative_listener);
		
		if(mConfirmDialog != null) {
			mConfirmDialog.show();
		}
	}

	// 확인창 닫기
	private void hideConfirmDialog() {
		// Dismisses only a showing dialog, so a second call does nothing.
		if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
			mConfirmDialog.dismiss();
		}
	}
    
    /**
     * Maps the shared lists to group headers and file rows, and reads the activity's mEditMode on
     * each row bind, so a mode change shows only after notifyDataSetChanged.
     */
    public class BaseExpandableAdapter extends BaseExpandableListAdapter {
    	// 그룹명 리스트, 다운로드 항목 리스트
		private ArrayList<String> groupList;
		private ArrayList<ArrayList<Sap_DownloadItem>> childList;

		
		private LayoutInflater inflater;
	
		public BaseExpandableAdapter(Context c, ArrayList<String> groupList, ArrayList<ArrayList<Sap_DownloadItem>> childList) {
			inflater = LayoutInflater.from(c);
			this.groupList = groupList;
			// References are stored, not copied, so edits to the activity's lists are seen here.
			this.childList = childList;

		}
		
		public void setUpdateList(ArrayList<String> groupList, ArrayList<ArrayList<Sap_DownloadItem>> childList)
		{
			this.groupList = groupList;
			this.childList = childList;
			// The lists may already be the same objects; the call still forces a redraw.
			notifyDataSetChanged();
		}
	
		@Override
		public String getGroup(int groupPosition) {
			// No range check, unlike getChild; an out-of-range position throws from ArrayList.get.
			return groupList.get(groupPosition);
		}
	
		@Override
		public int getGroupCount() {
			if(groupList != null)
				return groupList.size();
			else
				return 0;
		}
	
		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, and hasStableIds returns false, since a rescan can change
			// which file sits at a position.
			return groupPosition;
		}
	
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			GroupViewHolder viewHolder;
			
			// Recycled views keep their holder in the tag, so the view lookups run once per
			// inflated view.
			if(convertView == null) {
				viewHolder = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.lay_sap_list_group, parent, false);
				viewHolder.tv_groupName = (TextView) convertView.findViewById(R.id.tv_group_title);
				viewHolder.tv_groupExpand = convertView.findViewById(R.id.tv_group_expand);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GroupViewHolder) convertView.getTag();
			}
			
			// The expand marker swaps drawables with the expanded state on every bind.
			if(isExpanded) {
				viewHolder.tv_groupExpand.setBackgroundResource(R.drawable.list_fold);
			} else {
				viewHolder.tv_groupExpand.setBackgroundResource(R.drawable.list_open);
			}
			viewHolder.tv_groupName.setText(getGroup(groupPosition));
			
			return convertView;
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			// A missing or empty child list counts as zero rows instead of throwing.
			if(childList != null && childList.size() > 0)
			{
				if(childList.get(groupPosition) != null)
					return childList.get(groupPosition).size();
				else
					return 0;
			}
			else
				return 0;
		}
	
		@Override
		public Sap_DownloadItem getChild(int groupPosition, int childPosition) {
			if(childList != null && childList.size() > 0)
			{
				// Out-of-range or missing positions give null rather than an exception.
				if(childList.get(groupPosition) != null && childList.get(groupPosition).size() > childPosition)
					return childList.get(groupPosition).get(childPosition);
				else
					return null;
			}
			else
				return null;
		}
	
	
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
	
		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
		{
			final ChildViewHolder viewHolder;
			
			if(convertView == null) {
				viewHolder = new ChildViewHolder();
				convertView = inflater.inflate(R.layout.lay_sap_list_download, null);
				viewHolder.exteionTxt = (TextView)convertView.findViewById(R.id.sap_download_list_item_extension_txt);
				viewHolder.fileName = (TextView) convertView.findViewById(R.id.sap_download_filename);
				viewHolder.fileSize = (TextView) convertView.findViewById(R.id.sap_download_filesize);
				viewHolder.listCheckBox = (CheckBox)convertView.findViewById(R.id.chk_download);
				viewHolder.firstTopLine = convertView.findViewById(R.id.sap_web_download_top_line);
				viewHolder.checkBoxLayout = (RelativeLayout)convertView.findViewById(R.id.sap_download_list_item_checkbox_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChildViewHolder) convertView.getTag();
			}
			
			// Only the first row of each group shows the top divider; both branches are needed
			// because views are recycled.
			if(childPosition == 0)
				viewHolder.firstTopLine.setVisibility(View.VISIBLE);
			else
				viewHolder.firstTopLine.setVisibility(View.GONE);
			
			final String file_name = childList.get(groupPosition).get(childPosition).getFileName();
			final String file_size = childList.get(groupPosition).get(childPosition).getFileSize();
			// The extension is taken from the stored path; an empty result shows the generic label
			// below.
			final String extentions = 	MimeTypeMap.getFileExtensionFromUrl(childList.get(groupPosition).get(childPosition).getFilePath());
			final String file_date = getFileDate(childList.get(groupPosition).get(childPosition).getCreateDate());
			
			if(extentions != null && !extentions.isEmpty())
				viewHolder.exteionTxt.setText(extentions);
			else
				viewHolder.exteionTxt.setText(getResources().getString(R.string.sap_download_etc));
				
			viewHolder.fileName.setText(file_name);
			viewHolder.fileSize.setText(file_size+" | "+file_date);

			// The checkbox is set from the item's flag on every bind, so a recycled view never
			// keeps another row's check.
			viewHolder.listCheckBox.setChecked(childList.get(groupPosition).get(childPosition).isCheckFlag());
			
			if(mEditMode)
			{
				viewHolder.checkBoxLayout.setVisibility(View.VISIBLE);
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The checkbox is set to the opposite of the current flag before
						// selectItem flips that flag, so both end in the same state; the counter
						// is then refreshed.
						viewHolder.listCheckBox.setChecked(!childList.get(groupPosition).get(childPosition).isCheckFlag());
						selectItem(groupPosition, childPosition);
						setSelectItemCnt(getTotalCnt(), getSelectCnt());
					}
				});
				// Long press is dropped in edit mode so it cannot re-enter edit mode.
				convertView.setOnLongClickListener(null);
			}
			else
			{	
				viewHolder.checkBoxLayout.setVisibility(View.GONE);
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try
						{
							// A null extension makes toLowerCase throw. That failure, and a
							// missing viewer activity, end in the catch below with a toast.
							String mimeType =  MimeTypeMap.getSingleton().getMimeTypeFromExtension(extentions.toLowerCase()); 
							// The path is rebuilt from the current download setting and the name,
							// the same way the scan built the folder, instead of using the stored
							// path.
							File extFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+Sap_Func.getBrowserSettingObject().getDownload(), file_name);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(extFile), mimeType); 
							startActivity(intent);
						}
						catch(Exception ex)
						{
							Sap_Toast.showToast(getApplicationContext(), getResources().getString(R.string.sap_download_open_fail_msg));
						}
					}
				});
				convertView.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Enters edit mode and checks the pressed row in one step; the rebind from
						// selectItem shows the checkboxes.
						changeEditMode(true);
						viewHolder.listCheckBox.setChecked(!childList.get(groupPosition).get(childPosition).isCheckFlag()); 
						selectItem(groupPosition, childPosition);
						setSelectItemCnt(getTotalCnt(), getSelectCnt());
						// Consumed, so no click follows when the finger is lifted.
						return true;
					}
				});
			}
			return convertView;
		}
		
		class GroupViewHolder {
			public TextView tv_groupName;
			public View tv_groupExpand;
		}
		
		class ChildViewHolder {
			public TextView exteionTxt;
			public TextView fileName;
			public TextView fileSize;
			public RelativeLayout checkBoxLayout;
			public CheckBox listCheckBox;
			public View firstTopLine;
		}
		/**
		 * Rows handle taps through the listeners set in getChildView; selection state lives in
		 * each item's check flag.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	
		
		public String getFileDate(long timeMillis)
		{
			// Same format as the grouping in initDownLoadData.
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(timeMillis);
			return sdfDate.format(cal.getTime());
		}
		
		public void selectItem(int groupPosition, int childPosition)
		{
			// Flips one flag and redraws; callers update the counter themselves.
			childList.get(groupPosition).get(childPosition).setCheckFlag(!childList.get(groupPosition).get(childPosition).isCheckFlag());
			setParentUpdateList(groupList, childList);
		}
		
		public void selectAll()
		{
			// Every group is expanded so all newly checked rows can be seen, and the counter then
			// shows every file as selected, e.g. "5/5".
			for(int i=0; i<groupList.size(); i++)
			{
				// 그룹 전체 조회로 세팅
				mDownListView.expandGroup(i);
				for(int j=0; j<childList.get(i).size(); j++)
				{
					childList.get(i).get(j).setCheckFlag(true);
				}
			}
			setParentUpdateList(groupList, childList);
			setSelectItemCnt(getTotalCnt(), getSelectCnt());
		}
		
		public void clearAll()
		{
			// Same walk as selectAll with flags set false, leaving the counter at zero selected.
			for(int i=0; i<groupList.size(); i++)
			{
				// 그룹 전체 조회로 세팅
				mDownListView.expandGroup(i);
				for(int j=0; j<childList.get(i).size(); j++)
				{
					childList.get(i).get(j).setCheckFlag(false);
				}
			}
			setParentUpdateList(groupList, childList);
			setSelectItemCnt(getTotalCnt(), getSelectCnt());
		}
		
		public void clearSelectItem()
		{
			// Unlike clearAll it leaves groups expanded or collapsed as they are, since it runs
			// when edit mode ends.
			for(int i=0; i<groupList.size(); i++)
			{
				for(int j=0; j<childList.get(i).size(); j++)
				{
					childList.get(i).get(j).setCheckFlag(false);
				}
			}
			setParentUpdateList(groupList, childList);
			setSelectItemCnt(getTotalCnt(), getSelectCnt());
		}
		
		public int getTotalCnt()
		{
			int totalCnt = 0;
			// Walks groupList but indexes childList, relying on both having the same length, as
			// initDownLoadData keeps them.
			for(int i=0; i<groupList.size(); i++)
			{
				totalCnt += childList.get(i).size();
			}
			return totalCnt;
		}
		
		public int getSelectCnt()
		{
			int selectCnt = 0;
			for(int i=0; i<groupList.size(); i++)
			{
				for(int j=0; j<childList.get(i).size(); j++)
				{
					if(childList.get(i).get(j).isCheckFlag())
						selectCnt++;
				}
			}
			return selectCnt;
		}
		
		public void setShareItem()
		{
			ArrayList<Sap_DownloadItem> tempList = getSelectItem();
			if(tempList != null && tempList.size() > 0)
			{
				// Two or more checked files go out as one multiple-send intent with a list of file
				// URIs, one goes out as a single send, and none gives a toast; the type is left as
				// any.
				if(tempList.size() > 1) {
					Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					intent.setType("*/*");
					ArrayList<Parcelable> list = new ArrayList<Parcelable>();
					for(int i=0; i<tempList.size(); i++)
					{
						Sap_DownloadItem item = tempList.get(i);
						File extFile = new File(item.getFilePath());
						list.add(Uri.fromFile(extFile));
					}
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
					startActivity(Intent.createChooser(intent, getResources().getString(R.string.action_share)));
				} else {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("*/*");
					Sap_DownloadItem item = tempList.get(0);
					File extFile = new File(item.getFilePath());
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(extFile));
					startActivity(Intent.createChooser(intent, getResources().getString(R.string.action_share)));
				}
			} else {
				Sap_Toast.showToast(getApplicationContext(), getResources().getString(R.string.sap_download_not_select_file));
			}
			
			
		}
		
		public ArrayList<Sap_DownloadItem> getSelectItem()
		{
			ArrayList<Sap_DownloadItem> selectItemList = new ArrayList<Sap_DownloadItem>();
			// Items come back in group order, then in list order within each group.
			for(int i=0; i<groupList.size(); i++)
			{
				ArrayList<Sap_DownloadItem> itemList = childList.get(i);
				for(int j=0; j<itemList.size(); j++)
				{
					Sap_DownloadItem item = itemList.get(j);
					if(item.isCheckFlag())
						selectItemList.add(item);
				}
			}
			return selectItemList;
		}

		private void fileDeleteAll() {
			for(int i=0; i<groupList.size(); i++)
			{
				for(int j=0; j<childList.get(i).size(); j++)
				{
					try
					{
						String file_path = childList.get(i).get(j).getFilePath();
						File extFile = new File(file_path);
						// The delete result is not checked and exceptions are ignored, so a file
						// that stays on disk simply shows up again in the rescan.
						extFile.delete();
					}
					catch(Exception ex)
					{
						
					}
				}
			}
			// The rescan rebuilds the groups from the folder and also leaves edit mode.
			initDownLoadData();
		}

		private void fileDelete() {
			// Only checked items are removed; the rescan then leaves edit mode, and all flags
			// start unchecked because the items are created anew.
			ArrayList<Sap_DownloadItem> tempList = getSelectItem();
			// 선택된 파일 삭제
			for(int i=0; i<tempList.size(); i++)
			{
				try
				{
					String file_path = tempList.get(i).getFilePath();
					File extFile = new File(file_path);
					extFile.delete();
				}
				catch(Exception ex)
				{
					
				}
			}
			initDownLoadData();
		}
    }
}
