/*
 * Backs a thermostat dashboard screen. It keeps one cached Thermostat in the inherited deviceData,
 * sends the user's fan, hold, humidity and system-mode edits to the device repository, and applies
 * property changes pushed over SignalR. loadDeviceInfo must run first, because it creates the
 * repository singletons that the fetch, update, weather, location and opt-out calls use. It also
 * points this model's location and opt-out LiveData at the repositories' own LiveData, so
 * repository results reach observers directly. Setters and pushed updates both change the cached
 * device object in place; the setters then send that same object to updateDeviceInfo.
 */
package com.privomex.xivley.ui.features.dashboard.viewmodel

import androidx.lifecycle.MutableLiveData

import com.privomex.xivley.api.Resource
import com.privomex.xivley.app.model.WeatherReport
import com.privomex.xivley.app.model.base.SuccessResult
import com.privomex.xivley.app.model.location.Location
import com.privomex.xivley.app.model.schedule.Thermostat
import com.privomex.xivley.model.AlertType
import com.privomex.xivley.model.DevicePropertyEvent
import com.privomex.xivley.model.HoldType
import com.privomex.xivley.model.HumidityMode
import com.privomex.xivley.model.ModeChangeEvent
import com.privomex.xivley.model.ValuePair
import com.privomex.xivley.ui.features.dashboard.repository.DemandResponseRepository
import com.privomex.xivley.ui.features.dashboard.repository.DeviceRepository
import com.privomex.xivley.ui.features.dashboard.repository.LocationRepository
import com.privomex.xivley.ui.features.dashboard.repository.WeatherRepository
import com.privomex.xivley.util.SignalRModel

import java.util.ArrayList

/**
 * deviceData, initialize() and setChangePending() come from ThermostatViewModel; this class only
 * reads and writes through them.
 */
class DeviceDashboardViewModel : ThermostatViewModel() {

    /**
     * These lateinit references are assigned only in initRepositories, so any method that uses one
     * before loadDeviceInfo has run throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceRepository: DeviceRepository
    private lateinit var weatherRemoteRepository: WeatherRepository
    private lateinit var locationRemoteRepository: LocationRepository
    private lateinit var drEventRemoteRepository: DemandResponseRepository

    /**
     * Stays null until loadWeather runs; after that it is the weather repository's own LiveData
     * object, not a copy.
     */
    var weatherData: MutableLiveData<Resource<WeatherReport>>? = null //LiveData to expose to activitys
        private set
    lateinit var fetchLocationDetails: MutableLiveData<Resource<Location>> //LiveData to expose to activitys
    lateinit var optOutDREvent: MutableLiveData<Resource<SuccessResult>> //LiveData to expose to activitys

    var pending = false //flag to be used to indicate there is pending change
    /**
     * Set by refreshDevice from the cached device just before a refetch, so it holds the online
     * state from before the new data arrives.
     */
    private var wasDeviceOnline: Boolean = false

    // Notify update to be observed by activity
    val otaRequired = MutableLiveData<Boolean>() //received isotarequired signalr message
    val tempFormat = MutableLiveData<Int>() //received tempformat signalr message
    val currentTemp = MutableLiveData<Double>() //received currenttemp signalr message
    val desiredTemp = MutableLiveData<Double>() //received desiredtemp signalr message
    val alertType = MutableLiveData<AlertType>() //received alert signalr message
    val outputStatus = MutableLiveData<String>() //received outputStatus signalr message
    val modeEvent = MutableLiveData<ModeChangeEvent>() //received modes-change related signalr message
    val isOnline = MutableLiveData<Boolean>() //received isOnline signalr message
    val emergencyHeat = MutableLiveData<Boolean>() //received emergencyHeat signalr message
    val autoChange = MutableLiveData<Boolean>() //received auto changeover signalr message
    val fanCycle = MutableLiveData<Int>() //received fanCycle signalr message
    val highRoomTempThreshold = MutableLiveData<Double>() //received highRoomTempThreshold signalr message
    val lowRoomTempThreshold = MutableLiveData<Double>() //received lowRoomTempThreshold signalr message
    /**
     * The first constructor argument is a numeric code that tells observers which property
     * changed; onSignalRUpdate uses codes 0 to 14 here.
     */
    val setpointEvent = MutableLiveData<DevicePropertyEvent>() //received setpoint-change related signalr message
    val overrideEvent = MutableLiveData<ValuePair>() //received temperature-change related signalr message

