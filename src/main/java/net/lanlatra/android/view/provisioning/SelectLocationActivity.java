/*
 * Lists the session's locations for the user to pick from. When a session exists, onCreate fills a
 * LocationAdapter with session.getLocations() and attaches LocationClickListener to the list.
 * Without a session the list has no adapter and no click listener.
 */
package net.lanlatra.android.view.provisioning;

import android.os.Bundle;
import android.widget.ListView;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

import net.lanlatra.android.model.Location;
import net.lanlatra.android.view.AddDeviceActivity;

public class SelectLocationActivity extends AddDeviceActivity {
    private ListView locationList;
    LocationAdapter locationAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_location_activity);
        locationList = (ListView) findViewById(R.id.list_view);
        
        // Both helpers read session, so neither runs when it is null.
        if(session != null){ 
            getThemeName();
            initHeader();
        }
    }
    
    private void getThemeName() {
        List<Location> locations = session.getLocations();
        locationAdapter = new LocationAdapter(this, locations);
        locationList.setAdapter(locationAdapter);
    }
    
    /*
     * Sets up the list item click listener.
     */
    private void initHeader() {
        locationList.setOnItemClickListener(new LocationClickListener(this));
    }
}
