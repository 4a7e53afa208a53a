/*
 * Fetches one location by ID and exposes the outcome through a LiveData shared by every caller of
 * the singleton. getSelectedLocation posts a loading state, builds a complete request URL from the
 * ID, enqueues a GET and returns the LiveData before the response arrives. The callback then sets
 * either the location or an error message. The message is taken from the parsed error body, the
 * retry text or the no-internet text, and every state is tagged READ.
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
import com.privomex.xivley.app.model.location.Location
import com.privomex.xivley.exception.ApiException
import com.luxproducts.homecomfort.thermostat.R

class LocationRepository {

    private val retrofit = ApiClient.getInstance().retrofit

    /**
     * Each getSelectedLocation call writes into and returns this same object, so results for
     * different location IDs arrive on one stream.
     */
    val locationLiveData: MutableLiveData<Resource<Location>> = MutableLiveData()

    /**
     * Получить инфу по выбранной локации
     * @param locationId ID локации
     */
    fun getSelectedLocation(locationId: String): MutableLiveData<Resource<Location>> {

        // Начало работы
        locationLiveData.postValue(Resource.loading(null, Resource.CRUDOperation.READ))

        // The ID is appended as-is as the locationid query value of a fixed absolute URL; for
        // locationId "42" the URL ends in locationid=42.
        val locationUrl = "https://www.cloudstat.example/api//location?locationid=" + locationId

        // getLocation receives the whole URL, not a path; the call runs only after enqueue below,
        // and the method returns before it completes.
        val call = retrofit.create(LuxApi::class.java).getLocation(locationUrl)

        call.enqueue(object : Callback<Location> {
            override fun onResponse(
                call: Call<Location>,
                response: Response<Location>
            ) {

                // Branches run in order: a 2xx status, then a response with an error body, then
                // neither.
                when  {

                    // Успех
                    response.isSuccessful() -> {
                        val result = response.body()

                        locationLiveData.setValue(
                            Resource.success(result!!, Resource.CRUDOperation.READ))
                    }

                    // Была ошибка
                    response.errorBody() != null -> {

                        var message: String

                        // A parsed, non-empty server message is shown; a null parse or an empty
                        // message falls back to the retry text.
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

                        locationLiveData.setValue(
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
                        locationLiveData.setValue(
                            Resource.error(
                                message,
                                null,
                                Resource.CRUDOperation.READ
                            )
                        )
                    }
                }
            }

            override fun onFailure(call: Call<Location>, t: Throwable) {

                // No HTTP response arrived, so ApiException selects the no-internet text and any
                // other throwable the retry text.
                if (t is ApiException) {
                    val message: String =
                        LuxApp.getAppContext().getString(R.string.no_internet_available)

                    locationLiveData.setValue(
                        Resource.error(
                            message,
                            null,
                            Resource.CRUDOperation.READ
                        )
                    )
                } else {
                    val message: String =
                        LuxApp.getAppContext().getString(R.string.try_again_error_msg)

                    locationLiveData.setValue(
                        Resource.error(
                            message,
                            null,
                            Resource.CRUDOperation.READ
                        )
                    )
                }
            }
        })
        return locationLiveData
    }

    companion object {
        private var instance: LocationRepository? = null
            private set

        /**
         * Creates one instance lazily and then reuses it, so locationLiveData is shared by all
         * callers.
         */
        fun getInstance(): LocationRepository {
            if (null == instance) {
                instance = LocationRepository()
            }
            return instance!!
        }
    }
}
