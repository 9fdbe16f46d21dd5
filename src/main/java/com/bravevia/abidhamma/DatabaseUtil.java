/*
 * Wraps one SQLite table of records (title, story, category, mp3) stored in ide.db. Callers
 * construct it with a Context, call open to get a writable database, run inserts, deletes or
 * queries, then call close. Query methods that return a Cursor move it to the first row and leave
 * closing it to the caller. fetchThumb and fetchList copy their results into String arrays and
 * close their own cursors. Column name constants are public so callers can read cursor columns by
 * name.
 */
package com.bravevia.abidhamma;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseUtil 
{
	/**
	 * Column names used in the SQL below and by callers; _id is the name Android cursor adapters
	 * expect for the row key.
	 */
	public static final String dhammaid = "_id";
	public static final String dhammatitle = "dhammatitle";
	public static final String dhammastory = "dhammastory";
	public static final String dhammacategory = "dhammacategory";
	public static final String dhammamp3 = "dhammamp3";

	  private static final String TAG = "DatabaseUtil";
	  private static final String DATABASE_TABLE = "tb_ide";
	  /**
	   * SQLiteOpenHelper compares this with the version stored in the database file and calls
	   * onUpgrade when this value is higher.
	   */
	  private static final int DATABASE_VERSION = 3;

	  private static final String DATABASE_NAME = "ide.db";
	  /**
	   * Because _id uses AUTOINCREMENT, SQLite does not reuse ids of deleted rows, so ids keep
	   * rising after DeleteData.
	   */
	  private static final String CREATE_TABLE = "create table tb_ide(_id INTEGER PRIMARY KEY AUTOINCREMENT, dhammatitle VARCHAR, dhammastory text, dhammacategory VARCHAR, dhammamp3 VARCHAR);";

	  private final Context myContext;
	  private DatabaseHelper mDbHelper;
	  private SQLiteDatabase mDb;
	 
	  /**
	   * The helper runs onCreate only when getWritableDatabase opens a database file that does not
	   * exist yet.
	   */
	  private static class DatabaseHelper extends SQLiteOpenHelper
	  {
	 
	    DatabaseHelper(Context context)
	    {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }
	 
	    @Override
	    public void onCreate(SQLiteDatabase db)
	    {
	       try{	    	   
	    	   db.execSQL(CREATE_TABLE);
	       }catch(SQLiteException e)
	       {
	
	       }
	    }
	
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	    {
	      // Only logs the version change; the table and its rows are left as they are.
	      Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
	                          + newVersion);

	    }
	  }
	
	/**
	 * Only stores the context; no database is opened until open is called.
	 */
	public DatabaseUtil(Context ctx)
	{

	      this.myContext = ctx;
	}
	 
	  protected void onDestroy()
	  {
	      if (mDbHelper != null)
	    	  mDbHelper.close();
	  }
	 
	  /**
	   * Each call builds a new helper and fetches a writable database. Every query method uses
	   * mDb, so open must come first. It returns this so calls can be chained.
	   */
	  public DatabaseUtil open() throws SQLException
	  {
	      mDbHelper = new DatabaseHelper(myContext);
	
	      mDb = mDbHelper.getWritableDatabase();
	      
	      return this;
	  }
	 
	  
	  /**
	   * The result has one row per stored record, so getCount on it gives the total number of
	   * rows.
	   */
	  public Cursor getTotalRecord() throws SQLException {
	      Cursor mCursor =
	              mDb.rawQuery("SELECT _id from " + DATABASE_TABLE, null);
	
	      if (mCursor != null) {
	          mCursor.moveToFirst();
	      } 
	      return mCursor;
	  }
	  
	  /**
	   * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
	   */
	  public long insertRecord(String gdhammatitle, String gdhammastory, String gdhammacategory, String gdhammamp3) 
	  {
		  ContentValues initialValues = new ContentValues();
		  initialValues.put(dhammatitle, gdhammatitle);
		  initialValues.put(dhammastory, gdhammastory);
		  initialValues.put(dhammacategory, gdhammacategory);
		  initialValues.put(dhammamp3, gdhammamp3);
		  return mDb.insert(DATABASE_TABLE, null, initialValues);
		  
	  }
	 
	  /**
	   * Closing the helper closes the database it opened; if open was never called, nothing
	   * happens.
	   */
	  public void close()
	  {
	      if (mDbHelper != null)
	          mDbHelper.close();
	  }
	

	  /**
	   * Matches a substring of the category, so "3" also matches a category such as "13". Rows
	   * come back in ascending _id order.
	   */
	  public Cursor fetchResultData(String newsgetid) {
		      Cursor mCursor =
		              mDb.rawQuery("SELECT _id, dhammatitle, dhammamp3, dhammastory, dhammacategory from " + DATABASE_TABLE + " where "
		              + dhammacategory + " LIKE ? ORDER BY _id ASC" , new String[] { "%" + newsgetid + "%" });

		      if (mCursor != null) {
		          mCursor.moveToFirst();
		      } 
		      return mCursor;
	  }
	  /**
	   * The story column is returned under the alias utf8, so callers reading it by name must use
	   * that alias; it is the fourth column, at index 3.
	   */
	  public Cursor fetchData(Integer detailid)
	  {
	      Cursor mCursor =
	              mDb.rawQuery("SELECT _id, dhammatitle, dhammamp3, "+dhammastory+" 'utf8', dhammacategory from " + DATABASE_TABLE + " where _id = " + detailid , null);

	      if (mCursor != null) {
		          System.out.println("DETAIL IDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD ");		    		  
	          mCursor.moveToFirst();
	      }
	      return mCursor;
	    	  
	  }


	  /**
	   * Returns each category once, sorted ascending as text.
	   */
	  public Cursor fetchAllCategory() {
	      Cursor mCursor =
	              mDb.rawQuery("SELECT DISTINCT " + dhammacategory + " from " + DATABASE_TABLE + " order by " + dhammacategory + " asc", null);

	      if (mCursor != null) {
	          mCursor.moveToFirst();
	      }
	      return mCursor;
	  }
	  /**
	   * Deletes every row and returns true only if at least one row was removed.
	   */
	  public boolean DeleteData() {
	      return mDb.delete(DATABASE_TABLE, null, null) > 0;
	  }	
	  
	  
	  
	  /**
	   * Unlike fetchResultData, this matches the category exactly. The array is sized from
	   * getCount, so every _id, read as a string, gets a slot. A category with no rows gives an
	   * empty array.
	   */
	  public String[] fetchThumb(String categoryid) {
		      Cursor mCursor =
		              mDb.rawQuery("SELECT _id from " + DATABASE_TABLE + " where " + dhammacategory + " = ?", new String[] { String.valueOf(categoryid) });

		      String[] labels = new String[mCursor.getCount()];		 
		      Integer i=0;
		      if (mCursor.moveToFirst()) {
		    	    do {
		    	        
		    	        labels[i] = mCursor.getString(0);
		    	        System.out.println("Lable i is ssssssssssssssssssssssssssssssssssssss " + labels[i]);
		    	        i = i+1;
		    	    } while (mCursor.moveToNext());

    
		      }
		    	mCursor.close();
	

		      return labels;
	  }
	  
	  public String[] fetchList() {
	      Cursor mCursor =
	              mDb.rawQuery("Select DISTINCT " + dhammacategory + " from " + DATABASE_TABLE, null);

	      // Holds one extra slot: index 0 gets a fixed leading label and the distinct categories
	      // fill indexes 1 onward, so 3 categories give an array of length 4.
	      String[] labels = new String[mCursor.getCount()+1];		 

	      Integer i=1;
		  labels[0] = "\u1031\u1011\u101b\u102f\u1015\u1078\u1010\u1071\u102d\u1021\u1000\u103a\u1025\u1039\u1038";

	      if (mCursor.moveToFirst()) {
	    	    do {
	    	        
	    	        labels[i] = mCursor.getString(0);
	    	        i = i+1;
	    	    } while (mCursor.moveToNext());
	    	}
	    	mCursor.close();
  

	      return labels;
	  }	
	  

	  /**
	   * DISTINCT query on one _id; since _id is the primary key, at most one row comes back,
	   * holding title, mp3 and story in that order.
	   */
	  public Cursor fetchNews(String newsgetid) throws SQLException {
	      Cursor mCursor =
	              mDb.query(true, DATABASE_TABLE, new String[] {
	              dhammatitle,
	              dhammamp3,
	              dhammastory
	            }, dhammaid + " = ?", new String[] { String.valueOf(newsgetid) },
	                            null, null, null, null);
	      if (mCursor != null) {
	          mCursor.moveToFirst();
	      }
	      return mCursor;
	  }	  

}
