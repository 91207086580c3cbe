package jp.lorvizo.townwifi.data.network

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * A [CallAdapter.Factory] that allows a request to accept [Unit] as return value,
 * responding with 204 No Content.
 * When a response has not 204 No Content, this has not effect.
 */
object NoContentCallAdapterFactory : CallAdapter.Factory() {
    /**
     * One stateless adapter is shared by every method returning Call<Unit>. Declaring Unit as the
     * response type makes Retrofit look up a body converter for Unit.
     */
    private val adapter = object : CallAdapter<Unit, Call<Unit>> {
        override fun adapt(call: Call<Unit>): Call<Unit> = NoContentCall(call)

        override fun responseType(): Type = Unit::class.java
    }

    // Wraps a call so that an asynchronous 204 response is delivered with a Unit body
    private data class NoContentCall(val delegate: Call<Unit>) : Call<Unit> by delegate {
        /**
         * Retrofit gives a 204 response a null body. This swaps in Unit and keeps the raw
         * response, so callbacks see a non-null body. Only enqueue is rewritten; every other
         * member goes straight to the delegate.
         */
        override fun enqueue(callback: Callback<Unit>) = delegate.enqueue(object : Callback<Unit> {
            override fun onResponse(call: Call<Unit>, response: Response<Unit>) =
                callback.onResponse(
                    call,
                    if (response.isSuccessful && response.code() == 204) {
                        // 204 No Content to <Unit>
                        Response.success(Unit, response.raw())
                    } else {
                        // otherwise, pass the response through as is
                        response
                    }
                )

            override fun onFailure(call: Call<Unit>, t: Throwable) =
                callback.onFailure(call, t)
        })
    }

    /**
     * Returning null lets Retrofit try the next factory. Only a parameterized Call whose type
     * argument is exactly Unit gets this adapter.
     */
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? =
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) null
        else if (getParameterUpperBound(0, returnType) != Unit::class.java) null
        else adapter
}
