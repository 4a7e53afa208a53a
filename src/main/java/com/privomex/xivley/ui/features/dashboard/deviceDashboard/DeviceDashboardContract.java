/*
 * Pairs the dashboard presenter's requests (device command, demand-response opt-out, weather,
 * device and location fetches) with the view callbacks it answers through. The view receives its
 * presenter through BaseView's setPresenter.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import com.privomex.xivley.app.model.WeatherReport;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.base.SuccessResult;
import com.privomex.xivley.ui.base.BaseView;

import java.util.ArrayList;

public interface DeviceDashboardContract {

    interface Presenter {
        void sendDeviceCommand(String deviceId, Thermostat deviceInfo);
        void optOutFromDr(ArrayList<String> deviceIds);
        void fetchWeather(String locationId);
        void fetchDeviceInfo(String deviceId);
        void refreshLocation(String locationId);
    }

    interface View extends BaseView<Presenter> {
        void onHoldStatus(SuccessResult queryResult);
        void onDeviceSelected(Thermostat device);
        void onLocationSelected(Location location);
        void onWeatherLoaded(WeatherReport weather);
        void onDeviceUpdated(Thermostat thermostat);
        void onLocationUpdated(Location location2);
        void onNetworkReconnected();
    }
}
