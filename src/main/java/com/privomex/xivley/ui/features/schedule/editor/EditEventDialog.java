/*
 * Shows one schedule event of a chosen day, with its start time, end time and temperature, and
 * lets the user open sub-dialogs to change each one before accepting. newInstance packs the
 * schedule, the day and event indexes, the temperature format and the device into the argument
 * Bundle. onCreateView unpacks them and picks the event from the heat or cool week according to
 * the "eventMode" preference. The time and temperature pickers hand back an event that replaces
 * currentEvent. On accept, the changed values are copied into the schedule, and
 * OnEventEditedListener is told which day and mode changed.
 */
package com.privomex.xivley.ui.features.schedule.editor;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.schedule.DaySchedule;
import com.privomex.xivley.app.model.schedule.ScheduleEvent;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.schedule.ThermostatSchedule;
import com.privomex.xivley.util2.DateUtils;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.binding.EditEventBinding;
import com.luxproducts.homecomfort.thermostat.R;

public class EditEventDialog extends DialogFragment implements View.OnClickListener {

    //Fragment Data
    private ThermostatSchedule schedule;
    /**
     * Position of the edited event within the day's event list; used with dayIndex for every
     * lookup into schedule.
     */
    private int eventIndex;
    /**
     * Index of the day within the heat or cool week; passed unchanged to the sub-dialogs and to
     * the listener.
     */
    private int dayIndex;
    private int tempFormat;
    private Thermostat deviceInfo;
    /**
     * Copy of the "eventMode" preference: "Heat" selects the heat week and any other value the
     * cool week, although isLastEvent recognises only "Heat" and "Cool".
     */
    private String eventMode;
    /**
     * Starts as the event read from schedule and is replaced by whatever event a time or
     * temperature picker returns; accept copies its values back into schedule.
     */
    private ScheduleEvent currentEvent;

    //UI Object
    private EditEventBinding binding;
    private OnEventEditedListener listener;

    /**
     * Set when the user opens the start or end time picker, even if that picker is then closed
     * without a change; accept writes back only the matching part.
     */
    private boolean startTimeChanged, endTimeChanged;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance dismisses itself, because the listener lives only in a field and
        // accepted edits would reach no one.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

        setCancelable(true);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    public void setListener(OnEventEditedListener listener) {
        this.listener = listener;
    }

