/*
 * Edits a thermostat's weekly schedule on screen, keeping separate heat and cool week schedules of
 * seven day entries each, indexed 0 for Sunday through 6 for Saturday. The checked heat or cool
 * radio button picks which week is shown. That choice is also mirrored into the "eventMode"
 * preference, which the add, copy and day-click paths read back. The selected day lives only in
 * the selected state of the seven day layouts and is read back by getSelectedDay. Day taps,
 * swipes, the add button, the repeat popup and the event editor dialog all change the schedule
 * model in place and then reload the visible day through setDayEvents or refreshSchedule.
 * Schedules leave either through saveSchedule, which off the dashboard hands serialized JSON to a
 * provisioning screen, or through applySchedule, which fills gaps with defaults and passes the
 * device model to the presenter, while device property pushes arrive over EventBus.
 */
package com.privomex.xivley.ui.features.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.privomex.xivley.constants.ApiPaths;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util.SignalRModel;
import com.privomex.xivley.touch.TapListener;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.DaySchedule;
import com.privomex.xivley.app.model.schedule.ScheduleEvent;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.schedule.ThermostatSchedule;
import com.privomex.xivley.app.model.schedule.WeekSchedule;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.DateUtils;
import com.privomex.xivley.binding.CustomScheduleBinding;
import com.privomex.xivley.binding.ScheduleBaseBinding;
import com.privomex.xivley.callback.OnViewClickListener;
import com.privomex.xivley.model.HoldType;
import com.privomex.xivley.ui.features.deviceSettings.alerts.SystemModeAlertDialog;
import com.privomex.xivley.ui.features.schedule.events.DaySchedules;
import com.privomex.xivley.ui.features.schedule.events.ScheduleAdapter;
import com.privomex.xivley.ui.features.schedule.editor.EditEventDialog;
import com.privomex.xivley.ui.features.schedule.serializer.ScheduleSerializer;
import com.privomex.xivley.ui.features.setUpFlow.ProvisioningProgressFragment;
import com.privomex.xivley.ui.touch.GestureTouchListener;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the schedule screen's view for the presenter contract and as the single click,
 * radio-change and row-tap listener for its own views and for the repeat popup, so onClick must
 * tell those sources apart by view id.
 */
public class ScheduleFragment extends Fragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnViewClickListener, ScheduleContract.View {
    private static String TAG = ScheduleFragment.class.getCanonicalName();
    /**
     * Created on first need by setupAdapter or setDayEvents and then reused; later loads only swap
     * its slot list and redraw.
     */
    ScheduleAdapter adapter;
    /**
     * Repeat-options popup, rebuilt each time showRepeatOptions runs and dismissed after a copy or
     * after accepting the single-day choice.
     */
    PopupWindow popupWindow;
    /**
     * Schedule model taken from the device model in onCreateView; every edit on this screen
     * mutates it in place, and sendScheduleToDevice sets it back onto the device model.
     */
    private ThermostatSchedule weeklySchedule;
    /**
     * Today's events for the checked mode as loaded by refreshSchedule; the adapter is first built
     * on this list, while setDayEvents later points it at the model's own day lists instead.
     */
    private List<ScheduleEvent> events = null;
    private ScheduleContract.Presenter presenter;
    /**
     * True when opened from the dashboard, and also the default when the argument is absent; it
     * shows the link instead of the complete button and keeps saveSchedule from opening the
     * provisioning screen.
     */
    private boolean fromDashboard;
    private ScheduleBaseBinding binding;
    /**
     * Host context from onAttach, cleared in onDetach; callbacks that can arrive after detaching
     * check it for null before touching the host or showing dialogs.
     */
    private Context context;
    private SystemModeAlertDialog alertHelper = null;
    /**
     * Set whenever an edit, a day load or a repeat-popup action touches the schedule.
     */
    private boolean dirty;
    /**
     * Device model from the arguments; it must be non-null, since onCreateView reads its schedule
     * and the view reads its run mode, id and temperature format.
     */
    private Thermostat deviceInfo;
    /**
     * Binding of the repeat popup; the repeat and custom-day helpers read it, so they work only
     * after showRepeatOptions has created it.
     */
    private CustomScheduleBinding repeatBinding;

    /**
     * Contract hook that only forwards to attachPresenter; onCreateView creates its own
     * SchedulePresenter, which replaces any presenter set before the view exists.
     */
    @Override
    public void setPresenter(ScheduleContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void showLocation(Location location2) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    /**
     * Maps the device run mode to the mode buttons: 2 checks cool, any other value checks heat.
     * Once listeners are set, a change of the checked button fires onCheckedChanged and so reloads
     * the schedule.
     */
    public void restoreModeSelection() {
        if (deviceInfo.getRunMode() == 2) {
            binding.btnCool.setChecked(true);
        } else {
            binding.btnHeat.setChecked(true);
        }
    }

    /**
     * Packs the dashboard flag and the serializable device model under the same keys that
     * onCreateView reads back.
     */
    public static ScheduleFragment newInstance(boolean isFromDashBoard, Thermostat deviceInfoModel) {

        Bundle args = new Bundle();
        args.putBoolean("isFromDashBoard", isFromDashBoard);
        args.putSerializable("deviceInfoModel", deviceInfoModel);

        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The isRegistered guard matters because onCreateView can run again for the same fragment
     * instance, and EventBus throws when one subscriber is registered twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_schedule, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key counts as opened from the dashboard.
            fromDashboard = bundle.getBoolean("isFromDashBoard", true);
            deviceInfo = (Thermostat) bundle.getSerializable("deviceInfoModel");
        }
        registerEventBus();
        events = new ArrayList<>();

        // Requires the device model argument, since deviceInfo has no other source.
        weeklySchedule = deviceInfo.getSchedule();

        // Built here with this view, so a presenter passed earlier through setPresenter is
        // overwritten.
        presenter = new SchedulePresenter(this);

        binding.txtLink.setVisibility(fromDashboard ? View.VISIBLE : View.GONE);
        binding.btnComplete.setVisibility(fromDashboard ? View.GONE : View.VISIBLE);
        binding.layoutRoot.setBackgroundColor(!fromDashboard ? getResources().getColor(R.color.colorPrimaryTint2) : getResources().getColor(android.R.color.transparent));
        binding.txtLink.setPaintFlags(binding.txtLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.layoutHeader.setBackgroundColor(fromDashboard ? getResources().getColor(R.color.colorPrimaryTint6) : getResources().getColor(android.R.color.transparent));

        // The mode buttons must be set from the device before refreshSchedule, which reads btnCool
        // to choose the week; both run before setupListeners so that this initial check does not
        // also trigger onCheckedChanged.
        restoreModeSelection();
        refreshSchedule();

        setupListeners();

        return binding.getRoot();
    }

    /**
     * Registers this fragment for the day strip, the three action buttons and the mode group, then
     * adds gesture handling to the two mode buttons and swipe handling to the day area and event
     * list.
     */
    private void setupListeners() {
        // day selectors
        binding.layoutDays.lytMonday.setOnClickListener(this);
        binding.layoutDays.lytTuesday.setOnClickListener(this);
        binding.layoutDays.lytWednesday.setOnClickListener(this);
        binding.layoutDays.lytThursday.setOnClickListener(this);
        binding.layoutDays.lytFriday.setOnClickListener(this);
        binding.layoutDays.lytSaturday.setOnClickListener(this);
        binding.layoutDays.lytSunday.setOnClickListener(this);
        // event buttons
        binding.btnAddEvent.setOnClickListener(this);
        binding.btnRepeatOptions.setOnClickListener(this);
        binding.btnComplete.setOnClickListener(this);
        binding.radioGroupMode.setOnCheckedChangeListener(this);

        // On the heat button a right swipe checks cool; the onTouch override checks cool on each
        // finger lift and returns false, so the event is not consumed and the button's own touch
        // and click handling still runs afterwards.
        binding.btnHeat.setOnTouchListener(new GestureTouchListener(getActivity()) {
            @Override
            public void onSwipeRight() {
                binding.btnCool.setChecked(true);
            }

            @Override
            public void onSwipeLeft() {

            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.btnCool.setChecked(true);
                    return false;

                }
                return false;
            }
        });

        // Mirror of the heat button: a left swipe checks heat, and each finger lift checks heat
        // before the button's own handling runs, since false leaves the event unconsumed.
        binding.btnCool.setOnTouchListener(new GestureTouchListener(getActivity()) {
            @Override
            public void onSwipeLeft() {
                binding.btnHeat.setChecked(true);
            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.btnHeat.setChecked(true);
                    return false;

                }
                return false;
            }
        });