    /**
     * Entry point for the screen. Calling it again re-runs initialize() and re-fetches the
     * singletons, then reloads device and weather.
     */
    fun loadDeviceInfo(deviceInfoModel: Thermostat, emitInfo:Boolean){
        super.initialize()
        initRepositories()
        // With emitInfo false, only the id is used and the full device comes back through the
        // repository. With emitInfo true, the passed model is published as-is with no network
        // call.
        if(!emitInfo){
            //saving device id only and get all info from API
            fetchDeviceInfo(deviceInfoModel.id)
        } else {
            //emit passed device info model
            emitDeviceInfo(deviceInfoModel)
        }
        // Weather loads in both branches, using the locationId of the passed model even when the
        // device itself is refetched.
        loadWeather(deviceInfoModel.locationId)
    }

    /**
     * Needs loadDeviceInfo to have run first, since fetchDeviceInfo uses deviceRepository.
     */
    fun refreshDevice(deviceID: String, pendingState: Boolean){
        val deviceInfo = deviceData.value?.data
        // A missing cached device or a null isOnline both count as offline.
        wasDeviceOnline = deviceInfo?.isOnline ?: false
        pending = pendingState
        fetchDeviceInfo(deviceID)
    }

    /**
     * Must run before the LiveData fields below are read; observers that subscribe earlier hit an
     * uninitialized lateinit.
     */
    private fun initRepositories(){
        deviceRepository = DeviceRepository.getInstance()
        weatherRemoteRepository = WeatherRepository.getInstance()
        locationRemoteRepository = LocationRepository.getInstance()
        drEventRemoteRepository = DemandResponseRepository.getInstance()

        // These assignments share the repository's LiveData, so each call to fetchLocation or
        // optOutDevices shows up here without any copying.
        fetchLocationDetails = locationRemoteRepository.locationLiveData
        optOutDREvent = drEventRemoteRepository.resultLiveData
    }

    fun loadWeather(locationId: String){
        // The reference is taken before the request starts, so observers attached to weatherData
        // see the result that getWeather posts.
        weatherData = weatherRemoteRepository.weatherLiveData
        weatherRemoteRepository.getWeather(locationId)
    }
    private fun fetchDeviceInfo(deviceId:String){
        deviceRepository.getDeviceInfo(deviceId)
    }
    private fun emitDeviceInfo(deviceInfoModel: Thermostat){
        // setValue delivers synchronously and must be called on the main thread; a READ success is
        // what observers expect from a normal fetch.
        deviceData.setValue(Resource.success(deviceInfoModel, Resource.CRUDOperation.READ))
    }

    fun fetchLocation(locationId: String){
        locationRemoteRepository.getSelectedLocation(locationId)
    }

    fun optOutDevices(deviceIdList: ArrayList<String>){
        drEventRemoteRepository.optOutOfDemandResponse(deviceIdList)
    }

    /**
     * The menu index i maps to two fields. i=0 gives fanMode 1 and fanCycle 0; i=1 gives fanMode 0
     * and fanCycle 0; i=2 gives fanMode 0 and fanCycle 18. Any other index behaves like 1.
     */
    fun setFanMode(i: Int) {
        // The pending flag is raised even when no device is cached, and in that case nothing is
        // sent.
        setChangePending(true)
        val deviceInfo = deviceData.value?.data
        deviceInfo?.fanMode = if (i == 0) 1 else 0
        deviceInfo?.fanCycle = if (i == 2) 18 else 0
        // The cached object is changed before the send, so the UI already shows the new values if
        // the server call fails.
        if (deviceInfo != null) {
            deviceRepository.updateDeviceInfo(deviceInfo)
        }
    }

    /**
     * Only HoldType.HOLD's ordinal selects hold, which sets runMode 2. Every other value,
     * including out-of-range ones, falls back to schedule with runMode 1.
     */
    fun setHoldMode(i: Int) { // model change
        setChangePending(true)
        val deviceInfo = deviceData.value?.data
        if (i == HoldType.HOLD.ordinal) {
            deviceInfo?.runMode = 2
            deviceInfo?.priorityMode = HoldType.HOLD.ordinal
        } else {
            deviceInfo?.runMode = 1
            deviceInfo?.priorityMode = HoldType.SCHEDULE.ordinal
        }
        if (deviceInfo != null) {
            deviceRepository.updateDeviceInfo(deviceInfo)
        }
    }

