/*
 * Pages through a category's rows with one DetailFragment per row, opening at the row last chosen
 * in the list. onCreate starts LoadTask with the category id saved under PREF_CID; its background
 * step fetches the array of row ids and finds the index of the saved PREF_ID, and onPostExecute
 * attaches the adapter and jumps to that index. Page count, id array and index are static so the
 * static MyAdapter can read them.
 */
package com.bravevia.abidhamma;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ProgressBar;

@SuppressLint("NewApi")
public class HomeActivity extends FragmentActivity {
	private MyAdapter mAdapter;
	private ViewPager mPager;
	private static SharedPreferences mPrefs;
	public static final String PREFS_NAME = "GetIDPref";
	public static final String PREF_CID = "PrefCId";
	public static final String PREF_ID = "PrefId";
	/**
	 * Set by LoadTask before the adapter is attached; getCount returns it.
	 */
	private static int NUMBER_OF_PAGES;
	private static String mydatastring;
	private static String[] mydataarray;
	private static int GetCurrentIndex; 
	private String subTitle;
	DatabaseUtil dbUtil = new DatabaseUtil(this);
	private static ActionBar actionBar; 
	private static Context ctx;
	public ProgressBar  tabSync;		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listen);
		
		subTitle = getResources().getString(R.string.app_quote);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setSubtitle(subTitle);
		mPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		ctx=HomeActivity.this;
		// An empty string is passed when no category id is saved.
		new LoadTask().execute(mPrefs.getString(PREF_CID, ""));
				
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
/*====================BACKBUTTON==================*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {      	        	
        	Intent intent = new Intent();
        	intent.setClass(HomeActivity.this,ListActivity.class);						
        	startActivity(intent);							
        }
        return false;
    }
/*================================================*/

    private class LoadTask extends AsyncTask<String, Integer, String> {
    	private ProgressDialog progressDialog;
    	private String getcurrent;
   		
		@Override
		protected void onPreExecute() {
			mAdapter = new MyAdapter(getSupportFragmentManager());
			mPager = (ViewPager) findViewById(R.id.pager);
			mPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			progressDialog = ProgressDialog.show(HomeActivity.this, "", "Loading...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				dbUtil.open();
			   	mydataarray = dbUtil.fetchThumb(params[0]);
			   	Log.v("mydatastring1", "mydatastring1 " +mydatastring);  	
				dbUtil.close();
				// One page per id returned.
				NUMBER_OF_PAGES = mydataarray.length;
				
				for (int j = 0; j < NUMBER_OF_PAGES; j++) {
					getcurrent = mydataarray[j];
					// Compares as integers, so "07" matches "7"; if several match the last wins,
					// and if none match GetCurrentIndex keeps its earlier static value, 0 at
					// first.
					if(Integer.parseInt(mPrefs.getString(PREF_ID, "")) == Integer.parseInt(getcurrent)){
						GetCurrentIndex = j;						
					}					
				}							
			} catch (Exception e1) {
				// A non-numeric saved id throws NumberFormatException here, which ends the search
				// with the index unchanged.
				Log.v("pid error", "Error " + e1.getMessage());
			}
			return NUMBER_OF_PAGES+"";
		}

		@Override
		protected void onPostExecute(String result) {
			// The adapter is attached only now, after NUMBER_OF_PAGES and mydataarray are filled.
			mPager.setAdapter(mAdapter);
			mPager.setCurrentItem(GetCurrentIndex);
			progressDialog.dismiss();
		}
    }

	public static class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return NUMBER_OF_PAGES;
		}
		@Override
		public Fragment getItem(int position) {
			// The pager calls getItem only for a page whose fragment does not exist yet; the row
			// id string goes to the fragment, which parses it.
			mydatastring = mydataarray[position];
			Log.v("mydatastring", "mydatastring " +mydatastring);
			return new DetailFragment(mydatastring,ctx);
		}
	}	
	
}
