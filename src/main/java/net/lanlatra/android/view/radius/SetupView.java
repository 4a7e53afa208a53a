/*
 * Introductory screen of radius setup for the location named in the extras; with no extras it
 * closes at once. It shows a Skip button only when SHOW_SKIP_PARAM is true, hides the icon in
 * landscape, shows it in portrait, and logs a Flurry event each time it is created.
 */
package net.lanlatra.android.view.radius;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

public class SetupView extends AbstractRadiusSetupView {
	String locationId;
	private Button getStartedButton;
	private Button skipButton;
	private boolean showSkip;
	private ImageView iconView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			overridePendingTransition(0, 0);
			return;
		}

		locationId = extras.getString("locationId");
		// getBoolean with a false default keeps Skip hidden when the caller does not pass the
		// flag.
		showSkip = extras.getBoolean("SHOW_SKIP_PARAM", false);
		setContentView(R.layout.radius_setup_view);

		getStartedButton = (Button) findViewById(R.id.get_started);
		getStartedButton.setOnClickListener(new GetStartedClickListener(this));

		skipButton = (Button) findViewById(R.id.header_skip);
		skipButton.setVisibility(showSkip ? View.VISIBLE : View.GONE);
		skipButton.setOnClickListener(new SkipClickListener(this));

		iconView = (ImageView)findViewById(R.id.radius_icon);
		// Any orientation other than landscape or portrait leaves the icon as the layout declares
		// it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			iconView.setVisibility(View.GONE);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			iconView.setVisibility(View.VISIBLE);
		}

		FlurryAgent.logEvent("Started Radius Setup");
	}

	@Override
	protected void setSearching(boolean searching) {
		// The Get Started button is usable only while setSearching passes true.
		getStartedButton.setEnabled(searching);
	}
}
