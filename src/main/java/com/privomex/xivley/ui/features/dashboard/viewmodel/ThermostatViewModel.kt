/*
 * Drives a thermostat's temperature controls. Up and down presses change a shared TempTracker
 * count, are checked against the device state and the scheduled cool and heat values, and are
 * published as text in desiredTemperature. After one second with no further press, the value is
 * written back through DeviceRepository. initialize must run first, because it sets the lateinit
 * repository and deviceData that the other methods read. buildDeviceInfo, applySchedule and
 * applyHold all change the loaded Thermostat object in place before handing it to
 * updateDeviceInfo.
 */
package com.privomex.xivley.ui.features.dashboard.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privomex.xivley.api.Resource
import com.privomex.xivley.app.model.schedule.Thermostat
import com.privomex.xivley.util2.TemperatureConverter
import com.privomex.xivley.model.HoldType
import com.privomex.xivley.ui.features.dashboard.repository.DeviceRepository
import com.privomex.xivley.ui.touch.TempTracker
import com.microsoft.appcenter.analytics.Analytics
import java.util.Timer
import java.util.TimerTask

open class ThermostatViewModel : ViewModel() {

    /**
     * Holds at most one waiting send, and scheduleSend replaces it on every press.
     */
    private var refreshTimer: Timer? = null

    /**
     * Set from outside through setChangePending and only read back through isChangePending; a
     * send, a hold or a schedule clears it.
     */
    private var changePending: Boolean = false

    /**
     * initialize assigns the repository's own LiveData object here, so writes through this field
     * go to that shared object.
     */
    lateinit var deviceData: MutableLiveData<Resource<Thermostat>>
    private lateinit var deviceRepository: DeviceRepository

    /**
     * A whole-number temperature as text; buildDeviceInfo, applySchedule and applyHold turn it
     * back into a number with toInt.
     */
    val desiredTemperature = MutableLiveData<String>()
    /**
     * Posted true when sendDeviceInfo refuses to send because runMode is 1 or 3.
     */
    val busyEvent = MutableLiveData<Boolean>()
    /**
     * Posted true when isChangeBlocked rejects a press.
     */
    val blockedEvent = MutableLiveData<Boolean>()

    fun initialize() {
        deviceRepository = DeviceRepository.getInstance()
        // This has to run before the next line, which reads TempTracker.instance.currentTemp.
        ensureTemperatureState()
        desiredTemperature.value = TempTracker.instance.currentTemp.toString()
        deviceData = deviceRepository.deviceInfoLiveData
    }

    private fun ensureTemperatureState() {
        if (TempTracker.instance == null) {
            TempTracker.instance = TempTracker.getInstance()
        }
    }

    fun onDeviceInfoLoaded(deviceInfoModel: Thermostat) {
        // This sets value rather than posting it, so the call must come from the main thread, as
        // LiveData requires.
        deviceData.value = Resource.success(deviceInfoModel, Resource.CRUDOperation.READ)
        syncDeviceState()
    }

    fun setChangePending(value: Boolean) {
        changePending = value
    }

    fun isChangePending(): Boolean = changePending

    fun syncDeviceState() {
        // When systemMode is 0 the target is the device's current temperature rounded for
        // tempFormat; otherwise it is scheduledTemp, or 0 if no data is loaded. Both tracker
        // fields get the same value, so the next press starts from it.
        val targetTemp = if (deviceData.value?.data != null && deviceData.value?.data?.systemMode == 0) {
            TemperatureConverter.roundForUnit(deviceData.value?.data?.currentTemp ?: 0.0, deviceData.value?.data?.tempFormat)
        } else {
            deviceData.value?.data?.scheduledTemp ?: 0
        }
        TempTracker.instance?.targetTemp = targetTemp
        TempTracker.instance?.currentTemp = targetTemp
    }

