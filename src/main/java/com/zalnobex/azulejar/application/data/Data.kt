/*
 * Defines the top-level compile-time constants that CenturyData, ColorData and LanguageData read
 * when they build colour, century and language records, plus constants for tile styles. Each
 * entity is described by a group of constants sharing a prefix: a Long id, a default selection
 * flag or enabled flag, titles, and fields particular to its kind (hex colour, century number and
 * roman numeral, language code and position, style drawable). The builders use these values
 * directly, so changing a constant here changes every record built from it. Colours, centuries and
 * styles have only Portuguese and English titles.
 */
package com.zalnobex.azulejar.application.data

import com.zalnobex.azulejar.R

// COLORS
// YELLOW
const val YELLOW_COLOR_ID = 1L
/**
 * The UUID joins the Portuguese and English titles with " | ", so it is the same in both language
 * lists, unlike the separate title constants.
 */
const val YELLOW_COLOR_UUID = "Amarelo | Yellow"
const val YELLOW_COLOR_IS_SELECTED = false
/**
 * Colour values are a # followed by six hexadecimal digits, one pair each for red, green and blue.
 */
const val YELLOW_COLOR_COLOR = "#ffe200"
const val YELLOW_COLOR_TITLE_PT = "Amarelo"
const val YELLOW_COLOR_TITLE_EN = "Yellow"
// BLUE
const val BLUE_COLOR_ID = 2L
const val BLUE_COLOR_UUID = "Azul | Blue"
const val BLUE_COLOR_IS_SELECTED = false
const val BLUE_COLOR_COLOR = "#40b9ef"
const val BLUE_COLOR_TITLE_PT = "Azul"
const val BLUE_COLOR_TITLE_EN = "Blue"
// WHITE
const val WHITE_COLOR_ID = 3L
const val WHITE_COLOR_UUID = "Branco | White"
const val WHITE_COLOR_IS_SELECTED = false
const val WHITE_COLOR_COLOR = "#ffffff"
const val WHITE_COLOR_TITLE_PT = "Branco"
const val WHITE_COLOR_TITLE_EN = "White"
// ORANGE
const val ORANGE_COLOR_ID = 4L
const val ORANGE_COLOR_UUID = "Laranja | Orange"
const val ORANGE_COLOR_IS_SELECTED = false
const val ORANGE_COLOR_COLOR = "#d65708"
const val ORANGE_COLOR_TITLE_PT = "Laranja"
const val ORANGE_COLOR_TITLE_EN = "Orange"
// PURPLE
const val PURPLE_COLOR_ID = 5L
const val PURPLE_COLOR_UUID = "Roxo | Purple"
const val PURPLE_COLOR_IS_SELECTED = false
const val PURPLE_COLOR_COLOR = "#542a8d"
const val PURPLE_COLOR_TITLE_PT = "Roxo"
const val PURPLE_COLOR_TITLE_EN = "Purple"
// GREEN
const val GREEN_COLOR_ID = 6L
const val GREEN_COLOR_UUID = "Verde | Green"
const val GREEN_COLOR_IS_SELECTED = false
const val GREEN_COLOR_COLOR = "#319513"
const val GREEN_COLOR_TITLE_PT = "Verde"
const val GREEN_COLOR_TITLE_EN = "Green"
// BROWN
const val BROWN_COLOR_ID = 7L
const val BROWN_COLOR_UUID = "Castanho | Brown"
const val BROWN_COLOR_IS_SELECTED = false
const val BROWN_COLOR_COLOR = "#340d0d"
const val BROWN_COLOR_TITLE_PT = "Castanho"
const val BROWN_COLOR_TITLE_EN = "Brown"
// RED
const val RED_COLOR_ID = 8L
const val RED_COLOR_UUID = "Vermelho | Red"
const val RED_COLOR_IS_SELECTED = false
const val RED_COLOR_COLOR = "#b20000"
const val RED_COLOR_TITLE_PT = "Vermelho"
const val RED_COLOR_TITLE_EN = "Red"

// CENTURIES
// 15
const val FIFTEENTH_CENTURY_ID = 1L
/**
 * A century's UUID is its number as text, e.g. "15" for FIFTEENTH_CENTURY_NUMBER 15. Ids count
 * from 1L, so for every century here the id equals the number minus 14.
 */
const val FIFTEENTH_CENTURY_UUID = "15"
const val FIFTEENTH_CENTURY_NUMBER = 15
/**
 * Roman numerals are stored as literal strings rather than derived from the NUMBER constant, so
 * the two must be edited together.
 */
