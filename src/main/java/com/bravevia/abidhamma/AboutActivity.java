/*
 * Shows an about screen with the app quote as title and subtitle, the installed version name, and
 * two image buttons that open external web pages. The options menu moves to the about, main or
 * list screen, or starts a resync. A resync first checks the network. The inner InitSync task then
 * empties the local table on the UI thread, fetches five remote categories in the background,
 * toasts the summed count and opens the list screen. The back key leads to the main screen.
 */
package com.bravevia.abidhamma;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

@SuppressLint("NewApi")
public class AboutActivity extends Activity{
	private TextView dhammastory, dhammatitle;
	/**
	 * Subtracted from the summed insert counts in InitSync; nothing in this class assigns it, so
	 * it keeps Java's default of 0.
	 */
	private int totalexistcount;
	/**
	 * Built with the activity as context before onCreate runs; InitSync replaces it with a fresh
	 * instance before clearing the table.
	 */
	DatabaseUtil dbUtil = new DatabaseUtil(this);
	private ImageButton imageButton1,imageButton2;
	/**
	 * Static, so each new instance of this activity overwrites the value stored by the previous
	 * one.
	 */
	static private ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

	// getActionBar needs API 11; the class-level NewApi suppression allows the call.
	actionBar = getActionBar();
	actionBar.setDisplayHomeAsUpEnabled(true);
	actionBar.setHomeButtonEnabled(true);
	actionBar.setSubtitle(getResources().getString(R.string.app_quote));

	dhammatitle = (TextView)findViewById(R.id.dhammatitle);
	dhammatitle.setText(getResources().getString(R.string.app_quote));

	dhammastory = (TextView)findViewById(R.id.dhammastory);
	
