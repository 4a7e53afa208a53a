/*
 * Wraps a result with the CRUD operation that produced it and its state: success, error or
 * loading. Only error fills message.
 */
package com.privomex.xivley.api

data class Resource<T>(val crud: CRUDOperation, val state: RsState, val data: T?, val message: String?){

    enum class RsState{

        SUCCESS, ERROR, LOADING
    }

    enum class CRUDOperation{

        CREATE, READ, UPDATE, DELETE
    }

    companion object{

        /**
         * Success needs a value of type T. Error and loading also accept null data.
         */
        fun <T> success(o: T, crud: CRUDOperation): Resource<T>{
            return Resource(crud, RsState.SUCCESS, o, null)
        }

        fun <T> error(msg: String, o: T?, crud: CRUDOperation): Resource<T>{
            return Resource(crud, RsState.ERROR, o, msg)
        }

        fun <T> loading(o: T?, crud: CRUDOperation): Resource<T>{
            return Resource(crud, RsState.LOADING, o, null)
        }
    }
}
