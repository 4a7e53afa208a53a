/*
 * Defines the pair of interfaces between the device list screen and its presenter: the view asks
 * the presenter to load, edit or change sites and devices, and the presenter answers by calling
 * back the view's show methods with the results.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.deviceList;

import com.privomex.xivley.app.model.QueryResult;
import com.privomex.xivley.app.model.base.ProgramLocation;
import com.privomex.xivley.app.model.base.ProgramWrapper;
import com.privomex.xivley.app.model.base.SuccessResult;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.user.GeofenceStatus;
import com.privomex.xivley.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface DeviceListContract {

    /**
     * Each show method receives one kind of result from the presenter; errors arrive through
     * BaseView.
     */
    interface View extends BaseView<Presenter> {

        void showSites(List<QueryResult> sites);

        void showSite(Location devices);

        void showNotice(SuccessResult successResult);

        void showEditedSite(Location site);

        void showWarnings(List<ProgramWrapper> programWrapperList);

        void showSiteDetail(Location siteDetail);

        void showEvents(List<ProgramLocation> eventList);

        void showSiteRemoved(Location site);
    }

    /**
     * Each method starts a request whose result is later delivered to the matching View method.
     */
    interface Presenter {

        void openSite(Location site);

        void updateSchedule(String siteId, GeofenceStatus geofenceStatus);

        void syncDevices(ArrayList<String> deviceId);

        void loadDeviceList(String id);

        void removeDevices(ArrayList<String> deviceIds);

        void enableDevice(String id);

        void disableDevice(String id);

        void fetchDeviceStatus(String id);
    }
}
