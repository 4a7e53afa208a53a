/*
 * Shows a dialog that edits either the start or the end time of one slot in a day's heat or cool
 * schedule. onCreateView reads the schedule, day index, slot index and edit direction from the
 * arguments. initSlots then picks the heat or cool week and sets the labels, and
 * updatePickerLimits bounds the picker between the neighbouring slots. On confirm, the chosen time
 * is written into the slot and also into the adjacent slot so the two boundaries match, then the
 * listener receives the edited slot.
 */
package com.privomex.xivley.ui.features.schedule.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.schedule.ScheduleEvent;
import com.privomex.xivley.app.model.schedule.ThermostatSchedule;
import com.privomex.xivley.util2.DateUtils;
import com.privomex.xivley.binding.SetTimePickerBaseBinding;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Date;

public class EditTimeDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener  {
    private SetTimePickerBaseBinding binding;

    // data
    private ThermostatSchedule schedule;
    /**
     * Slot being edited; each method that uses it fetches it again from the schedule, so it refers
     * to the entry at dayIndex/editIndex in the current mode's week.
     */
    private ScheduleEvent currentSlot;
    private int editIndex;
    private int dayIndex;
    /**
     * Any value other than "Heat" selects the cool week.
     */
    private String mode;
    /**
     * True edits the slot's start (its time); false edits its end (its condition).
     */
    private boolean isStartTimeEdit;

    /**
     * Neighbour positions in the same day's event list. previousIndex is -1 for the first slot,
     * and nextIndex equals the list size for the last, so each use checks bounds first.
     */
    private int previousIndex;
    private int nextIndex;

    // listener + context
    public interface OnTimeEditedListener {
        void onTimeEdited(ScheduleEvent updated);
    }

    private OnTimeEditedListener listener;
    /**
     * Held from onAttach to onDetach; initSlots reads string resources through it, so it must run
     * while the fragment is attached.
     */
    private Context context;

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

