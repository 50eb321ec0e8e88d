/*
 * Declares the Room database over the language, style, color, century and panel tables, their
 * translation tables and the link tables joining panels to them, and hands out one shared
 * instance. Callers get it through getInstance and reach each table through the matching DAO
 * property, whose implementation Room generates.
 */
package com.zalnobex.data_source.local.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zalnobex.data_source.local.dao.CenturyDao
import com.zalnobex.data_source.local.dao.CenturyTranslationDao
import com.zalnobex.data_source.local.dao.ColorDao
import com.zalnobex.data_source.local.dao.ColorTranslationDao
import com.zalnobex.data_source.local.dao.LanguageDao
import com.zalnobex.data_source.local.dao.PanelCenturyDao
import com.zalnobex.data_source.local.dao.PanelColorDao
import com.zalnobex.data_source.local.dao.PanelDao
import com.zalnobex.data_source.local.dao.PanelLocationDao
import com.zalnobex.data_source.local.dao.PanelStyleDao
import com.zalnobex.data_source.local.dao.PanelTranslationDao
import com.zalnobex.data_source.local.dao.RelatedPanelDao
import com.zalnobex.data_source.local.dao.StyleDao
import com.zalnobex.data_source.local.dao.StyleTranslationDao
import com.zalnobex.data_source.local.model.Century
import com.zalnobex.data_source.local.model.CenturyTranslation
import com.zalnobex.data_source.local.model.Color
import com.zalnobex.data_source.local.model.ColorTranslation
import com.zalnobex.data_source.local.model.Language
import com.zalnobex.data_source.local.model.Panel
import com.zalnobex.data_source.local.model.PanelCentury
import com.zalnobex.data_source.local.model.PanelColor
import com.zalnobex.data_source.local.model.PanelLocation
import com.zalnobex.data_source.local.model.PanelStyle
import com.zalnobex.data_source.local.model.PanelTranslation
import com.zalnobex.data_source.local.model.RelatedPanel
import com.zalnobex.data_source.local.model.Style
import com.zalnobex.data_source.local.model.StyleTranslation

/**
 * Each entity listed here becomes a table, and Room checks the resulting schema against version 1,
 * so any change to these entities needs a higher version and a migration or opening the database
 * fails.
 */
@Database(
    entities = [
        Language::class,
        Style::class,
        StyleTranslation::class,
        Color::class,
        ColorTranslation::class,
        Century::class,
        CenturyTranslation::class,
        Panel::class,
        PanelTranslation::class,
        PanelStyle::class,
        PanelColor::class,
        PanelCentury::class,
        PanelLocation::class,
        RelatedPanel::class
    ],
    version = 1
)
abstract class LocalDatabase : RoomDatabase() {

    /**
     * Room generates each of these getters, and the DAOs they return run against this database
     * instance.
     */
    abstract val languageDao: LanguageDao
    abstract val styleDao: StyleDao
    abstract val styleTranslationDao: StyleTranslationDao
    abstract val colorDao: ColorDao
    abstract val colorTranslationDao: ColorTranslationDao
    abstract val centuryDao: CenturyDao
    abstract val centuryTranslationDao: CenturyTranslationDao
    abstract val panelDao: PanelDao
    abstract val panelTranslationDao: PanelTranslationDao
    abstract val panelStyleDao: PanelStyleDao
    abstract val panelColorDao: PanelColorDao
    abstract val panelCenturyDao: PanelCenturyDao
    abstract val panelLocationDao: PanelLocationDao
    abstract val relatedPanelDao: RelatedPanelDao

    companion object {
        /**
         * Volatile makes an instance written under the lock visible to threads that read it
         * afterwards.
         */
        @Volatile
        private var INSTANCE: LocalDatabase? = null

        /**
         * The whole check-and-build runs under the companion's lock, so concurrent first calls
         * create only one database. Whichever call builds it fixes the file name, and later calls
         * get that instance whatever appPackageName they pass.
         */
        fun getInstance(context: Context, appPackageName: String): LocalDatabase =
            synchronized(this) {
                // Using applicationContext keeps the database from holding on to an Activity; for
                // appPackageName "pkg" the file is "pkg_local_database.db".
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    LocalDatabase::class.java,
                    "${appPackageName}_local_database.db"
                )
                    .build()
                    .also { INSTANCE = it }
            }
    }

}