        setupSwipeGestures();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Called at the start of each user interaction handler; it casts the context to
     * ScheduleActivity, so hosting this fragment in any other activity throws ClassCastException,
     * while a null context after onDetach skips the call.
     */
    private void notifyHostActivity() {
        if (this.context == null) return;
        ((ScheduleActivity) context).restartSplash();
    }

    /**
     * Dims the screen behind a popup that is already showing: the root of its content view is the
     * popup's own window view, whose layout params are WindowManager.LayoutParams, and
     * updateViewLayout needs that view attached, so this must follow showAtLocation.
     */
    private void dimPopupWindow(PopupWindow popupWindow) {
        popupWindow.setBackgroundDrawable(null);
        View container = (ViewGroup) popupWindow.getContentView().getRootView();
        Context context = getActivity();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.5 darkens what lies behind the popup by half.
        p.dimAmount = 0.5f;
        wm.updateViewLayout(container, p);
    }

    /**
     * Reloads the list for today in the checked mode: it ensures seven day slots per mode, records
     * the mode in the "eventMode" preference, copies today's events into the events field, labels
     * them, highlights today and shows either the list or the empty state. It jumps back to today
     * on each call, so switching modes drops whichever day was selected.
     */
    private void refreshSchedule() {
        ensureScheduleModel();
        // An empty preference is seeded with "Heat"; the branches below then overwrite it with the
        // checked mode in either case.
        if (PrefsManager.getInstance().getString("eventMode").isEmpty()) {
            PrefsManager.getInstance().saveString("eventMode", "Heat");
        }

        if (events.size() > 0) {
            events.clear();
        }
        // addAll copies references, so formatEventTimes below writes its labels onto the model's
        // own ScheduleEvent objects, not onto copies.
        if (binding.btnCool.isChecked()) {
            PrefsManager.getInstance().saveString("eventMode", "Cool");
            if (weeklySchedule != null && weeklySchedule.getCoolWeekSchedule() != null && weeklySchedule.getCoolWeekSchedule().getDays() != null && weeklySchedule.getCoolWeekSchedule().getDays().size() > 0) {
                // calendarDayToIndex turns DateUtils.getDayOfWeek() into a 0..6 slot;
                // ensureScheduleModel has already padded the days list to seven entries, so get
                // cannot run past the end for those indexes.
                events.addAll(weeklySchedule.getCoolWeekSchedule().getDays().get(calendarDayToIndex(DateUtils.getDayOfWeek())).getEvents());
                formatEventTimes(events, true);
            }

        } else {
            PrefsManager.getInstance().saveString("eventMode", "Heat");
            if (weeklySchedule != null && weeklySchedule.getHeatWeekSchedule() != null && weeklySchedule.getHeatWeekSchedule().getDays() != null && weeklySchedule.getHeatWeekSchedule().getDays().size() > 0) {

                events.addAll(weeklySchedule.getHeatWeekSchedule().getDays().get(calendarDayToIndex(DateUtils.getDayOfWeek())).getEvents());
                formatEventTimes(events, false);

            }
        }
        // Highlighting today here sets the selection that getCurrentDayEventCount and setupAdapter
        // read back through getSelectedDay.
        highlightDay(calendarDayToIndex(DateUtils.getDayOfWeek()));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        binding.recyclerEvents.setLayoutManager(manager);

        // Both the loaded list and the stored phase count must be non-zero for the list to show; a
        // zero in either selects the empty-state layout and leaves the adapter untouched.
        boolean visibility = (events != null && events.size() == 0) || getCurrentDayEventCount() == 0 ? false : true;
        if(visibility) setupAdapter();
        showSchedule(visibility);

    }

    /**
     * Guarantees a schedule with heat and cool weeks, each holding at least seven day entries, by
     * creating missing objects and padding short lists with empty days. Later code indexes days
     * 0..6 without bounds checks and relies on this.
     */
    private void ensureScheduleModel() {
        if (weeklySchedule == null) {
            weeklySchedule = new ThermostatSchedule();
        }
        if (weeklySchedule.getCoolWeekSchedule() == null) {
            weeklySchedule.setCoolWeekSchedule(new WeekSchedule());
        }
        if (weeklySchedule.getHeatWeekSchedule() == null) {
            weeklySchedule.setHeatWeekSchedule(new WeekSchedule());
        }
        if (weeklySchedule.getCoolWeekSchedule().getDays() == null || weeklySchedule.getHeatWeekSchedule().getDays() == null ||
                (weeklySchedule.getCoolWeekSchedule().getDays() != null && weeklySchedule.getCoolWeekSchedule().getDays().size() == 0) ||
                (weeklySchedule.getHeatWeekSchedule().getDays() != null && weeklySchedule.getHeatWeekSchedule().getDays().size() == 0)) {
            List<DaySchedule> addevents = new ArrayList<>();
            // Seven placeholder days for indexes 0..6.
            for (int counter = 0; counter <= 6; counter++) {
                List<ScheduleEvent> schedule = new ArrayList<>();
                // Each placeholder starts with phase count 0 and an empty, mutable event list, so
                // later fills and copies can write into it.
                DaySchedule daySchedule = new DaySchedule(0, schedule);
                addevents.add(daySchedule);
            }
            if (weeklySchedule.getHeatWeekSchedule().getDays() == null || weeklySchedule.getHeatWeekSchedule().getDays().size() == 0)
                weeklySchedule.getHeatWeekSchedule().setDays(addevents);
            if (weeklySchedule.getCoolWeekSchedule().getDays() == null || weeklySchedule.getCoolWeekSchedule().getDays().size() == 0)
                weeklySchedule.getCoolWeekSchedule().setDays(addevents);
        }
        // Pads a short list up to seven entries: with three days, counter values 1..3 add nothing,
        // then 4, 5, 6 and 7 each find the size below the counter and append, ending at size 7.
        if (weeklySchedule.getHeatWeekSchedule().getDays().size() < 7) {
            int counter = 0;
            while (counter <= 6) {
                if (weeklySchedule.getHeatWeekSchedule().getDays().size() < ++counter) {
                    List<ScheduleEvent> schedule = new ArrayList<>();

                    DaySchedule daySchedule = new DaySchedule(0, schedule);
                    weeklySchedule.getHeatWeekSchedule().getDays().add(daySchedule);
                }
            }
        }
        // Same padding for the cool week.
        if (weeklySchedule.getCoolWeekSchedule().getDays().size() < 7) {
            int counter = 0;
            while (counter <= 6) {
                if (weeklySchedule.getCoolWeekSchedule().getDays().size() < ++counter) {
                    List<ScheduleEvent> schedule = new ArrayList<>();

                    DaySchedule daySchedule = new DaySchedule(0, schedule);
                    weeklySchedule.getCoolWeekSchedule().getDays().add(daySchedule);
                }
            }
        }
    }

