/*
 * Reads and updates one thermostat's device record over the network and publishes both outcomes on
 * a single shared LiveData. getDeviceInfo issues a GET by device ID and tags its states READ.
 * updateDeviceInfo sends the whole Thermostat to the update endpoint under its own id and tags its
 * states UPDATE. Both post a loading state, enqueue the call and return the same LiveData before
 * the request finishes. The callback then sets a success value or an error message, which is taken
 * from the parsed error body or is the retry or no-internet text. getInstance keeps one
 * repository, so every observer shares that stream.
 */
package com.privomex.xivley.ui.features.dashboard.repository

import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.privomex.xivley.LuxApp
import com.privomex.xivley.api.ApiClient
import com.privomex.xivley.api.LuxApi
import com.privomex.xivley.api.Resource
import com.privomex.xivley.util.ApiResponse as ErrorModel
import com.privomex.xivley.util.ResponseParser
import com.privomex.xivley.app.model.schedule.Thermostat
import com.privomex.xivley.exception.ApiException
import com.luxproducts.homecomfort.thermostat.R

class DeviceRepository {

    /**
     * Retrofit comes from the ApiClient singleton; a LuxApi service is created from it on each
     * request.
     */
    private val retrofit = ApiClient.getInstance().retrofit

    /**
     * Shared by both methods and created once. Each state carries a CRUDOperation, so observers
     * can filter by the request that produced it.
     */
    val deviceInfoLiveData: MutableLiveData<Resource<Thermostat>> = MutableLiveData()

    /**
     * Получить информацию по устройству
     * @param deviceId ID устройства
     */
    fun getDeviceInfo(deviceId: String): MutableLiveData<Resource<Thermostat>> {

        // Начало работы
        deviceInfoLiveData.postValue(Resource.loading(null, Resource.CRUDOperation.READ))

        // The call is only built here; nothing is sent until enqueue.
        val call = retrofit.create(LuxApi::class.java).getDevice(deviceId)

        // enqueue returns immediately, so getDeviceInfo hands back deviceInfoLiveData while it
        // still holds the loading state.
        call.enqueue(object : Callback<Thermostat> {
            override fun onResponse(
                call: Call<Thermostat>,
                response: Response<Thermostat>
            ) {

                // Checked in order: a 2xx status, then any response with an error body, then a
                // response with neither, which also gets the retry text.
                when  {
                    // Успех
                    response.isSuccessful() -> {
                        val result = response.body()

                        // A successful read publishes the body as the new device data, tagged
                        // READ.
                        deviceInfoLiveData.setValue(
                            Resource.success(result!!, Resource.CRUDOperation.READ))
                    }

                    // Была ошибка
                    response.errorBody() != null -> {

                        var message: String

                        // The parsed server message is shown only when non-empty; an unparseable
                        // body or an empty message both fall back to the retry text. For example,
                        // a parsed message "Device offline" becomes the error text, while "" does
                        // not.
                        ResponseParser.parseResponse(response)?.let { errModel: ErrorModel ->

                            if (errModel.message.isNotEmpty()) {
                                message = errModel.message
                            } else {
                                message =
                                    LuxApp.getAppContext().getString(R.string.try_again_error_msg)
                            }
                        } ?: run {
                            // если непонятно что за ошибка, то выведем по умолчанию
                            message =
                                LuxApp.getAppContext().getString(R.string.try_again_error_msg)
                        }

                        deviceInfoLiveData.setValue(
                            Resource.error(
                                message,
                                null,
                                Resource.CRUDOperation.READ
                            )
                        )
                    }

                    // Иначе
                    else -> {
                        val message: String =
                            LuxApp.getAppContext().getString(R.string.try_again_error_msg)
                        deviceInfoLiveData.setValue(
                            Resource.error(
                                message,
                                null,
                                Resource.CRUDOperation.READ
                            )
                        )
                    }
                }
            }

            override fun onFailure(call: Call<Thermostat>, t: Throwable) {

                // No HTTP response exists here, so only the throwable's type decides the text:
                // ApiException gives the no-internet text, anything else the retry text, and the
                // state stays tagged READ.
                if (t is ApiException) {
                    val message: String =
                        LuxApp.getAppContext().getString(R.string.no_internet_available)

                    deviceInfoLiveData.setValue(
                        Resource.error(
                            message,
                            null,
                            Resource.CRUDOperation.READ
                        )
                    )
                } else {
                    val message: String =
                        LuxApp.getAppContext().getString(R.string.try_again_error_msg)

                    deviceInfoLiveData.setValue(
                        Resource.error(
                            message,
                            null,
                            Resource.CRUDOperation.READ
                        )
                    )
                }
            }
        })
        // This is the same object that updateDeviceInfo returns; whichever request finishes last
        // decides its current value.
        return deviceInfoLiveData
    }

