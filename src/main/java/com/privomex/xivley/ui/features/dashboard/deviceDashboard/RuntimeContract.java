/*
 * Declares the two sides of the runtime screen: a view that shows one DailyRuntime result and a
 * presenter that requests it by device id and date.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import com.privomex.xivley.app.model.schedule.DailyRuntime;
import com.privomex.xivley.ui.base.BaseView;

public interface RuntimeContract {
    interface View extends BaseView<Presenter> {
        void showData(DailyRuntime data);
    }

    interface Presenter {
        void fetchRuntime(String deviceId, String date);
    }
}
