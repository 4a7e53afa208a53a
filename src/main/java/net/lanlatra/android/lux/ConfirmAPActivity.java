/*
 * Asks the user to confirm that the thermostat is in access-point mode, with separate listeners
 * for the yes and no buttons. Both listeners receive this activity. The phrase "Begin Connection"
 * in the instruction text is shown in bold.
 */
package net.lanlatra.android.lux;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.view.AddDeviceActivity;
import net.lanlatra.android.view.SpanUtils;

public class ConfirmAPActivity extends AddDeviceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_lux_device_confirm_ap_activity);

		TextView beginConnection = (TextView) findViewById(R.id.begin_connection_text);
		// Only the phrase "Begin Connection" is given the bold style; the rest of the text view
		// keeps its normal weight.
		SpanUtils.applySpan(new StyleSpan(Typeface.BOLD), beginConnection,
				"Begin Connection");

		Button yes = (Button) findViewById(R.id.ap_mode_yes);
		yes.setOnClickListener(new ApModeYesListener(this));

		Button no = (Button) findViewById(R.id.ap_mode_no);
		no.setOnClickListener(new ApModeNoListener(this));
	}

}