    public void setOnTimeEditedListener(OnTimeEditedListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the arguments under the keys that onCreateView reads back.
     */
    public static EditTimeDialogFragment newInstance(ThermostatSchedule schedule, int dayIndex, int editIndex, boolean isStart) {
        Bundle args = new Bundle();
        args.putSerializable("eventData", schedule);
        args.putInt("eventBeingEditedIndex", editIndex);
        args.putInt("selectedDayIndex", dayIndex);
        args.putBoolean("isStartTimeEdit", isStart);

        EditTimeDialogFragment f = new EditTimeDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog recreated from saved state dismisses itself instead of restoring, but the view
        // is still built below so this call returns normally.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

        binding = DataBindingUtil.inflate(
                LayoutInflater.from(getActivity()),
                R.layout.popup_time_picker,
                container,
                false
        );

        // Without arguments, schedule stays null and initSlots fails on it, so the dialog is meant
        // to be created through newInstance.
        if (getArguments() != null) {
            schedule = (ThermostatSchedule) getArguments().getSerializable("eventData");
            editIndex = getArguments().getInt("eventBeingEditedIndex");
            dayIndex = getArguments().getInt("selectedDayIndex");
            isStartTimeEdit = getArguments().getBoolean("isStartTimeEdit", false);
        }

        // window bg
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // initSlots must run first because it sets mode, previousIndex and nextIndex, which
        // updatePickerLimits reads.
        initSlots();
        updatePickerLimits();

        binding.confirmButton.setOnClickListener(this);
        return binding.getRoot();
    }

    // slot and neighbors
    private void initSlots() {
        // The mode comes from PrefsManager, not from the arguments, so the dialog follows
        // whichever mode was stored last.
        mode = PrefsManager.getInstance().getString("eventMode");

        if (mode.equals("Heat")) {
            currentSlot =
                    schedule.getHeatWeekSchedule().getDays()
                            .get(dayIndex).getEvents()
                            .get(editIndex);
        } else {
            currentSlot = schedule.getCoolWeekSchedule().getDays()
                    .get(dayIndex).getEvents()
                    .get(editIndex);
        }

        // For editIndex 0, previousIndex is -1 and no previous slot is looked up; for the last
        // slot, nextIndex is out of range and no next slot is found.
        previousIndex = editIndex - 1;
        nextIndex = editIndex + 1;

        // UI text
        binding.title.setPaintFlags(binding.title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.title.setText(
                isStartTimeEdit ? context.getString(R.string.edit_start_time)
                        : context.getString(R.string.edit_end_time)
        );

        binding.confirmButton.setText(
                isStartTimeEdit ? context.getString(R.string.set_start_time)
                        : context.getString(R.string.set_end_time)
        );
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSetTime) {
            if (isStartTimeEdit) {
                saveStartTime();
            } else {
                saveEndTime();
            }
        }
    }

    // compute picker limits based on neighbors
    private void updatePickerLimits() {
        // previous and next stay null when the edited slot is first or last in the day, which
        // selects the whole-day bounds below.
        ScheduleEvent previous = null;
        ScheduleEvent next = null;

        if (isStartTimeEdit) {
            // start time
            if (mode.equals("Heat")) {
                currentSlot =
                        schedule.getHeatWeekSchedule().getDays()
                                .get(dayIndex).getEvents()
                                .get(editIndex);

                if (previousIndex >= 0) {
                    previous =
                            schedule.getHeatWeekSchedule().getDays()
                                    .get(dayIndex).getEvents()
                                    .get(previousIndex);
                }
                if (nextIndex >= 0 && nextIndex < schedule.getHeatWeekSchedule().getDays()
                        .get(dayIndex).getEvents().size()) {
                    next = schedule.getHeatWeekSchedule().getDays()
                            .get(dayIndex).getEvents()
                            .get(nextIndex);
                }
            } else {
                currentSlot =
                        schedule.getCoolWeekSchedule().getDays()
                                .get(dayIndex).getEvents()
                                .get(editIndex);

                if (previousIndex >= 0) {
                    previous =
                            schedule.getCoolWeekSchedule().getDays()
                                    .get(dayIndex).getEvents()
                                    .get(previousIndex);
                }
                if (nextIndex >= 0 && nextIndex < schedule.getCoolWeekSchedule().getDays()
                        .get(dayIndex).getEvents().size()) {
                    next = schedule.getCoolWeekSchedule().getDays()
                            .get(dayIndex).getEvents()
                            .get(nextIndex);
                }
            }

            // Event hour values are counted in minutes from midnight, since each is multiplied by
            // 60000 ms and added to today's start; only the time of day of these dates matters.
            binding.timePicker.setDefaultDate(
                    new Date(DateUtils.startOfDayMillis(new Date())
                            + ((long) currentSlot.getHour() * 60000L))
            );

            // With a previous slot at 360 (06:00), the minimum start is 06:15. With no previous
            // slot it is 00:01, so a first slot can't start exactly at midnight.
            if (previous == null) {
                // first slot in the day
                binding.timePicker.setMinDate(
                        new Date(DateUtils.startOfDayMillis(new Date())
                                + 60000L)
                );
            } else {
                binding.timePicker.setMinDate(
                        DateUtils.addMinutes(
                                new Date(DateUtils.startOfDayMillis(new Date())
                                        + ((long) previous.getHour() * 60000L)),
                                15
                        )
                );
            }

            // The condition "Until Next Day Start", or a missing next slot, marks the last slot of
            // the day. Its start may go up to 14 minutes before the end of the day.
            if (next == null || currentSlot.getCondition().equals("Until Next Day Start")) {
                // last slot; no next
                binding.timePicker.setMaxDate(
                        new Date(DateUtils.endOfDayMillis(new Date())
                                - (14L * 60000L))
                );
            } else {
                // With the next slot starting at 600 (10:00), the latest allowed start is 09:46,
                // fourteen minutes before it.
                binding.timePicker.setMaxDate(
                        DateUtils.subtractMinutes(
                                new Date(DateUtils.startOfDayMillis(new Date())
                                        + ((long) next.getHour() * 60000L)),
                                14
                        )
                );
            }
        } else {
            // end time
            if (mode.equals("Heat")) {
                currentSlot =
                        schedule.getHeatWeekSchedule().getDays()
                                .get(dayIndex).getEvents()
                                .get(editIndex);
                if (nextIndex >= 0 && nextIndex < schedule.getHeatWeekSchedule().getDays()
                        .get(dayIndex).getEvents().size()) {
                    next = schedule.getHeatWeekSchedule().getDays()
                            .get(dayIndex).getEvents()
                            .get(nextIndex);
                }
            } else {
                currentSlot =
                        schedule.getCoolWeekSchedule().getDays()
                                .get(dayIndex).getEvents()
                                .get(editIndex);
                if (nextIndex >= 0 && nextIndex < schedule.getCoolWeekSchedule().getDays()
                        .get(dayIndex).getEvents().size()) {
                    next = schedule.getCoolWeekSchedule().getDays()
                            .get(dayIndex).getEvents()
                            .get(nextIndex);
                }
            }

            // With no next slot, the picker keeps its own default and limits, and saveEndTime then
            // changes only this slot's end.
            if (next == null) {
                // no next slot in the day
                return;
            }

            // The end must be at least 15 minutes after this slot's start; for example, a start of
            // 480 (08:00) gives a minimum of 08:15.
            binding.timePicker.setMinDate(
                    DateUtils.addMinutes(
                            new Date(DateUtils.startOfDayMillis(new Date())
                                    + ((long) currentSlot.getHour() * 60000L)),
                            15
                    )
            );

            // Defaults to the next slot's start, which is where this slot ends when the two are
            // adjacent.
            binding.timePicker.setDefaultDate(
                    new Date(DateUtils.startOfDayMillis(new Date())
                            + ((long) next.getHour() * 60000L))
            );

            // True when the next slot is the final entry in the day's list, in which case its end
            // is not used as a limit.
            boolean lastItem;
            if (mode.equals("Heat")) {
                lastItem = nextIndex == schedule.getHeatWeekSchedule().getDays()
                        .get(dayIndex).getEvents().size() - 1;
            } else {
                lastItem = nextIndex == schedule.getCoolWeekSchedule().getDays()
                        .get(dayIndex).getEvents().size() - 1;
            }

            if (lastItem) {
                // allow up to end of day minus 14 minutes
                binding.timePicker.setMaxDate(
                        new Date(DateUtils.endOfDayMillis(new Date())
                                - (14L * 60000L))
                );
            } else {
                // The next slot's end is held as a time string in its condition, so it is
                // converted to minutes. This slot's end must stay at least 15 minutes before that
                // end, which leaves the next slot at least 15 minutes long.
                int nextHour = (int) DateUtils.timeToMinutes(next.getCondition());
                binding.timePicker.setMaxDate(
                        DateUtils.subtractMinutes(
                                new Date(DateUtils.startOfDayMillis(new Date())
                                        + ((long) nextHour * 60000L)),
                                15
                        )
                );
            }
        }
    }

    // save start time
    private void saveStartTime() {
        // Neighbours are fetched again here rather than reused from updatePickerLimits, whose
        // references were local.
        ScheduleEvent prev = null;
        if (mode.equals("Heat")) {
            currentSlot =
                    schedule.getHeatWeekSchedule().getDays()
                            .get(dayIndex).getEvents()
                            .get(editIndex);
            if (previousIndex >= 0) {
                prev =
                        schedule.getHeatWeekSchedule().getDays()
                                .get(dayIndex).getEvents()
                                .get(previousIndex);
            }
        } else {
            currentSlot =
                    schedule.getCoolWeekSchedule().getDays()
                            .get(dayIndex).getEvents()
                            .get(editIndex);
            if (previousIndex >= 0) {
                prev =
                        schedule.getCoolWeekSchedule().getDays()
                                .get(dayIndex).getEvents()
                                .get(previousIndex);
            }
        }

        // The picker's time is formatted and upper-cased, and the same string becomes this slot's
        // time and the previous slot's condition, so the two boundaries stay equal.
        String newStart = DateUtils.formatTime(binding.timePicker.getDate()).toUpperCase();
        currentSlot.setTime(newStart);

        if (prev != null) {
            prev.setCondition(newStart);
        }

        if (listener != null) {
            listener.onTimeEdited(currentSlot);
        }

        dismiss();
    }


    // save end time
    private void saveEndTime() {
        ScheduleEvent next = null;

        if (mode.equals("Heat")) {
            currentSlot =
                    schedule.getHeatWeekSchedule().getDays()
                            .get(dayIndex).getEvents()
                            .get(editIndex);
            if (nextIndex >= 0 && nextIndex < schedule.getHeatWeekSchedule().getDays()
                    .get(dayIndex).getEvents().size()) {
                next =
                        schedule.getHeatWeekSchedule().getDays()
                                .get(dayIndex).getEvents()
                                .get(nextIndex);
            }
        } else {
            currentSlot =
                    schedule.getCoolWeekSchedule().getDays()
                            .get(dayIndex).getEvents()
                            .get(editIndex);
            if (nextIndex >= 0 && nextIndex < schedule.getCoolWeekSchedule().getDays()
                    .get(dayIndex).getEvents().size()) {
                next =
                        schedule.getCoolWeekSchedule().getDays()
                                .get(dayIndex).getEvents()
                                .get(nextIndex);
            }
        }

        String newEnd = DateUtils.formatTime(binding.timePicker.getDate()).toUpperCase();
        // This slot's end and the next slot's start get the same string, which keeps the two
        // adjacent; a last slot only gets its own end changed.
        currentSlot.setCondition(newEnd);

        if (next != null) {
            next.setTime(newEnd);
        }

        if (listener != null) {
            listener.onTimeEdited(currentSlot);
        }

        dismiss();
    }
}
