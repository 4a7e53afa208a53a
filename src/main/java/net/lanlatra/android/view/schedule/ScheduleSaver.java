/*
 * Saves a schedule in two asynchronous requests. save reads the device's info; onSuccess then
 * replaces its heat and cool week schedules and any valid away temperatures, and sends the whole
 * device back with updateDeviceInfo. Each instance carries one save's uuid, schedule and run flag
 * from the first request to the second. Failures in either step are only logged: nothing is
 * reported to the caller, and nothing is retried.
 */
package net.lanlatra.android.view.schedule;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.ScheduleEvent;
import com.privomex.xivley.app.model.schedule.ThermostatSchedule;
import com.privomex.xivley.app.model.schedule.WeekSchedule;
import com.privomex.xivley.model.HoldType;
import com.privomex.xivley.ui.base.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.model.Day;
import net.lanlatra.android.model.Period;
import net.lanlatra.android.model.Schedule;
import net.lanlatra.android.model.ScheduleSettings;
import net.lanlatra.android.model.ThermostatMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Writes an edited schedule to the cloud the way the program's schedule screen does: the device is
 * read, its week schedules and away temperatures are replaced, and the whole device is sent back.
 */
public class ScheduleSaver implements RequestCallback<Object> {
	private static final String TAG = ScheduleSaver.class.getSimpleName();

	private final String uuid;
	private final Schedule schedule;
	/**
	 * When true, the device is set to schedule hold and run mode 1 before it is sent.
	 */
	private final boolean runSchedule;

	private ScheduleSaver(String uuid, Schedule schedule, boolean runSchedule) {
		this.uuid = uuid;
		this.schedule = schedule;
		this.runSchedule = runSchedule;
	}

	/**
	 * @param runSchedule true when the guided setup is finished: the thermostat then follows the
	 *            new schedule, as the program's screen sets it when it sends one
	 */
	public static void save(String uuid, String locationId, Schedule schedule, boolean runSchedule) {
		AppLog.debug(TAG, "saving the schedule of " + uuid + " in location " + locationId);
		// Returns at once; the rest of the save happens in this instance's callbacks.
		ApiClient.getInstance().getDeviceInfo(uuid, new ScheduleSaver(uuid, schedule, runSchedule));
	}

	@Override
	public void onSuccess(Object response) {
		// A response of any other type ends the save silently, with no log and no update.
		if (!(response instanceof com.privomex.xivley.app.model.schedule.Thermostat)) {
			return;
		}
		com.privomex.xivley.app.model.schedule.Thermostat device = (com.privomex.xivley.app.model.schedule.Thermostat) response;
		// When the device has no schedule, a new one is started, so only the modes present in the
		// edited schedule get filled.
		ThermostatSchedule weekly = device.getSchedule() != null ? device.getSchedule() : new ThermostatSchedule();
		ScheduleSettings heat = schedule.getScheduleSettings(ThermostatMode.HEAT);
		ScheduleSettings cool = schedule.getScheduleSettings(ThermostatMode.COOL);
		// A mode missing from the edited schedule leaves the device's week for that mode as it
		// was.
		if (heat != null) {
			weekly.setHeatWeekSchedule(toWeek(heat));
			// A null or NaN away setpoint leaves the device's away temperature unchanged.
			if (isTemp(heat.getAwaySetpoint())) {
				device.setAwayHeat(heat.getAwaySetpoint());
			}
		}
		if (cool != null) {
			weekly.setCoolWeekSchedule(toWeek(cool));
			if (isTemp(cool.getAwaySetpoint())) {
				device.setAwayCool(cool.getAwaySetpoint());
			}
		}
		device.setSchedule(weekly);
		if (runSchedule) {
			// The priority mode is sent as HoldType.SCHEDULE's ordinal, so it depends on that
			// enum's declaration order.
			device.setPriorityMode(HoldType.SCHEDULE.ordinal());
			device.setRunMode(1);
		}
		// The outcome of this second request is only logged.
		ApiClient.getInstance().updateDeviceInfo(uuid, device, new RequestCallback<Object>() {
			@Override
			public void onSuccess(Object saved) {
				AppLog.debug(TAG, "schedule saved for " + uuid);
			}

			@Override
			public void onResponse(Response response) {
				AppLog.error(TAG, "schedule not saved: " + response.message());
			}

			@Override
			public void onMessage(String message) {
				AppLog.error(TAG, "schedule not saved: " + message);
			}

			@Override
			public void onFailure(Call<Object> call, Throwable t, String message) {
				AppLog.error(TAG, "schedule not saved: " + message);
			}
		});
	}

	@Override
	public void onResponse(Response response) {
		AppLog.error(TAG, "device not read: " + response.message());
	}

	@Override
	public void onMessage(String message) {
		AppLog.error(TAG, "device not read: " + message);
	}

	@Override
	public void onFailure(Call<Object> call, Throwable t, String message) {
		AppLog.error(TAG, "device not read: " + message);
	}

	/**
	 * True for any non-null, non-NaN value; no range is checked.
	 */
	private static boolean isTemp(Double temp) {
		return temp != null && !temp.isNaN();
	}

	/**
	 * The program lists the days from Sunday; each gets its four periods as events of start minute
	 * and temperature.
	 */
	private static WeekSchedule toWeek(ScheduleSettings settings) {
		List<com.privomex.xivley.app.model.schedule.DaySchedule> days = new ArrayList<com.privomex.xivley.app.model.schedule.DaySchedule>();
		// Position 0 is Sunday, and positions 1 to 6 take Day.valueOf(0) to Day.valueOf(5); for
		// example, id 3 reads Day.valueOf(2).
		for (int id = 0; id < 7; id++) {
			List<ScheduleEvent> events = new ArrayList<ScheduleEvent>();
			Day day = id == 0 ? Day.SUNDAY : Day.valueOf(id - 1);
			// One event per Period value, in declaration order, each holding that period's start
			// time and temperature for the day.
			for (Period period : Period.values()) {
				ScheduleEvent event = new ScheduleEvent();
				event.setHour(settings.getTime(day, period));
				event.setTemp(settings.getTemp(day, period));
				events.add(event);
			}
			// The count passed is the event list's size, so it always equals the number of Period
			// values.
			days.add(new com.privomex.xivley.app.model.schedule.DaySchedule(events.size(), events));
		}
		WeekSchedule week = new WeekSchedule();
		week.setDays(days);
		return week;
	}
}
