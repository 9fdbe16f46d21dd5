/*
 * Loads rows for the given argument off the UI thread, lists their titles, and on a tap saves the
 * tapped row's id in shared preferences and opens DetailActivity. A progress dialog covers the
 * load from onPreExecute until the end of onPostExecute, which builds the adapter and item
 * listener from the cursor doInBackground returned.
 */
package com.bravevia.abidhamma;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class FetchCategoryTask extends AsyncTask<String, Void, Cursor> {
	private Cursor cursor;
	private Context context;
	private ProgressDialog progressDialog;
	private SimpleCursorAdapter dataAdapter;
	private ListView showList;
    private DatabaseUtil dbHelper;
    private SharedPreferences mPrefs;
    /**
     * The same names HomeActivity reads, so the id saved here selects its starting page.
     */
    public static final String PREFS_NAME = "GetIDPref";
	public static final String PREF_ID = "PrefId";
	
	public FetchCategoryTask(Context context, ListView showList) {
		this.context = context;
		this.showList = showList;
		dbHelper = new DatabaseUtil(context);
		mPrefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(context, "", "Please wait...");
	}

	@Override
	protected void onPostExecute(final Cursor c) {
		// Binds the dhammatitle column to R.id.txtToday in each row layout.
		String[] columns = new String[] { "dhammatitle"};
		int[] to = new int[] { R.id.txtToday };
		dataAdapter = new displayAdapter(context,R.layout.activity_text, c, columns, to, 0);
		showList.setAdapter(dataAdapter);
		dataAdapter.changeCursor(c);
		
		showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long l) {
				v.setSelected(true);
				dbHelper.open();
				Cursor p = (Cursor) dataAdapter.getItem(i);
				SharedPreferences.Editor e = mPrefs.edit();
				// Saves column 0 of the tapped row as a string; commit writes it synchronously, so
				// it is stored before DetailActivity starts.
				e.putString(PREF_ID, p.getString(0));
				e.commit();
				dbHelper.close();
				Intent intentd = new Intent();
		        intentd.setClass(context,DetailActivity.class);						
		        context.startActivity(intentd);		
			}
		});						
		progressDialog.dismiss();
	}

	@Override
	protected Cursor doInBackground(String... params) {
		dbHelper.open();	
		cursor = dbHelper.fetchResultData(params[0]);
		dbHelper.close();
		return cursor;
	}
}