    /**
     * The target field depends on the cached humidityMode: dehumidification writes
     * dehumidificationSetpoint and humidification writes humiditySetpoint. Any other mode changes
     * no field but still sends the device.
     */
    fun setHumidity(humidityVal: String) {
        setChangePending(true)
        val deviceInfo = deviceData.value?.data
        if(deviceInfo?.humidityMode == HumidityMode.DEHUMIDIFICATION.ordinal){
            // "Off" is matched ignoring case and stored as -1.
            if (humidityVal.equals("Off", ignoreCase = true)) {
                deviceInfo?.dehumidificationSetpoint = -1
            } else {
                // Drops the last character as a unit suffix before parsing, e.g. "45%" becomes
                // "45", then 45. The input must be digits plus one trailing character, or toInt
                // throws NumberFormatException.
                val tmpHumidity = humidityVal.substring(0, humidityVal.length - 1)
                deviceInfo?.dehumidificationSetpoint = tmpHumidity.toInt()
            }
        } else if (deviceInfo?.humidityMode == HumidityMode.HUMIDIFICATION.ordinal) {
            if (humidityVal.equals("Off", ignoreCase = true)) {
                deviceInfo?.humiditySetpoint = -1
            } else {
                val tmpHumidity = humidityVal.substring(0, humidityVal.length - 1)
                deviceInfo?.humiditySetpoint = tmpHumidity.toInt()
            }
        }
        if (deviceInfo != null) {
            deviceRepository.updateDeviceInfo(deviceInfo)
        }
    }

    /**
     * Works by position in systemModeValues, not by label. Index 0 is emergency heat with
     * systemMode 1, index 1 is systemMode 1, index 2 is systemMode 2, and index 4 is systemMode 0.
     */
    fun setSystemMode(systemModeValues: Array<String>, selectedSystemMode: String) {
        setChangePending(true)
        val deviceInfo = deviceData.value?.data
        when {
            // The branches are compared in order, so the array must have at least five entries
            // whenever the selection matches none of the earlier ones.
            selectedSystemMode == systemModeValues[0] -> {
                deviceInfo?.isAutoChange = false
                deviceInfo?.isEmergencyHeat = true
                deviceInfo?.systemMode = 1
            }
            selectedSystemMode == systemModeValues[1] -> {
                deviceInfo?.isAutoChange = false
                deviceInfo?.isEmergencyHeat = false
                deviceInfo?.systemMode = 1
            }
            selectedSystemMode == systemModeValues[2] -> {
                deviceInfo?.isAutoChange = false
                deviceInfo?.isEmergencyHeat = false
                deviceInfo?.systemMode = 2
            }
            // Index 3 only switches on auto changeover and keeps the current systemMode value.
            selectedSystemMode == systemModeValues[3] -> {
                deviceInfo?.isAutoChange = true
                deviceInfo?.isEmergencyHeat = false
            }
            selectedSystemMode == systemModeValues[4] -> {
                deviceInfo?.isAutoChange = false
                deviceInfo?.isEmergencyHeat = false
                deviceInfo?.systemMode = 0
            }
        }

        // The device is sent even when the selection matched no entry and no field changed.
        if (deviceInfo != null) {
            deviceRepository.updateDeviceInfo(deviceInfo)
        }

    }

