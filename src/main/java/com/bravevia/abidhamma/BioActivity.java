/*
 * Shows a biography screen whose title and HTML-formatted body come from string resources, with
 * two image buttons that open external pages. Its options menu and InitSync resync work as on the
 * about screen. A resync checks the network and clears the local table on the UI thread. It then
 * fetches five remote categories in the background, toasts the summed count and opens the list
 * screen. This activity does not override the back key, so back keeps the framework's default
 * handling.
 */
package com.bravevia.abidhamma;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

@SuppressLint("NewApi")
public class BioActivity extends Activity {
	
		/**
		 * Static, so each new instance of this activity overwrites the stored action bar.
		 */
		static private ActionBar actionBar;
	    private TextView dhammastory;
	    private TextView dhammatitle;
		/**
		 * Never set in this class, so it stays 0 and the reload total is simply the sum of the
		 * five insert counts.
		 */
		private int totalexistcount;
		/**
		 * Created with the activity as context; InitSync swaps in a new instance before it clears
		 * the table.
		 */
		DatabaseUtil dbUtil = new DatabaseUtil(this);
		private ImageButton facebook;
		private ImageButton wiki;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_bio);
	    	actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
	    	actionBar.setSubtitle(getResources().getString(R.string.app_quote));
	        dhammatitle = (TextView) findViewById(R.id.dhammatitle);
	        dhammatitle.setText(getResources().getString(R.string.bio_title));
	        dhammastory = (TextView) findViewById(R.id.dhammastory);
	        // Html.fromHtml turns the markup in bio_text into styled text, so tags in that
	        // resource render instead of showing literally.
	        dhammastory.setText(Html.fromHtml(getResources().getString(R.string.bio_text)));
			facebook = (ImageButton)findViewById(R.id.imageButton1);
			wiki = (ImageButton)findViewById(R.id.imageButton2);
	        // Both buttons build an ACTION_VIEW intent from a fixed URI and let the system choose
	        // the app that opens it.
	        facebook.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
					Uri uri = Uri.parse("https://www.facebook.com/pages/Example-Teacher/100000000000000?fref=nf");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
	            }
	        });
	        wiki.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
					Uri uri = Uri.parse("http://en.wikipedia.org/wiki/Example_Teacher");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
	            }
	        });
	
		}
	    /**
	     * InitSync starts only if common.isNetAvailable reports a connection; otherwise the user
	     * gets a toast and the database is not touched.
	     */
	    public void download_data()
		{
		if (common.isNetAvailable(BioActivity.this)){
		    InitSync InstallData = new InitSync();
		    InstallData.execute("");
		}	else{
		    common.myToast(BioActivity.this,getResources().getString(R.string.no_internet_connection_download));	}	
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
		      	// The about item opens the about screen, the home item opens the main screen, and
		      	// reload goes through download_data.
		      	case R.id.action_about:
		      	    Intent intentAbout = new Intent();
		      	    intentAbout.setClass(BioActivity.this, AboutActivity.class);
		      	    startActivity(intentAbout);
		      	    break;	      	    
		  		case R.id.action_home:
		          	  Intent intentHome = new Intent();
		          	  intentHome.setClass(BioActivity.this, MainActivity.class);
		          	  startActivity(intentHome);
		            	  break;	      	    
		  		case R.id.action_reload:
		          	  download_data();
		            	  break;
		      	case android.R.id.home:
		      		// The Up button opens the list screen.
		      		Intent intent = new Intent();
	            	intent.setClass(BioActivity.this,ListActivity.class);
	            	startActivity(intent);	      		
		      		break;
		      default:
		          return super.onOptionsItemSelected(item);
		      }
		      // Handled items return true to stop further dispatch; any other id is passed to the
		      // superclass.
		      return true;
		  }			
		  
	 

	
		  /**
		   * onPreExecute and onPostExecute run on the UI thread, while the network fetches in
		   * doInBackground run on a worker thread.
		   */
		  protected class InitSync extends AsyncTask<String, Void, String> {
	
		      private ProgressDialog progressDialog;
			
			@Override
		 	protected void onPreExecute(){
		 		// Clear the stored records before resync
		 		dbUtil =  new DatabaseUtil(BioActivity.this);
		 		// Clearing happens before the background fetches begin, so the table ends up
		 		// holding only rows from this run.
		 		dbUtil.open();
		 			dbUtil.DeleteData();
		 		dbUtil.close();

		 		progressDialog = ProgressDialog.show(BioActivity.this, "", 
		                   "\u1010\u101b\u102c\u1038\u1031\u1010\u102c\u1039\u1019\u103a\u102c\u1038 \u1011\u1015\u1039\u1019\u1036\u101b\u101a\u1030\u103b\u1001\u1004\u1039\u1038");
		 	}

		    @Override
			protected String doInBackground(String... args) {
		    	
	        	// The five requests run sequentially; each returned int is added into the total
	        	// below.
	        	int newrecord1 = common.insertData(BioActivity.this,"http://www.dhamma-api.example/api/v1/category/3");
	        	int newrecord2 = common.insertData(BioActivity.this,"http://www.dhamma-api.example/api/v1/category/4");
	        	int newrecord3 = common.insertData(BioActivity.this,"http://www.dhamma-api.example/api/v1/category/6");
	        	int newrecord4 = common.insertData(BioActivity.this,"http://www.dhamma-api.example/api/v1/category/8");
	        	int newrecord5 = common.insertData(BioActivity.this,"http://www.dhamma-api.example/api/v1/category/9");
	        	
	        	// Example: returns of 10, 3, 0, 7 and 2 with totalexistcount at 0 give 22, shown
	        	// as "22 records are inserted."
	        	int totalnewrecord = newrecord1 + newrecord2 + newrecord3 + newrecord4 + newrecord5 - totalexistcount;
		    	String getMessage = "";
		    	getMessage = totalnewrecord + " records are inserted.";
	
		    	
		    	return getMessage;
			}
			
			@Override
	         protected void onPostExecute(String getMessage) {
				// The toast is shown and the dialog dismissed before the list screen is started.
				common.myToast(BioActivity.this,getMessage);	    		
				progressDialog.dismiss();
	        	Intent intent = new Intent();
		    	intent.setClass(BioActivity.this, ListActivity.class);
				startActivity(intent);	    		
		 		}
		 	}
	        	

}