    /**
     * Обновить данные устройства
     * @param deviceInfoModel модель устройства, которую желаем обновить
     */
    fun updateDeviceInfo(deviceInfoModel: Thermostat): MutableLiveData<Resource<Thermostat>> {

        // Начало работы
        deviceInfoLiveData.postValue(
            Resource.loading(null, Resource.CRUDOperation.UPDATE))

        // The device is addressed by deviceInfoModel.id and the whole model is the body, so the id
        // must already name the device to change.
        val call = retrofit.create(LuxApi::class.java)
            .updateDevice(deviceInfoModel.id, deviceInfoModel)

        // Handled like the read callbacks, except that every state, including failures, carries
        // UPDATE.
        call.enqueue(object : Callback<Thermostat> {
            override fun onResponse(
                call: Call<Thermostat>,
                response: Response<Thermostat>
            ) {

                when  {

                    // Успех
                    response.isSuccessful() -> {
                        // A null body is reported with the retry text, tagged UPDATE.
                        val result = response.body()

                        // The success data is the response body, not the model that was sent.
                        if (result != null) {
                            deviceInfoLiveData.setValue(
                                Resource.success(result, Resource.CRUDOperation.UPDATE))
                        } else {
                            deviceInfoLiveData.setValue(
                                Resource.error(
                                    LuxApp.getAppContext().getString(R.string.try_again_error_msg),
                                    null,
                                    Resource.CRUDOperation.UPDATE
                                )
                            )
                        }
                    }

                    // Была ошибка
                    response.errorBody() != null -> {

                        var message: String

                        // Same message choice as in getDeviceInfo: a parsed non-empty message,
                        // otherwise the retry text.
                        ResponseParser.parseResponse(response)?.let { errModel: ErrorModel ->

                            if (errModel.message.isNotEmpty()) {
                                message = errModel.message
                            } else {
                                message =
                                    LuxApp.getAppContext().getString(R.string.try_again_error_msg)
                            }
                        } ?: run {
                            // если непонятно что за ошибка, то выведем по умолчанию
                            message =
                                LuxApp.getAppContext().getString(R.string.try_again_error_msg)
                        }

                        deviceInfoLiveData.setValue(
                            Resource.error(
                                message,
                                null,
                                Resource.CRUDOperation.UPDATE
                            )
                        )
                    }

                    // Иначе
                    else -> {
                        // Reached only when the call returned neither a 2xx status nor an error
                        // body.
                        val message: String =
                            LuxApp.getAppContext().getString(R.string.try_again_error_msg)
                        deviceInfoLiveData.setValue(
                            Resource.error(
                                message,
                                null,
                                Resource.CRUDOperation.UPDATE
                            )
                        )
                    }
                }
            }

            override fun onFailure(call: Call<Thermostat>, t: Throwable) {

                // ApiException gives the no-internet text and any other throwable the retry text,
                // both tagged UPDATE.
                if (t is ApiException) {
                    val message: String =
                        LuxApp.getAppContext().getString(R.string.no_internet_available)

                    deviceInfoLiveData.setValue(
                        Resource.error(
                            message,
                            null,
                            Resource.CRUDOperation.UPDATE
                        )
                    )
                } else {
                    val message: String =
                        LuxApp.getAppContext().getString(R.string.try_again_error_msg)

                    deviceInfoLiveData.setValue(
                        Resource.error(
                            message,
                            null,
                            Resource.CRUDOperation.UPDATE
                        )
                    )
                }
            }
        })
        return deviceInfoLiveData
    }

    companion object {
        private var instance: DeviceRepository? = null
            private set

        /**
         * Creates the repository on the first call and returns that one afterward, so every caller
         * observes the same deviceInfoLiveData.
         */
        fun getInstance(): DeviceRepository {
            if (null == instance) {
                instance = DeviceRepository()
            }
            return instance!!
        }
    }
}
