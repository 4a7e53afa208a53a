/*
 * Contract for the personalization screen: the presenter submits answers and alert settings, and
 * the view hears when submission finishes or alert setup is skipped.
 */
package com.privomex.xivley.ui.features.personalization;

import com.privomex.xivley.ui.base.BaseView;
import com.privomex.xivley.model.alert.AlertGroup;

public interface PersonalizationContract {

    interface PersonalizationContractPresenter {

        void submitPersonalization(PersonalizationRequest request);

        void showPersonalization(AlertGroup alertGroup);
    }

    interface PersonalizationContractView extends BaseView<PersonalizationContractPresenter> {
        void onSubmit();

        void onPersonalizationSkipped();
    }

}
