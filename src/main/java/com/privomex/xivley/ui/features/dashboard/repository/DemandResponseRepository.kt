/*
 * Sends a demand-response opt-out request for a list of devices and reports its progress through
 * one LiveData that lives as long as the singleton. optOutOfDemandResponse posts a loading state,
 * builds a JSON body from the IDs, enqueues an asynchronous POST and returns the LiveData at once.
 * The Retrofit callback later replaces the loading state with a success value or an error message.
 * The error text comes from the parsed error body or from string resources, and every state is
 * tagged CRUDOperation.READ.
 */
package com.privomex.xivley.ui.features.dashboard.repository

import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.privomex.xivley.LuxApp
import com.privomex.xivley.api.ApiClient
import com.privomex.xivley.api.LuxApi
import com.privomex.xivley.api.Resource
import com.privomex.xivley.util.ApiResponse as ErrorModel
import com.privomex.xivley.util.ResponseParser
import com.privomex.xivley.app.model.base.SuccessResult
import com.privomex.xivley.exception.ApiException
import com.luxproducts.homecomfort.thermostat.R

class DemandResponseRepository {

    private val retrofit = ApiClient.getInstance().retrofit

    /**
     * Each call to optOutOfDemandResponse writes into and returns this one object, so an observer
     * sees the states of every opt-out request in delivery order.
     */
    val resultLiveData: MutableLiveData<Resource<SuccessResult>> = MutableLiveData()

    /**
     * Отказаться от demand response для устройств
     * @param deviceIdList ids устройств, для которых отказываемся
     */
    fun optOutOfDemandResponse(deviceIdList: ArrayList<String>): MutableLiveData<Resource<SuccessResult>> {

        // Начало работы
        resultLiveData.postValue(Resource.loading(null, Resource.CRUDOperation.READ))

        // IDs are copied in list order; an empty list yields an empty array and the request is
        // still sent.
        val deviceIdsArray = JsonArray()
        for (deviceId: String in deviceIdList) {
            deviceIdsArray.add(deviceId)
        }

        // For IDs "a" and "b" the body is {"deviceids":["a","b"],"optoutfrom":"2"}, with the
        // opt-out value sent as a string.
        val jsonObject = JsonObject().apply {
            this.add("deviceids", deviceIdsArray)
            this.addProperty("optoutfrom", "2")
        }

        val call = retrofit.create(LuxApi::class.java)
            .postForResult("demandresponse/optout", jsonObject)

        // enqueue returns at once, so the caller gets the LiveData still loading; the callbacks
        // use setValue, which needs the main thread, where Retrofit delivers callbacks on Android
        // by default.
        call.enqueue(object : Callback<SuccessResult> {
            override fun onResponse(call: Call<SuccessResult>,
                           response: Response<SuccessResult>) {

                // Order matters: a 2xx status wins first, then any response with an error body,
                // and the last branch covers a response with neither.
                when  {

                    // Успех
                    response.isSuccessful() -> {
                        // A null body gets the generic retry text as an error state.
                        val result = response.body()

                        if (result != null) {
                            resultLiveData.setValue(
                                Resource.success(result, Resource.CRUDOperation.READ))
                        } else {
                            resultLiveData.setValue(
                                Resource.error(
                                    LuxApp.getAppContext().getString(R.string.try_again_error_msg),
                                    null,
                                    Resource.CRUDOperation.READ
                                )
                            )
                        }
                    }

                    // Была ошибка
                    response.errorBody() != null -> {

                        var message: String

                        // The server's message is used only if the error body parses and its
                        // message is non-empty; a null parse or an empty message both give the
                        // retry text.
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

                        resultLiveData.setValue(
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

                        resultLiveData.setValue(
                            Resource.error(
                                message,
                                null,
                                Resource.CRUDOperation.READ
                            )
                        )
                    }
                }
            }

            override fun onFailure(call: Call<SuccessResult>, t: Throwable) {

                // onFailure runs when no HTTP response arrived, so the text depends only on the
                // throwable: ApiException gives the no-internet text, anything else the retry
                // text.
                if (t is ApiException) {
                    val message: String =
                        LuxApp.getAppContext().getString(R.string.no_internet_available)

                    resultLiveData.setValue(
                        Resource.error(
                            message,
                            null,
                            Resource.CRUDOperation.READ
                        )
                    )
                } else {
                    val message: String =
                        LuxApp.getAppContext().getString(R.string.try_again_error_msg)

                    resultLiveData.setValue(
                        Resource.error(
                            message,
                            null,
                            Resource.CRUDOperation.READ
                        )
                    )
                }
            }
        })
        return resultLiveData
    }

    companion object {
        private var instance: DemandResponseRepository? = null
            private set

        /**
         * Creates the instance on first use and returns it afterward, so all callers share
         * resultLiveData.
         */
        fun getInstance(): DemandResponseRepository {
            if (null == instance) {
                instance = DemandResponseRepository()
            }
            return instance!!
        }
    }
}
