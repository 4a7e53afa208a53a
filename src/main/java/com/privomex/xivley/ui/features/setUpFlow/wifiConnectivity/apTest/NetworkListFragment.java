/*
 * Sets up the device over a raw TCP socket to its access point. On start it connects, reads the
 * first few bytes the device sends, asks for the network list and shows one SSID per reply line.
 * On Connect it asks for the MAC address and version, sends the chosen SSID, password and
 * security, then reads the status to pick the success or failure screen. Each network step runs in
 * an AsyncTask, but the caller blocks on get(), so the calls happen strictly one after another.
 * All commands share the socket opened by loadNetworks, so submitProvisioning depends on a
 * successful load. onStop closes that socket, and the next onStart opens a new one.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privomex.xivley.binding.SettingsEditBinding;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.ConnectionFailureFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.ConnectionSuccessFragment;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.device.AuthType;
import com.privomex.xivley.device.WifiSecurity;
import com.privomex.xivley.device.message.MacAddressMessage;
import com.privomex.xivley.device.message.Message;
import com.privomex.xivley.device.message.NetworkListMessage;
import com.privomex.xivley.device.message.ResultMessage;
import com.privomex.xivley.device.message.StatusMessage;
import com.privomex.xivley.device.message.VersionMessage;
import com.privomex.xivley.packet.CommandPacket;
import com.privomex.xivley.util2.AppUtils;
import com.luxproducts.homecomfort.thermostat.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class NetworkListFragment extends Fragment implements View.OnClickListener {
    /**
     * Opened by loadNetworks and reused by every command task. It is closed in onStop, after a
     * "Success" status, or when the greeting check fails.
     */
    private Socket socket;
    private Context context;
    private SettingsEditBinding binding;
    /**
     * Raw reply lines from the network list command. findSecurity reads index 0 as the SSID and
     * index 2 as the security name. The array is reset to empty at the start of each load.
     */
    private String[] networks;
    /**
     * Scratch array holding the most recent comma split. loadNetworks and findSecurity both
     * overwrite it.
     */
    private String[]fields;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for showing the progress dialog. It is null again after onDetach.
        this.context = context;
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_network_list, container, false);
        AppUtils.attachKeyboardDismiss(binding.getRoot(), requireActivity());
        binding.actionButton.setOnClickListener(this);
        return binding.getRoot();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnConnectWifi:
                AppUtils.hideKeyboardFromView(requireActivity(), binding.getRoot());
                // Provisioning starts only after the null and empty checks on both the SSID and
                // the password fields pass. Otherwise an alert asks for both.
                if (binding.inputEditText.getText() != null && binding.titleText.getText() != null
                        && !binding.titleText.getText().equals("") &&
                        !binding.inputEditText.getText().toString().equals("")) {
                    // The progress dialog opened here is closed by navigateToSuccess or
                    // showFailure.
                    DialogUtils.getInstance().showProgressDialog(context);
                    submitProvisioning();
                } else {
                    DialogUtils.getInstance().showAlert(requireActivity(),
                            getString(R.string.wifi_name_password_empty_error));
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible, which matches onStop closing the socket.
        loadNetworks();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a connected socket, or null after an IOException. loadNetworks checks for that null.
     */
    class SocketOpenTask extends AsyncTask<String, Void, Socket> {
        @Override
        protected Socket doInBackground(String... ip) {
            try {
                // The device's access point is reached at a fixed address and port (a run may point
                // them elsewhere with the JVM properties device.tcp.host and device.tcp.port).
                InetAddress addr = InetAddress.getByName(System.getProperty("device.tcp.host", "192.168.1.1"));
                return new Socket(addr, Integer.getInteger("device.tcp.port", 1234));
            } catch (IOException e) {
                e.printStackTrace();
                showFailure("Failed to connect, please check AP mode!");
            }
            return null;
        }
    }

    /**
     * Reads up to 7 bytes the device sends before any command is written, so they are not taken as
     * the reply to the first command. Returns null on every path.
     */
    class SocketReaderTask extends AsyncTask<Byte, Void, String> {

        private final Socket socket;

        private SocketReaderTask(Socket socket) {
            this.socket = socket;
        }

        @Override
        protected String doInBackground(Byte[] ip) {

            try {

                byte[] buf = new byte[7];

                socket.getInputStream().read(buf, 0, buf.length);

            } catch (IOException e) {
                e.printStackTrace();
                showFailure("Failed to connect, please check AP mode!");
            }

            return null;
        }
    }

    /**
     * Uses only commands[0]. It writes the message bytes, flushes, then makes a single read of at
     * most 1500 bytes and hands the buffer to the message's parse. Bytes that are not filled stay
     * zero. Returns null after an IOException.
     */
    class SocketCommandTask extends AsyncTask<Message, Void, String> {

        private final Socket socket;

        private SocketCommandTask(Socket socket) {
            this.socket = socket;
        }

        @Override
        protected String doInBackground(Message[] commands) {

            try {

                OutputStream out = socket.getOutputStream();
                InputStream in = socket.getInputStream();
                byte[] buf = new byte[1500];

                byte[] array = commands[0].toBytes();
                out.write(array, 0, array.length);

                out.flush();

                in.read(buf, 0, buf.length);

                return commands[0].parse(buf);

            } catch (IOException e) {
                e.printStackTrace();
                showFailure("Failed to connect, please check AP mode!");
            }

            return null;
        }
    }

    public void loadNetworks() {
        DialogUtils.getInstance().showProgressDialog(context);
        networks = new String[]{};
        try {
            // Each execute().get() blocks the calling thread until the background task finishes,
            // so open, greeting read and list request run in order.
            socket = new NetworkListFragment.SocketOpenTask().execute("").get();
            if(socket != null) {
                String x = new NetworkListFragment.SocketReaderTask(socket).execute().get();
                if (x == "") {
                    socket.close();
                    showFailure("failed to connect");
                } else {
                    x = new NetworkListFragment.SocketCommandTask(socket).execute(new NetworkListMessage()).get();
                    // The reply is split into one network per CRLF-terminated line. For example,
                    // "A,x,WPA2\r\nB,y,OPEN" gives networks ["A,x,WPA2","B,y,OPEN"] and ssids
                    // ["A","B"]. A line whose first field is empty leaves null at its index.
                    networks = x.split("\r\n");
                    String[] ssids = new String[networks.length];
                    // first comma-separated field of each line is the SSID
                    for (int i = 0; i < networks.length; i++) {
                        fields = networks[i].split(",");
                        if (fields[0] != null && !fields[0].isEmpty()) {
                            ssids[i] = fields[0];
                        }
                    }
                    showNetworks(ssids);
                }
            } else {
                showFailure("Failed to connect, please check AP mode!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the progress dialog and shows the SSIDs. Tapping a row copies its SSID into
     * titleText, which submitProvisioning and findSecurity then read.
     */
    private void showNetworks(String[] ssids) {
        DialogUtils.getInstance().dismissProgressDialog();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireActivity());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        WifiListAdapter adapter = new WifiListAdapter(requireActivity(), ssids);
        adapter.setOnSsidSelectedListener(new WifiListAdapter.OnSsidSelectedListener() {
            @Override
            public void onSsidSelected(String ssid) {
                binding.titleText.setText(ssid);
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Sends four commands in a fixed order on the shared socket: MAC address, version,
     * credentials, status. Any exception is only logged.
     */
    public void submitProvisioning() {
        try {

            String macAddress = new NetworkListFragment.SocketCommandTask(socket).execute(new MacAddressMessage()).get();
            // For example, a reply of "AA BB CC " becomes "aa-bb-cc-" and then "aa-bb-cc" once the
            // trailing dash is cut.
            macAddress = macAddress.replace(" ", "-").toLowerCase();
            if(macAddress.endsWith("-")) {
                macAddress =  macAddress.substring(0, macAddress.length() - 1);
            }
            // Stored under "macAddress". navigateToSuccess reads it back as the serial number.
            PrefsManager.getInstance().saveString("macAddress", macAddress);

            String y = new NetworkListFragment.SocketCommandTask(socket).execute(new VersionMessage()).get();

            WifiSecurity security = findSecurity();

            // The credentials packet carries AuthType.Personal, the security value from
            // findSecurity, the SSID from titleText, an empty string and the password.
            y = new NetworkListFragment.SocketCommandTask(socket).execute(new ResultMessage(new CommandPacket(
                    AuthType.Personal,
                    security,
                    binding.titleText.getText().toString(),
                    "",
                    binding.inputEditText.getText().toString())
            )).get();

            y = new NetworkListFragment.SocketCommandTask(socket).execute(new StatusMessage()).get();

            // The status reply is compared with "Success" to choose between the success and
            // failure screens.
            if (y == "Success") {
                socket.close();
                navigateToSuccess();
            } else {
                showFailure("Failed to connect, please check AP mode!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from code 0, the same as OPEN. It checks every stored line and keeps the result from
     * the last line matching the chosen SSID, mapping OPEN to 0, WEP to 1, WPA to 2 and WPA2 to 3.
     * matches() compares whole strings, so "WPA2" does not match "WPA", and unknown names keep the
     * earlier value. A matching line with fewer than three fields throws, and submitProvisioning's
     * catch only logs that.
     */
    private WifiSecurity findSecurity() {
        WifiSecurity target = WifiSecurity.Equals((byte) 0);
        for (int i = 0; i < networks.length; i ++) {
            fields = networks[i].split(",");
            if(binding.titleText.getText().toString().matches(fields[0])) {
                if (fields[2].matches("OPEN")) {
                    target = WifiSecurity.Equals((byte) 0);
                } else if (fields[2].matches("WEP")) {
                    target = WifiSecurity.Equals((byte) 1);
                } else if (fields[2].matches("WPA")) {
                    target = WifiSecurity.Equals((byte) 2);
                } else if (fields[2].matches("WPA2")) {
                    target = WifiSecurity.Equals((byte) 3);
                }
            }
        }
        return target;
    }

    /**
     * Closes the progress dialog and replaces the container without adding to the back stack, so
     * Back does not return to this list.
     */
    private void showFailure(String message) {
        DialogUtils.getInstance().dismissProgressDialog();
        Fragment nextFragment = ConnectionFailureFragment.newInstance(message);
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, nextFragment);
        transaction.commit();
    }

    private void navigateToSuccess() {
        DialogUtils.getInstance().dismissProgressDialog();
        // navigate to next success fragment
        ConnectionSuccessFragment nextFragment = new ConnectionSuccessFragment();
        Bundle bundle = new Bundle();
        // The MAC saved in submitProvisioning becomes the success screen's "serialnumber"
        // argument.
        bundle.putString("serialnumber", PrefsManager.getInstance().getString("macAddress"));


        nextFragment.setArguments(bundle);
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, nextFragment);
        transaction.commit();
    }

}
