/*
 * Defines string constants: APP_DATA_SETTINGS, plus fifteen keys, each the snake_case form of one
 * AppSettings field name.
 */
package com.zalnobex.data_source.data_store.util

/**
 * Stands apart from the per-field keys below and matches no AppSettings field.
 */
const val APP_DATA_SETTINGS = "application_data_settings"

const val FILES_DIR = "files_dir"
const val DEVICE_LANGUAGE_CODE = "device_language_code"
const val INITIAL_LANGUAGE_ID = "initial_language_id"
const val INITIAL_LANGUAGE_CODE = "initial_language_code"
const val UPDATED_AT = "updated_at"
const val CURRENT_LANGUAGE_ID = "current_language_id"
const val CURRENT_LANGUAGE_CODE = "current_language_code"
const val CURRENT_PANEL_ID = "current_panel_id"
const val PANEL_ID_TO_FOCUS_ON_MAP = "panel_id_to_focus_on_map"
const val LOCATION_ID_TO_FOCUS_ON_MAP = "location_id_to_focus_on_map"

/**
 * These five keys match the Set<String> filter fields of AppSettings, listed here with text before
 * search.
 */
const val CENTURY_FILTERS = "century_filters"
const val STYLE_FILTERS = "style_filters"
const val COLOR_FILTERS = "color_filters"
const val TEXT_FILTERS = "text_filters"
const val SEARCH_FILTERS = "search_filters"