    fun increaseTemperature() {
        if (isChangeBlocked()) {
            blockedEvent.postValue(true)
            return
        }
        // The tracker moves before the limit check, and clampTemperature may then reset it.
        TempTracker.instance.currentTemp += 1
        var temperature: Int = TempTracker.instance.currentTemp
        // Example with scheduledHeatTemp 72 and scheduledCoolTemp 68: 71 becomes 72 and is kept;
        // the next press gives 73, which clamps back to 72. The !! calls inside throw when no data
        // is loaded.
        if (isWithinLimits(temperature)) {
            temperature = clampTemperature(temperature)
        }
        val data = HashMap<String, String>()
        data["desiredTemperature"] = temperature.toString()
        // The event carries the value after any clamping.
        Analytics.trackEvent("DeviceManagement.changeTemperature", data)
        desiredTemperature.postValue("$temperature")
        scheduleSend()
    }

    fun decreaseTemperature() {
        if (isChangeBlocked()) {
            blockedEvent.postValue(true)
            return
        }
        // Mirrors increaseTemperature with a step of minus one. With the values above, a press
        // from 68 to 67 clamps back to 68.
        TempTracker.instance.currentTemp -= 1
        var temperature: Int = TempTracker.instance.currentTemp
        if (isWithinLimits(temperature)) {
            temperature = clampTemperature(temperature)
        }
        val data = HashMap<String, String>()
        data["desiredTemperature"] = temperature.toString()
        Analytics.trackEvent("DeviceManagement.changeTemperature", data)
        desiredTemperature.postValue("$temperature")
        scheduleSend()
    }

    /**
     * Only loaded data with automatic change off and systemMode 0 blocks a press; with no data,
     * nothing is blocked.
     */
    private fun isChangeBlocked(): Boolean =
        deviceData.value?.data != null
            && !deviceData.value?.data!!.isAutoChange
            && deviceData.value?.data?.systemMode == 0

    // True unless the temperature lies strictly between the cool and heat values
    private fun isWithinLimits(temperature: Int): Boolean =
        !(temperature < deviceData.value?.data?.scheduledHeatTemp!!
            && temperature > deviceData.value?.data?.scheduledCoolTemp!!)

    /**
     * Snaps the value to scheduledHeatTemp when it is at or above that value, and otherwise to
     * scheduledCoolTemp. It also resets both tracker fields to the result, so repeated presses
     * cannot push the count past the limit.
     */
    private fun clampTemperature(temperature: Int): Int {
        var temperature = temperature
        temperature = if (temperature >= deviceData.value?.data
                ?.scheduledHeatTemp!!
        ) {
            deviceData.value?.data?.scheduledHeatTemp!!
        } else {
            deviceData.value?.data?.scheduledCoolTemp!!
        }
        TempTracker.instance?.targetTemp = temperature
        TempTracker.instance?.currentTemp = temperature
        return temperature
    }

    private fun buildDeviceInfo(): Thermostat {
        changePending = false
        val currentTemp = desiredTemperature.value?.toInt()
        // Edits the loaded Thermostat object itself; a new Thermostat is used only when no data is
        // loaded.
        val deviceInfo = deviceData.value?.data ?: Thermostat()
        // Only runMode 2 or 4 get new hold values, and any other mode is returned unchanged.
        // currentTemp!! throws if desiredTemperature has no value.
        if (deviceInfo.runMode == 2 || deviceInfo.runMode == 4) {
            // With automatic change both hold values are written, for example desired 72 gives
            // toUnitValue(72, tempFormat) for both. systemMode 2 writes only the cool value, and
            // any other mode writes only the heat value.
            if (deviceInfo.isAutoChange) {
                deviceInfo.holdCool = TemperatureConverter.toUnitValue(currentTemp!!, deviceInfo.tempFormat)
                deviceInfo.holdHeat = TemperatureConverter.toUnitValue(currentTemp, deviceInfo.tempFormat)
            } else if (deviceInfo.systemMode == 2) {
                deviceInfo.holdCool = TemperatureConverter.toUnitValue(currentTemp!!, deviceInfo.tempFormat)
            } else {
                deviceInfo.holdHeat = TemperatureConverter.toUnitValue(currentTemp!!, deviceInfo.tempFormat)
            }
            if (deviceInfo.runMode == 4) {
                deviceInfo.runMode = 2
            }
            deviceInfo.desiredTemp = TemperatureConverter.toUnitValue(currentTemp!!, deviceInfo.tempFormat)
        }
        return deviceInfo
    }

