/*
 * Shows the splash layout for three seconds, then opens FirstStarPage and closes itself.
 */
package belvirix.allformatvplayerapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class Splash extends Activity {

	private Intent startIntent;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		startIntent = new Intent(this, FirstStarPage.class);
		handler = new Handler();
		// Calling finish after starting the next screen drops the splash from the back stack, so
		// back from that screen does not return here.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startActivity(startIntent);
				finish();
			}
		}, 3000);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early cancels the pending open of the next screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
