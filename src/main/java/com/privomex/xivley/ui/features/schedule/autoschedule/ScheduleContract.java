/*
 * Groups package-private interfaces for a schedule screen: a listener for geofence schedules being
 * added or removed, and a view that receives selections.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.ui.base.BaseView;

public class ScheduleContract {

    interface ScheduleListener{
        void onScheduleAdded(Geofence geofence);
        void onScheduleRemoved(Geofence geofence);
    }

    interface ScheduleView extends BaseView<ScheduleListener> {
        void onScheduleSelected(Geofence geofence);
    }

}
