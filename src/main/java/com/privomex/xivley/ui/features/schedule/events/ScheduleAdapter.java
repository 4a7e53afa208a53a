/*
 * Binds each schedule event to a card that shows its start time, its end (the condition text) and
 * its temperature. The temperature is rounded to a set number of decimals and followed by a degree
 * sign. Each holder finds the card's views once and underlines its two labels.
 */
package com.privomex.xivley.ui.features.schedule.events;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.app.model.schedule.ScheduleEvent;
import com.privomex.xivley.util2.TemperatureConverter;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.EventViewHolder> {

    private List<ScheduleEvent> slots;
    /**
     * Number of decimal places passed to TemperatureConverter.roundForUnit for every row.
     */
    private int decimals;

    public ScheduleAdapter(List<ScheduleEvent> slots, Context context, int decimals) {
        this.slots = slots;
        this.decimals = decimals;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lst_cell_event_card, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        ScheduleEvent data = slots.get(position);

        holder.startTimeText.setText(data.getTime());
        holder.endTimeText.setText(data.getCondition());
        holder.temperatureText.setText(
                TemperatureConverter.roundForUnit(data.getTemp(), decimals) +
                        LuxApp.getAppContext().getString(R.string.deg_symbol)
        );
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return slots == null ? 0 : slots.size();
    }

    /**
     * Replaces the list without any notify call, so callers must notify the adapter themselves for
     * the RecyclerView to redraw.
     */
    public void setSlots(List<ScheduleEvent> slots) {
        this.slots = slots;
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        TextView startTimeText;
        TextView temperatureText;
        TextView endTimeText;
        TextView endTimeLabel;
        TextView startTimeLabel;

        EventViewHolder(View itemView) {
            super(itemView);

            startTimeText = itemView.findViewById(R.id.txtStartTimeMainCell);
            temperatureText = itemView.findViewById(R.id.txtTemperature);
            endTimeText = itemView.findViewById(R.id.txtEndTimeMainCell);
            endTimeLabel = itemView.findViewById(R.id.txtEndTime);
            startTimeLabel = itemView.findViewById(R.id.txtStartTime);

            endTimeLabel.setPaintFlags(endTimeLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            startTimeLabel.setPaintFlags(endTimeLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
