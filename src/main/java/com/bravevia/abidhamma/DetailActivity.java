/*
 * Shows one stored record (a title, an HTML body in a WebView and an audio track) and lets the
 * user play the track from the network or from a downloaded copy, download it, or reload every
 * record. onCreate replaces the shared static MediaPlayer, counts the rows already in the
 * database, then starts LoadJobDetail with the id saved in preferences. LoadJobDetail's
 * onPostExecute fills the views, saves the audio link under PREF_MP3 and installs the play/pause
 * handler. A first press prepares the player, and the prepared listener presses again to start
 * playback. UpdateSongTime reposts itself every 100 ms to move the seek bar and time label until a
 * seek bar callback or onDestroy removes it.
 */
package com.bravevia.abidhamma;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class DetailActivity extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{

    private ImageButton btnplaypause;
	/**
	 * Static, so it outlives one activity instance; onCreate stops and releases the previous
	 * player before making a new one.
	 */
	private static MediaPlayer mediaPlayer;
	/** True once mediaPlayer has its source and is prepared; until then a press prepares it. */
	private static boolean prepared;
	private TextView startTimeField;
	private TextView jtitle;
	private WebView jstory;

	/**
	 * Replaced in onCreate and again inside each task before it is opened.
	 */
	DatabaseUtil dbUtil=new DatabaseUtil(this);
	private SeekBar seekBarProgress;
    private final Handler handler = new Handler();
	/**
	 * Read before setting the seek bar maximum; while it is 0, each play/pause press sets the
	 * maximum to the track duration.
	 */
	public static int oneTimeOnly = 0;
	private static ActionBar actionBar;
	public String position;
	public String title;
	private static SharedPreferences mPrefs;
	private int mediaFileLengthInMilliseconds;
	private Cursor c;
	/**
	 * Row count taken in onCreate before any reload; InitSync subtracts it from its insert total
	 * to report how many records are new.
	 */
	private int totalexistcount;
	/**
	 * Both hold player positions in milliseconds, as read from getCurrentPosition and getDuration.
	 */
	private double startTime = 0;
	private double endTime = 0;
    // public values for preferences
    public static final String PREFS_NAME = "GetIDPref";
    /**
     * PREF_ID holds the record id as a decimal string, and PREF_MP3 holds the audio link that
     * LoadJobDetail writes for the download menu.
     */
    public static final String PREF_ID = "PrefId";
    public static final String PREF_CID = "PrefCId";
    public static final String PREF_MP3 = "PrefFId";
    
    // Progress Dialog
    public static final int progress_bar_type = 0; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		btnplaypause=(ImageButton) findViewById(R.id.btnplaypause);
		
		btnplaypause.setOnClickListener(this);
		startTimeField = (TextView) findViewById(R.id.time);
		jtitle = (TextView) findViewById(R.id.dhammatitle);
		jstory = (WebView) findViewById(R.id.dhammastory);
		
		seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);
		// The bar is not clickable; the activity still listens to it so that a drag can seek the
		// player.
		seekBarProgress.setClickable(false);
		seekBarProgress.setOnSeekBarChangeListener(this);
	    actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setSubtitle(getResources().getString(R.string.app_quote));
        mPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	    // A player may be left over from an earlier instance: stop it if playing and release it so
	    // its resources are freed before the field is replaced.
	    if(mediaPlayer != null && mediaPlayer.isPlaying())
	    	mediaPlayer.stop();
	    if(mediaPlayer != null)
	    	mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		// The new player has no source yet, so the next press must prepare it first.
		prepared = false;
		// A press that prepares the player returns; once it is prepared, the press goes on here
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				// performClick runs whichever click handler is installed at that moment; after
				// LoadJobDetail has finished, that handler takes the prepared branch and starts
				// playback.
				btnplaypause.performClick();
			}
		});
        dbUtil = new DatabaseUtil(this);
 	      	
        // Only the count is needed, so the cursor and database are closed right away.
        dbUtil.open();
   	    c = dbUtil.getTotalRecord();
   	    totalexistcount = c.getCount();
   	    c.close();
        dbUtil.close();

   	    // PREF_ID must already hold a decimal id; with the empty default, parseInt throws.
   	    new LoadJobDetail().execute(Integer.parseInt(mPrefs.getString(PREF_ID, "")));
   	
		
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_home, menu);
        return true;
    }
	
    /**
     * Copies a URL into the abidhamma folder on external storage, named after the URL's last path
     * segment and showing percent progress in a dialog; doInBackground returns null on success or
     * a message on failure.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
    	 
	    /**
	     * Before starting background thread
	     * Show Progress Dialog
	     * */
		private ProgressDialog progressDialog;
		   @Override
		   protected void onPreExecute() {
	           progressDialog = ProgressDialog.show(DetailActivity.this, "", "Downloading...");
		   }

	    /**
	     * Downloading file in background thread
	     * */
	    @Override
	    protected String doInBackground(String... f_url) {
	        int count;
	        // Text after the last '/', e.g. ".../talks/a.mp3" gives "a.mp3"; with no slash,
	        // lastIndexOf gives -1 and the whole string is used.
	        String fileName = f_url[0].substring(f_url[0].lastIndexOf('/')+1);
	        try {
	            URL url = new URL(f_url[0]);
	            URLConnection conection = url.openConnection();
	            conection.connect();
	            // getting file length
	            int lenghtOfFile = conection.getContentLength();

	            // input stream to read file - with 8k buffer
	            InputStream input = new BufferedInputStream(url.openStream(), 8192);

	            // Output stream to write file
	            OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/abidhamma/"+fileName);

	            byte data[] = new byte[1024];

	            long total = 0;

	            while ((count = input.read(data)) != -1) {
	                total += count;
	                // publishing the progress....
	                // After this onProgressUpdate will be called
	                if (lenghtOfFile > 0)
	                    publishProgress(""+(int)((total*100)/lenghtOfFile));

	                // writing data to file
	                output.write(data, 0, count);
	            }

	            // flushing output
	            output.flush();

	            // closing streams
	            output.close();
	            input.close();

	        } catch (Exception e) {
	            Log.e("Error: ", e.toString());
	            // A partial file would count as downloaded: remove it, and tell the user
	            new File(Environment.getExternalStorageDirectory().getPath()+"/abidhamma/"+fileName).delete();
	            return "Download failed.";
	        }

	        // null means success; onPostExecute shows a toast only for a non-null message.
	        return null;
	    }

	    /**
	     * Updating progress dialog message
	     * */
	    @Override
	    protected void onProgressUpdate(String... progress) {
	            //Set progress percentage
	    	progressDialog.setMessage(progress[0]+"% completed");
	    }

	    /**
	     * After completing background task
	     * Dismiss the progress dialog
	     * **/
	    @Override
	    protected void onPostExecute(String file_url) {
	        // dismiss the dialog after the file was downloaded, or show why it was not
	    	progressDialog.dismiss();
	    	if (file_url != null)
	    		common.myToast(DetailActivity.this, file_url);
	    }

	}


	
	/**
	 * The file name is derived the same way as in DownloadFileFromURL, so the existence check
	 * looks at the exact path the task writes.
	 */
	public void download_mp3(final String mp3link){
		
		if(common.isNetAvailable(this))
		{
			final String fileName = mp3link.substring(mp3link.lastIndexOf('/')+1);
			final File file = new File(Environment.getExternalStorageDirectory().getPath()+"/abidhamma/"+fileName);
		      if(!file.exists())
			  {
		    	  new DownloadFileFromURL().execute(mp3link);
			  }
			  else
			  {
				    AlertDialog.Builder alt_setting = new AlertDialog.Builder(DetailActivity.this);
			        alt_setting.setMessage("File is already downloaded.")
		    		.setCancelable(false)
				    .setPositiveButton("Download Again", new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int id){
					        	// Removes the existing copy before downloading it again.
					        	file.delete();
								new DownloadFileFromURL().execute(mp3link);
					        }
					    	})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					}
					});
					AlertDialog alert_setting = alt_setting.create();
					alert_setting .show();

			  }
		}
		else
		{
           common.myToast(this,getResources().getString(R.string.no_internet_connection_download));

		}
	}

	/**
	 * Each navigation choice stops the static player and clears prepared, since a stopped
	 * MediaPlayer must be prepared again before it can start.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        Intent intent;

        switch (item.getItemId()) {
            case R.id.action_download:
            	download_mp3(mPrefs.getString(PREF_MP3, ""));
                break;
            case R.id.action_home:
            	if(mediaPlayer.isPlaying()) {
        			mediaPlayer.stop();
        			prepared = false;
            	}
                intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.action_reload:
                download_data();
                break;
            case R.id.action_about:
            	if(mediaPlayer.isPlaying()) {
        			mediaPlayer.stop();
        			prepared = false;
            	}
                intent = new Intent();
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            case android.R.id.home:  
            	if(mediaPlayer.isPlaying()) {
        			mediaPlayer.stop();
        			prepared = false;
            	}
                intent = new Intent();
                intent.setClass(this, ListActivity.class);
                startActivity(intent);
    		break;
            default:
                // Item ids not handled here go to the superclass, and its answer is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
    
    /**
     * Checks connectivity before starting InitSync; with no network the user only gets a toast.
     */
    public void download_data()
    {
    	if(common.isNetAvailable(this))
		{
    		InitSync InstallData = new InitSync();
			InstallData.execute("");
		}
		else
		{
			common.myToast(this,getResources().getString(R.string.no_internet_connection_download));

		}
    }
	/**
	 * Only the back key is handled: it stops playback and opens ListActivity explicitly. Other
	 * keys return false without calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
	    boolean result = false;
	    Intent intent;
	    if (keyCode == KeyEvent.KEYCODE_BACK)
		   {
	        	if(mediaPlayer.isPlaying()) {
	    			mediaPlayer.stop();
	    			prepared = false;
	        	}
	        	intent = new Intent();
                intent.setClass(this, ListActivity.class);
                startActivity(intent);
                result = true;
		   }
	  
	    return result;
	}

   


//Download Data Async Task
protected class InitSync extends AsyncTask<String,Void,String> {

    private ProgressDialog progressDialog;
	@Override
	protected void onPreExecute() {
        dbUtil = new DatabaseUtil(DetailActivity.this);
        dbUtil.open();
        dbUtil.DeleteData();
        dbUtil.close();

       progressDialog = ProgressDialog.show(DetailActivity.this, "", "\u1010\u101b\u102c\u1038\u1031\u1010\u102c\u1039\u1019\u103a\u102c\u1038 \u1011\u1015\u1039\u1019\u1036\u101b\u101a\u1030\u103b\u1001\u1004\u1039\u1038");
	}
	@Override
	protected String doInBackground(String... args) {
    
		int i=common.insertData(DetailActivity.this, "http://www.dhammatalks.example/api/v1/category/3");
    	int j=common.insertData(DetailActivity.this, "http://www.dhammatalks.example/api/v1/category/7");
    	int k=common.insertData(DetailActivity.this, "http://www.dhammatalks.example/api/v1/category/4");
    	int l=common.insertData(DetailActivity.this, "http://www.dhammatalks.example/api/v1/category/5");
    	int m=common.insertData(DetailActivity.this, "http://www.dhammatalks.example/api/v1/category/6");
	    int n=common.insertData(DetailActivity.this, "http://www.dhammatalks.example/api/v1/category/8");
    	int o=common.insertData(DetailActivity.this, "http://www.dhammatalks.example/api/v1/category/9");
    	// The counts returned by the seven calls are summed and the count from onCreate is
    	// subtracted; e.g. if they return 120 in total and 100 rows existed, the message reads "20
    	// records are inserted."
    	int insertcount=(i+j+k+l+m+n+o)-totalexistcount;
        String returnmsg=insertcount+" records are inserted.";
		return returnmsg;

	}
	@Override
	protected void onPostExecute(String getMessage) {
	     // The toast is shown before the dialog is dismissed, then the list screen is opened so it
	     // shows the reloaded data.
	     common.myToast(DetailActivity.this, getMessage); 
	     progressDialog.dismiss();
	     Intent intent = new Intent();
	     intent.setClass(DetailActivity.this, ListActivity.class);
	     startActivity(intent);
	    
	}
}
//Load Detail Data Background Async Task
private class LoadJobDetail extends AsyncTask<Integer, Integer, Cursor> {

	private ProgressDialog progressDialog;
    /** Before starting background thread Show Progress Dialog */
    @Override
    protected void onPreExecute() {
    progressDialog = ProgressDialog.show(DetailActivity.this, "", "Loading...");
    }

    /** Fetching the record from the local database */
    @Override
    protected Cursor doInBackground(Integer... params) {
       try {
          dbUtil = new DatabaseUtil(DetailActivity.this);
   	      dbUtil.open();
   	      // The result is kept in the field c, and c is what doInBackground returns.
   	      c = dbUtil.fetchData(params[0]);
   	      dbUtil.close();
        } catch (Exception e1) {
          Log.v("pid error", "Error " + e1.getMessage());

        }
        return c;
    }

    /** After completing background task Dismiss the progress dialog* */
    @Override
    protected void onPostExecute(final Cursor result) {
    // Column layout read here: 0 position, 1 title, 2 audio link, 3 HTML body.
    position = result.getString(0);
    title = result.getString(1);
    System.out.println("Detail Postionssssssssssssssssssssssssssssssssssss is "+position + title );
    SharedPreferences.Editor e = mPrefs.edit();
    e.putString(PREF_MP3, result.getString(2));
    // commit writes synchronously, so the download menu item sees this link as soon as
    // onPostExecute returns.
    e.commit();
    jtitle.setText(result.getString(1));
    String data=result.getString(3);
   
    System.out.println("Data is  "+ data);
    	
    // The body replaces the %@ placeholder in a page template that links the bundled style.css.
    final String html = "<html><head><LINK href=\"file:///android_asset/style.css\" type=\"text/css\" rel=\"stylesheet\"/></head><body><div class='container'><div id='content' class='content'>%@</div></div></body></html>";
    final String old = "%@";
    String newstr = html.replace(old, data);
    // Relative file paths in the body are rewritten to absolute addresses on the content server,
    // because the page is loaded with an empty base URL.
    final String oldlink = "/sites/default/files/";
    newstr = newstr.replace(oldlink, "http://www.dhammatalks.example/sites/default/files/");
    jstory.loadDataWithBaseURL("",newstr, "text/html", "UTF-8", "");
  
    // Replaces the empty listener set in onCreate; the prepared listener's performClick reaches
    // this handler.
    btnplaypause.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {

		if(common.isNetAvailable(DetailActivity.this))
		{
			// Not yet prepared: reset the player, use the downloaded copy if it exists or else
			// stream the link, and return. Playback starts on the next press, which the prepared
			// listener triggers.
			if(!prepared) {
			try {
				   final String fileName = result.getString(2).substring(result.getString(2).lastIndexOf('/')+1);
				   final File file = new File(Environment.getExternalStorageDirectory().getPath()+"/abidhamma/"+fileName);
		        
		        mediaPlayer.reset();
		        if(!file.exists())
		        {
		        	mediaPlayer.setDataSource(result.getString(2));
		        	// a stream is prepared off the UI thread
		        	mediaPlayer.prepareAsync(); 
		        }
		        else
		        {
		        	
		        	mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().getPath()+"/abidhamma/"+fileName);
		        	// A local file is prepared synchronously.
		        	mediaPlayer.prepare();
		        	
		        }

			
			} catch (Exception e) {
				// On failure prepared stays false, so the next press tries to prepare again.
				e.printStackTrace();
			}
			return;
			}
			
			// Prepared: read the position and duration, then toggle between pause and start and
			// swap the button icon.
			endTime = mediaPlayer.getDuration();
			startTime = mediaPlayer.getCurrentPosition();
			
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				btnplaypause.setImageResource(R.drawable.ic_action_playback_play);

			}else{
				mediaPlayer.start();
				btnplaypause.setImageResource(R.drawable.ic_action_playback_pause);			}
			if (oneTimeOnly == 0) {
				seekBarProgress .setMax((int) endTime);
				}
			// Minutes, then leftover seconds without zero padding; e.g. 125000 ms gives 2 minutes
			// and 125-120=5 seconds, shown as "2:5".
			startTimeField.setText(String.format(
					"%d:%d",
					TimeUnit.MILLISECONDS
							.toMinutes((long) startTime),
					TimeUnit.MILLISECONDS
							.toSeconds((long) startTime)
							- TimeUnit.MINUTES
									.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes((long) startTime)))
			);
			seekBarProgress.setProgress((int)startTime);
			// Starts the UpdateSongTime loop that keeps the label and bar moving.
			handler.postDelayed(UpdateSongTime,100);

		}
		else
		{
			// Offline, only a previously downloaded file can be played; otherwise the user gets a
			// toast.
			final String fileName = result.getString(2).substring(result.getString(2).lastIndexOf('/')+1);
			final File file = new File(Environment.getExternalStorageDirectory().getPath()+"/abidhamma/"+fileName);
	        if(!file.exists())
	        {
	        	common.myToast(DetailActivity.this,getResources().getString(R.string.no_internet_connection_play));
		    }
	        else
	        {
	    		//start play
	        	try {
					// Same prepare-then-return step as the online branch, but always from the
					// local file.
					if(!prepared) {
			        	mediaPlayer.reset();
			        	mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().getPath()+"/abidhamma/"+fileName);
			        	 mediaPlayer.prepare(); 
			        	return;
					}
							endTime = mediaPlayer.getDuration();
							startTime = mediaPlayer.getCurrentPosition();
							
							if(mediaPlayer.isPlaying()){
								mediaPlayer.pause();
								btnplaypause.setImageResource(R.drawable.ic_action_playback_play);

							}else{
								mediaPlayer.start();
								btnplaypause.setImageResource(R.drawable.ic_action_playback_pause);			}
							if (oneTimeOnly == 0) {
								seekBarProgress.setMax((int) endTime);
								}
							startTimeField.setText(String.format(
									"%d:%d",
									TimeUnit.MILLISECONDS
											.toMinutes((long) startTime),
									TimeUnit.MILLISECONDS
											.toSeconds((long) startTime)
											- TimeUnit.MINUTES
													.toSeconds(TimeUnit.MILLISECONDS
															.toMinutes((long) startTime)))
							);
							seekBarProgress.setProgress((int)startTime);
							handler.postDelayed(UpdateSongTime,100);
					
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
	        	
	        }
		    	    		
		}
		
	}

						private void primarySeekBarProgressUpdater() {

							seekBarProgress .setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
							if (mediaPlayer.isPlaying()) {
							Runnable notification = new Runnable() {
							public void run() {
							primarySeekBarProgressUpdater();
							}
							};
							handler.postDelayed(notification,1000);
							}
							}

	});
 
    // The dialog is closed only after the views and the click handler are set up.
    progressDialog.dismiss();	 
    }
   }


