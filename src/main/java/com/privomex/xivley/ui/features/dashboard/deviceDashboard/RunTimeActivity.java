/*
 * Shows thermostat runtime data, one day at a time, in a RuntimeFragment under a toolbar with
 * back, previous and next day controls. Three radio buttons pick the fragment's tab, by tap or by
 * swipe, and taps and swipes act only while the network is connected. The fragment reports each
 * day change back through a listener. That listener updates the day label, the total hours text
 * and which day arrows are visible. On a fresh start, onCreate must add the fragment before
 * attaching the listener. A recreated instance returns to the splash screen instead.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.DateUtils;
import com.privomex.xivley.binding.RadioSelectionBaseBinding;
import com.privomex.xivley.ui.features.auth.splash.SplashActivity;
import com.privomex.xivley.ui.touch.GestureTouchListener;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class RunTimeActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{


    private static final String TAG = RunTimeActivity.class.getSimpleName();
    private RadioSelectionBaseBinding binding;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private RuntimeFragment runTimeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_runtime);

        // A saved state bundle means the system recreated the activity; it is logged and sent to
        // the splash screen rather than rebuilt.
        if (savedInstanceState == null) {
            setupToolbar();
            setupTouchListeners();
            showRunTimeValue();
            addRunTimeFragment();
            attachDayChangeListener();
        } else {
            Map<String, String> logsMap = new HashMap<>();
            logsMap.put("AppResumeState","savedInstanceState != null");
            Analytics.trackEvent("AppResumeState::Runtime", logsMap);
            openSplash();
        }
    }

    private void openSplash() {
        Intent splash = new Intent(this, SplashActivity.class);
        splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(splash);
        finish();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbarBinding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The refresh button is hidden here, and the account button becomes a back arrow that
        // onClick maps to onBackPressed.
        binding.toolbarBinding.homeScreenButton.setVisibility(View.GONE);
        binding.toolbarBinding.accountSettingButton.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow));
    }

    private void setupTouchListeners() {
        binding.toolbarBinding.accountSettingButton.setOnClickListener(this);
        binding.secondIconImage.setOnClickListener(this);
        binding.firstIconImage.setOnClickListener(this);
        binding.selectionGroup.setOnCheckedChangeListener(this);
        // Each radio button gets a gesture listener: a tap checks it, and a swipe checks a
        // neighbour. On the second button, a right swipe checks the first. On the first button, a
        // right swipe checks the third and a left swipe the second. On the third button, a left
        // swipe checks the first.
        binding.secondRadioButton.setOnTouchListener(new GestureTouchListener(this){
            @Override
            public void onTap() {
                binding.secondRadioButton.setChecked(true);
            }
            @Override
            public void onSwipeRight() {
                binding.firstRadioButton.setChecked(true);
            }
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false without a network leaves the gesture unhandled, so no tab change
                // is triggered offline.
                if (AppUtils.isNetworkConnected((Context) RunTimeActivity.this)){
                    return super.onTouch(v, event);
                } else {
                    return false;
                }
            }
        });
        binding.firstRadioButton.setOnTouchListener(new GestureTouchListener(this){
            @Override
            public void onTap() {
                binding.firstRadioButton.setChecked(true);
            }
            @Override
            public void onSwipeRight() {
                binding.thirdRadioButton.setChecked(true);
            }
            @Override
            public void onSwipeLeft() {
                binding.secondRadioButton.setChecked(true);
            }
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AppUtils.isNetworkConnected((Context) RunTimeActivity.this)){
                    return super.onTouch(v, event);
                } else {
                    return false;
                }
            }
        });
        binding.thirdRadioButton.setOnTouchListener(new GestureTouchListener(this){
            @Override
            public void onSwipeLeft() {
                binding.firstRadioButton.setChecked(true);
            }
            @Override
            public void onTap() {
                binding.thirdRadioButton.setChecked(true);
            }
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AppUtils.isNetworkConnected((Context) RunTimeActivity.this)){
                    return super.onTouch(v, event);
                } else {
                    return false;
                }
            }
        });
    }

    private void showRunTimeValue() {
        // The organization's stored time zone index is converted to a zone id, so the date shown
        // is today in the organization's zone; day changes later replace it with dayText.
        String timeZone = DateUtils.timezoneIdForIndex(PrefsManager.getInstance().getOrganizationInfo().getTimeZone());
        binding.firstLabel.setText(DateUtils.currentLongDateIn(timeZone));
    }

    private void addRunTimeFragment() {
        // The progress dialog is opened before the fragment is added.
        DialogUtils.getInstance().showProgressDialog(this);
        runTimeFragment = new RuntimeFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.runtime_data_container, runTimeFragment);
        fragmentTransaction.commit();
    }

    private void attachDayChangeListener() {
        // runTimeFragment is null until addRunTimeFragment has run, so calling this first would
        // leave the day changes unheard.
        if (runTimeFragment != null) {
            runTimeFragment.setDayChangeListener((day, dayText, hours) -> onSelectedDayChange(day, dayText, hours));
        }
    }

    private void onSelectedDayChange(int day, String dayText, String hours) {
        Log.d(TAG, "onSelectedDayChange:: " + day + " " + hours);
        // Day 1 hides firstIconImage and day 15 hides secondIconImage; any other day shows both
        // arrows.
        if (day == 1) {
            binding.firstIconImage.setVisibility(View.INVISIBLE);
            binding.secondIconImage.setVisibility(View.VISIBLE);
        } else if (day == 15) {
            binding.secondIconImage.setVisibility(View.INVISIBLE);
            binding.firstIconImage.setVisibility(View.VISIBLE);
        } else {
            binding.secondIconImage.setVisibility(View.VISIBLE);
            binding.firstIconImage.setVisibility(View.VISIBLE);
        }
        // Example: hours "5:30" gives "total 5 hours 30 minutes" using the string resources. An
        // hour part containing ".", such as "24.0:00", is shown as 24. The minutes part is read as
        // the second field.
        String[] hoursMinutes = hours.split(":");
        if (hoursMinutes.length > 0) {
            binding.secondLabel.setText(String.format("%s %s %s %s %s", getString(R.string.total_text), (hoursMinutes[0].contains(".") ? "24" : hoursMinutes[0]), getString(R.string.hours), hoursMinutes[1], getString(R.string.minutes)));
        }
        binding.firstLabel.setText(dayText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountSettingBtn:
                onBackPressed();
                break;

            case R.id.iv_next_day:
                if (runTimeFragment != null)
                    runTimeFragment.nextDay();
                break;

            case R.id.iv_prev_day:
                if (runTimeFragment != null)
                    runTimeFragment.previousDay();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup RadioGroup, int checkId) {
        // Only the three known tab ids are forwarded, and only once the fragment exists.
        if (checkId == R.id.btnBoth || checkId == R.id.btnTemperature || checkId == R.id.btnRunTime) {
            if (runTimeFragment != null) {
                // The first button's text uses the default text colour when "both" is checked and
                // white for either other tab.
                binding.firstRadioButton.setTextColor(checkId == R.id.btnBoth ? ContextCompat.getColor(this, R.color.defaultTextViewStyleTextColor) : ContextCompat.getColor(this, R.color.colorWhite));
                runTimeFragment.selectTab(checkId);
            }
        }
    }

}