    private fun sendDeviceInfo() {
        // && binds tighter than ||, so this reads as loaded data with runMode 1 or runMode 3.
        // Those modes only post busyEvent.
        if (deviceData.value?.data != null && deviceData.value?.data?.runMode == 1 || deviceData.value?.data != null && deviceData.value?.data?.runMode == 3) {
            busyEvent.postValue(true)
        } else {
            deviceRepository.updateDeviceInfo(buildDeviceInfo())
        }
    }

    /**
     * Uses the same cool and heat choice as buildDeviceInfo but writes the override values. It
     * also sets the duration and SCHEDULE priority and moves runMode 1 to 3. A missing desired
     * temperature is sent as 0, and with no data loaded it only clears changePending.
     */
    fun applySchedule(duration: Long) {
        val deviceInfo = deviceData.value?.data
        val currentTemp = desiredTemperature.value?.toInt() ?: 0
        if (deviceInfo != null && deviceInfo.isAutoChange) {
            deviceInfo.overrideCool = TemperatureConverter.toUnitValue(currentTemp, deviceInfo.tempFormat)
            deviceInfo.overrideHeat = TemperatureConverter.toUnitValue(currentTemp, deviceInfo.tempFormat)
        } else if (deviceInfo != null && deviceInfo.systemMode == 2) {
            deviceInfo.overrideCool = TemperatureConverter.toUnitValue(currentTemp, deviceInfo.tempFormat)
        } else {
            // deviceInfo can be null here; the safe call then skips the write.
            deviceInfo?.overrideHeat = TemperatureConverter.toUnitValue(currentTemp, deviceInfo?.tempFormat)
        }
        deviceInfo?.setOverrideDuration(duration)
        deviceInfo?.priorityMode = HoldType.SCHEDULE.ordinal
        deviceInfo?.desiredTemp = TemperatureConverter.toUnitValue(currentTemp, deviceInfo?.tempFormat)
        if (deviceInfo != null && deviceInfo.runMode == 1) {
            deviceInfo.runMode = 3
        }
        changePending = false
        if (deviceInfo != null) {
            deviceRepository.updateDeviceInfo(deviceInfo)
        }
    }

    /**
     * Follows applySchedule but writes the hold values, forces runMode 2 and sets HOLD priority,
     * with no duration.
     */
    fun applyHold() {
        val deviceInfo = deviceData.value?.data
        val currentTemp = desiredTemperature.value?.toInt() ?: 0
        if (deviceInfo != null && deviceInfo.isAutoChange) {
            deviceInfo.holdCool = TemperatureConverter.toUnitValue(currentTemp, deviceInfo.tempFormat)
            deviceInfo.holdHeat = TemperatureConverter.toUnitValue(currentTemp, deviceInfo.tempFormat)
        } else if (deviceInfo != null && deviceInfo.systemMode == 2) {
            deviceInfo.holdCool = TemperatureConverter.toUnitValue(currentTemp, deviceInfo.tempFormat)
        } else {
            deviceInfo?.holdHeat = TemperatureConverter.toUnitValue(currentTemp, deviceInfo?.tempFormat)
        }
        deviceInfo?.runMode = 2
        deviceInfo?.priorityMode = HoldType.HOLD.ordinal
        deviceInfo?.desiredTemp = TemperatureConverter.toUnitValue(currentTemp, deviceInfo?.tempFormat)
        changePending = false
        if (deviceInfo != null) {
            deviceRepository.updateDeviceInfo(deviceInfo)
        }
    }

    /**
     * Recomputes the tracker from data already held and fetches nothing.
     */
    fun refresh() {
        syncDeviceState()
    }

    // Restarts a one-second timer so that only the last change is sent
    private fun scheduleSend() {
        // Cancelling drops the earlier timer's send if it has not run yet. For example, three
        // presses 300 ms apart lead to one send, one second after the last press.
        refreshTimer?.cancel()
        refreshTimer = Timer()
        refreshTimer?.schedule(
            object : TimerTask() {
                // Runs on the Timer's own thread, so the send and the repository update happen off
                // the main thread. Cancelling first lets that thread end after this single run.
                override fun run() {
                    refreshTimer?.cancel()
                    sendDeviceInfo()
                }
            },
            1000
        )
    }
}
