package com.zalnobex.azulejar.ui.panel_details

/**
 * Stored in dp and must be converted to pixels with the display density before use.
 */
private const val OFFSET_TOOLBAR_IN_DP = 84.0F
