/*
 * Base activity that creates a PlayLocation in onCreate, reports pause and resume to
 * PiratesFightApp, and shows errors and a wait indicator. onErrorHandler and showWait both post
 * their work with runOnUiThread, so either can be called from any thread.
 */
package com.talbevan.piratesfight.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;

public class PiratesfightActivity extends Activity {

	private PlayLocation playLocation;
	
	/**
	 * Nothing in this class assigns these views; a subclass must set both before showWait runs, or
	 * it throws NullPointerException.
	 */
	protected View waitResponse;
    protected ProgressBar loadingProgress;
	
	public PlayLocation getPlayLocation() {
		return playLocation;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		playLocation = new PlayLocation(this);
	}
	
	public void onErrorHandler(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
			public void run() {
				PiratesFightApp.getInstance().showToast(PiratesfightActivity.this, response.getMessage());
				// Hides the wait indicator so that a failed request does not leave it on screen.
				showWait(false);
				ClientUtils.onErrorAction(response, PiratesfightActivity.this);
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PiratesFightApp.getInstance().activityPaused();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PiratesFightApp.getInstance().activityResumed();
	}
	
	public void showWait(final boolean show) {
    	runOnUiThread(new Runnable() {
    		public void run() {
    	    	if (show) {
    	    		waitResponse.setVisibility(View.VISIBLE);
    	    		loadingProgress.setVisibility(View.VISIBLE);
    	    	} else {
    	    		waitResponse.setVisibility(View.GONE);
    	    		loadingProgress.setVisibility(View.GONE);
    	    	}
    		}
    	});
	}
	
}
