/*
 * Shows the help text, replacing each %UNIT% placeholder in the layout's text with "mile" or
 * "kilometer" according to the session's unit setting.
 */
package net.lanlatra.android.view.radius;

import android.os.Bundle;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Shows the Radius help text using the user's distance unit.
 */
public class HelpView extends AbstractRadiusView {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a session not even the layout is set, so the activity stays blank.
		if (session == null) return;
		setContentView(R.layout.radius_help_view);
		TextView howText = (TextView)findViewById(R.id.radius_help_how);
		String howBody = howText.getText().toString();
		howBody = howBody.replaceAll("%UNIT%", session.useMiles ? "mile" : "kilometer");
		howText.setText(howBody);
	}

}
