/*
 * Builds the single ApiService implementation on first use and hands the same instance to every
 * caller through service.
 */
package com.teldador.teldador.net

import com.teldador.teldador.MyApplication
import com.teldador.teldador.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitManager {

    /**
     * lazy runs this block once, so the application context must be ready by the first access;
     * connecting or reading past 15 seconds fails the call with SocketTimeoutException.
     */
    val service: ApiService by lazy {
        val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        Retrofit.Builder()
                .baseUrl(MyApplication.getAppContext().getString(R.string.server_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
    }
}