    /**
     * True shows the events header and list and hides the no-events layout; false does the
     * reverse.
     */
    private void showSchedule(boolean status) {
        binding.layoutEventsHeader.setVisibility(status ? View.VISIBLE : View.GONE);
        binding.recyclerEvents.setVisibility(status ? View.VISIBLE : View.GONE);
        binding.layoutNoEvents.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the stored phase count, not the list size, of the selected day in the checked mode,
     * with a bounds check on the day index; 0 when no entry is found.
     */
    private int getCurrentDayEventCount() {
        if (binding.btnCool.isChecked() && weeklySchedule.getCoolWeekSchedule().getDays().size() > getSelectedDay() && weeklySchedule.getCoolWeekSchedule().getDays().get(getSelectedDay()) != null) {
            return weeklySchedule.getCoolWeekSchedule().getDays().get(getSelectedDay()).getPhases();

        } else if (weeklySchedule.getHeatWeekSchedule().getDays().size() > getSelectedDay() && weeklySchedule.getHeatWeekSchedule().getDays().get(getSelectedDay()) != null) {
            return weeklySchedule.getHeatWeekSchedule().getDays().get(getSelectedDay()).getPhases();

        } else
            return 0;
    }

    /**
     * On the first call it attaches the row tap listener, with this fragment as its
     * OnViewClickListener, and builds the adapter on the events field using the device temperature
     * format; later calls swap in the events field and redraw. The add button label is then
     * brought in line with the selected day.
     */
    private void setupAdapter() {
        if (adapter == null) {

            binding.recyclerEvents.addOnItemTouchListener(new TapListener(getActivity(), this));
            adapter = new ScheduleAdapter(events, getActivity(), deviceInfo.getTempFormat());
            binding.recyclerEvents.setAdapter(adapter);
        } else {
            adapter.setSlots(events);
            adapter.notifyDataSetChanged();
        }
        updateAddButtonText();
    }

    /**
     * Fills the display fields from the start values: each event's time label is its own start,
     * its condition label is the next event's start, and the last event reads "Until Next Day
     * Start"; the description becomes the mode name. For start values 510 and 990, the first
     * event's condition becomes DateUtils.formatTime(990) upper-cased and the second gets the
     * fixed text.
     */
    private void formatEventTimes(List<ScheduleEvent> events, boolean is_cool) {
        for (int i = 0; i < events.size(); i++) {
            int time = events.get(i).getHour();
            // -1 marks the last event, which has no successor.
            int nextTime = (i + 1) < events.size() ? events.get(i + 1).getHour() : -1;

            events.get(i).setTime(DateUtils.formatTime(time).toUpperCase());

            if (nextTime != -1)
                events.get(i).setCondition(DateUtils.formatTime(nextTime).toUpperCase());
            else
                events.get(i).setCondition("Until Next Day Start");

            events.get(i).setDescription(is_cool ? "Cool" : "Heat");
        }
    }

    /**
     * Serializes the schedule with Gson, using ScheduleSerializer for DaySchedules, and wraps it
     * as the "state" value of a JSON object; JSONObject stores it as an escaped string, and the
     * replacements below turn it back into a nested object.
     */
    public void saveSchedule() {

        String state = new GsonBuilder()
                .registerTypeAdapter(DaySchedules.class, new ScheduleSerializer()).create()
                .toJson(weeklySchedule, ThermostatSchedule.class);
        // Example: a state of {"a":"b"} gives {"state":"{\"a\":\"b\"}"} from toString; dropping
        // backslashes yields {"state":"{"a":"b"}"}, the first replace opens the object as
        // {"state":{"a":"b"}"}, and the second closes it, ending with {"state":{"a":"b"}}.
        JSONObject body = new JSONObject();
        try {
            body.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // unescape the schedule JSON nested as a string value
        String scheduleBody = body.toString()
                .replace("\\", "")
                .replace("\"{\"", "{\"")
                .replace("\"}\"", "\"}");

        boolean shouldApply = dirty;
        // save the new schedule in any case
        if (!fromDashboard) {
            openSetupFragment(scheduleBody);
        }
    }

    /**
     * Single click handler for the day strip, the action buttons and each view in the repeat
     * popup. Each day case highlights its slot, Sunday 0 through Saturday 6, refreshes the add
     * button label, and then either shows the empty state when the stored phase count is 0 or
     * loads that day in the mode recorded in the "eventMode" preference.
     */
    @Override
    public void onClick(View v) {

        // Runs for every click, before any branch.
        notifyHostActivity();

        switch (v.getId()) {
            case R.id.lytWednesday:
                highlightDay(3);
                updateAddButtonText();
                if (getCurrentDayEventCount() == 0) {
                    showSchedule(false);

                } else {
                    setDayEvents(3, PrefsManager.getInstance().getString("eventMode"), false);
                }
                break;
            case R.id.lytTuesday:
                highlightDay(2);
                updateAddButtonText();
                if (getCurrentDayEventCount() == 0) {
                    showSchedule(false);

                } else {
                    setDayEvents(2, PrefsManager.getInstance().getString("eventMode"), false);
                }
                break;
            case R.id.lytMonday:
                highlightDay(1);
                updateAddButtonText();
                if (getCurrentDayEventCount() == 0) {
                    showSchedule(false);
                } else {
                    setDayEvents(1, PrefsManager.getInstance().getString("eventMode"), false);
                }
                break;
            case R.id.lytThurday:
                highlightDay(4);
                updateAddButtonText();
                if (getCurrentDayEventCount() == 0) {
                    showSchedule(false);
                } else {
                    setDayEvents(4, PrefsManager.getInstance().getString("eventMode"), false);
                }
                break;
            case R.id.lytSunday:
                highlightDay(0);
                updateAddButtonText();
                if (getCurrentDayEventCount() == 0) {
                    showSchedule(false);
                } else {
                    setDayEvents(0, PrefsManager.getInstance().getString("eventMode"), false);
                }
                break;
            case R.id.lytSaturday:
                highlightDay(6);
                updateAddButtonText();
                if (getCurrentDayEventCount() == 0) {
                    showSchedule(false);
                } else {
                    setDayEvents(6, PrefsManager.getInstance().getString("eventMode"), false);
                }
                break;
            case R.id.lytFriday:
                highlightDay(5);
                updateAddButtonText();
                if (getCurrentDayEventCount() == 0) {
                    showSchedule(false);
                } else {
                    setDayEvents(5, PrefsManager.getInstance().getString("eventMode"), false);
                }
                break;
            case R.id.btnAddEvent:
                addEvent();
                break;

            case R.id.btnRepeatOptions:
                showRepeatOptions();

                break;
            case R.id.btn_complete:
                saveSchedule();
                break;
        }
        // Popup views are not in the switch above, so their ids are routed here: the repeat
        // choices and accept go to handleRepeatClick, the custom day buttons to onDayButtonClick.
        int id = v.getId();
        if (id == R.id.txtCurrentDay || id == R.id.txtEveryDay || id == R.id.txtEveryWeekDay || id == R.id.txtCustom || id == R.id.txtAccept) {
            handleRepeatClick(v.getId());
        } else if (id == R.id.mondayButton || id == R.id.tuesdayButton || id == R.id.wednesdayButton || id == R.id.thursdayButton || id == R.id.fridayButton || id == R.id.saturdayButton || id == R.id.sundayButton) {
            onDayButtonClick(v);
        }
    }

    /**
     * Sends the schedule to the device once the checked mode has at least one event on all seven
     * days; a missing network connection or an incomplete mode stops with an alert and sends
     * nothing.
     */
    public void applySchedule() {
        if (context == null) return;
        if (!AppUtils.isNetworkConnected(requireActivity())) {
            DialogUtils.getInstance().showAlert(context, getResources().getString(R.string.network_connection_issue));
        } else {

            if (binding.btnCool.isChecked()) {
                if (!isModeComplete(2)) {
                    showCustomScheduleAlert();
                    return;
                }
            } else {
                if (!isModeComplete(1)) {
                    showCustomScheduleAlert();
                    return;
                }
            }

            // The callbacks showAutoSchedule, showError and showInternalError each dismiss a
            // progress dialog, which closes the one opened here.
            DialogUtils.getInstance().showProgressDialog(context);
            // Before sending, the other mode's empty days receive two-event defaults so the device
            // gets a full week for both modes.
            fillMissingSchedule();
            deviceInfo.setPriorityMode(HoldType.SCHEDULE.ordinal());
            // Run mode 1 makes restoreModeSelection check heat the next time it runs, since only 2
            // maps to cool.
            deviceInfo.setRunMode(1);
            sendScheduleToDevice();
        }
    }

    private void showCustomScheduleAlert() {
        AppUtils.showErrorMessage(getActivity(), getString(R.string.alert_msg_custom_schedule));
    }

    /**
     * For each mode that is not complete, each day with no events gets the two-event defaults,
     * written to the model with phases set to 2 and without touching the list on screen. Expects
     * seven day entries per week with non-null event lists, as ensureScheduleModel provides.
     */
    private void fillMissingSchedule() {
        if (weeklySchedule != null) {
            if (weeklySchedule.getHeatWeekSchedule() != null && !isModeComplete(1)) {
                for (int day = 0; day <= 6; day++) {
                    if (weeklySchedule.getHeatWeekSchedule().getDays().get(day).getEvents().size() == 0) {
                        fillHeatDefaults(2, true, day);
                    }
                }
            }
            if (weeklySchedule.getCoolWeekSchedule() != null && !isModeComplete(2)) {
                int day = 0;
                while (day <= 6) {
                    if (weeklySchedule.getCoolWeekSchedule().getDays().get(day).getEvents().size() == 0) {
                        fillCoolDefaults(2, true, day);
                    }
                    day++;
                }
            }
        }
    }

    // true when every day of the given mode (1 = heat, 2 = cool) has at least one event
    private boolean isModeComplete(int mode) {
        // Any mode value other than 2 is treated as heat. A missing schedule, week or days list
        // returns false, while an empty days list returns true because no day fails the check.
        if (weeklySchedule != null) {
            if (mode == 2) {
                if (weeklySchedule.getCoolWeekSchedule() != null && weeklySchedule.getCoolWeekSchedule().getDays() != null) {
                    for (DaySchedule daySchedule : weeklySchedule.getCoolWeekSchedule().getDays()) {
                        if (daySchedule.getEvents() == null || (daySchedule.getEvents() != null && daySchedule.getEvents().size() == 0)) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                if (weeklySchedule.getHeatWeekSchedule() != null && weeklySchedule.getHeatWeekSchedule().getDays() != null) {
                    for (DaySchedule daySchedule : weeklySchedule.getHeatWeekSchedule().getDays()) {
                        if (daySchedule.getEvents() == null || (daySchedule.getEvents() != null && daySchedule.getEvents().size() == 0)) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;

        }
        return true;
    }

    /**
     * Logs the device values, stores the edited schedule on the device model and passes the whole
     * model to the presenter; this is the only place in the class where the schedule is set back
     * onto deviceInfo.
     */
    public void sendScheduleToDevice() {


        Log.d("SCHEDULE->PRIORITY:: ", "" + deviceInfo.getPriorityMode());
        Log.d("SCHEDULE->RUN_MODE:: ", "" + deviceInfo.getSystemMode());
        Log.d("SCHEDULE->DESIRED:: ", "" + deviceInfo.getDesiredTemp());

        deviceInfo.setSchedule(weeklySchedule);

        presenter.sendSchedule(deviceInfo);

    }

    /**
     * Row taps open the event editor for the tapped row index on the selected day.
     */
    @Override
    public void onViewClick(View view, int pos) {
        notifyHostActivity();
        showTimePicker(getSelectedDay(), pos);
    }

    /**
     * Moves the selection one day forward by replaying a day click: from Saturday (6) the index
     * becomes 7, which getDayView maps to Sunday, so the week wraps.
     */
    public void selectNextDay(){
        notifyHostActivity();
        onClick(getDayView(getSelectedDay() + 1));
    }
    public void selectPreviousDay(){
        notifyHostActivity();
        // Sunday (0) wraps back to Saturday explicitly, because getDayView would map -1 to Sunday.
        if (getSelectedDay() == 0){
            onClick(binding.layoutDays.lytSaturday);
        }else onClick(getDayView(getSelectedDay() - 1));
    }

    /**
     * Two paths change the day by swiping: the swipe area uses GestureTouchListener, with left
     * moving forward and right moving back, and the event list uses ItemTouchHelper with the same
     * directions.
     */
    private void setupSwipeGestures() {
        binding.layoutSwipe.setOnTouchListener(new GestureTouchListener(context){

            @Override
            public void onSwipeLeft() {
                selectNextDay();
            }

            @Override
            public void onSwipeRight() {
                selectPreviousDay();
            }
        });
        // Drag flags of 0 and onMove returning false turn off row reordering, so only horizontal
        // swipes are handled.
        ItemTouchHelper.SimpleCallback swipeGestures = new ItemTouchHelper.SimpleCallback(0,
                   ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                if (direction == ItemTouchHelper.LEFT) {
                    selectNextDay();
                } else if (direction == ItemTouchHelper.RIGHT) {
                    selectPreviousDay();
                }
            }

            // An empty onChildDraw skips ItemTouchHelper's default drawing, so a swiped row is not
            // shown sliding under the finger.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeGestures);
        itemTouchHelper.attachToRecyclerView(binding.recyclerEvents);

    }

    /**
     * Selects exactly one day layout for indexes 0..6; any other value leaves none selected, which
     * getSelectedDay then reads as Sunday.
     */
    private void highlightDay(int day) {
        clearDaySelection();

        switch (day) {
            case 1:
                binding.layoutDays.lytMonday.setSelected(true);
                break;
            case 2:
                binding.layoutDays.lytTuesday.setSelected(true);

                break;
            case 3:
                binding.layoutDays.lytWednesday.setSelected(true);
                break;
            case 4:
                binding.layoutDays.lytThursday.setSelected(true);
                break;
            case 5:
                binding.layoutDays.lytFriday.setSelected(true);

                break;
            case 6:
                binding.layoutDays.lytSaturday.setSelected(true);
                break;
            case 0:
                binding.layoutDays.lytSunday.setSelected(true);
                break;
        }
    }

    /**
     * Shows one day of the given mode, "Cool" or otherwise heat, and syncs its stored phase count
     * with its list size; isDefaultEvent skips relabelling because the default fills already carry
     * their labels. Unlike refreshSchedule, the adapter is pointed straight at the model's day
     * list, so later edits to that list appear on the next redraw.
     */
    private void setDayEvents(int day, String mode, boolean isDefaultEvent) {
        dirty = true;
        if (weeklySchedule != null) {
            List<ScheduleEvent> events;
            if (mode.equals("Cool")) {
                events = weeklySchedule.getCoolWeekSchedule().getDays().get(day).getEvents();
                weeklySchedule.getCoolWeekSchedule().getDays().get(day).setPhases(events.size());
                if (!isDefaultEvent) {
                    formatEventTimes(events, true);
                }
            } else {
                events = weeklySchedule.getHeatWeekSchedule().getDays().get(day).getEvents();
                weeklySchedule.getHeatWeekSchedule().getDays().get(day).setPhases(events.size());
                if (!isDefaultEvent) {
                    formatEventTimes(events, false);
                }
            }
            // If no adapter exists yet, one is built here on the events field before its slots are
            // replaced below.
            if (adapter == null) {
                binding.recyclerEvents.addOnItemTouchListener(new TapListener(getActivity(), this));
                adapter = new ScheduleAdapter(this.events, getActivity(), deviceInfo.getTempFormat());

            }
            showSchedule(true);
            adapter.setSlots(events);
            adapter.notifyDataSetChanged();

            updateAddButtonText();
        }

    }

    private void clearDaySelection() {
        binding.layoutDays.lytMonday.setSelected(false);
        binding.layoutDays.lytTuesday.setSelected(false);
        binding.layoutDays.lytWednesday.setSelected(false);
        binding.layoutDays.lytThursday.setSelected(false);
        binding.layoutDays.lytFriday.setSelected(false);
        binding.layoutDays.lytSaturday.setSelected(false);
        binding.layoutDays.lytSunday.setSelected(false);
    }

    /**
     * The label follows the stored phase count of the selected day and matches what addEvent will
     * do: 0 reads "Add Events" and adds two, 4 reads "Switch to 2 Events", and any other count,
     * such as 2, reads "Switch to 4 Events".
     */
    private void updateAddButtonText() {
        int count = 0;
        if (binding.btnCool.isChecked()) {
            // Without a days list the label is left unchanged.
            if (weeklySchedule.getCoolWeekSchedule().getDays() == null) return;
            if (weeklySchedule.getCoolWeekSchedule().getDays().get(getSelectedDay()) != null) {
                count = weeklySchedule.getCoolWeekSchedule().getDays().get(getSelectedDay()).getPhases();
            }
            if (count == 0) {
                binding.btnAddEvent.setText("Add Events");
            } else if (count == 4) {
                binding.btnAddEvent.setText("Switch to 2 Events");
            } else {
                binding.btnAddEvent.setText("Switch to 4 Events");
            }
        } else {
            if (weeklySchedule.getHeatWeekSchedule().getDays() == null) return;
            if (weeklySchedule.getHeatWeekSchedule().getDays().size() > getSelectedDay() && weeklySchedule.getHeatWeekSchedule().getDays().get(getSelectedDay()) != null) {
                count = weeklySchedule.getHeatWeekSchedule().getDays().get(getSelectedDay()).getPhases();
            }
            if (count == 0) {
                binding.btnAddEvent.setText("Add Events");
            } else if (count == 4) {
                binding.btnAddEvent.setText("Switch to 2 Events");
            } else {
                binding.btnAddEvent.setText("Switch to 4 Events");
            }
        }
    }

    /**
     * Toggles the selected day between two and four default events in the mode from the
     * "eventMode" preference: a stored count of 2 becomes four events, 4 becomes two, and any
     * other count, including 0, starts with two. The fill methods then reload the day through
     * setDayEvents.
     */
    private void addEvent() {
        dirty = true;
        // The adapter must exist before the fill methods reload the day into it.
        if (adapter == null) {
            setupAdapter();
        }
        showSchedule(true);

        String mode = PrefsManager.getInstance().getString("eventMode");
        int count = 0;

        // Reads the stored phase count of the selected day for the recorded mode.
        if (mode.equalsIgnoreCase("Heat") && weeklySchedule.getHeatWeekSchedule().getDays().get(getSelectedDay()) != null) {
            count = weeklySchedule.getHeatWeekSchedule().getDays().get(getSelectedDay()).getPhases();
        } else if (mode.equalsIgnoreCase("Cool") && weeklySchedule.getCoolWeekSchedule().getDays().get(getSelectedDay()) != null) {
            count = weeklySchedule.getCoolWeekSchedule().getDays().get(getSelectedDay()).getPhases();
        }
        if (count == 2) {
            if (mode.equals("Heat")) {
                fillHeatDefaults(4, false, getSelectedDay());
            } else {
                fillCoolDefaults(4, false, getSelectedDay());
            }
        } else if (count == 4) {
            if (mode.equals("Heat")) {
                fillHeatDefaults(2, false, getSelectedDay());

            } else {
                fillCoolDefaults(2, false, getSelectedDay());
            }

        } else {

            if (mode.equals("Heat")) {
                fillHeatDefaults(2, false, getSelectedDay());

            } else {
                fillCoolDefaults(2, false, getSelectedDay());
            }
        }

    }

    /**
     * Builds an event from its display labels, start value, target temperature and mode text; also
     * used to copy events so that days do not share objects.
     */
    private ScheduleEvent createEvent(String eventOn, String eventTill, int eventStartTime, double desired, String runMode) {
        ScheduleEvent scheduleEvent = new ScheduleEvent();
        scheduleEvent.setTime(eventOn);
        scheduleEvent.setCondition(eventTill);
        scheduleEvent.setHour(eventStartTime);
        scheduleEvent.setTemp(desired);
        scheduleEvent.setDescription(runMode);
        return scheduleEvent;
    }

    /**
     * Replaces a day's heat events with a fresh default list: count 2 gives two events, any other
     * count gives four. Start values are minutes after midnight, e.g. 16 * 60 + 30 = 990 for the
     * 4:30 PM entry.
     */
    private void fillHeatDefaults(int count, boolean defaultOnly, int day) {
        if (weeklySchedule.getHeatWeekSchedule().getDays() == null) return;
        List<ScheduleEvent> schedule = new ArrayList<>();
        if (count == 2) {
            schedule.add(createEvent("8:30 AM", "4:30 PM", 8 * 60 + 30, 68, "Heat"));
            schedule.add(createEvent("4:30 PM", "Until Next Day Start", 16 * 60 + 30, 74, "Heat"));

        } else {

            schedule.add(createEvent("5:30 AM", "8:30 AM", 5 * 60 + 30, 74, "Heat"));
            schedule.add(createEvent("8:30 AM", "4:00 PM", 8 * 60 + 30, 65, "Heat"));
            schedule.add(createEvent("4:00 PM", "11:00 PM", 16 * 60, 74, "Heat"));
            schedule.add(createEvent("11:00 PM", "Until Next Day Start", 23 * 60, 70, "Heat"));
        }
        weeklySchedule.getHeatWeekSchedule().getDays().get(day).setEvents(schedule);
        // Interactive fills reload the selected day, which sets phases from the list size, 2 or 4;
        // default-only fills touch just the model and set phases to 2.
        if (!defaultOnly)
            setDayEvents(getSelectedDay(), "Heat", true);
        else
            weeklySchedule.getHeatWeekSchedule().getDays().get(day).setPhases(2);


    }

    /**
     * Cool counterpart of fillHeatDefaults with the same start values, ordering and phase
     * handling, differing only in target temperatures and mode text.
     */
    private void fillCoolDefaults(int count, boolean defaultsOnly, int day) {
        if (weeklySchedule.getCoolWeekSchedule().getDays() == null) return;
        List<ScheduleEvent> schedule = new ArrayList<>();
        if (count == 2) {
            schedule.add(createEvent("8:30 AM", "4:30 PM", 8 * 60 + 30, 78, "Cool"));
            schedule.add(createEvent("4:30 PM", "Until Next Day Start", 16 * 60 + 30, 72, "Cool"));

        } else {

            schedule.add(createEvent("5:30 AM", "8:30 AM", 5 * 60 + 30, 72, "Cool"));
            schedule.add(createEvent("8:30 AM", "4:00 PM", 8 * 60 + 30, 80, "Cool"));
            schedule.add(createEvent("4:00 PM", "11:00 PM", 16 * 60, 74, "Cool"));
            schedule.add(createEvent("11:00 PM", "Until Next Day Start", 23 * 60, 70, "Cool"));
        }
        weeklySchedule.getCoolWeekSchedule().getDays().get(day).setEvents(schedule);
        if (!defaultsOnly)
            setDayEvents(getSelectedDay(), "Cool", true);
        else
            weeklySchedule.getCoolWeekSchedule().getDays().get(day).setPhases(2);
    }

    /**
     * Reads the selection back from the day layouts, checking Monday through Saturday in order;
     * Sunday and the case of no selection both give 0.
     */
    private int getSelectedDay() {
        if (binding.layoutDays.lytMonday.isSelected()) {
            return 1;
        } else if (binding.layoutDays.lytTuesday.isSelected()) {
            return 2;
        } else if (binding.layoutDays.lytWednesday.isSelected()) {
            return 3;
        } else if (binding.layoutDays.lytThursday.isSelected()) {
            return 4;
        } else if (binding.layoutDays.lytFriday.isSelected()) {
            return 5;
        } else if (binding.layoutDays.lytSaturday.isSelected()) {
            return 6;
        } else
            return 0;
    }

    /**
     * Out-of-range indexes fall back to Sunday, which is what lets selectNextDay wrap from
     * Saturday.
     */
    private View getDayView(int pos) {
        switch (pos) {
            case 0:
                return binding.layoutDays.lytSunday;

            case 1:
                return binding.layoutDays.lytMonday;

            case 2:
                return binding.layoutDays.lytTuesday;

            case 3:
                return binding.layoutDays.lytWednesday;

            case 4:
                return binding.layoutDays.lytThursday;

            case 5:
                return binding.layoutDays.lytFriday;

            case 6:
                return binding.layoutDays.lytSaturday;

            default:
                return binding.layoutDays.lytSunday;

        }
    }


    /**
     * Opens a fresh repeat popup on each call, centered over the root layout with the background
     * dimmed, wires all its choices and custom day buttons back to onClick, labels the choices for
     * the selected day and preselects the single-day option.
     */
    public void showRepeatOptions() {


        repeatBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.lst_cell_repeat_event, null, false);
        popupWindow = new PopupWindow(repeatBinding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A transparent background is set before showing; dimPopupWindow clears it again once the
        // popup is on screen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(binding.layoutRoot, Gravity.CENTER, 0, 0);
        dimPopupWindow(popupWindow);
        repeatBinding.txtTitle.setPaintFlags(repeatBinding.txtTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        //setup listeners
        repeatBinding.txtCurrentDay.setOnClickListener(this);
        repeatBinding.txtEveryDay.setOnClickListener(this);
        repeatBinding.txtEveryWeekDay.setOnClickListener(this);
        repeatBinding.txtAccept.setOnClickListener(this);
        repeatBinding.txtCustom.setOnClickListener(this);
        repeatBinding.customDays.mondayButton.setOnClickListener(this);
        repeatBinding.customDays.tuesdayButton.setOnClickListener(this);
        repeatBinding.customDays.wednesdayButton.setOnClickListener(this);
        repeatBinding.customDays.thursdayButton.setOnClickListener(this);
        repeatBinding.customDays.fridayButton.setOnClickListener(this);
        repeatBinding.customDays.saturdayButton.setOnClickListener(this);
        repeatBinding.customDays.sundayButton.setOnClickListener(this);
        int currentDay = getSelectedDay();

        String currentDayText = "Every " + getSelectedDayName();
        repeatBinding.txtCurrentDay.setText(currentDayText);
        // Saturday (6) and Sunday (0) get the weekend label; the other five days get the weekday
        // label.
        String weekText = currentDay == 6 || currentDay == 0 ? "Every " + " Weekend" : "Every " + " Weekday";
        repeatBinding.txtEveryWeekDay.setText(weekText);
        clearRepeatSelection();
        repeatBinding.txtCurrentDay.setSelected(true);

    }

    /**
     * Same selection order as getSelectedDay, so no selection also reads as Sunday.
     */
    private String getSelectedDayName() {
        if (binding.layoutDays.lytMonday.isSelected()) {
            return "Monday";
        } else if (binding.layoutDays.lytTuesday.isSelected()) {
            return "Tuesday";
        } else if (binding.layoutDays.lytWednesday.isSelected()) {
            return "Wednesday";
        } else if (binding.layoutDays.lytThursday.isSelected()) {
            return "Thursday";
        } else if (binding.layoutDays.lytFriday.isSelected()) {
            return "Friday";
        } else if (binding.layoutDays.lytSaturday.isSelected()) {
            return "Saturday";
        } else
            return "Sunday";
    }

    /**
     * Unselects every repeat choice, including accept, and collapses the custom day grid.
     */
    private void clearRepeatSelection() {
        repeatBinding.txtCurrentDay.setSelected(false);
        repeatBinding.txtEveryDay.setSelected(false);
        repeatBinding.txtEveryWeekDay.setSelected(false);
        repeatBinding.txtAccept.setSelected(false);
        repeatBinding.txtCustom.setSelected(false);
        repeatBinding.customIndicator.setSelected(false);
        repeatBinding.customDays.daysContainer.setVisibility(View.GONE);
    }

    // 0 = current day, 1 = every weekday, 2 = every day, 3 = custom
    private int getRepeatOption() {
        // With nothing selected it falls back to 0, the single-day choice.
        if (repeatBinding.txtCurrentDay.isSelected()) {
            return 0;
        } else if (repeatBinding.txtEveryWeekDay.isSelected()) {
            return 1;
        } else if (repeatBinding.txtEveryDay.isSelected()) {
            return 2;
        } else if (repeatBinding.txtCustom.isSelected()) {
            return 3;
        } else
            return 0;
    }

    private void clearCustomDaySelection() {
        repeatBinding.customDays.mondayButton.setSelected(false);
        repeatBinding.customDays.tuesdayButton.setSelected(false);
        repeatBinding.customDays.wednesdayButton.setSelected(false);
        repeatBinding.customDays.thursdayButton.setSelected(false);
        repeatBinding.customDays.fridayButton.setSelected(false);
        repeatBinding.customDays.saturdayButton.setSelected(false);
        repeatBinding.customDays.sundayButton.setSelected(false);

    }

    /**
     * Ticks only the given day, 0 for Sunday through 6 for Saturday, in the custom grid.
     */
    private void selectCustomDay(int day) {
        clearCustomDaySelection();

        switch (day) {
            case 0:
                repeatBinding.customDays.sundayButton.setSelected(true);
                break;
            case 1:
                repeatBinding.customDays.mondayButton.setSelected(true);
                break;
            case 2:
                repeatBinding.customDays.tuesdayButton.setSelected(true);
                break;
            case 3:
                repeatBinding.customDays.wednesdayButton.setSelected(true);

                break;
            case 4:
                repeatBinding.customDays.thursdayButton.setSelected(true);

                break;
            case 5:
                repeatBinding.customDays.fridayButton.setSelected(true);

                break;
            case 6:
                repeatBinding.customDays.saturdayButton.setSelected(true);
                break;
        }
    }

    /**
     * Collects ticked custom days in Sunday-to-Saturday order, leaving out the selected day, which
     * is the copy source.
     */
    private List<Integer> getOtherSelectedDays() {
        List<Integer> days = new ArrayList<>();
        int currentDay = getSelectedDay();
        if (repeatBinding.customDays.sundayButton.isSelected() && currentDay != 0) {
            days.add(0);
        }
        if (repeatBinding.customDays.mondayButton.isSelected() && currentDay != 1) {
            days.add(1);
        }
        if (repeatBinding.customDays.tuesdayButton.isSelected() && currentDay != 2) {
            days.add(2);
        }
        if (repeatBinding.customDays.wednesdayButton.isSelected() && currentDay != 3) {
            days.add(3);
        }

        if (repeatBinding.customDays.thursdayButton.isSelected() && currentDay != 4) {
            days.add(4);
        }
        if (repeatBinding.customDays.fridayButton.isSelected() && currentDay != 5) {
            days.add(5);
        }
        if (repeatBinding.customDays.saturdayButton.isSelected() && currentDay != 6) {
            days.add(6);
        }
        return days;

    }

    /**
     * The four choices are mutually exclusive, since each clears the others first. Custom also
     * toggles the day grid and, when opening it, ticks the selected day. Accept copies the
     * selected day's events for the recorded mode to the days the chosen option implies and then
     * closes the popup.
     */
    private void handleRepeatClick(int id) {

        switch (id) {
            case R.id.txtCurrentDay:
                clearRepeatSelection();
                repeatBinding.txtCurrentDay.setSelected(true);
                break;
            case R.id.txtEveryDay: // copy current day for every day of the week *(0-6)*
                clearRepeatSelection();
                repeatBinding.txtEveryDay.setSelected(true);
                break;
            case R.id.txtEveryWeekDay: //monday - friday
                clearRepeatSelection();
                repeatBinding.txtEveryWeekDay.setSelected(true);
                break;
            case R.id.txtCustom:

                clearRepeatSelection();
                repeatBinding.txtCustom.setSelected(true);
                repeatBinding.customIndicator.setSelected(true);
                if (repeatBinding.customDays.daysContainer.getVisibility() == View.VISIBLE) {
                    repeatBinding.customDays.daysContainer.setVisibility(View.GONE);

                } else {
                    repeatBinding.customDays.daysContainer.setVisibility(View.VISIBLE);
                    selectCustomDay(getSelectedDay());
                }
                break;
            case R.id.txtAccept:
                // Option 3 copies to the ticked days, 2 to the other six days, 1 to the matching
                // weekday or weekend days, and 0 copies nothing and only closes the popup.
                int repeatOption = getRepeatOption();
                if (repeatOption == 3) {
                    List<Integer> days = getOtherSelectedDays();
                    copyDayEventsTo(days);
                } else if (repeatOption == 2) {

                    List<Integer> days = new ArrayList<>();
                    for (int i = 0; i <= 6; i++) {
                        if (i != getSelectedDay()) {
                            days.add(i);
                        }
                    }
                    copyDayEventsTo(days);
                } else if (repeatOption == 1) {
                    //for every weekday case
                    int currentDay = getSelectedDay();
                    if (currentDay == 6) { //weekend day: copy to the other weekend day only
                        copyDayEventsTo(new ArrayList<>(Collections.singletonList(0)));
                    } else if (currentDay == 0) {
                        copyDayEventsTo(new ArrayList<>(Collections.singletonList(6)));

                    } else {
                        // For a weekday source the targets are Monday to Friday minus the source;
                        // e.g. Wednesday (3) yields [1, 2, 4, 5].
                        List<Integer> days = new ArrayList<>();
                        for (int i = 0; i <= 6; i++) {
                            if (i != getSelectedDay() && i != 6 && i != 0) {
                                days.add(i);
                            }
                        }
                        copyDayEventsTo(days);
                    }
                } else if (repeatOption == 0) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();

                    }

                }
                break;
        }
        // Marks the schedule changed for any popup click, including ones that only move the
        // selection.
        dirty = true;
    }

    /**
     * Maps each custom day button to its index 0..6 for toggleDay.
     */
    private void onDayButtonClick(View v) {

        switch (v.getId()) {
            case R.id.sundayButton:
                toggleDay(repeatBinding.customDays.sundayButton, 0);
                break;
            case R.id.mondayButton:
                toggleDay(repeatBinding.customDays.mondayButton, 1);
                break;
            case R.id.tuesdayButton:
                toggleDay(repeatBinding.customDays.tuesdayButton, 2);
                break;
            case R.id.wednesdayButton:
                toggleDay(repeatBinding.customDays.wednesdayButton, 3);
                break;
            case R.id.thursdayButton:
                toggleDay(repeatBinding.customDays.thursdayButton, 4);
                break;
            case R.id.fridayButton:
                toggleDay(repeatBinding.customDays.fridayButton, 5);
                break;
            case R.id.saturdayButton:
                toggleDay(repeatBinding.customDays.saturdayButton, 6);
                break;
        }
    }

    /**
     * A ticked button that is not the selected day is unticked; every other tap ticks it, so the
     * selected day cannot be unticked. With Monday selected, tapping a ticked Monday keeps it
     * ticked, while tapping a ticked Tuesday clears it.
     */
    private void toggleDay(View v, int day) {
        if (v.isSelected() && getSelectedDay() != day)
            v.setSelected(false);
        else
            v.setSelected(true);
    }

    /**
     * Overwrites each target day of the mode recorded in "eventMode" with copies of the selected
     * day's events and sets its phase count to match, then closes the popup. Copies are built
     * through createEvent so target days do not share event objects with the source. Callers never
     * pass the selected day itself; clearing it first would empty the source list before it is
     * copied.
     */
    private void copyDayEventsTo(List<Integer> days) {
        String mode = PrefsManager.getInstance().getString("eventMode");

        for (Integer day : days) {
            List<ScheduleEvent> events = null;
            if(weeklySchedule!=null){
                if (mode.equals("Heat")) {
                    if(weeklySchedule.getHeatWeekSchedule().getDays().get(day).getEvents()!=null){
                        weeklySchedule.getHeatWeekSchedule().getDays().get(day).getEvents().clear();

                    }
                    events = weeklySchedule.getHeatWeekSchedule().getDays().get(getSelectedDay()).getEvents();
                    List<ScheduleEvent> copy = new ArrayList<>(events.size());
                    for (ScheduleEvent event : events) {
                        copy.add(createEvent(event.getTime(), event.getCondition(), event.getHour(), event.getTemp(), event.getDescription()));
                    }
                    weeklySchedule.getHeatWeekSchedule().getDays().get(day).getEvents().addAll(copy);
                    weeklySchedule.getHeatWeekSchedule().getDays().get(day).setPhases(events.size());
                } else {
                    if(weeklySchedule.getCoolWeekSchedule().getDays().get(day).getEvents()!=null){
                        weeklySchedule.getCoolWeekSchedule().getDays().get(day).getEvents().clear();

                    }
                    events = weeklySchedule.getCoolWeekSchedule().getDays().get(getSelectedDay()).getEvents();
                    List<ScheduleEvent> copy = new ArrayList<>(events.size());
                    for (ScheduleEvent event : events) {
                        copy.add(createEvent(event.getTime(), event.getCondition(), event.getHour(), event.getTemp(), event.getDescription()));
                    }
                    weeklySchedule.getCoolWeekSchedule().getDays().get(day).getEvents().addAll(copy);
                    weeklySchedule.getCoolWeekSchedule().getDays().get(day).setPhases(events.size());

                }
            }

        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();

        }
    }

    /**
     * Opens the event editor on the live schedule model with the day and row index; when it
     * reports an edit, the edited day is reloaded in the reported mode and relabelled.
     */
    private void showTimePicker(int day, int id) {

        EditEventDialog dialog = EditEventDialog.newInstance(weeklySchedule,day,id,deviceInfo);
        dialog.show(getActivity().getSupportFragmentManager(), "setTimeDialog");
        dialog.setListener(new EditEventDialog.OnEventEditedListener() {
            @Override
            public void onEdited(int day, String mode) {
                setDayEvents(day, mode, false);

            }
        });
    }



    /**
     * Swaps this screen for the provisioning screen carrying the schedule body and the
     * set-schedule API path; adding it to the back stack lets back navigation return here.
     */
    private void openSetupFragment(String scheduleBody) {

        ProvisioningProgressFragment fragment = ProvisioningProgressFragment.newInstance(scheduleBody, ApiPaths.setSchedulePath);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(ProvisioningProgressFragment.class.getName());
        fragmentTransaction.commit();

    }

    /**
     * Switching mode reloads the schedule for today in the new mode and updates the add button
     * label; refreshSchedule also rewrites the "eventMode" preference, which keeps later add and
     * copy actions on the same mode.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        notifyHostActivity();
        switch (checkedId) {
            case R.id.btnHeat:
            case R.id.btnCool:
                refreshSchedule();
                updateAddButtonText();
                break;
        }
    }

    /**
     * Success callback: re-syncs the mode buttons from the fragment's own device model, which
     * applySchedule set to run mode 1, closes the progress dialog while attached, and posts that
     * device model on EventBus; the parameter is only logged.
     */
    @Override
    public void showAutoSchedule(Thermostat deviceInfoModel) {
        Log.d("SCHEDULE->PRIORITY1:: ", "" + deviceInfoModel.getPriorityMode());
        Log.d("SCHEDULE->RUN_MODE1:: ", "" + deviceInfoModel.getSystemMode());
        restoreModeSelection();
        if (isAdded())
            DialogUtils.getInstance().dismissProgressDialog();
        EventBus.getDefault().post(deviceInfo);
    }

    /**
     * The progress dialog is dismissed before the context check so it closes even after detaching;
     * the alert itself needs an attached fragment.
     */
    @Override
    public void showInternalError() {
        DialogUtils.getInstance().dismissProgressDialog();
        if (context==null)return;
        if (isAdded())
            DialogUtils.getInstance().showAlert(context, getString(R.string.internal_error));
    }

    public void attachPresenter(ScheduleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the given message, falling back to the generic internal error text for a null or empty
     * message.
     */
    @Override
    public void showError(String message) {

        DialogUtils.getInstance().dismissProgressDialog();
        if (context==null)return;
        if (isAdded()){
            if (message != null && !message.isEmpty()) {
                DialogUtils.getInstance().showAlert(context, message);
            } else {
                DialogUtils.getInstance().showAlert(context, getString(R.string.internal_error));
            }

        }


    }

    /**
     * Receives device property pushes on the main thread, as the subscription mode requests, and
     * acts only on updates for this device with a non-null key and value. A "runmode" update
     * re-syncs the mode buttons, which reloads the schedule when the checked button changes;
     * "desiredtemp" only updates the model. Values are parsed as numbers, so non-numeric text
     * throws NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDeviceDetailChange(SignalRModel model) {
        String deviceId = model.getDeviceId();
        String key = model.getPropertyName();
        String value = model.getPropertyValue();
        if (key == null || value == null) {
            return;
        }

        boolean isCurrentDeviceModel = deviceId.equals(deviceInfo.getId());

        switch (key) {
            case "runmode":
                if (isCurrentDeviceModel) {
                    deviceInfo.setRunMode(Integer.parseInt(value));
                    restoreModeSelection();
                }
                break;

            case "desiredtemp":
                if (isCurrentDeviceModel) {
                    deviceInfo.setDesiredTemp(Double.parseDouble(value));
                    Log.d("DEVICEINFOMODEL:: ", "" + deviceInfo.getDesiredTemp());
                }
                break;
        }
    }

    /**
     * Unregisters from EventBus, the counterpart of registerEventBus in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shifts a 1..7 day number down to the 0..6 slot index used by the schedule lists and
     * highlightDay, e.g. 1 to 0 (Sunday) and 7 to 6 (Saturday); any other value maps to 0.
     */
    private int calendarDayToIndex(int day) {
        switch (day) {
            case 1:
                return 0;

            case 2:
                return 1;

            case 3:
                return 2;

            case 4:
                return 3;

            case 5:
                return 4;

            case 6:
                return 5;

            case 7:
                return 6;

            default:
                return 0;


        }
    }
}
