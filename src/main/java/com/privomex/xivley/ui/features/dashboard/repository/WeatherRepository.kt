/*
 * Loads a weather report for an organization ID and exposes it through one shared LiveData.
 * getWeather sets a loading state, enqueues a GET to a full URL built from the ID and returns the
 * LiveData right away. The response callback later sets a success value or an error message, all
 * tagged READ. onFailure publishes nothing, so after a network failure the LiveData keeps its
 * loading state.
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
import com.privomex.xivley.app.model.WeatherReport
import com.luxproducts.homecomfort.thermostat.R

class WeatherRepository {

    private val retrofit = ApiClient.getInstance().retrofit

    /**
     * Each getWeather call writes into and returns this same object.
     */
    val weatherLiveData: MutableLiveData<Resource<WeatherReport>> = MutableLiveData()

    /**
     * Получить инфу о погоде
     * @param orgId ID организации
     */
    fun getWeather(orgId: String): MutableLiveData<Resource<WeatherReport>> {

        // Начало работы
        weatherLiveData.setValue(Resource.loading(null, Resource.CRUDOperation.READ))

        // The loading state is applied with setValue, not postValue, so getWeather must be called
        // on the main thread; the org ID becomes the last path segment of a fixed absolute URL.
        val weatherUrl = "https://www.cloudstat.example/api/weather/location/" + orgId

        val call = retrofit.create(LuxApi::class.java).fetchFromUrl(weatherUrl)

        // enqueue returns at once, so the caller first sees the loading state set above.
        call.enqueue(object : Callback<WeatherReport> {
            override fun onResponse(
                call: Call<WeatherReport>, response: Response<WeatherReport>
            ) {

                // Branches run in order: a 2xx status, then a response with an error body, then
                // neither; each outcome is tagged READ.
                when  {

                    // Успех
                    response.isSuccessful() -> {
                        val result = response.body()

                        weatherLiveData.setValue(
                            Resource.success(result!!, Resource.CRUDOperation.READ))
                    }

                    // Была ошибка
                    response.errorBody() != null -> {

                        var message: String

                        // A parsed, non-empty message is shown; otherwise the retry text is used.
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

                        weatherLiveData.setValue(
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
                        weatherLiveData.setValue(
                            Resource.error(
                                message,
                                null,
                                Resource.CRUDOperation.READ
                            )
                        )
                    }
                }
            }

            override fun onFailure(call: Call<WeatherReport>, t: Throwable) {
                // сетевые ошибки при получении погоды игнорируются
            }
        })
        return weatherLiveData
    }

    companion object {
        private var instance: WeatherRepository? = null
            private set

        /**
         * Creates one instance lazily, so weatherLiveData is shared by every caller.
         */
        fun getInstance(): WeatherRepository {
            if (null == instance) {
                instance = WeatherRepository()
            }
            return instance!!
        }
    }
}