    // Applies a pushed property change to the cached device and notifies observers
    fun onSignalRUpdate(signalRModel: SignalRModel) {
        // Updates change this object in place and never call setValue on deviceData, so deviceData
        // observers are not notified. The per-property LiveData fields carry the change instead.
        val deviceInfo = deviceData.value?.data

        // Property names are matched case-sensitively, lower-case for device properties and
        // camelCase for the four alert names. Names not listed are ignored. The alert cases and
        // isotarequired never touch the cached device.
        when (signalRModel.propertyName) {
            "humidityappliance" -> {
                val humidityApp = signalRModel.propertyValue.toInt()
                deviceInfo?.setHumidityAppliance(humidityApp)
                // postValue can be called from a non-main thread; rapid posts before the main
                // thread runs may collapse so that observers see only the latest value.
                setpointEvent.postValue(DevicePropertyEvent(7, humidityApp))
            }
            "humiditymode" -> {
                val humidityMode = signalRModel.propertyValue.toInt()
                deviceInfo?.humidityMode = humidityMode
                setpointEvent.postValue(DevicePropertyEvent(4, humidityMode))
            }
            "overrideheat" -> {
                val tmpOverrideHeat = signalRModel.propertyValue.toDouble()
                deviceInfo?.overrideHeat = tmpOverrideHeat
                // overrideEvent codes 0 to 5 stand for holdheat, holdcool, overrideheat,
                // overridecool, awayheat and awaycool, in that order.
                overrideEvent.postValue(ValuePair(2, tmpOverrideHeat))
            }
            "overridecool" -> {
                val tmpOverrideCool = signalRModel.propertyValue.toDouble()
                deviceInfo?.overrideCool = tmpOverrideCool
                overrideEvent.postValue(ValuePair(3, tmpOverrideCool))
            }
            "holdheat" -> {
                val tmpHoldHeat = signalRModel.propertyValue.toDouble()
                deviceInfo?.holdHeat = tmpHoldHeat
                overrideEvent.postValue(ValuePair(0, tmpHoldHeat))
            }
            "holdcool" -> {
                val tmpHoldCool = signalRModel.propertyValue.toDouble()
                deviceInfo?.holdCool = tmpHoldCool
                overrideEvent.postValue(ValuePair(1, tmpHoldCool))
            }
            "awayheat" -> {
                val awayHeatTemp = signalRModel.propertyValue.toDouble()
                deviceInfo?.awayHeat = awayHeatTemp
                overrideEvent.postValue(ValuePair(4, awayHeatTemp))
            }
            "awaycool" -> {
                val awayCoolTemp = signalRModel.propertyValue.toDouble()
                deviceInfo?.awayCool = awayCoolTemp
                overrideEvent.postValue(ValuePair(5, awayCoolTemp))
            }
            "highroomtempthreshold" -> {
                val highRoomThreshold = signalRModel.propertyValue.toDouble()
                deviceInfo?.highRoomTempThreshold = highRoomThreshold
                highRoomTempThreshold.postValue(highRoomThreshold)
            }
            "lowroomtempthreshold" -> {
                val lowRoomThreshold = signalRModel.propertyValue.toDouble()
                deviceInfo?.lowRoomTempThreshold = lowRoomThreshold
                lowRoomTempThreshold.postValue(lowRoomThreshold)
            }
            "outputstatus" -> {
                val output = signalRModel.propertyValue
                deviceInfo?.outputStatus = output
                outputStatus.postValue(output)
            }
            "isonline" -> {
                // Only the exact string "1" counts as online; "true", "0" or anything else gives
                // false.
                val online = signalRModel.propertyValue == "1"
                deviceInfo?.isOnline = online
                isOnline.postValue(online)
            }
            "currenttemp" -> {
                val tmpCurrentTemp = signalRModel.propertyValue.toDouble()
                deviceInfo?.currentTemp = tmpCurrentTemp
                currentTemp.postValue(tmpCurrentTemp)
            }
            "desiredtemp" -> {
                val tmpDesiredTemp = signalRModel.propertyValue.toDouble()
                deviceInfo?.desiredTemp = tmpDesiredTemp
                desiredTemp.postValue(tmpDesiredTemp)
            }
            "autochange" -> {
                val isAutoChange = signalRModel.propertyValue == "1"
                deviceInfo?.isAutoChange = isAutoChange
                autoChange.postValue(isAutoChange)
            }
            "fancycle" -> {
                val tmpFanCycle = signalRModel.propertyValue.toInt()
                deviceInfo?.fanCycle = tmpFanCycle
                fanCycle.postValue(tmpFanCycle)
            }
            "emergencyheat" -> {
                // Unlike isonline and autochange, this reads a boolean word: toBoolean is true
                // only for "true" in any case, so "1" gives false.
                val isEmergencyHeat = signalRModel.propertyValue.toBoolean()
                deviceInfo?.isEmergencyHeat = isEmergencyHeat
                emergencyHeat.postValue(isEmergencyHeat)
            }
            "systemmode" -> {
                val tmpSystemMode = signalRModel.propertyValue.toInt()
                deviceInfo?.systemMode = tmpSystemMode
                // modeEvent codes are 0 for systemmode, 1 for runmode, 2 for prioritymode and 3
                // for fanmode.
                modeEvent.postValue(ModeChangeEvent(0, tmpSystemMode))
            }
            "fanmode" -> {
                val tmpFanMode = signalRModel.propertyValue.toInt()
                deviceInfo?.fanMode = tmpFanMode
                modeEvent.postValue(ModeChangeEvent(3, tmpFanMode))
            }
            "runmode" -> {
                val tmpRunMode = signalRModel.propertyValue.toInt()
                deviceInfo?.runMode = tmpRunMode
                modeEvent.postValue(ModeChangeEvent(1, tmpRunMode))
            }
            "prioritymode" -> {
                val tmpPriorityMode = signalRModel.propertyValue.toInt()
                deviceInfo?.priorityMode = tmpPriorityMode
                modeEvent.postValue(ModeChangeEvent(2, tmpPriorityMode))
            }
            "dualfuel" -> {
                // The value is reduced to 1 or 0 for the event, and the cached device gets the
                // matching Boolean, e.g. "1" becomes 1 and true.
                val dualFuelMode = if (signalRModel.propertyValue == "1") 1 else 0
                deviceInfo?.setDualFuel(dualFuelMode != 0)
                setpointEvent.postValue(DevicePropertyEvent(3, dualFuelMode))
            }
            "dehumidificationsetpoint" -> {
                val dehumiditySetPoint = signalRModel.propertyValue.toInt()
                deviceInfo?.dehumidificationSetpoint = dehumiditySetPoint
                setpointEvent.postValue(DevicePropertyEvent(5, dehumiditySetPoint))
            }
            "dehumidificationappliance" -> {
                val dehumidAppliance = signalRModel.propertyValue.toInt()
                deviceInfo?.dehumidificationAppliance = dehumidAppliance
                setpointEvent.postValue(DevicePropertyEvent(8, dehumidAppliance))
            }
            "dehumidificationcoollimit" -> {
                val dehumidLimit = signalRModel.propertyValue.toInt()
                deviceInfo?.dehumidificationCoolLimit= dehumidLimit
                setpointEvent.postValue(DevicePropertyEvent(6, dehumidLimit))
            }
            "screenontime" -> {
                val screenOnTimer = signalRModel.propertyValue.toInt()
                deviceInfo?.screenOnTime = screenOnTimer
                setpointEvent.postValue(DevicePropertyEvent(10, screenOnTimer))
            }
            "lock" -> {
                val deviceLock = signalRModel.propertyValue.toInt()
                deviceInfo?.lock = deviceLock
                setpointEvent.postValue(DevicePropertyEvent(9, deviceLock))
            }
            "mode" -> {
                val tempMode = signalRModel.propertyValue.toInt()
                deviceInfo?.mode = tempMode
                setpointEvent.postValue(DevicePropertyEvent(13, tempMode))
            }
            "tempformat" -> {
                val tmpTempFormat = signalRModel.propertyValue.toInt()
                deviceInfo?.tempFormat = tmpTempFormat
                tempFormat.postValue(tmpTempFormat)
            }
            "stage2offsetheat" -> {
                val tempOffsetHeat = signalRModel.propertyValue.toInt()
                deviceInfo?.stage2OffsetHeat = tempOffsetHeat
                setpointEvent.postValue(DevicePropertyEvent(0, tempOffsetHeat))
            }
            "stage2offsetcool" -> {
                val tempOffsetCool = signalRModel.propertyValue.toInt()
                deviceInfo?.setStage2OffsetCool(tempOffsetCool)
                setpointEvent.postValue(DevicePropertyEvent(1, tempOffsetCool))
            }
            "stageauxiliaryoffset" -> {
                val auxOffset = signalRModel.propertyValue.toInt()
                deviceInfo?.stageAuxiliaryOffset = auxOffset
                setpointEvent.postValue(DevicePropertyEvent(2, auxOffset))
            }
            "systemtype" -> {
                val tmpSystemType = signalRModel.propertyValue.toInt()
                deviceInfo?.systemType = tmpSystemType
                setpointEvent.postValue(DevicePropertyEvent(12, tmpSystemType))
            }
            "indoorrelativeairhumidity" -> {
                val tmpHumidity = signalRModel.propertyValue.toInt()
                deviceInfo?.indoorHumidity = tmpHumidity
                setpointEvent.postValue(DevicePropertyEvent(14, tmpHumidity))
            }
            "isotarequired" -> otaRequired.postValue(true)
            "balancepointlow" -> {
                // Like isotarequired above, which always posts true whatever its value, the alert
                // names that follow post a fixed AlertType and ignore propertyValue.
                val blPointLow = signalRModel.propertyValue.toInt()
                deviceInfo?.balancePointLow = blPointLow
                setpointEvent.postValue(DevicePropertyEvent(11, blPointLow))
            }
            "highTempAlert" -> alertType.postValue(AlertType.HighRoomTemp)
            "lowTempAlert" -> alertType.postValue(AlertType.LowRoomTemp)
            "filterAlert" -> alertType.postValue(AlertType.FilterReplacement)
            "lowBatteryAlert" -> alertType.postValue(AlertType.BatteryReplacement)
            else -> {

            }
        }

    }


}
