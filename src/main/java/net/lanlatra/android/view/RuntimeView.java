/*
 * Shows a day's runtime chart in a WebView for the location and thermostat id passed as intent
 * extras. loadPage builds the page URL from the session base URL with location id, uuid and the
 * selected day in its fragment. The page reports totals back through the "Android" JavaScript
 * interface into setTotals. The previous and next buttons move selectedDate by one day; the
 * calendar dialog sets it to a chosen day, and each change reloads the page. selectedDate survives
 * rotation as milliseconds in a retained Bundle.
 */
package net.lanlatra.android.view;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.web.AppWebViewClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Displays the selected thermostat's hourly runtime for a specified day.
 * Allows selection of days as well.
 */
@SuppressLint("SetJavaScriptEnabled")
public class RuntimeView
	extends BroadcastReceiverActivity
	implements DatePickerDialog.OnDateSetListener
{

	private String locationId;

	private String uuid;

	private WebView webView;

	private ProgressBar progressBar;

	private LinearLayout totalLayout;

	private TextView dayLabel;

	private TextView runtimeLabel;

	private Button previousButton;

	private Button nextButton;

	private ImageButton calendarButton;

    Date selectedDate;

	final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without a session there is no base URL or token, so the screen closes before any view is
		// set up.
		if (session == null) {
			finish();
			return;
		}

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}

	    setContentView(R.layout.runtime_view);

		// Fields
	    locationId = extras.getString("locationId");
	    uuid = extras.getString("uuid");

		setTitle("Runtime per Hour");

		previousButton = (Button) findViewById(R.id.previous);
		previousButton.setOnClickListener(new PreviousDayListener(this));

		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(new NextDayListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progress);

		totalLayout = (LinearLayout) findViewById(R.id.totalLayout);
		dayLabel = (TextView) findViewById(R.id.day);
		runtimeLabel = (TextView) findViewById(R.id.runtime);

		// Load the chart data
		webView = (WebView) findViewById(R.id.web);
		// The client is given the API URL, user agent and auth token.
		webView.setWebViewClient(new AppWebViewClient(app.getApiUrl(),
		                                              app.getUserAgent(),
		                                              session.authToken));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Follow normal HTTP caching rules, so the shown runtime stays current.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setHorizontalScrollBarEnabled(false);
		// Zero is fully transparent, so the layout's background shows behind the chart.
		webView.setBackgroundColor(0);
        // Both arguments are this activity: one supplies the Handler, the other receives
        // setTotals.
        webView.addJavascriptInterface(new RuntimeView$WebAppInterface(this, this), "Android");

		calendarButton = (ImageButton) findViewById(R.id.calendar_btn);
		calendarButton.setOnClickListener(new CalendarClickListener(this));

		// Defaults to now and is then overwritten with a day retained across a rotation, if there
		// is one.
		selectedDate = new Date();

		if (getLastNonConfigurationInstance() instanceof Bundle) {
			Bundle state = (Bundle) getLastNonConfigurationInstance();
			selectedDate.setTime(state.getLong("date"));
		}

		loadPage();
	}

	/**
	 * Swaps the spinner shown by loadPage for the totals row; the page's JavaScript reaches this
	 * through TitleUpdater.
	 */
	public void setTotals(String day, String runtime)
	{
		dayLabel.setText(day);
		runtimeLabel.setText(runtime);

		progressBar.setVisibility(View.GONE);
		totalLayout.setVisibility(View.VISIBLE);
	}

	public void shiftDay(int direction)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(selectedDate);
		// Calendar handles the rollover, so shifting back from the first of a month lands on the
		// last day of the previous month.
		c.add(Calendar.DAY_OF_YEAR, direction);
		selectedDate = c.getTime();
		loadPage();
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Returns null when no date exists, and onCreate then keeps the current date.
		Bundle bundle = null;
		if (selectedDate != null) {
			bundle = new Bundle();
			bundle.putLong("date", selectedDate.getTime());
		}
		return bundle;
	}

	/**
	 * Compares year and day of year in the default time zone, ignoring the time of day.
	 */
	private boolean isSameDay(Date date)
	{
		Calendar date1 = Calendar.getInstance();
		date1.setTime(date);
		Calendar date2 = Calendar.getInstance();
		date2.setTime(selectedDate);

		return date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR)
		        && date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR);
	}

	private void loadPage()
	{
		totalLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// Invisible rather than gone, so the button keeps its space while the user cannot step
		// past today.
		if (isSameDay(new Date()))
			nextButton.setVisibility(View.INVISIBLE);
		else
			nextButton.setVisibility(View.VISIBLE);
		// Locale.US keeps the digits in yyyy-MM-dd ASCII whatever the device locale.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		StringBuilder builder = new StringBuilder();
		builder.append(session.baseUrl);
		builder.append("/runtime_mobile.html");
		// The fragment after # is not sent in the HTTP request, so location, uuid and day reach
		// only the page's own script.
		builder.append("#").append(locationId).append("/");
		builder.append(uuid).append("/");
		builder.append(df.format(selectedDate));
		// The token also travels in the X-Mobile-Auth header of this first request.
		webView.loadUrl(builder.toString(),
		                Collections.singletonMap(
		                          "X-Mobile-Auth",
		                          session.authToken));
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year,
			              int month, int day)
	{
		// Starts from the current time, so only the date fields change; DatePicker months are
		// zero-based like Calendar.MONTH.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);

		// Picking the day already shown skips a reload.
		if (!isSameDay(c.getTime())) {
			selectedDate = c.getTime();
			loadPage();
		}
	}

	@Override
	protected void onSessionReady()
	{
		receiverHelper.post(new ServiceReadyCallback(this));
	}

	static class PreviousDayListener implements View.OnClickListener {
		private final RuntimeView activity;

		PreviousDayListener(RuntimeView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.shiftDay(-1);
		}
	}

	static class NextDayListener implements View.OnClickListener {
		private final RuntimeView activity;

		NextDayListener(RuntimeView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.shiftDay(1);
		}
	}

	static class CalendarClickListener implements View.OnClickListener {
		private final RuntimeView activity;

		CalendarClickListener(RuntimeView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Calendar c = Calendar.getInstance();
			c.setTime(activity.selectedDate);
			// The activity is both context and date listener, so the result arrives in onDateSet;
			// the picker opens on selectedDate.
			DatePickerDialog dialog = new DatePickerDialog(activity, activity,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			// Days after today have no runtime yet.
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			dialog.show();
		}
	}

	/**
	 * Reloads the shown day once the polling service is bound, so the chart reflects its latest
	 * data.
	 */
	static class ServiceReadyCallback implements Runnable {
		private final RuntimeView activity;

		ServiceReadyCallback(RuntimeView activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The web view is null when onCreate finished early, so there is no page to reload.
			if (activity.webView != null) {
				activity.loadPage();
			}
		}
	}
}
