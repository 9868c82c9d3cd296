package com.teldador.teldador.net.scheduler

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerUtils {
    /** Runs the request on the io scheduler and delivers the result on the main thread. */
    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
