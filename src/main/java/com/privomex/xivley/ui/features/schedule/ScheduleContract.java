package com.privomex.xivley.ui.features.schedule;

import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.base.BaseView;

/**
 * Contract between the schedule screens (the weekly schedule and the auto schedule) and
 * SchedulePresenter, which sends a thermostat's schedule to the cloud. Not the geofence
 * contract of the same name in the autoschedule package.
 */
public interface ScheduleContract {

    /**
     * The weekly schedule screen.
     */
    interface View extends BaseView<Presenter> {
        /**
         * Takes the location for the weekly schedule screen.
         */
        void showLocation(Location location);

        /**
         * The thermostat as the cloud saved it.
         */
        void showAutoSchedule(Thermostat deviceInfo);

        /**
         * Used for failures other than a connection problem.
         */
        void showInternalError();
    }

    /**
     * The auto (geofence) schedule screen.
     */
    interface AutoScheduleView extends BaseView<Presenter> {
        void showLocationInfo(Location location);

        void showAutoSchedule(Thermostat deviceInfo);

        void showInternalError();
    }

    /**
     * One presenter serves both views; it reports to whichever one created it.
     */
    interface Presenter {
        /**
         * Sends the thermostat, carrying its schedule, run mode and priority mode, to the cloud.
         */
        void sendSchedule(Thermostat deviceInfo);
    }
}
