/*
 * Home screen: makes sure an app folder exists on external storage, then either wires four buttons
 * or fills the database first. When common.checkIsGetNew returns true, the buttons open
 * BioActivity, ListActivity and two web pages. Otherwise, with a network connection, InitSync
 * clears the table, downloads five categories in the background, toasts the inserted count and
 * opens ListActivity; without one it only shows a toast. In those two branches the buttons get no
 * listeners.
 */
package com.bravevia.abidhamma;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import java.io.File;

public class MainActivity extends Activity {
	private ImageButton imageButton1,imageButton2,imageButton3,imageButton4;
	private Boolean checkInsertData;
	DatabaseUtil dbUtil = new DatabaseUtil(this);
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
						
		imageButton1 = (ImageButton) findViewById(R.id.button1);
		imageButton2 = (ImageButton) findViewById(R.id.button2);
		imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton4 = (ImageButton) findViewById(R.id.imageButton4);
		
		// The folder is external storage plus "/abidhamma"; mkdirs also creates any missing parent
		// folders.
		File f = new File(Environment.getExternalStorageDirectory().getPath()+ "/abidhamma");
        if(!f.isDirectory()){   	
        	File wallpaperDirectory = new File(Environment.getExternalStorageDirectory().getPath()+ "/abidhamma");
	   		wallpaperDirectory.mkdirs();
        }
		
		// Listeners are attached only when this returns true.
		checkInsertData  = common.checkIsGetNew(MainActivity.this);
	   	 if(checkInsertData ){
	   		imageButton1.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {	
					Intent intent = new Intent();
	            	intent.setClass(MainActivity.this,BioActivity.class);						
					startActivity(intent);				
				}
			});
		
			imageButton2.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {					 
					Intent intent = new Intent();
	            	intent.setClass(MainActivity.this,ListActivity.class);						
					startActivity(intent);	
					}
			});
			
			imageButton3.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {					 
					// ACTION_VIEW with a web address lets the app that handles such addresses open
					// it.
					Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
					myWebLink.setData(Uri.parse("http://www.dhammasite.example/"));
					startActivity(myWebLink);
				}
			});
			
			imageButton4.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {					 
					Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
					myWebLink.setData(Uri.parse("https://www.facebook.com/pages/Example-Page/000000000000000"));
					startActivity(myWebLink);
				}
			});
	   	}else if(common.isNetAvailable(this)){
   			new InitSync().execute("");
   		 }else{
   			common.myToast(this, getResources().getString(R.string.no_internet_connection_download));	   		 }
}
	     
	protected class InitSync extends AsyncTask <String, Void, String> {
		 private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			// onPreExecute runs before doInBackground, so the table is emptied before any download
			// inserts rows.
			dbUtil = new DatabaseUtil(MainActivity.this);				
			dbUtil.open();
			dbUtil.DeleteData();
			dbUtil.close();	 
			// The dialog text is given as Unicode escapes.
			progressDialog = ProgressDialog.show(MainActivity.this, "", "\u1010\u101b\u102c\u1038\u1031\u1010\u102c\u1039\u1019\u103a\u102c\u1038\u101b\u101a\u1030\u103b\u1001\u1004\u1039\u1038");
		}
		@Override
		protected String doInBackground(String... args) {
			// The five downloads run one after another on the background thread, and their
			// returned counts are summed; counts of 10, 5, 0, 3 and 2 give "20 records are
			// inserted."
			int i = common.insertData(MainActivity.this, "http://www.dhammasite.example/api/v1/category/3");
			int k = common.insertData(MainActivity.this, "http://www.dhammasite.example/api/v1/category/4");
			int m = common.insertData(MainActivity.this, "http://www.dhammasite.example/api/v1/category/6");
			int n = common.insertData(MainActivity.this, "http://www.dhammasite.example/api/v1/category/8");
			int o = common.insertData(MainActivity.this, "http://www.dhammasite.example/api/v1/category/9");			
			
		 return (i + k + m + n + o) + " records are inserted." ;
		}
		@Override
		protected void onPostExecute(String getMessage) {
			common.myToast(MainActivity.this, getMessage);			
			// After the toast the dialog closes and the list screen opens.
			progressDialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(MainActivity.this,ListActivity.class);
			startActivity(intent);
		}		
	}
}
