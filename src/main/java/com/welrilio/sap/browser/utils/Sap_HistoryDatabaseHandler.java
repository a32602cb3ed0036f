/*
 * Keeps browsing history in a SQLite table of URL, title and millisecond creation time, limited to
 * the 200 rows with the largest createDate. The constructor opens a writable database into a
 * static field that every other method uses, so an instance must exist before any call, and close
 * shuts that shared handle. visitHistoryItem replaces a same-day visit to the same URL, inserts
 * the new row, then prunes; both list methods read the cursor from its end backwards, and
 * URL-based deletes first look up one matching id.
 */
package com.welrilio.sap.browser.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrilio.sap.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Sap_HistoryDatabaseHandler extends SQLiteOpenHelper
{
	private final String TAG = Sap_HistoryDatabaseHandler.class.getSimpleName();
	
	private static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "historyManager";
	private static final String TABLE_HISTORY = "history";

	private static final String KEY_ID = "id";
	private static final String KEY_URL = "url";
	private static final String KEY_TITLE = "title";
	private static final String KEY_CREATEDATE = "createDate";

	/**
	 * Static, so all instances share one handle: constructing another instance replaces it, and
	 * close on any instance closes it for all.
	 */
	private static SQLiteDatabase mDatabase;
	private static final int MAX_CNT = 200;

	public Sap_HistoryDatabaseHandler(Context context) 
	{
		super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
		mDatabase = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert, like visitHistoryItem's,
		// leaves it out.
		String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_HISTORY +"("
				+ KEY_ID + " INTEGER PRIMARY KEY," 
				+ KEY_URL	+ " TEXT," 
				+ KEY_TITLE 	+ " TEXT," 
				+ KEY_CREATEDATE 	+ " LONG"
				+")";
		db.execSQL(CREATE_HISTORY_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change drops the table, so stored history is lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
		onCreate(db);
	}

	public boolean isOpen() 
	{
		if (mDatabase != null) 
		{
			return mDatabase.isOpen();
		} 
		else 
		{
			return false;
		}
	}

	@Override
	public synchronized void close() 
	{
		if (mDatabase != null) 
		{
			mDatabase.close();
		}
		
		super.close();   
	}


	public synchronized void delete(final String url) 
	{
		try
		{
			// Only the first row with this exact URL is removed; other rows with that URL stay.
			String id = getHistoryItem(url);

			if (id != null)
			{
				deleteHistoryItem(id);
			}
		}
		catch (Exception e)
		{}
	}

	public synchronized void visitHistoryItem(String url, String title, long createDate) 
	{			
		Log.i(TAG, "Sap_HistoryDatabaseHandler.visitHistoryItem()");
		/** Ignore memo url */
		if(url.startsWith("http://memo.example/app/memo/list.do?v="))
		{
			return ;
		}
		
		try
		{			
			/** Get current date */
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
			String toDay = sdfDate.format(Calendar.getInstance().getTime());
			
			/** Delete same URL and same today visit history*/
			String where_str = "url = ? " +
					"AND strftime('%Y%m%d', datetime((createDate/1000), 'unixepoch', 'localtime')) = ?";			
			
			try
			{
				// createDate is in milliseconds, so it is divided by 1000 for unixepoch and read
				// as a local date; a URL visited again today keeps only the new row, while its
				// rows from earlier days stay. A failure here is logged, and the insert still
				// runs.
				mDatabase.delete(TABLE_HISTORY, where_str, new String[]{url, toDay});
			}
			catch (Exception e)
			{
				Log.e(TAG, "Delete duplicate url Fail Exception - " + android.util.Log.getStackTraceString(e));
			}
			
			/* Add history URL item */
			ContentValues values = new ContentValues();
			values.put(KEY_URL, url);
			values.put(KEY_TITLE, title);
			values.put(KEY_CREATEDATE, createDate);

			mDatabase.insert(TABLE_HISTORY, null, values);
			
			/** Make exclude the top 200 delete query*/
			String del_query = "DELETE FROM " + TABLE_HISTORY + " WHERE id IN ( "
	                + "SELECT TA.id "
	                + "    FROM " + TABLE_HISTORY + " AS TA "
	                + "  LEFT OUTER JOIN "
	                + "  (SELECT id FROM " + TABLE_HISTORY + " "
	                + "   ORDER BY createDate DESC LIMIT " + MAX_CNT + ") AS TB "
	                + "  ON TA.id=TB.id "
	                + "   WHERE TB.id IS NULL "
	                + ")";
			
			try
			{
				// The left join pairs every row with the top-200 set by createDate, and ids left
				// unmatched are deleted; after a 201st insert, the row with the smallest
				// createDate goes.
				mDatabase.execSQL(del_query);        
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exclude the top " + MAX_CNT + " Delete Fail Exception - " + android.util.Log.getStackTraceString(e));
				e.getMessage();
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "visitHistoryItem Exception - " + android.util.Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Package-private lookup returning, as text, the id of the first row whose url equals the
	 * argument, or null when none matches or the query fails.
	 */
	String getHistoryItem(String url) 
	{
		String id = null;

		try
		{
			Cursor cursor = mDatabase.query(TABLE_HISTORY, new String[] {KEY_ID, KEY_URL, KEY_TITLE},  KEY_URL + "=?", new String[] {url}, null, null, null, null);

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					id = cursor.getString(0);
				}

				cursor.close();
			}
		}
		catch (Exception e){}

		return id;
	}

	public List<Sap_HistoryItem> findItemsContaining(String search)
	{
		List<Sap_HistoryItem> itemList = new ArrayList<Sap_HistoryItem>();

		try
		{
			String selectQuery = "SELECT * FROM " + TABLE_HISTORY + " WHERE " + KEY_TITLE + " LIKE ? OR " + KEY_URL + " LIKE ?";
			// The search text is wrapped in % and matched against title or URL; any % or _ inside
			// it also acts as a wildcard.
			String pattern = "%" + search + "%";

			Cursor cursor = mDatabase.rawQuery(selectQuery, new String[] {pattern, pattern});

			// n counts only items built without error, so a row that fails to parse does not count
			// toward the limit of 5.
			int n = 0;
			
			if (cursor.moveToLast())
			{
				do 
				{
					try 
					{
						Sap_HistoryItem item = new Sap_HistoryItem();
						item.setID(Integer.parseInt(cursor.getString(0)));
						item.setUrl(cursor.getString(1));
						item.setTitle(cursor.getString(2)); 
						item.setCreateDate(cursor.getLong(3));
						item.setImageId(R.drawable.res_sap_ic_history);

						itemList.add(item);
						++n;
					} 
					catch (Exception e) 
					{
					}
				}
				while (cursor.moveToPrevious() && n < 5);
			}

			cursor.close();
		}
		catch (Exception e)
		{
		}

		return itemList;
	}
	
	public List<Sap_HistoryItem> getLastHundredItems() 
	{
		Log.i(TAG, "Sap_HistoryDatabaseHandler.getLastHundredItems()");
		
		List<Sap_HistoryItem> itemList = new ArrayList<Sap_HistoryItem>();

		try
		{
			String selectQuery = "SELECT  * FROM " + TABLE_HISTORY;

			Cursor cursor = mDatabase.rawQuery(selectQuery, null);
			
			// Unlike n in findItemsContaining, counter grows for every row read, even one that
			// fails to parse, so at most MAX_CNT (200) rows are visited.
			int counter = 0;
			
			if (cursor.moveToLast())
			{
				do
				{
					try
					{
						Sap_HistoryItem item = new Sap_HistoryItem();
						item.setID(Integer.parseInt(cursor.getString(0)));
						item.setUrl(cursor.getString(1));
						item.setTitle(cursor.getString(2));
						item.setCreateDate(cursor.getLong(3));
						item.setImageId(R.drawable.res_sap_ic_history);

						itemList.add(item);
						Log.i(TAG, "item[" + counter + "] = " + item.toString());
					}
					catch (Exception e)
					{
					}
					++counter;
				} while (cursor.moveToPrevious() && counter < MAX_CNT);
			}

			cursor.close();
		}
		catch (Exception e)
		{                              
		}

		return itemList;
	}
	
	
	public synchronized void deleteHistoryItem(String id) 
	{
		try
		{
			mDatabase.delete(TABLE_HISTORY, KEY_ID + " = ?",
					new String[] { String.valueOf(id) });
		}
		catch (Exception e)
		{}
	}
	
	public synchronized boolean deleteAllHistory()
	{
		try
		{
			// Returns false both on failure and when the table was already empty, since zero
			// deleted rows counts as false.
			if(mDatabase.delete(TABLE_HISTORY, null, null) <= 0)
			{
				return false;
			}
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	public synchronized boolean isDeleteHistoryItem(String url) 
	{
		try
		{
			// Like delete(url), this removes only the first row matching the URL, but it reports
			// the outcome: false when no row matches, nothing is deleted, or an exception occurs.
			String id = getHistoryItem(url);
			
			if(id != null)
			{
				if(mDatabase.delete(TABLE_HISTORY, KEY_ID + " = ?", new String[] { String.valueOf(id) }) <= 0)
				{
					return false;
				}
				
				return true;
			}
			return false;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