	// If the package lookup throws, the exception is ignored and the story view keeps whatever
	// text the layout gives it.
	try {
		PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);	    
	    dhammastory.setText(Html.fromHtml("<b>Version</b> : " + pInfo.versionName));
	} catch (PackageManager.NameNotFoundException e) {}

	imageButton1 = (ImageButton)findViewById(R.id.imageButton1);
	
	// Each button fires an ACTION_VIEW intent for a fixed URL, so the system picks an app able to
	// show that page.
	imageButton1.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		Intent myWebLink = new android.content.Intent(android.content.Intent.ACTION_VIEW);
		myWebLink.setData(Uri.parse("https://www.facebook.com/pages/Example-Teacher/100000000000000?ref=hl"));
		startActivity(myWebLink);
		}
	}); 
	
	imageButton2 = (ImageButton)findViewById(R.id.imageButton2);
	
	imageButton2.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		Intent myWebLink = new android.content.Intent(android.content.Intent.ACTION_VIEW);
		myWebLink.setData(Uri.parse("http://en.wikipedia.org/wiki/Example_Teacher"));
		startActivity(myWebLink);
		}
	}); 


	 
	}

	/**
	 * Runs for the reload menu item. InitSync starts only when common.isNetAvailable reports a
	 * connection; otherwise a toast is shown and the stored data is left untouched. The empty
	 * string passed to execute reaches doInBackground, which does not read it.
	 */
	public void download_data()
	{
	if (common.isNetAvailable(AboutActivity.this)){
	    InitSync InstallData = new InitSync();
	    InstallData.execute("");
	}	else{
	    common.myToast(AboutActivity.this,getResources().getString(R.string.no_internet_connection_download));	}	
	}

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	      MenuInflater inflater = getMenuInflater();
	      inflater.inflate(R.menu.activity_main, menu);
	      return true;
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	      switch (item.getItemId()) {
	      	// Starts a new copy of this same activity on top of the current one.
	      	case R.id.action_about:
	      	    Intent intentAbout = new Intent();
	      	    intentAbout.setClass(AboutActivity.this, AboutActivity.class);
	      	    startActivity(intentAbout);
	      	    break;	      	    
	  		case R.id.action_home:
	          	  Intent intentHome = new Intent();
	          	  intentHome.setClass(AboutActivity.this, MainActivity.class);
	          	  startActivity(intentHome);
	            	  break;	      	    
	  		case R.id.action_reload:
	          	  download_data();
	            	  break;
	      	case android.R.id.home:
	      		// The Up button opens the list screen.
	      		Intent intent = new Intent();
            	intent.setClass(AboutActivity.this,ListActivity.class);
            	startActivity(intent);	      		
	      		break;
	
	      default:
	          return super.onOptionsItemSelected(item);
	      }
	      // Every handled item returns true so dispatch stops there; unknown ids fall through to
	      // the superclass.
	      return true;
	  }
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by opening the main screen, so the default finish of this
        // activity does not run. Other keys return false, which marks them as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
      	  	Intent intent = new Intent();
        	intent.setClass(AboutActivity.this, MainActivity.class);
        	startActivity(intent);    
            return true;
        }
        return false;
	  }
	
	  
	  
		 /**
		  * The resync runs in three phases on AsyncTask's threads: onPreExecute and onPostExecute
		  * on the UI thread, doInBackground on a worker thread.
		  */
		 protected class InitSync extends AsyncTask<String, Void, String> {

		      private ProgressDialog progressDialog;
			
			@Override
		 	protected void onPreExecute(){
		 		// Clear the stored records before resync
		 		dbUtil =  new DatabaseUtil(AboutActivity.this);
		 		// The table is emptied before any fetch starts, so rows from earlier syncs are not
		 		// kept alongside the newly inserted ones.
		 		dbUtil.open();
		 			dbUtil.DeleteData();
		 		dbUtil.close();

		 		// The dialog has an empty title and a fixed message; it stays up until
		 		// onPostExecute dismisses it.
		 		progressDialog = ProgressDialog.show(AboutActivity.this, "", 
		                   "\u1010\u101b\u102c\u1038\u1031\u1010\u102c\u1039\u1019\u103a\u102c\u1038 \u1011\u1015\u1039\u1019\u1036\u101b\u101a\u1030\u103b\u1001\u1004\u1039\u1038");
		 	}

		    @Override
			protected String doInBackground(String... args) {
		    	
	        	// The five category fetches run one after another on the worker thread, so the
	        	// total wait is the sum of all five requests.
	        	int newrecord1 = common.insertData(AboutActivity.this,"http://www.dhamma-api.example/api/v1/category/3");
	        	int newrecord2 = common.insertData(AboutActivity.this,"http://www.dhamma-api.example/api/v1/category/4");
	        	int newrecord3 = common.insertData(AboutActivity.this,"http://www.dhamma-api.example/api/v1/category/6");
	        	int newrecord4 = common.insertData(AboutActivity.this,"http://www.dhamma-api.example/api/v1/category/8");
	        	int newrecord5 = common.insertData(AboutActivity.this,"http://www.dhamma-api.example/api/v1/category/9");
	        	
	        	// Example: returns of 4, 0, 2, 5 and 1 with totalexistcount at 0 give 12, and the
	        	// message "12 records are inserted."
	        	int totalnewrecord = newrecord1 + newrecord2 + newrecord3 + newrecord4 + newrecord5 - totalexistcount;
		    	String getMessage = "";
		    	getMessage = totalnewrecord + " records are inserted.";
	
		    	
		    	return getMessage;
			}
			
			@Override
	         protected void onPostExecute(String getMessage) {
				// Back on the UI thread, the toast shows the count, the dialog closes, and then
				// the list screen opens to show the refreshed data.
				common.myToast(AboutActivity.this,getMessage);	    		
				progressDialog.dismiss();
	        	Intent intent = new Intent();
		    	intent.setClass(AboutActivity.this, ListActivity.class);
				startActivity(intent);	    		
		 		}
		 	}
	        	
		  
}
