/*
 * Glide bitmap transformation. transform centre-crops to the target size and paints the crop
 * through a BitmapShader into a rounded rectangle. It then repaints the corners turned off by
 * setNeedCorner as plain squares. equals, hashCode and updateDiskCacheKey all derive from one key
 * string, so Glide caches each radius and corner set separately.
 */
package com.teldador.teldador.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops the bitmap and rounds the corners chosen by setNeedCorner (all four by default)
 * with a radius in pixels.
 */
class RoundedCornersTransform(@Suppress("UNUSED_PARAMETER") context: Context, private val radius: Int) : BitmapTransformation() {

    private var leftTop = true
    private var rightTop = true
    private var leftBottom = true
    private var rightBottom = true

    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        this.leftTop = leftTop
        this.rightTop = rightTop
        this.leftBottom = leftBottom
        this.rightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        val r = radius.toFloat()
        // The pool bitmap is ARGB_8888 and marked as having alpha, so the cut corners stay
        // transparent.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // With CLAMP tiling, each shape drawn through this shader copies the source pixels beneath
        // it.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(RectF(0f, 0f, w, h), r, r, paint)
        // Square off the corners that must stay sharp.
        if (!leftTop) canvas.drawRect(0f, 0f, r, r, paint)
        // A square of r by r over a corner covers its rounding with source pixels. With r = 20 on
        // a 200 by 100 crop, rightTop fills x 180..200 and y 0..20.
        if (!rightTop) canvas.drawRect(w - r, 0f, w, r, paint)
        if (!leftBottom) canvas.drawRect(0f, h - r, r, h, paint)
        if (!rightBottom) canvas.drawRect(w - r, h - r, w, h, paint)
        return result
    }

    /**
     * Any field left out of this key would let Glide serve a cached bitmap with the wrong corners.
     */
    private fun key() = "$ID.$radius.$leftTop.$rightTop.$leftBottom.$rightBottom"

    override fun equals(other: Any?): Boolean = other is RoundedCornersTransform && other.key() == key()

    override fun hashCode(): Int = key().hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(Key.CHARSET))
    }

    companion object {
        private const val ID = "com.teldador.teldador.glide.RoundedCornersTransform"
    }
}