    /**
     * position is the day index and eventPosition the event index; deviceInfoObj must be non-null,
     * since its temperature format is read here.
     */
    public static EditEventDialog newInstance(ThermostatSchedule schedule, int position, int
            eventPosition,Thermostat deviceInfoObj) {

        Bundle args = new Bundle();
        args.putSerializable("eventData", schedule);
        args.putInt("eventBeingEditedIndex", eventPosition);
        args.putInt("selectedDayIndex", position);
        args.putInt("tempformat",deviceInfoObj.getTempFormat());
        args.putSerializable("deviceInfoObj",deviceInfoObj);

        EditEventDialog frag = new EditEventDialog();
        frag.setArguments(args);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflaterx = LayoutInflater.from(getActivity());
        binding = DataBindingUtil.inflate(inflaterx, R.layout.lst_cell_edit_event, container, false);
        if (getArguments() != null) {
            schedule = (ThermostatSchedule) getArguments().getSerializable("eventData");
            eventIndex = getArguments().getInt("eventBeingEditedIndex");
            dayIndex = getArguments().getInt("selectedDayIndex");
            tempFormat = getArguments().getInt("tempformat");
            deviceInfo = (Thermostat) getArguments().getSerializable("deviceInfoObj");
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        PrefsManager prefsManager = PrefsManager.getInstance();
        // The preference must hold a non-null string, as equals is called on it directly.
        eventMode = prefsManager.getString("eventMode");
        if (eventMode.equals("Heat")) {
            currentEvent = schedule.getHeatWeekSchedule().getDays().get(dayIndex).getEvents
                    ().get(eventIndex);
        } else {
            currentEvent = schedule.getCoolWeekSchedule().getDays().get(dayIndex).getEvents
                    ().get(eventIndex);
        }

        bindClickListeners();
        // The end time is edited by moving the next event's start, so the day's last event gets no
        // end-time action; with four events, eventIndex 3 hides it.
        binding.txtEndTimeEditAction.setVisibility(isLastEvent() ? View.GONE : View.VISIBLE);
        binding.txtStartTimeValue.setText(currentEvent.getTime());
        // The end time shown is the event's condition value, which the time-picker callback and
        // the accept step also treat as the end time.
        binding.txtEndTimeValue.setText (currentEvent.getCondition());
        binding.txtTempValue.setText(TemperatureConverter
                .roundForUnit(currentEvent.getTemp(), tempFormat) + getString(R.string.deg_symbol));
        // Underlines the four labels; each takes lblEvent's current paint flags plus the underline
        // flag.
        binding.lblEvent.setPaintFlags(binding.lblEvent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.lblStartTime.setPaintFlags(binding.lblEvent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.lblEndTime.setPaintFlags(binding.lblEvent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.lblTemp.setPaintFlags(binding.lblEvent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return binding.getRoot();
    }

    private void bindClickListeners() {
        binding.btnAccept.setOnClickListener(this);
        binding.txtStartTimeEditAction.setOnClickListener(this);
        binding.txtEndTimeEditAction.setOnClickListener(this);
        binding.txtTempEditAction.setOnClickListener(this);
    }

    /**
     * True when eventIndex points at the final entry of the day's list: size 3 with eventIndex 2
     * gives true. Any mode other than "Heat" or "Cool" returns false, which leaves the end-time
     * action visible.
     */
    private boolean isLastEvent() {
        if (eventMode.equals("Heat")) {
            DaySchedule daySchedule=schedule.getHeatWeekSchedule().getDays().get(dayIndex);
            return daySchedule.getEvents().size() == eventIndex + 1;
        } else if (eventMode.equals("Cool")) {
            DaySchedule daySchedule=schedule.getCoolWeekSchedule().getDays().get(dayIndex);
            return daySchedule.getEvents().size() == eventIndex + 1;
        }
        return false;
    }

    /**
     * Click events on the edit event cell and the buttons in this cell
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtTempEditAction:
                //Change Temperature- open a dialog
                showTempPicker();
                break;
            case R.id.txtStartTimeEditAction:
                //Show the time picker for time selection
                startTimeChanged = true;
                showTimePicker(true);
                break;
            case R.id.txtEndTimeEditAction:
                //Show the time picker for time selection
                endTimeChanged = true;
                showTimePicker(false);
                break;
            case R.id.btnAccept:
                //Apply all the changes and dismiss this dialog
                if (startTimeChanged) {
                    if (eventMode.equals("Heat")) {
                        DaySchedule daySchedule = schedule.getHeatWeekSchedule().getDays().get(dayIndex);
                        ScheduleEvent event = daySchedule.getEvents().get(eventIndex);
                        event.setTemp(currentEvent.getTemp());
                        // The start time text is converted to minutes and stored through setHour;
                        // the int cast drops any fraction.
                        event.setHour((int) DateUtils.timeToMinutes(currentEvent.getTime()));
                    } else {
                        DaySchedule daySchedule = schedule.getCoolWeekSchedule().getDays().get(dayIndex);
                        ScheduleEvent event = daySchedule.getEvents().get(eventIndex);
                        event.setTemp(currentEvent.getTemp());
                        event.setHour((int) DateUtils.timeToMinutes(currentEvent.getTime()));
                    }
                }

                // An event's end is stored as the start of the following event, so the next
                // entry's hour is set from currentEvent's condition. Editing eventIndex 1 of four
                // events moves event 2; the size check skips this for the last event.
                if (endTimeChanged) {
                    if (eventMode.equals("Heat")) {
                        DaySchedule daySchedule = schedule.getHeatWeekSchedule().getDays().get(dayIndex);
                        ScheduleEvent event = daySchedule.getEvents().get(eventIndex);
                        event.setTemp(currentEvent.getTemp());
                        if (schedule.getHeatWeekSchedule().getDays().get(dayIndex)
                                .getEvents().size() > eventIndex + 1) {
                            ScheduleEvent nextEvent = daySchedule.getEvents().get(eventIndex + 1);
                            nextEvent.setHour((int) DateUtils.timeToMinutes(currentEvent.getCondition()));
                        }
                    } else {
                        DaySchedule daySchedule = schedule.getCoolWeekSchedule().getDays().get(dayIndex);
                        ScheduleEvent event = daySchedule.getEvents().get(eventIndex);
                        event.setTemp(currentEvent.getTemp());
                        if (schedule.getCoolWeekSchedule().getDays().get(dayIndex)
                                .getEvents().size() > eventIndex + 1) {
                            ScheduleEvent nextEvent = daySchedule.getEvents().get(eventIndex + 1);
                            nextEvent.setHour((int) DateUtils.timeToMinutes(currentEvent.getCondition()));
                        }
                    }
                }
                // Dismissed before notifying, so the listener runs once the schedule is updated
                // and the dialog is closing.
                dismiss();
                if (listener != null) {
                    listener.onEdited(dayIndex,eventMode);
                }
                break;
        }

    }

    /**
     * startTime chooses whether the picker edits the event's start (true) or its end (false).
     */
    private void showTimePicker(boolean startTime) {
        EditTimeDialogFragment editTimeDialogFrag =
                EditTimeDialogFragment.newInstance(schedule, dayIndex, eventIndex, startTime);
        editTimeDialogFrag.show(
                getActivity().getSupportFragmentManager(), "setTimeDialog");
        // The listener is attached right after show; show only schedules the fragment transaction,
        // so the listener is in place before the user can pick a time.
        editTimeDialogFrag.setOnTimeEditedListener(new EditTimeDialogFragment.OnTimeEditedListener() {
            @Override
            public void onTimeEdited(ScheduleEvent event) {
                // Both time labels are refreshed, because the returned event carries both the
                // start and the condition value.
                currentEvent=event;
                binding.txtStartTimeValue.setText(currentEvent.getTime());
                binding.txtEndTimeValue.setText(currentEvent.getCondition());
            }
        });

    }

    /**
     * Opens EditTempDialog on the same schedule, day and event; its callback replaces currentEvent
     * and refreshes only the temperature label.
     */
    private void showTempPicker() {
        EditTempDialog editTempDialog = EditTempDialog.newInstance(schedule, dayIndex,
                eventIndex,deviceInfo);
        editTempDialog.show(getActivity().getSupportFragmentManager(), "setTimeDialog");
        editTempDialog.setListener(new EditTempDialog.OnTempChangedListener() {
            @Override
            public void onTempChanged(ScheduleEvent event) {
                currentEvent=event;
                binding.txtTempValue.setText(
                        TemperatureConverter.roundForUnit(currentEvent.getTemp(), tempFormat)
                                + getString(R.string.deg_symbol));
            }
        });
    }

    /**
     * Called once per accept, after dismissal, with the day index and the mode string used for the
     * edit.
     */
    public interface OnEventEditedListener{
        void onEdited(int dayIndex,String eventMode);
    }
}
