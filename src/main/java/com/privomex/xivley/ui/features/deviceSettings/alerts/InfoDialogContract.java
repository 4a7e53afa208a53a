/*
 * Empty presenter and view pair linking the alert info dialog to its presenter.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import com.privomex.xivley.ui.base.BaseView;

public interface InfoDialogContract {

    interface InfoDialogPresenter {
    }

    interface InfoDialogView extends BaseView<InfoDialogPresenter> {
    }

}
