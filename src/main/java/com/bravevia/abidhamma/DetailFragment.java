/*
 * Shows one database row in a pager page and plays its audio through a player shared by every
 * page. onActivityCreated reads the row id from the arguments, swaps in a fresh static MediaPlayer
 * and starts LoadJobDetail, which fetches the row off the UI thread and then fills the title, the
 * HTML story and the play button. The first press prepares the stream; later presses toggle play
 * and pause and start UpdateSongTime, which refreshes the time label and seek bar every 100 ms
 * until onDestroyView or a seek bar callback removes it.
 */
package com.bravevia.abidhamma;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/**
 * One page of the pager: shows the title and story of the row whose id it was built with, and
 * drives a shared audio player and seek bar. The id comes through the constructor, which also keeps
 * it in the arguments, so that a page that Android restores finds it there.
 */
@SuppressLint("ValidFragment")
public class DetailFragment extends Fragment implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	private TextView jtitle;
	private WebView jstory;
	/**
	 * Holds the row the background task fetched; it stays null when the fetch throws before
	 * assignment.
	 */
	private Cursor c;
	/**
	 * Row id, parsed from the constructor string and read again from the arguments in
	 * onActivityCreated.
	 */
	private Integer jobid;
	private DatabaseUtil dbUtil;
	/**
	 * Static, so all instances share one player. Every onActivityCreated stops and releases it
	 * and puts a fresh idle one in its place.
	 */
	private static MediaPlayer mediaPlayer;
	/** True once mediaPlayer has its source and is prepared; until then a press prepares it. */
	private static boolean prepared;
	private ImageButton btnplaypause;
	private TextView startTimeField;
	/**
	 * Playback position and duration in milliseconds, read from the player on each press.
	 */
	private double startTime = 0;
	private double endTime = 0;
	private int mediaFileLengthInMilliseconds; 
	/**
	 * Created with the fragment, so UpdateSongTime runs on that thread's looper, which is the UI
	 * thread for a fragment built by the pager.
	 */
	private final Handler handler = new Handler();
	private SeekBar seekBarProgress;
	/**
	 * The seek bar's maximum is set from the duration only while this is 0.
	 */
	public static int oneTimeOnly = 0;
	/**
	 * Context for DatabaseUtil; the constructor's value is replaced by the activity in
	 * onActivityCreated.
	 */
	private Context ct;

	public DetailFragment() {
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric id; "12" becomes 12 and is
	 * stored under the key "jobid".
	 */
	public DetailFragment(String mydataid, Context ctx) {
		jobid = Integer.parseInt(mydataid);
		ct = ctx;
		Bundle args = new Bundle();
		args.putInt("jobid", jobid);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read from the arguments, not the field, because a page rebuilt through the empty
		// constructor has a null jobid.
		jobid = getArguments().getInt("jobid");
		ct = getActivity();
		// Stopping comes before releasing; a player that is not playing is released directly.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}		
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();	
		// Reset so that the next press loads this page's audio instead of toggling the stream of
		// the page shown before.
		prepared = false;
		// The task's onPostExecute writes to views that onCreateView made, which runs before
		// onActivityCreated.
		new LoadJobDetail().execute(jobid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View theView = inflater.inflate(R.layout.detail, container, false);
		btnplaypause = (ImageButton) theView.findViewById(R.id.btnplaypause);
		// This listener's onClick is empty, so presses do nothing until onPostExecute replaces it
		// once the row is loaded.
		btnplaypause.setOnClickListener(this);
		startTimeField = (TextView) theView.findViewById(R.id.time);
		jtitle = (TextView) theView.findViewById(R.id.dhammatitle);
		jstory = (WebView) theView.findViewById(R.id.dhammastory);
		seekBarProgress = (SeekBar) theView.findViewById(R.id.SeekBarTestPlay);
		seekBarProgress.setClickable(false);
		seekBarProgress.setOnSeekBarChangeListener(this);
		return theView;
	}

	@Override
	public void onDestroyView() {
		// Removes the pending refresh so it no longer updates views of a torn-down layout.
		handler.removeCallbacks(UpdateSongTime);
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
	}

     // ------------DatabaseUtilFetch
		private class LoadJobDetail extends AsyncTask<Integer, Integer, Cursor> {			
			@Override
			protected void onPreExecute() {				
			}
			@Override
			protected Cursor doInBackground(Integer... params) {
				// get Job Detail
		
				try {
					// Opens, queries and closes a new DatabaseUtil; any exception is logged and c
					// keeps its earlier value.
					dbUtil = new DatabaseUtil(ct);
					dbUtil.open();					
					c = dbUtil.fetchData(params[0]);
					dbUtil.close();
				} catch (Exception e1) {
					Log.v("pid error", "Error " + e1.getMessage());
				}
				return c;
			}
			@Override
			protected void onPostExecute(final Cursor result) {				
				// Column 1 is the title, column 3 the story HTML and column 2 the audio source.
				jtitle.setText(result.getString(1));
				jstory.loadDataWithBaseURL("", result.getString(3), "text/html", "UTF-8", "");
				
				btnplaypause.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Before preparation the press only starts loading and returns; onPrepared
						// sets prepared and calls performClick, which reruns this method down the
						// toggle path and starts playback.
						if (!prepared) {
						try {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(result.getString(2));
							// The stream is prepared off the UI thread; then the press goes on.
							mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								public void onPrepared(MediaPlayer mp) {
									prepared = true;
									btnplaypause.performClick();
								}
							});
							mediaPlayer.prepareAsync();
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
						}
						// Duration and position are both in milliseconds.
						endTime = mediaPlayer.getDuration();
						startTime = mediaPlayer.getCurrentPosition();

						if (!mediaPlayer.isPlaying()) {
							mediaPlayer.start();
							btnplaypause.setImageResource(R.drawable.ic_action_playback_pause);
						} else {
							mediaPlayer.pause();
							btnplaypause.setImageResource(R.drawable.ic_action_playback_play);
						}
						if(oneTimeOnly ==0){
							// With the maximum equal to the duration, a progress value is a
							// position in milliseconds.
							seekBarProgress.setMax((int) endTime);
						}
						// Formats minutes and remaining seconds: 125000 ms gives toMinutes 2 and
						// toSeconds 125 minus 120 = 5, shown as "2:5" without zero padding.
						startTimeField.setText(String.format("%d:%d", TimeUnit.MILLISECONDS
								.toMinutes((long) startTime), TimeUnit.MILLISECONDS
								.toSeconds((long) startTime)
								- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
										.toMinutes((long) startTime))));
						seekBarProgress.setProgress((int) startTime);
						// Starts the 100 ms refresh loop after play and after pause alike.
						handler.postDelayed(UpdateSongTime,100);	
					}

					private void primarySeekBarProgressUpdater() {							
						seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); 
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
			}
		}
		 /**
		  * Reposts itself every 100 ms and keeps running while paused; only removeCallbacks stops
		  * it.
		  */
		 private Runnable UpdateSongTime = new Runnable() {
             public void run() {
            	 System.out.println("TTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
                     startTime = mediaPlayer.getCurrentPosition();
                     startTimeField.setText(String.format("%d:%d",
                                     TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                                     TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                                                     - TimeUnit.MINUTES
                                                                     .toSeconds(TimeUnit.MILLISECONDS
                                                                                     .toMinutes((long) startTime)))
                                     );
                     // Progress is set in milliseconds to match the maximum set from the duration.
                     seekBarProgress.setProgress((int)startTime);
                     handler.postDelayed(this, 100);
             }
     };
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Called for drags and for setProgress calls made by code alike, and each time drops
			// any pending refresh.
			handler.removeCallbacks(UpdateSongTime);
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops the refresh while the user drags so the thumb is not moved under the finger.
			handler.removeCallbacks(UpdateSongTime);
			
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {			
			handler.removeCallbacks(UpdateSongTime);
			 mediaPlayer.getDuration();
             // Progress is already in milliseconds, so a thumb at 30000 seeks to 30 seconds.
             int currentPosition = seekBarProgress.getProgress(); 
              
             mediaPlayer.seekTo(currentPosition);
            
     
             // Restarts the refresh loop from the new position.
             handler.postDelayed(UpdateSongTime, 100);
			
		}
}