const val FIFTEENTH_CENTURY_ROMAN_NUMBER = "XV"
const val FIFTEENTH_CENTURY_IS_SELECTED = false
const val FIFTEENTH_CENTURY_TITLE_PT = "Século 15"
const val FIFTEENTH_CENTURY_TITLE_EN = "15th Century"
// 16
const val SIXTEENTH_CENTURY_ID = 2L
const val SIXTEENTH_CENTURY_UUID = "16"
const val SIXTEENTH_CENTURY_NUMBER = 16
const val SIXTEENTH_CENTURY_ROMAN_NUMBER = "XVI"
const val SIXTEENTH_CENTURY_IS_SELECTED = false
const val SIXTEENTH_CENTURY_TITLE_PT = "Século 16"
const val SIXTEENTH_CENTURY_TITLE_EN = "16th Century"
// 17
const val SEVENTEENTH_CENTURY_ID = 3L
const val SEVENTEENTH_CENTURY_UUID = "17"
const val SEVENTEENTH_CENTURY_NUMBER = 17
const val SEVENTEENTH_CENTURY_ROMAN_NUMBER = "XVII"
const val SEVENTEENTH_CENTURY_IS_SELECTED = false
const val SEVENTEENTH_CENTURY_TITLE_PT = "Século 17"
const val SEVENTEENTH_CENTURY_TITLE_EN = "17th Century"
// 18
const val EIGHTEENTH_CENTURY_ID = 4L
const val EIGHTEENTH_CENTURY_UUID = "18"
const val EIGHTEENTH_CENTURY_NUMBER = 18
const val EIGHTEENTH_CENTURY_ROMAN_NUMBER = "XVIII"
const val EIGHTEENTH_CENTURY_IS_SELECTED = false
const val EIGHTEENTH_CENTURY_TITLE_PT = "Século 18"
const val EIGHTEENTH_CENTURY_TITLE_EN = "18th Century"
// 19
const val NINETEENTH_CENTURY_ID = 5L
const val NINETEENTH_CENTURY_UUID = "19"
const val NINETEENTH_CENTURY_NUMBER = 19
const val NINETEENTH_CENTURY_ROMAN_NUMBER = "XIX"
const val NINETEENTH_CENTURY_IS_SELECTED = false
const val NINETEENTH_CENTURY_TITLE_PT = "Século 19"
const val NINETEENTH_CENTURY_TITLE_EN = "19th Century"
// 20
const val TWENTIETH_CENTURY_ID = 6L
const val TWENTIETH_CENTURY_UUID = "20"
const val TWENTIETH_CENTURY_NUMBER = 20
const val TWENTIETH_CENTURY_ROMAN_NUMBER = "XX"
const val TWENTIETH_CENTURY_IS_SELECTED = false
const val TWENTIETH_CENTURY_TITLE_PT = "Século 20"
const val TWENTIETH_CENTURY_TITLE_EN = "20th Century"
// 21
const val TWENTY_FIRST_CENTURY_ID = 7L
const val TWENTY_FIRST_CENTURY_UUID = "21"
const val TWENTY_FIRST_CENTURY_NUMBER = 21
const val TWENTY_FIRST_CENTURY_ROMAN_NUMBER = "XXI"
const val TWENTY_FIRST_CENTURY_IS_SELECTED = false
const val TWENTY_FIRST_CENTURY_TITLE_PT = "Século 21"
/**
 * The English ordinal suffix is written out in each title, hence "21st" here against "th" for 15
 * to 20.
 */
const val TWENTY_FIRST_CENTURY_TITLE_EN = "21st Century"

// LANGUAGES
// PORTUGUESE LANGUAGE
const val PT_LANG_ID = 4L
const val PT_LANG_TITLE = "Português"
const val PT_LANG_CODE = "pt"
/**
 * POSITION runs from 1 to 8 across the eight languages, in the order they are declared in this
 * file.
 */
const val PT_LANG_POSITION = 1
const val PT_LANG_ENABLED = true
/**
 * MAIN_ICON and SECONDARY_ICON are the Int 0 for every language declared here.
 */
const val PT_LANG_MAIN_ICON = 0
const val PT_LANG_SECONDARY_ICON = 0
// ENGLISH LANGUAGE
const val EN_LANG_ID = 2L
const val EN_LANG_TITLE = "English"
const val EN_LANG_CODE = "en"
const val EN_LANG_POSITION = 2
const val EN_LANG_ENABLED = true
const val EN_LANG_MAIN_ICON = 0
const val EN_LANG_SECONDARY_ICON = 0
// FRENCH LANGUAGE
const val FR_LANG_ID = 7L
const val FR_LANG_TITLE = "Français"
const val FR_LANG_CODE = "fr"
const val FR_LANG_POSITION = 3
const val FR_LANG_ENABLED = true
const val FR_LANG_MAIN_ICON = 0
const val FR_LANG_SECONDARY_ICON = 0
// SPANISH LANGUAGE
const val ES_LANG_ID = 8L
const val ES_LANG_TITLE = "Español"
const val ES_LANG_CODE = "es"
const val ES_LANG_POSITION = 4
const val ES_LANG_ENABLED = true
const val ES_LANG_MAIN_ICON = 0
const val ES_LANG_SECONDARY_ICON = 0
// GERMAN LANGUAGE
const val DE_LANG_ID = 9L
const val DE_LANG_TITLE = "Deutsch"
const val DE_LANG_CODE = "de"
const val DE_LANG_POSITION = 5
const val DE_LANG_ENABLED = true
const val DE_LANG_MAIN_ICON = 0
const val DE_LANG_SECONDARY_ICON = 0
// LGP SIGN LANGUAGE
const val LGP_LANG_ID = 20L
const val LGP_LANG_TITLE = "Língua Gestual Portuguesa"
/**
 * The sign languages reuse spoken-language codes: LGP shares "pt" with PT_LANG_CODE, and ISL and
 * BSL both share "en" with EN_LANG_CODE. A code alone therefore does not identify one language;
 * the id does.
 */