/**
 * Listener set in onCreate; it does nothing, so presses before LoadJobDetail finishes have no
 * effect.
 */
@Override
   public void onClick(View v) {
	    

}

/**
 * Reads the player position, updates the label and bar in milliseconds (the bar's maximum is the
 * duration), and posts itself again after 100 ms until its callbacks are removed.
 */
private Runnable UpdateSongTime = new Runnable() {
public void run() {

	System.out.println("In Runnableeeeeeeeeeeeeeeeeeeeeeeeeeee");

    startTime = mediaPlayer.getCurrentPosition();
    startTimeField.setText(String.format(
			"%d:%d",
			TimeUnit.MILLISECONDS
					.toMinutes((long) startTime),
			TimeUnit.MILLISECONDS
					.toSeconds((long) startTime)
					- TimeUnit.MINUTES
							.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes((long) startTime)))
	);
    seekBarProgress.setProgress((int)startTime);
    handler.postDelayed(this, 100);
}
};

@Override
protected void onDestroy() {
	// Stops the update loop so that it no longer touches the views of a destroyed activity.
	handler.removeCallbacks(UpdateSongTime);
	super.onDestroy();
}

@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	// Runs on every progress change, including the update loop's own setProgress call; the loop
	// still continues because run() posts itself again after that call.
	handler.removeCallbacks(UpdateSongTime);

}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {
	handler.removeCallbacks(UpdateSongTime);
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
	handler.removeCallbacks(UpdateSongTime);
	
	 mediaPlayer.getDuration();
     
     // The bar's maximum was set to the duration, so its progress is a position in milliseconds
     // that seekTo can take directly; the loop is then restarted.
     int currentPosition = seekBarProgress.getProgress();
 
     // forward or backward to certain seconds
     mediaPlayer.seekTo(currentPosition);

     // update timer progress again
     handler.postDelayed(UpdateSongTime,100);
     
}

}
