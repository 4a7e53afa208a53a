/*
 * Pairs the view and presenter roles for program enrollment screens: the presenter starts location
 * updates, program loading and eligibility checks, and the view receives program locations,
 * programs or an updated location.
 */
package com.privomex.xivley.ui.programoffers;

import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.base.ProgramLocation;
import com.privomex.xivley.app.model.base.ProgramWrapper;
import com.privomex.xivley.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface UnenrollContract {

    interface UnenrollView extends BaseView<UnenrollPresenter> {

        void showProgramLocations(List<ProgramLocation> locations);

        void showPrograms(List<ProgramWrapper> programs);

        void showLocation(Location location);

    }

    interface UnenrollPresenter {

        void updateLocation(Location location);

        void loadAvailablePrograms(ArrayList<String> selectedLocations);

        void checkLanlaTraEligibility(String id);
    }
}
