/*
 * Shows a transparent dialog with two buttons: one takes a photo with the system camera and saves
 * it, the other closes the dialog and moves the activity's container on to
 * ProvisioningInstructionsFragment. On API 23 and above, the camera button goes through a chain of
 * runtime permission requests. CAMERA is asked for under request code 1, then
 * WRITE_EXTERNAL_STORAGE under code 2, and the capture intent starts only once the storage grant
 * arrives. A denial either asks again, when the platform says a rationale should be shown, or
 * offers a dialog that opens the app's settings page. The capture result comes back to
 * onActivityResult under request code 1, and saveBitmap writes the returned bitmap as a PNG in the
 * public DCIM/Camera folder and has the media scanner index it.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.binding.CameraPromptBaseBinding;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.ProvisioningInstructionsFragment;
import com.privomex.xivley.util.DialogUtils;
import com.luxproducts.homecomfort.thermostat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraPairingFragment extends DialogFragment implements View.OnClickListener {

    private CameraPromptBaseBinding binding;

    public static CameraPairingFragment newInstance() {
        CameraPairingFragment fragment = new CameraPairingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the dialog window that DialogFragment creates
        // is what hosts this root view.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cs1_pairing_instruction, null, false);
        // Makes the dialog window background transparent, so only what the layout itself draws is
        // visible instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        binding.cameraButton.setOnClickListener(this);
        binding.continueButton.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCamera:
                // Runtime permissions exist only from API 23. Below that, the permissions are
                // granted at install time, so the capture intent starts at once.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    requestCameraPermission();
                } else {
                    openCameraIntent();
                }
                break;
            case R.id.btnContinue:
                // The dialog is dismissed first so that it does not stay on top of the screen that
                // replaces the container.
                dismiss();
                openNetworkList();
                break;
        }
    }

    private void openNetworkList() {
        Fragment nextFragment = new ProvisioningInstructionsFragment();
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, nextFragment);
        // Adding the transaction to the back stack with no name lets Back return to the screen
        // that was there before.
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    private void openCameraIntent() {
        Intent pictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 1 is the value onActivityResult checks for. The permission requests also
        // use 1, but their results arrive through a separate callback.
        startActivityForResult(pictureIntent,
                1);
    }

    private void requestCameraPermission() {
        // Both permissions must already be held to skip the prompts. If either one is missing, the
        // chain starts with CAMERA alone, and storage is requested only after camera is granted.
        boolean cameraPermissionGranted = ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if(cameraPermissionGranted) {
            openCameraIntent();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA},1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return;
        }

        // Below API 23 the method has already returned at this point, so a photo is saved only on
        // API 23 and later.
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Because ACTION_IMAGE_CAPTURE is started without an output URI, the camera app
            // returns a small thumbnail Bitmap under the "data" extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            try {
                // The file name is fixed, so each capture overwrites the same bitmap.png.
                saveBitmap("bitmap", photo);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Creates DCIM/Camera if it is missing, writes the bitmap as a PNG, flushes and closes the
     * stream, then asks the media scanner to index the file so it shows up in the gallery. An
     * IOException from opening the stream propagates as is. Any exception inside the try is
     * replaced by a new IOException that carries no message or cause.
     */
    public void saveBitmap(String filename, Bitmap bitmap) throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM + "/Camera");
        storageDir.mkdirs();
        File file = new File(storageDir, filename + ".png");
        FileOutputStream fOut = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The completion callback is empty, so nothing waits for the scan to finish.
            MediaScannerConnection.scanFile(requireActivity(), new String[]{file.getAbsolutePath()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            throw new IOException();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty result arrays come back when the request was interrupted, and nothing is done in
        // that case.
        if (grantResults.length < 1) {
            return;
        }
        if (requestCode == 1) {
            // Each request here asks for a single permission, so only the first entry is checked.
            if (permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Once camera is granted, the chain continues by requesting storage under code 2.
                // Its result comes back to this method.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else {
                // The platform suggests a rationale when the user has denied the permission but
                // has not chosen to stop being asked. In that case the prompt is shown again.
                // Otherwise the settings dialog is offered.
                if(ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    // Permission not granted. Ask user to go to settings to enable it.
                    DialogUtils.getInstance().showConfirmDialog(getContext(),
                            getString(R.string.camera_permission_popup_title),
                            String.format(getString(R.string.camera_permission_app_level_message),
                                    getString(R.string.app_name)),
                            this::onCameraSettingsClicked);
                }
            }
        } else if (requestCode == 2) {
            if (permissions[0].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCameraIntent();
            } else {
                if(ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                else {
                    // Permission not granted. Ask user to go to settings to enable it.
                    DialogUtils.getInstance().showConfirmDialog(getContext(),
                            getString(R.string.ext_storage_permission_popup_title),
                            String.format(getString(R.string.ext_storage_permission_app_level_message),
                                    getString(R.string.app_name)),
                            this::onStorageSettingsClicked);
                }
            }
        }
    }

    /**
     * Only the positive button opens the app's details page in system settings, where the
     * permission can be granted by hand. Any other button just closes the dialog.
     */
    private void onCameraSettingsClicked(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:com.luxproducts.homecomfort.thermostat"));
            startActivity(intent);
        }
    }

    /**
     * Does the same as onCameraSettingsClicked, for the storage denial dialog.
     */
    private void onStorageSettingsClicked(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:com.luxproducts.homecomfort.thermostat"));
            startActivity(intent);
        }
    }
}
