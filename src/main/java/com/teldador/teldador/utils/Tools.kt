/*
 * Small helpers for time formatting, dp-to-pixel conversion, screen sizes and the storage
 * permission request. getTime multiplies by 1000L so the product is a Long, because an Int product
 * would overflow past 2,147,483 seconds.
 */
package com.teldador.teldador.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Tools {

    /** Formats a time in seconds, e.g. a news dateline. */
    fun getTime(seconds: Int): String = showTime(seconds * 1000L, "yyyy-MM-dd HH:mm")

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28 px.
     */
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * A new SimpleDateFormat is made per call, so no formatter is shared between threads; it
     * formats in the device's default time zone.
     */
    fun showTime(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

    fun getDatetimeToStringDate(millis: Long): String = showTime(millis, "yyyy-MM-dd")

    fun getDatetimeToString(millis: Long): String = showTime(millis, "yyyy-MM-dd HH:mm:ss")

    /** Asks for the storage permissions unless writing is already granted. */
    fun verifyStoragePermissions(activity: Activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            // Asks for read and write together under request code 1; the answer arrives in the
            // activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }

    fun getScreenWidth(context: Context): Int = ScreenUtil.getScreenWidth(context)

    /** The full display height, system bars included. */
    @Suppress("DEPRECATION")
    fun getTotalScreenHeight(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }
}
