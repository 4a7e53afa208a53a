/*
 * Tells the user to put the thermostat into access-point mode and leads to the next step. The
 * phrase "Begin Connection" is shown in bold. The instruction text is HTML taken from app
 * settings, which are built from the app and the current theme. The next button is handed a
 * listener that gets this activity.
 */
package net.lanlatra.android.lux;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.AppSettings;
import net.lanlatra.android.view.AddDeviceActivity;
import net.lanlatra.android.view.SpanUtils;

public class StartAPActivity extends AddDeviceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_lux_device_start_ap_activity);

		TextView beginConnection = (TextView) findViewById(R.id.begin_connection_text);
		SpanUtils.applySpan(new StyleSpan(Typeface.BOLD), beginConnection,
				"Begin Connection");

		TextView startAPModeText = (TextView) findViewById(R.id.start_ap_mode);
		AppSettings settings = new AppSettings(getApp(), getTheme());
		// Html.fromHtml renders the markup, so tags in startApModeHtml show up as formatting
		// rather than as literal text.
		startAPModeText.setText(Html.fromHtml(settings.startApModeHtml));
		
		Button next = (Button) findViewById(R.id.ap_mode_next);
		next.setOnClickListener(new ApNextListener(this));
	}	
}
