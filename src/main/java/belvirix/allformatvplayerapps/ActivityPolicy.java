/*
 * A single screen: onCreate inflates the policy layout and wires the Btnback view to finish(),
 * which closes this activity and returns to whichever screen started it.
 */
package belvirix.allformatvplayerapps;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy text; the back control closes the page.
 */
public class ActivityPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_activity);
        findViewById(R.id.Btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() removes only this activity, so the screen below it on the back stack
                // comes to the front.
                finish();
            }
        });
    }
}
