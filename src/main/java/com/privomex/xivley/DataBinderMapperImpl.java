/*
 * Turns a layout resource id and an inflated root view into the matching ViewDataBinding object,
 * and answers the reverse lookups that the data binding runtime asks of a mapper. getDataBinder
 * first maps the resource id to a dense index from 1 to 106 through layoutIds. It then picks one
 * of three switch methods by blocks of 50 indices, and that method checks the root view's tag
 * string before it constructs the binding class tied to that layout. getLayoutId goes the other
 * way, from a tag string to a resource id, through InnerLayoutIdLookup, and convertBrIdToString
 * turns a numeric binding id into its name through InnerBrLookup. The static tables are filled
 * once in static initializers and only read afterwards, so for each layout the index in layoutIds,
 * the case label in the switch and the tag string in InnerLayoutIdLookup must all agree.
 */
package com.privomex.xivley;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.privomex.xivley.binding.HighTempAlertBindingImpl;
import com.privomex.xivley.binding.AppPreferenceSettingsBindingImpl;
import com.privomex.xivley.binding.DeviceItemBindingImpl;
import com.privomex.xivley.binding.DeviceDashboardBindingImpl;
import com.privomex.xivley.binding.WeekdayButtonsBindingImpl;
import com.privomex.xivley.binding.DeviceTileBindingImpl;
import com.privomex.xivley.binding.InfoBindingImpl;
import com.privomex.xivley.binding.EndUserItemBindingImpl;
import com.privomex.xivley.binding.AddLocationBindingImpl;
import com.privomex.xivley.binding.InfoDialogBindingImpl;
import com.privomex.xivley.binding.AppPreferencesBindingImpl;
import com.privomex.xivley.binding.LocationCardBindingImpl;
import com.privomex.xivley.binding.ThermostatDashboardBindingImpl;
import com.privomex.xivley.binding.AboutFooterBindingImpl;
import com.privomex.xivley.binding.DeviceConfirmBinding;
import com.privomex.xivley.binding.ConnectFailBinding;
import com.privomex.xivley.binding.ConnectSuccessBinding;
import com.privomex.xivley.binding.CameraPromptBinding;
import com.privomex.xivley.binding.DeleteConfirmBinding;
import com.privomex.xivley.binding.DeviceSettingsBinding;
import com.privomex.xivley.binding.UnenrollDialogBinding;
import com.privomex.xivley.binding.TempAlertBinding;
import com.privomex.xivley.binding.SetTempDialogBindingImpl;
import com.privomex.xivley.binding.DashboardThermostatBindingImpl;
import com.privomex.xivley.binding.EditLocationBindingImpl;
import com.privomex.xivley.binding.FirmwareUpdateBindingImpl;
import com.privomex.xivley.binding.HighPriorityAlertBindingImpl;
import com.privomex.xivley.binding.InvitePopupBindingImpl;
import com.privomex.xivley.binding.InviteUserBindingImpl;
import com.privomex.xivley.binding.MapBindingImpl;
import com.privomex.xivley.binding.SettingsMenuBindingImpl;
import com.privomex.xivley.binding.FanModeBindingImpl;
import com.privomex.xivley.binding.HumidityBindingImpl;
import com.privomex.xivley.binding.ModeControlBindingImpl;
import com.privomex.xivley.binding.DashboardBindingImpl;
import com.privomex.xivley.binding.WifiConnectBinding;
import com.privomex.xivley.binding.LocationsBinding;
import com.privomex.xivley.binding.SchedulePickerBinding;
import com.privomex.xivley.binding.PartnerListBinding;
import com.privomex.xivley.binding.PendingInviteBinding;
import com.privomex.xivley.binding.ToolbarBinding;
import com.privomex.xivley.binding.PersonalizationBinding;
import com.privomex.xivley.binding.PersonalizeBinding;
import com.privomex.xivley.binding.EditNameBinding;
import com.privomex.xivley.binding.ProgramsBinding;
import com.privomex.xivley.binding.WifiStepsBinding;
import com.privomex.xivley.binding.DialogInfoBinding;
import com.privomex.xivley.binding.RunTimeChartBinding;
import com.privomex.xivley.binding.ScheduleFragmentBinding;
import com.privomex.xivley.binding.DeviceTypeListBinding;
import com.privomex.xivley.binding.ConnectKonoBinding;
import com.privomex.xivley.binding.UpdateVideoBinding;
import com.privomex.xivley.binding.TestSettingsBinding;
import com.privomex.xivley.binding.InfoCloseBinding;
import com.privomex.xivley.binding.EditDevicesBindingImpl;
import com.privomex.xivley.binding.EditUsersBindingImpl;
import com.privomex.xivley.binding.DemandResponseDialogBindingImpl;
import com.privomex.xivley.binding.AutoScheduleBindingImpl;
import com.privomex.xivley.binding.OptOutDialogBindingImpl;
import com.privomex.xivley.binding.TechSupportBindingImpl;
import com.privomex.xivley.binding.PrefNameBindingImpl;
import com.privomex.xivley.binding.RadioLocationBindingImpl;
import com.privomex.xivley.binding.LocationItemBindingImpl;
import com.privomex.xivley.binding.EditEventBindingImpl;
import com.privomex.xivley.binding.ScheduleEventBindingImpl;
import com.privomex.xivley.binding.PersonalizeCellBindingImpl;
import com.privomex.xivley.binding.ProgressLayoutBindingImpl;
import com.privomex.xivley.binding.ProgressContainerBindingImpl;
import com.privomex.xivley.binding.RadiusTextBindingImpl;
import com.privomex.xivley.binding.CustomScheduleBindingImpl;
import com.privomex.xivley.binding.DeviceNameBindingImpl;
import com.privomex.xivley.binding.WifiStatusBindingImpl;
import com.privomex.xivley.binding.ImageBindingImpl;
import com.privomex.xivley.binding.PartnerLogoBindingImpl;
import com.privomex.xivley.binding.AcceptRejectItemBindingImpl;
import com.privomex.xivley.binding.InviteeStatusBindingImpl;
import com.privomex.xivley.binding.AppSoundBindingImpl;
import com.privomex.xivley.binding.TimeoutOptionsBindingImpl;
import com.privomex.xivley.binding.CalibrationBindingImpl;
import com.privomex.xivley.binding.TimeFormatBindingImpl;
import com.privomex.xivley.binding.TimerOptionsBindingImpl;
import com.privomex.xivley.binding.ViewModeBindingImpl;
import com.privomex.xivley.binding.EnergyImpactBindingImpl;
import com.privomex.xivley.binding.HeaderTopBottomBinding;
import com.privomex.xivley.binding.SeekerHeaderBinding;
import com.privomex.xivley.binding.CloseInfoBinding;
import com.privomex.xivley.binding.PopupBinding;
import com.privomex.xivley.binding.SeekerOffsetBinding;
import com.privomex.xivley.binding.DismissChangeModeBinding;
import com.privomex.xivley.binding.SeekerSignBinding;
import com.privomex.xivley.binding.LockUnlockBinding;
import com.privomex.xivley.binding.SetTimePickerBinding;
import com.privomex.xivley.binding.DateTimePickerDialogBinding;
import com.privomex.xivley.binding.NumberPickerDialogBinding;
import com.privomex.xivley.binding.ContainerToolbarBinding;
import com.privomex.xivley.binding.WeekdaySchedulesBinding;
import com.privomex.xivley.binding.SettingsToolbarBinding;
import com.privomex.xivley.binding.DeviceSettingsActivityBindingImpl;
import com.privomex.xivley.binding.ProgressContainerBinding;
import com.privomex.xivley.binding.BottomNavigationBinding;
import com.privomex.xivley.binding.RuntimeDataBindingImpl;
import com.privomex.xivley.binding.SwitchScheduleBindingImpl;
import com.privomex.xivley.binding.IntroBindingImpl;
import com.privomex.xivley.binding.WebViewBindingImpl;
import com.privomex.xivley.binding.LoginBindingImpl;
import com.privomex.xivley.binding.AlertsListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses the library's DataBinderMapper, so the runtime reaches this class only through the
 * overridden methods below; the private group methods and nested tables are used from nowhere else
 * in the class. There are no instance fields, so every instance answers identically and the shared
 * static tables are the only state.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout resource id to a dense index from 1 to 106, which the switch case labels and
   * the grouping division in getDataBinder depend on. Index 0 is never stored, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as an unknown layout.
   * The initial capacity of 106 equals the number of put calls below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(106);
  static {
    // The index values run from 1 upward in the order the layouts are listed. An added layout
    // needs a fresh index, a matching case label in the right group method and a tag entry in
    // InnerLayoutIdLookup; with any of these missing, binding that layout either throws or returns
    // null.
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.act_splash, 1);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.activity_base, 2);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.activity_device_installation, 3);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.activity_device_selection, 4);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.activity_device_settings, 5);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.activity_device_type, 6);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.activity_main, 7);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.activity_runtime, 8);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.activity_schedule, 9);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.activity_tech_support, 10);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.activity_web_view, 11);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.activity_welcome, 12);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.alert_activity, 13);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.alert_list_item, 14);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.app_preferences_list_item, 15);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.cell_select_device, 16);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.classic_dashboard_temperature_tracker_layout, 17);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.custom_schedule_day_layout, 18);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.device_list_iteam, 19);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.edit_auto_temp_info_fragment, 20);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.end_user_list_item, 21);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_add_new_location, 22);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_additional_info_dialog, 23);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_app_preferences, 24);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_auto_schedule, 25);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_classic_dashboard, 26);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_confirm_device, 27);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_connection_failure, 28);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_connection_success, 29);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_cs1_pairing_instruction, 30);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_delete_action, 31);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_device_list, 32);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_dialog, 33);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_edit_alert_setting, 34);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_edit_alert_temp, 35);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_edit_auto_temperature, 36);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_edit_location, 37);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_firmware_update_popup, 38);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_high_priority_alert_dialog, 39);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_invite_sent, 40);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_invite_user, 41);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_map, 42);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_menu, 43);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_mode_control, 44);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_mode_control_geox, 45);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_mode_control_popup, 46);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_modern_dashboard, 47);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_network_list, 48);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_organizations, 49);
    // Index 50 is the last index dispatched to bindFirstGroup, because (50 - 1) / 50 = 0 under
    // integer division.
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_over_ride_temp, 50);
    // Index 51 starts the second block: (51 - 1) / 50 = 1, so getDataBinder sends it to
    // bindSecondGroup.
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_partners, 51);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_pending_invite, 52);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_personalization, 53);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_personalization_info_dialog, 54);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_profile_info, 55);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_program_offers, 56);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_provisioning_instructions, 57);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_radius_help, 58);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_runtime, 59);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_schedule, 60);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_select_device, 61);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_set_up_provisioning, 62);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_update_progress, 63);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.fragment_w100_aptest, 64);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.layout_close_and_info, 65);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.layout_edit_devices, 66);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.layout_edit_user, 67);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.layout_enrollment_popup, 68);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.layout_geofencing_setup_migrated_users, 69);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.layout_optout_popup, 70);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.layout_techsupport_info, 71);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.list_accountpref_sub_layout, 72);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.location_list_invite_user_item, 73);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.location_list_item, 74);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_edit_event, 75);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_edit_temp, 76);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_personalize, 77);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_progress, 78);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_radius_help, 79);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_repeat_event, 80);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_sub_layout, 81);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_wifi, 82);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.lst_page_control_cell, 83);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.partner_list_item, 84);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.pending_invite_accept_reject_item, 85);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.pending_invite_item, 86);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_app_sounds, 87);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_backlight_setting, 88);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_calibration, 89);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_clock_setting, 90);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_compressor_delay, 91);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_device_view, 92);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_energy_impact, 93);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_fc, 94);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_heat_cool_limit, 95);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_info, 96);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_reminder, 97);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_stage_offset, 98);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_system_in_offmode, 99);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_temp_swing, 100);
    // Index 101 opens the third block: (101 - 1) / 50 = 2, so bindThirdGroup handles it.
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_thermostat_lock_unlock, 101);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_time_picker, 102);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_time_picker_pause_event, 103);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.popup_time_picker_schedule_pause_event, 104);
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.schedule_days_layout, 105);
    // The highest stored index is 106, which is also the last case label in bindThirdGroup. An
    // index above 150 would give group 3, and getDataBinder has no case for that, so it would fall
    // through and return null.
    layoutIds.put(com.luxproducts.homecomfort.thermostat.R.layout.toolbar_main, 106);
  }

  /**
   * Handles indices 1 to 50. Each case accepts exactly one tag string, "layout/" plus the layout
   * name plus "_0", and on a match builds the binding class tied to that layout from the component
   * and the root view. A tag that is present but different throws IllegalArgumentException naming
   * the layout and echoing the received tag, so a root view whose tag does not fit the layout id
   * fails loudly instead of getting a binding for the wrong views.
   */
  private final ViewDataBinding bindFirstGroup(DataBindingComponent bindingComponent, View view, int localizedLayoutIndex, Object tag) {
    switch(localizedLayoutIndex) {
      // Worked path: a root view inflated from act_splash has its resource id mapped to 1 by
      // layoutIds, (1 - 1) / 50 = 0 routes it to this method, and the tag check below then builds
      // AboutFooterBindingImpl.
      case 1: {
        // equals is called on the string literal rather than on tag, so the test cannot throw
        // NullPointerException, and a tag that is not a String simply compares unequal.
        // getDataBinder has already rejected a null tag before this point.
        if ("layout/act_splash_0".equals(tag)) {
          return new AboutFooterBindingImpl(bindingComponent, view);
        }
        // The message concatenates the received tag, so the tag's toString output appears in the
        // exception text. Neither this method nor getDataBinder catches the exception, so it
        // reaches whoever asked for the binding.
        throw new IllegalArgumentException("The tag for act_splash is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_base_0".equals(tag)) {
          return new ToolbarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
      }
      // Index 3 builds ProgressContainerBindingImpl while index 6 builds ProgressContainerBinding.
      // These are two distinct imported classes, so a change to one does not carry over to the
      // other layout.
      case 3: {
        if ("layout/activity_device_installation_0".equals(tag)) {
          return new ProgressContainerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_installation is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_device_selection_0".equals(tag)) {
          return new ContainerToolbarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_selection is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_device_settings_0".equals(tag)) {
          return new DeviceSettingsActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_settings is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/activity_device_type_0".equals(tag)) {
          return new ProgressContainerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_type is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/activity_main_0".equals(tag)) {
          return new BottomNavigationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/activity_runtime_0".equals(tag)) {
          return new RuntimeDataBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_runtime is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/activity_schedule_0".equals(tag)) {
          return new SwitchScheduleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_schedule is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/activity_tech_support_0".equals(tag)) {
          return new IntroBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_tech_support is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/activity_web_view_0".equals(tag)) {
          return new WebViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/activity_welcome_0".equals(tag)) {
          return new LoginBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/alert_activity_0".equals(tag)) {
          return new AlertsListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for alert_activity is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/alert_list_item_0".equals(tag)) {
          return new HighTempAlertBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for alert_list_item is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/app_preferences_list_item_0".equals(tag)) {
          return new AppPreferenceSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_preferences_list_item is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/cell_select_device_0".equals(tag)) {
          return new DeviceItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_select_device is invalid. Received: " + tag);
      }
      case 17: {
        // equals does no prefix or pattern matching, so even this long tag must match the layout
        // name character for character, including the _0 suffix.
        if ("layout/classic_dashboard_temperature_tracker_layout_0".equals(tag)) {
          return new DeviceDashboardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for classic_dashboard_temperature_tracker_layout is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/custom_schedule_day_layout_0".equals(tag)) {
          return new WeekdayButtonsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for custom_schedule_day_layout is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/device_list_iteam_0".equals(tag)) {
          return new DeviceTileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for device_list_iteam is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/edit_auto_temp_info_fragment_0".equals(tag)) {
          return new InfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for edit_auto_temp_info_fragment is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/end_user_list_item_0".equals(tag)) {
          return new EndUserItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for end_user_list_item is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/fragment_add_new_location_0".equals(tag)) {
          return new AddLocationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_new_location is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/fragment_additional_info_dialog_0".equals(tag)) {
          return new InfoDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_additional_info_dialog is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/fragment_app_preferences_0".equals(tag)) {
          return new AppPreferencesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_app_preferences is invalid. Received: " + tag);
      }
      // The constructed class is the only link in this mapper between a layout and its binding
      // type. Renaming or replacing a binding class therefore means editing the case that
      // constructs it, as here for LocationCardBindingImpl.
      case 25: {
        if ("layout/fragment_auto_schedule_0".equals(tag)) {
          return new LocationCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_auto_schedule is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/fragment_classic_dashboard_0".equals(tag)) {
          return new ThermostatDashboardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_classic_dashboard is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/fragment_confirm_device_0".equals(tag)) {
          return new DeviceConfirmBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_confirm_device is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/fragment_connection_failure_0".equals(tag)) {
          return new ConnectFailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_connection_failure is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/fragment_connection_success_0".equals(tag)) {
          return new ConnectSuccessBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_connection_success is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/fragment_cs1_pairing_instruction_0".equals(tag)) {
          return new CameraPromptBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cs1_pairing_instruction is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/fragment_delete_action_0".equals(tag)) {
          return new DeleteConfirmBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_delete_action is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/fragment_device_list_0".equals(tag)) {
          return new DeviceSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_list is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/fragment_dialog_0".equals(tag)) {
          return new UnenrollDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dialog is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/fragment_edit_alert_setting_0".equals(tag)) {
          return new TempAlertBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_alert_setting is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/fragment_edit_alert_temp_0".equals(tag)) {
          return new SetTempDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_alert_temp is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/fragment_edit_auto_temperature_0".equals(tag)) {
          return new DashboardThermostatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_auto_temperature is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/fragment_edit_location_0".equals(tag)) {
          return new EditLocationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_location is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/fragment_firmware_update_popup_0".equals(tag)) {
          return new FirmwareUpdateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_firmware_update_popup is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/fragment_high_priority_alert_dialog_0".equals(tag)) {
          return new HighPriorityAlertBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_high_priority_alert_dialog is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/fragment_invite_sent_0".equals(tag)) {
          return new InvitePopupBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invite_sent is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/fragment_invite_user_0".equals(tag)) {
          return new InviteUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invite_user is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/fragment_map_0".equals(tag)) {
          return new MapBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_map is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/fragment_menu_0".equals(tag)) {
          return new SettingsMenuBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/fragment_mode_control_0".equals(tag)) {
          return new FanModeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mode_control is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/fragment_mode_control_geox_0".equals(tag)) {
          return new HumidityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mode_control_geox is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/fragment_mode_control_popup_0".equals(tag)) {
          return new ModeControlBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mode_control_popup is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/fragment_modern_dashboard_0".equals(tag)) {
          return new DashboardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_modern_dashboard is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/fragment_network_list_0".equals(tag)) {
          return new WifiConnectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_network_list is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/fragment_organizations_0".equals(tag)) {
          return new LocationsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_organizations is invalid. Received: " + tag);
      }
      // Case 50 is the upper edge of this method. getDataBinder sends index 51 to bindSecondGroup,
      // so a case 51 added here would never be reached.
      case 50: {
        if ("layout/fragment_over_ride_temp_0".equals(tag)) {
          return new SchedulePickerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_over_ride_temp is invalid. Received: " + tag);
      }
    }
    // Reached only for an index with no case above. getDataBinder passes here only indices whose
    // (index - 1) / 50 is 0, that is 1 to 50, and each of those has a case, so in practice every
    // call returns a binding or throws.
    return null;
  }

  /**
   * Same contract as bindFirstGroup, for indices 51 to 100: one exact tag per index, a new binding
   * object on a match and IllegalArgumentException on a mismatch. Splitting the cases over three
   * methods keeps each switch to at most 50 arms, and the split points must stay in step with the
   * division in getDataBinder.
   */
  private final ViewDataBinding bindSecondGroup(DataBindingComponent bindingComponent, View view, int localizedLayoutIndex,
      Object tag) {
    switch(localizedLayoutIndex) {
      // Index 51 is fragment_partners in layoutIds, so a root view tagged
      // "layout/fragment_partners_0" comes back as a new PartnerListBinding. Any other non-null
      // tag arriving with this layout id throws below.
      case 51: {
        if ("layout/fragment_partners_0".equals(tag)) {
          return new PartnerListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_partners is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/fragment_pending_invite_0".equals(tag)) {
          return new PendingInviteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pending_invite is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/fragment_personalization_0".equals(tag)) {
          return new PersonalizationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_personalization is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/fragment_personalization_info_dialog_0".equals(tag)) {
          return new PersonalizeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_personalization_info_dialog is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/fragment_profile_info_0".equals(tag)) {
          return new EditNameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_info is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/fragment_program_offers_0".equals(tag)) {
          return new ProgramsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_program_offers is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/fragment_provisioning_instructions_0".equals(tag)) {
          return new WifiStepsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_provisioning_instructions is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/fragment_radius_help_0".equals(tag)) {
          return new DialogInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_radius_help is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/fragment_runtime_0".equals(tag)) {
          return new RunTimeChartBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_runtime is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/fragment_schedule_0".equals(tag)) {
          return new ScheduleFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedule is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/fragment_select_device_0".equals(tag)) {
          return new DeviceTypeListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_device is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/fragment_set_up_provisioning_0".equals(tag)) {
          return new ConnectKonoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_set_up_provisioning is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/fragment_update_progress_0".equals(tag)) {
          return new UpdateVideoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_update_progress is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/fragment_w100_aptest_0".equals(tag)) {
          return new TestSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_w100_aptest is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/layout_close_and_info_0".equals(tag)) {
          return new InfoCloseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_close_and_info is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/layout_edit_devices_0".equals(tag)) {
          return new EditDevicesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_edit_devices is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/layout_edit_user_0".equals(tag)) {
          return new EditUsersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_edit_user is invalid. Received: " + tag);
      }
      // Every call constructs a fresh binding object and nothing is cached here, so binding the
      // same root view twice yields two separate instances.
      case 68: {
        if ("layout/layout_enrollment_popup_0".equals(tag)) {
          return new DemandResponseDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_enrollment_popup is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/layout_geofencing_setup_migrated_users_0".equals(tag)) {
          return new AutoScheduleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_geofencing_setup_migrated_users is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/layout_optout_popup_0".equals(tag)) {
          return new OptOutDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_optout_popup is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/layout_techsupport_info_0".equals(tag)) {
          return new TechSupportBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_techsupport_info is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/list_accountpref_sub_layout_0".equals(tag)) {
          return new PrefNameBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_accountpref_sub_layout is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/location_list_invite_user_item_0".equals(tag)) {
          return new RadioLocationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for location_list_invite_user_item is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/location_list_item_0".equals(tag)) {
          return new LocationItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for location_list_item is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/lst_cell_edit_event_0".equals(tag)) {
          return new EditEventBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lst_cell_edit_event is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/lst_cell_edit_temp_0".equals(tag)) {
          return new ScheduleEventBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lst_cell_edit_temp is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/lst_cell_personalize_0".equals(tag)) {
          return new PersonalizeCellBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lst_cell_personalize is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/lst_cell_progress_0".equals(tag)) {
          return new ProgressLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lst_cell_progress is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/lst_cell_radius_help_0".equals(tag)) {
          return new RadiusTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lst_cell_radius_help is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/lst_cell_repeat_event_0".equals(tag)) {
          return new CustomScheduleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lst_cell_repeat_event is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/lst_cell_sub_layout_0".equals(tag)) {
          return new DeviceNameBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lst_cell_sub_layout is invalid. Received: " + tag);
      }
      case 82: {
        if ("layout/lst_cell_wifi_0".equals(tag)) {
          return new WifiStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lst_cell_wifi is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/lst_page_control_cell_0".equals(tag)) {
          return new ImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lst_page_control_cell is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/partner_list_item_0".equals(tag)) {
          return new PartnerLogoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for partner_list_item is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/pending_invite_accept_reject_item_0".equals(tag)) {
          return new AcceptRejectItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pending_invite_accept_reject_item is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/pending_invite_item_0".equals(tag)) {
          return new InviteeStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pending_invite_item is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/popup_app_sounds_0".equals(tag)) {
          return new AppSoundBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_app_sounds is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/popup_backlight_setting_0".equals(tag)) {
          return new TimeoutOptionsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_backlight_setting is invalid. Received: " + tag);
      }
      case 89: {
        if ("layout/popup_calibration_0".equals(tag)) {
          return new CalibrationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_calibration is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/popup_clock_setting_0".equals(tag)) {
          return new TimeFormatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_clock_setting is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/popup_compressor_delay_0".equals(tag)) {
          return new TimerOptionsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_compressor_delay is invalid. Received: " + tag);
      }
      case 92: {
        if ("layout/popup_device_view_0".equals(tag)) {
          return new ViewModeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_device_view is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/popup_energy_impact_0".equals(tag)) {
          return new EnergyImpactBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_energy_impact is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/popup_fc_0".equals(tag)) {
          return new HeaderTopBottomBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_fc is invalid. Received: " + tag);
      }
      case 95: {
        if ("layout/popup_heat_cool_limit_0".equals(tag)) {
          return new SeekerHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_heat_cool_limit is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/popup_info_0".equals(tag)) {
          return new CloseInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_info is invalid. Received: " + tag);
      }
      case 97: {
        if ("layout/popup_reminder_0".equals(tag)) {
          return new PopupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_reminder is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/popup_stage_offset_0".equals(tag)) {
          return new SeekerOffsetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_stage_offset is invalid. Received: " + tag);
      }
      case 99: {
        if ("layout/popup_system_in_offmode_0".equals(tag)) {
          return new DismissChangeModeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_system_in_offmode is invalid. Received: " + tag);
      }
      // Index 100 is the top of this block, since (100 - 1) / 50 = 1; subtracting 1 before
      // dividing is what keeps it here instead of in the third block.
      case 100: {
        if ("layout/popup_temp_swing_0".equals(tag)) {
          return new SeekerSignBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_temp_swing is invalid. Received: " + tag);
      }
    }
    // Cases 51 through 100 are all present, so this null would need an index outside that range,
    // and getDataBinder does not send one here.
    return null;
  }

  /**
   * Handles the remaining six indices, 101 to 106, with the same exact-tag check. Its group spans
   * indices 101 to 150, so up to 44 more layouts could be added here before getDataBinder's
   * division would give a group number it has no case for.
   */
  private final ViewDataBinding bindThirdGroup(DataBindingComponent bindingComponent, View view, int localizedLayoutIndex,
      Object tag) {
    switch(localizedLayoutIndex) {
      // The first index routed here is 101, since (101 - 1) / 50 = 2.
      case 101: {
        if ("layout/popup_thermostat_lock_unlock_0".equals(tag)) {
          return new LockUnlockBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_thermostat_lock_unlock is invalid. Received: " + tag);
      }
      case 102: {
        if ("layout/popup_time_picker_0".equals(tag)) {
          return new SetTimePickerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_time_picker is invalid. Received: " + tag);
      }
      case 103: {
        if ("layout/popup_time_picker_pause_event_0".equals(tag)) {
          return new DateTimePickerDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_time_picker_pause_event is invalid. Received: " + tag);
      }
      case 104: {
        if ("layout/popup_time_picker_schedule_pause_event_0".equals(tag)) {
          return new NumberPickerDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_time_picker_schedule_pause_event is invalid. Received: " + tag);
      }
      case 105: {
        if ("layout/schedule_days_layout_0".equals(tag)) {
          return new WeekdaySchedulesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for schedule_days_layout is invalid. Received: " + tag);
      }
      // Index 106, toolbar_main, is the highest value stored in layoutIds and the last case across
      // all three methods.
      case 106: {
        if ("layout/toolbar_main_0".equals(tag)) {
          return new SettingsToolbarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_main is invalid. Received: " + tag);
      }
    }
    // An index from 107 to 150, if layoutIds ever held one, would reach this method through group
    // 2 but match no case. It would then come back as null here instead of throwing.
    return null;
  }

  /**
   * Single-root entry point: looks up the dense index for layoutId, requires the root view to
   * carry a tag, then lets one group method check that tag and build the binding. It returns null
   * for a layout id absent from layoutIds. For a known layout it throws RuntimeException when the
   * root view has no tag, and IllegalArgumentException from the group method when the tag is
   * wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so an id that is not among the 106 layouts
    // yields 0 here instead of an exception.
    int localizedLayoutIndex = layoutIds.get(layoutId);
    // Only positive indices are ever stored, so this test separates the known layouts, indices 1
    // to 106, from the 0 default.
    if(localizedLayoutIndex > 0) {
      // The tag is read only after the layout is known, so views of unknown layouts are never
      // required to have one.
      Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag gets a plain RuntimeException, not the
        // IllegalArgumentException that a tag mismatch raises in the group methods. A caller that
        // catches only one of these types will miss the other.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are dispatched in groups of 50
      switch((localizedLayoutIndex - 1) / 50) {
        // Worked example: index 37 (fragment_edit_location) gives (37 - 1) / 50 = 0 and goes to
        // bindFirstGroup; index 73 gives 72 / 50 = 1 and goes to bindSecondGroup; index 104 gives
        // 103 / 50 = 2 and goes to bindThirdGroup.
        case 0: {
          return bindFirstGroup(bindingComponent, view, localizedLayoutIndex, tag);
        }
        // Covers indices 51 to 100.
        case 1: {
          return bindSecondGroup(bindingComponent, view, localizedLayoutIndex, tag);
        }
        // Covers indices 101 to 150, though layoutIds holds nothing above 106.
        case 2: {
          return bindThirdGroup(bindingComponent, view, localizedLayoutIndex, tag);
        }
      }
    }
    // Reached when layoutIds has no entry for layoutId, or if the division gave a group other than
    // 0, 1 or 2.
    return null;
  }

  /**
   * Overload for a binding spread over several root views. It returns null for a null or empty
   * array. For a layout id found in layoutIds it requires a tag on the first view and throws
   * RuntimeException when that tag is missing; only views[0] is inspected.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checking for null and zero length first avoids a NullPointerException or
    // ArrayIndexOutOfBoundsException when views[0] is read below.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view overload, with 0 for a layout id that has no entry.
    int localizedLayoutIndex = layoutIds.get(layoutId);
    if(localizedLayoutIndex > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its layout resource id, through
   * InnerLayoutIdLookup; the value it returns is a key of layoutIds, not a dense index.
   */
  @Override
  public int getLayoutId(String tag) {
    // The tag is the "layout/<name>_0" string a bound root view carries; 0 means not handled here.
    if (tag == null) {
      return 0;
    }
    // HashMap.get gives null for a tag missing from the table, for instance a tag with a suffix
    // other than _0, since keys are compared exactly and case-sensitively.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing, because returning a null Integer as int would
    // throw NullPointerException. Worked example: "layout/popup_info_0" yields
    // R.layout.popup_info, which layoutIds in turn maps to index 96.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding id into its name through InnerBrLookup; for example 1 gives
   * "temperature" and 14 gives "systemMode".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so ids 7, 10 and 11, negative ids and any id
    // above 17 come back as null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers that this mapper depends on: here a single new instance of the base adapters
   * library's DataBinderMapperImpl. That class shares this class's simple name but lives in
   * another package, so it is written with its fully qualified name to avoid clashing with this
   * class.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names of the ids the bindings and ThermostatViewModel use as variable and property ids: each
   * property id is named after the getter the bindings read for it, each variable id after its
   * setter. viewModel stands twice: DashboardBindingImpl uses 2, DeviceDashboardBindingImpl 8.
   */
  private static class InnerBrLookup {
    /**
     * Holds 15 entries, matching the initial capacity. The keys are not contiguous, because 7, 10
     * and 11 are left out, so they act as ids rather than positions.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      // Key 0 is "_all", the name the data binding library gives to the id that signals a change
      // to every property of an observable object.
      sKeys.put(0, "_all");
      sKeys.put(1, "temperature");
      sKeys.put(2, "viewModel");
      sKeys.put(3, "humidityEnabled");
      sKeys.put(4, "lastConnectedText");
      sKeys.put(5, "busy");
      sKeys.put(6, "subtitle");
      sKeys.put(8, "viewModel");
      sKeys.put(9, "modeLabel");
      sKeys.put(12, "title");
      sKeys.put(13, "fanSpeed");
      sKeys.put(14, "systemMode");
      sKeys.put(15, "statusMessage");
      sKeys.put(16, "statusColor");
      sKeys.put(17, "model");
    }
  }

  /**
   * Tag-to-resource-id table behind getLayoutId. It holds the same 106 layouts as layoutIds, each
   * under the exact tag string that the group methods compare against, so the two tables and the
   * switch cases have to be edited together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the complete tag strings and values are layout resource ids; the capacity of 106
     * matches the number of entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(106);

    static {
      // Each key is "layout/" plus the layout name plus "_0", and each value is the R.layout id
      // for that name. act_splash has index 1 in layoutIds, and its tag is the first entry here as
      // well.
      sKeys.put("layout/act_splash_0", com.luxproducts.homecomfort.thermostat.R.layout.act_splash);
      sKeys.put("layout/activity_base_0", com.luxproducts.homecomfort.thermostat.R.layout.activity_base);
      sKeys.put("layout/activity_device_installation_0", com.luxproducts.homecomfort.thermostat.R.layout.activity_device_installation);
      sKeys.put("layout/activity_device_selection_0", com.luxproducts.homecomfort.thermostat.R.layout.activity_device_selection);
      sKeys.put("layout/activity_device_settings_0", com.luxproducts.homecomfort.thermostat.R.layout.activity_device_settings);
      sKeys.put("layout/activity_device_type_0", com.luxproducts.homecomfort.thermostat.R.layout.activity_device_type);
      sKeys.put("layout/activity_main_0", com.luxproducts.homecomfort.thermostat.R.layout.activity_main);
      sKeys.put("layout/activity_runtime_0", com.luxproducts.homecomfort.thermostat.R.layout.activity_runtime);
      sKeys.put("layout/activity_schedule_0", com.luxproducts.homecomfort.thermostat.R.layout.activity_schedule);
      sKeys.put("layout/activity_tech_support_0", com.luxproducts.homecomfort.thermostat.R.layout.activity_tech_support);
      sKeys.put("layout/activity_web_view_0", com.luxproducts.homecomfort.thermostat.R.layout.activity_web_view);
      sKeys.put("layout/activity_welcome_0", com.luxproducts.homecomfort.thermostat.R.layout.activity_welcome);
      sKeys.put("layout/alert_activity_0", com.luxproducts.homecomfort.thermostat.R.layout.alert_activity);
      sKeys.put("layout/alert_list_item_0", com.luxproducts.homecomfort.thermostat.R.layout.alert_list_item);
      sKeys.put("layout/app_preferences_list_item_0", com.luxproducts.homecomfort.thermostat.R.layout.app_preferences_list_item);
      sKeys.put("layout/cell_select_device_0", com.luxproducts.homecomfort.thermostat.R.layout.cell_select_device);
      sKeys.put("layout/classic_dashboard_temperature_tracker_layout_0", com.luxproducts.homecomfort.thermostat.R.layout.classic_dashboard_temperature_tracker_layout);
      sKeys.put("layout/custom_schedule_day_layout_0", com.luxproducts.homecomfort.thermostat.R.layout.custom_schedule_day_layout);
      sKeys.put("layout/device_list_iteam_0", com.luxproducts.homecomfort.thermostat.R.layout.device_list_iteam);
      sKeys.put("layout/edit_auto_temp_info_fragment_0", com.luxproducts.homecomfort.thermostat.R.layout.edit_auto_temp_info_fragment);
      sKeys.put("layout/end_user_list_item_0", com.luxproducts.homecomfort.thermostat.R.layout.end_user_list_item);
      sKeys.put("layout/fragment_add_new_location_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_add_new_location);
      sKeys.put("layout/fragment_additional_info_dialog_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_additional_info_dialog);
      sKeys.put("layout/fragment_app_preferences_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_app_preferences);
      sKeys.put("layout/fragment_auto_schedule_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_auto_schedule);
      sKeys.put("layout/fragment_classic_dashboard_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_classic_dashboard);
      sKeys.put("layout/fragment_confirm_device_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_confirm_device);
      sKeys.put("layout/fragment_connection_failure_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_connection_failure);
      sKeys.put("layout/fragment_connection_success_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_connection_success);
      sKeys.put("layout/fragment_cs1_pairing_instruction_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_cs1_pairing_instruction);
      sKeys.put("layout/fragment_delete_action_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_delete_action);
      sKeys.put("layout/fragment_device_list_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_device_list);
      sKeys.put("layout/fragment_dialog_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_dialog);
      sKeys.put("layout/fragment_edit_alert_setting_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_edit_alert_setting);
      sKeys.put("layout/fragment_edit_alert_temp_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_edit_alert_temp);
      sKeys.put("layout/fragment_edit_auto_temperature_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_edit_auto_temperature);
      sKeys.put("layout/fragment_edit_location_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_edit_location);
      sKeys.put("layout/fragment_firmware_update_popup_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_firmware_update_popup);
      sKeys.put("layout/fragment_high_priority_alert_dialog_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_high_priority_alert_dialog);
      sKeys.put("layout/fragment_invite_sent_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_invite_sent);
      sKeys.put("layout/fragment_invite_user_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_invite_user);
      sKeys.put("layout/fragment_map_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_map);
      sKeys.put("layout/fragment_menu_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_menu);
      sKeys.put("layout/fragment_mode_control_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_mode_control);
      sKeys.put("layout/fragment_mode_control_geox_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_mode_control_geox);
      sKeys.put("layout/fragment_mode_control_popup_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_mode_control_popup);
      sKeys.put("layout/fragment_modern_dashboard_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_modern_dashboard);
      sKeys.put("layout/fragment_network_list_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_network_list);
      sKeys.put("layout/fragment_organizations_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_organizations);
      sKeys.put("layout/fragment_over_ride_temp_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_over_ride_temp);
      // Unlike the index values in layoutIds, the order of these puts has no effect, because a
      // HashMap lookup does not depend on insertion order and nothing here is split into groups.
      sKeys.put("layout/fragment_partners_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_partners);
      sKeys.put("layout/fragment_pending_invite_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_pending_invite);
      sKeys.put("layout/fragment_personalization_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_personalization);
      sKeys.put("layout/fragment_personalization_info_dialog_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_personalization_info_dialog);
      sKeys.put("layout/fragment_profile_info_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_profile_info);
      sKeys.put("layout/fragment_program_offers_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_program_offers);
      sKeys.put("layout/fragment_provisioning_instructions_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_provisioning_instructions);
      sKeys.put("layout/fragment_radius_help_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_radius_help);
      sKeys.put("layout/fragment_runtime_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_runtime);
      sKeys.put("layout/fragment_schedule_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_schedule);
      sKeys.put("layout/fragment_select_device_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_select_device);
      sKeys.put("layout/fragment_set_up_provisioning_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_set_up_provisioning);
      sKeys.put("layout/fragment_update_progress_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_update_progress);
      sKeys.put("layout/fragment_w100_aptest_0", com.luxproducts.homecomfort.thermostat.R.layout.fragment_w100_aptest);
      sKeys.put("layout/layout_close_and_info_0", com.luxproducts.homecomfort.thermostat.R.layout.layout_close_and_info);
      sKeys.put("layout/layout_edit_devices_0", com.luxproducts.homecomfort.thermostat.R.layout.layout_edit_devices);
      sKeys.put("layout/layout_edit_user_0", com.luxproducts.homecomfort.thermostat.R.layout.layout_edit_user);
      sKeys.put("layout/layout_enrollment_popup_0", com.luxproducts.homecomfort.thermostat.R.layout.layout_enrollment_popup);
      sKeys.put("layout/layout_geofencing_setup_migrated_users_0", com.luxproducts.homecomfort.thermostat.R.layout.layout_geofencing_setup_migrated_users);
      sKeys.put("layout/layout_optout_popup_0", com.luxproducts.homecomfort.thermostat.R.layout.layout_optout_popup);
      sKeys.put("layout/layout_techsupport_info_0", com.luxproducts.homecomfort.thermostat.R.layout.layout_techsupport_info);
      sKeys.put("layout/list_accountpref_sub_layout_0", com.luxproducts.homecomfort.thermostat.R.layout.list_accountpref_sub_layout);
      sKeys.put("layout/location_list_invite_user_item_0", com.luxproducts.homecomfort.thermostat.R.layout.location_list_invite_user_item);
      sKeys.put("layout/location_list_item_0", com.luxproducts.homecomfort.thermostat.R.layout.location_list_item);
      sKeys.put("layout/lst_cell_edit_event_0", com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_edit_event);
      sKeys.put("layout/lst_cell_edit_temp_0", com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_edit_temp);
      sKeys.put("layout/lst_cell_personalize_0", com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_personalize);
      sKeys.put("layout/lst_cell_progress_0", com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_progress);
      sKeys.put("layout/lst_cell_radius_help_0", com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_radius_help);
      sKeys.put("layout/lst_cell_repeat_event_0", com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_repeat_event);
      sKeys.put("layout/lst_cell_sub_layout_0", com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_sub_layout);
      sKeys.put("layout/lst_cell_wifi_0", com.luxproducts.homecomfort.thermostat.R.layout.lst_cell_wifi);
      sKeys.put("layout/lst_page_control_cell_0", com.luxproducts.homecomfort.thermostat.R.layout.lst_page_control_cell);
      sKeys.put("layout/partner_list_item_0", com.luxproducts.homecomfort.thermostat.R.layout.partner_list_item);
      sKeys.put("layout/pending_invite_accept_reject_item_0", com.luxproducts.homecomfort.thermostat.R.layout.pending_invite_accept_reject_item);
      sKeys.put("layout/pending_invite_item_0", com.luxproducts.homecomfort.thermostat.R.layout.pending_invite_item);
      sKeys.put("layout/popup_app_sounds_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_app_sounds);
      sKeys.put("layout/popup_backlight_setting_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_backlight_setting);
      sKeys.put("layout/popup_calibration_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_calibration);
      sKeys.put("layout/popup_clock_setting_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_clock_setting);
      sKeys.put("layout/popup_compressor_delay_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_compressor_delay);
      sKeys.put("layout/popup_device_view_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_device_view);
      sKeys.put("layout/popup_energy_impact_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_energy_impact);
      sKeys.put("layout/popup_fc_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_fc);
      sKeys.put("layout/popup_heat_cool_limit_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_heat_cool_limit);
      sKeys.put("layout/popup_info_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_info);
      sKeys.put("layout/popup_reminder_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_reminder);
      sKeys.put("layout/popup_stage_offset_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_stage_offset);
      sKeys.put("layout/popup_system_in_offmode_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_system_in_offmode);
      sKeys.put("layout/popup_temp_swing_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_temp_swing);
      sKeys.put("layout/popup_thermostat_lock_unlock_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_thermostat_lock_unlock);
      sKeys.put("layout/popup_time_picker_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_time_picker);
      sKeys.put("layout/popup_time_picker_pause_event_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_time_picker_pause_event);
      sKeys.put("layout/popup_time_picker_schedule_pause_event_0", com.luxproducts.homecomfort.thermostat.R.layout.popup_time_picker_schedule_pause_event);
      sKeys.put("layout/schedule_days_layout_0", com.luxproducts.homecomfort.thermostat.R.layout.schedule_days_layout);
      // The last tag, for toolbar_main, corresponds to index 106 in layoutIds and to case 106 in
      // bindThirdGroup.
      sKeys.put("layout/toolbar_main_0", com.luxproducts.homecomfort.thermostat.R.layout.toolbar_main);
    }
  }
}
