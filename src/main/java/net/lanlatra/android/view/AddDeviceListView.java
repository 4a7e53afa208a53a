/*
 * Lists thermostats passed in the intent extras. Each non-blank extra key becomes a row, sorted
 * case-insensitively under an inflated header, and a click listener handles the selection. Without
 * extras the screen closes at once.
 */
package net.lanlatra.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddDeviceListView extends AddDeviceActivity {

    private ListView listView;
    private TextView headerView;
    /**
     * Maps each key to its string value from the intent; a value that is not a String is stored as
     * null by Bundle.getString.
     */
    Map<String, String> extras = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (session == null) return;

        Bundle extrasFromIntent = getIntent().getExtras();

        if (extrasFromIntent == null)  {
            finish();
            // Zero transition animations make the immediate close invisible.
            overridePendingTransition(0, 0);
        } else {
            for (String key: extrasFromIntent.keySet()) {
                if (!org.apache.commons.lang3.StringUtils.isBlank(key)) {
                    extras.put(key, extrasFromIntent.getString(key));
                }
            }

            setContentView(R.layout.add_device_list_view);
            listView = (ListView) findViewById(R.id.thermostat_list);
            headerView = (TextView) LayoutInflater.from(this).inflate(R.layout.add_device_list_header, null);
            listView.addHeaderView(headerView);

            List<String> keys = new ArrayList<>(extras.keySet());
            // Case-insensitive order puts "bedroom" before "Kitchen", where natural string order
            // would put the capitalized key first.
            Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
            listView.setAdapter(new DeviceListAdapter(this, keys));
            listView.setOnItemClickListener(new DeviceListItemClickListener(this));
        }
    }
}
