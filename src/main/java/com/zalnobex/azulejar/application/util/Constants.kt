/*
 * Absolute directory path with a trailing slash; file names append directly.
 */
package com.zalnobex.azulejar.application.util

const val FILES_DIR = "/storage/emulated/0/Android/data/com.zalnobex.azulejar/files/"