const val LGP_LANG_CODE = "pt"
const val LGP_LANG_POSITION = 6
const val LGP_LANG_ENABLED = true
const val LGP_LANG_MAIN_ICON = 0
const val LGP_LANG_SECONDARY_ICON = 0
// ISL SIGN LANGUAGE
const val ISL_LANG_ID = 21L
const val ISL_LANG_TITLE = "International Sign Language"
const val ISL_LANG_CODE = "en"
const val ISL_LANG_POSITION = 7
const val ISL_LANG_ENABLED = true
const val ISL_LANG_MAIN_ICON = 0
const val ISL_LANG_SECONDARY_ICON = 0
// BSL SIGN LANGUAGE
const val BSL_LANG_ID = 22L
const val BSL_LANG_TITLE = "British Sign Language"
const val BSL_LANG_CODE = "en"
const val BSL_LANG_POSITION = 8
const val BSL_LANG_ENABLED = true
const val BSL_LANG_MAIN_ICON = 0
const val BSL_LANG_SECONDARY_ICON = 0

// STYLES
// Anthropomorphic
const val ANTHROPOMORPHIC_STYLE_ID = 1L
/**
 * Style UUIDs follow the colour pattern of the Portuguese and English titles joined by " | ". For
 * Laçarias both halves are the same word because its two titles are identical.
 */
const val ANTHROPOMORPHIC_STYLE_UUID = "Antropomórficos | Anthropomorphic"
const val ANTHROPOMORPHIC_STYLE_TITLE_PT = "Antropomórficos"
const val ANTHROPOMORPHIC_STYLE_TITLE_EN = "Anthropomorphic"
/**
 * Each style's icon is an Android drawable resource id from the generated R class, not text, so
 * the drawable has to exist in the app's resources.
 */
const val ANTHROPOMORPHIC_STYLE_ICON = R.drawable.ic_anthropomorphic_blue_24dp
/**
 * All style selection flags are false, like those of colours and centuries.
 */
const val ANTHROPOMORPHIC_STYLE_IS_SELECTED = false
// Geometric
const val GEOMETRIC_STYLE_ID = 2L
const val GEOMETRIC_STYLE_UUID = "Geométricos | Geometric"
const val GEOMETRIC_STYLE_TITLE_PT = "Geométricos"
const val GEOMETRIC_STYLE_TITLE_EN = "Geometric"
const val GEOMETRIC_STYLE_ICON = R.drawable.ic_geometric_blue_24dp
const val GEOMETRIC_STYLE_IS_SELECTED = false
// Lacarias
const val LACARIAS_STYLE_ID = 3L
const val LACARIAS_STYLE_UUID = "Laçarias | Laçarias"
const val LACARIAS_STYLE_TITLE_PT = "Laçarias"
const val LACARIAS_STYLE_TITLE_EN = "Laçarias"
const val LACARIAS_STYLE_ICON = R.drawable.ic_lacarias_blue_24dp
const val LACARIAS_STYLE_IS_SELECTED = false
// Others
const val OTHERS_STYLE_ID = 4L
const val OTHERS_STYLE_UUID = "Outros | Others"
const val OTHERS_STYLE_TITLE_PT = "Outros"
const val OTHERS_STYLE_TITLE_EN = "Others"
const val OTHERS_STYLE_ICON = R.drawable.ic_others_blue_24dp
const val OTHERS_STYLE_IS_SELECTED = false
// Textiles
const val TEXTILE_STYLE_ID = 5L
const val TEXTILE_STYLE_UUID = "Têxteis | Textile"
const val TEXTILE_STYLE_TITLE_PT = "Têxteis"
const val TEXTILE_STYLE_TITLE_EN = "Textile"
const val TEXTILE_STYLE_ICON = R.drawable.ic_textile_blue_24dp
const val TEXTILE_STYLE_IS_SELECTED = false
// Plants
const val PLANTS_STYLE_ID = 6L
const val PLANTS_STYLE_UUID = "Vegetalistas | Plants"
const val PLANTS_STYLE_TITLE_PT = "Vegetalistas"
const val PLANTS_STYLE_TITLE_EN = "Plants"
const val PLANTS_STYLE_ICON = R.drawable.ic_plants_blue_24dp
const val PLANTS_STYLE_IS_SELECTED = false
