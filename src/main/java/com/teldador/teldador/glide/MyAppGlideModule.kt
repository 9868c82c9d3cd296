/*
 * Registers the app's Glide module, with manifest parsing off so only annotation-registered
 * modules load.
 */
package com.teldador.teldador.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** Makes Glide's compiler generate GlideApp. */
@GlideModule
class MyAppGlideModule : AppGlideModule() {

    override fun isManifestParsingEnabled(): Boolean = false
}
