/*
 * Registers an empty AppGlideModule so Glide generates its API.
 */
package com.zalnobex.azulejar.application

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
