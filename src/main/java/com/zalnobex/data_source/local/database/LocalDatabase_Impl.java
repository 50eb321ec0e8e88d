/*
 * Implements LocalDatabase on top of Room. It creates, validates and opens a version-1 SQLite
 * schema of fourteen tables, and hands out one lazily built DAO per table. createOpenHelper wraps
 * a RoomOpenHelper.Delegate whose methods run when the library asks: createAllTables for a new
 * file, onValidateSchema to check an existing or migrated file, onOpen on each open, and
 * dropAllTables, onPreMigrate and onPostMigrate around schema changes. Every DAO is built with
 * this instance, so DAO work runs on the connection opened here, and the InvalidationTracker
 * watches the same fourteen tables. clearAllTables empties all tables in one transaction, then
 * checkpoints and vacuums the file.
 */
package com.zalnobex.data_source.local.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalnobex.data_source.local.dao.CenturyDao;
import com.zalnobex.data_source.local.dao.CenturyDao_Impl;
import com.zalnobex.data_source.local.dao.CenturyTranslationDao;
import com.zalnobex.data_source.local.dao.CenturyTranslationDao_Impl;
import com.zalnobex.data_source.local.dao.ColorDao;
import com.zalnobex.data_source.local.dao.ColorDao_Impl;
import com.zalnobex.data_source.local.dao.ColorTranslationDao;
import com.zalnobex.data_source.local.dao.ColorTranslationDao_Impl;
import com.zalnobex.data_source.local.dao.LanguageDao;
import com.zalnobex.data_source.local.dao.LanguageDao_Impl;
import com.zalnobex.data_source.local.dao.PanelCenturyDao;
import com.zalnobex.data_source.local.dao.PanelCenturyDao_Impl;
import com.zalnobex.data_source.local.dao.PanelColorDao;
import com.zalnobex.data_source.local.dao.PanelColorDao_Impl;
import com.zalnobex.data_source.local.dao.PanelDao;
import com.zalnobex.data_source.local.dao.PanelDao_Impl;
import com.zalnobex.data_source.local.dao.PanelLocationDao;
import com.zalnobex.data_source.local.dao.PanelLocationDao_Impl;
import com.zalnobex.data_source.local.dao.PanelStyleDao;
import com.zalnobex.data_source.local.dao.PanelStyleDao_Impl;
import com.zalnobex.data_source.local.dao.PanelTranslationDao;
import com.zalnobex.data_source.local.dao.PanelTranslationDao_Impl;
import com.zalnobex.data_source.local.dao.RelatedPanelDao;
import com.zalnobex.data_source.local.dao.RelatedPanelDao_Impl;
import com.zalnobex.data_source.local.dao.StyleDao;
import com.zalnobex.data_source.local.dao.StyleDao_Impl;
import com.zalnobex.data_source.local.dao.StyleTranslationDao;
import com.zalnobex.data_source.local.dao.StyleTranslationDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class gives the schema, the open helper and the DAO factories. It relies on members it does
 * not declare, such as mCallbacks, mDatabase and the transaction helpers, which come from its
 * superclass chain. The unchecked and deprecation warnings are suppressed for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalDatabase_Impl extends LocalDatabase {
  // Holds the cached DAO. It is volatile so that a thread reading a non-null value outside the
  // lock also sees a fully constructed object. Each of the fourteen DAO fields works this way: it
  // stays null until its getter is first called, and after that it never changes for the life of
  // this database instance.
  private volatile LanguageDao _languageDao;

  private volatile CenturyDao _centuryDao;

  private volatile CenturyTranslationDao _centuryTranslationDao;

  private volatile ColorDao _colorDao;

  private volatile ColorTranslationDao _colorTranslationDao;

  private volatile StyleDao _styleDao;

  private volatile StyleTranslationDao _styleTranslationDao;

  private volatile PanelDao _panelDao;

  private volatile PanelTranslationDao _panelTranslationDao;

  private volatile PanelLocationDao _panelLocationDao;

  private volatile RelatedPanelDao _relatedPanelDao;

  private volatile PanelCenturyDao _panelCenturyDao;

  private volatile PanelColorDao _panelColorDao;

  private volatile PanelStyleDao _panelStyleDao;

  // Builds the SupportSQLiteOpenHelper that opens every connection to the file. It is given the
  // caller's DatabaseConfiguration. The returned helper owns the file, and the delegate below
  // decides what happens on create, open, validation and migration.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper turns the helper's low-level create, open and upgrade events into calls on
    // this delegate. The 1 passed to Delegate is the schema version the code expects. A file
    // stored at another version goes through migration handling instead of createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only for a brand-new database file. Parent tables (Language, Century, Color, Style,
      // Panel) are created before the tables whose foreign keys point at them, and each table's
      // indices follow right after it. Every statement uses IF NOT EXISTS, so running them over a
      // partly built file leaves existing objects untouched. Any change here must be made in
      // onValidateSchema too, or the next open of the same file fails validation.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Language is the parent of all four translation tables. Deleting a Language row cascades
        // into each of them once foreign keys are on. Its primary key is the single id column,
        // which matches primary-key position 1 for id in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Language` (`id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `code` TEXT NOT NULL, `title` TEXT NOT NULL, `main_icon` TEXT NOT NULL, `secondary_icon` TEXT NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Each table gets an explicit non-unique index on its id as well. onValidateSchema expects
        // exactly these index names, so renaming one here without renaming it there breaks
        // validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Language_id` ON `Language` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Century` (`id` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `number` INTEGER NOT NULL, `roman_number` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Century_id` ON `Century` (`id`)");
        // The translation tables use a composite key, so a century has at most one title per
        // language. Both key columns are foreign keys with ON DELETE CASCADE, so removing a
        // Century or a Language row removes the matching titles. Example: deleting Language 3
        // deletes every CenturyTranslation row whose language_id is 3. These clauses only act
        // because onOpen turns foreign-key enforcement on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CenturyTranslation` (`title` TEXT NOT NULL, `century_id` INTEGER NOT NULL, `language_id` INTEGER NOT NULL, PRIMARY KEY(`century_id`, `language_id`), FOREIGN KEY(`century_id`) REFERENCES `Century`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`language_id`) REFERENCES `Language`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CenturyTranslation_century_id` ON `CenturyTranslation` (`century_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CenturyTranslation_language_id` ON `CenturyTranslation` (`language_id`)");
        // The pair index lists century_id before language_id, the same order as the primary key.
        // Validation compares column order inside an index, so reordering it here alone makes the
        // check fail.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CenturyTranslation_century_id_language_id` ON `CenturyTranslation` (`century_id`, `language_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Color` (`id` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `color` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Color_id` ON `Color` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ColorTranslation` (`title` TEXT NOT NULL, `color_id` INTEGER NOT NULL, `language_id` INTEGER NOT NULL, PRIMARY KEY(`color_id`, `language_id`), FOREIGN KEY(`color_id`) REFERENCES `Color`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`language_id`) REFERENCES `Language`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ColorTranslation_color_id` ON `ColorTranslation` (`color_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ColorTranslation_language_id` ON `ColorTranslation` (`language_id`)");
        // ColorTranslation repeats the CenturyTranslation pattern: a (color_id, language_id) key,
        // two cascading foreign keys and three indices whose names are checked later.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ColorTranslation_color_id_language_id` ON `ColorTranslation` (`color_id`, `language_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Style` (`id` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `icon` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Style_id` ON `Style` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StyleTranslation` (`title` TEXT NOT NULL, `style_id` INTEGER NOT NULL, `language_id` INTEGER NOT NULL, PRIMARY KEY(`style_id`, `language_id`), FOREIGN KEY(`style_id`) REFERENCES `Style`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`language_id`) REFERENCES `Language`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StyleTranslation_style_id` ON `StyleTranslation` (`style_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StyleTranslation_language_id` ON `StyleTranslation` (`language_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StyleTranslation_style_id_language_id` ON `StyleTranslation` (`style_id`, `language_id`)");
        // Panel is the parent of six child tables: PanelTranslation, PanelLocation, RelatedPanel,
        // PanelCentury, PanelColor and PanelStyle. Each of them has a cascading panel_id foreign
        // key, so deleting panel 5 removes their rows with panel_id 5. The date column is TEXT, so
        // SQLite compares its values as strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Panel` (`id` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `author` TEXT NOT NULL, `date` TEXT NOT NULL, `image` TEXT NOT NULL, `is_official` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Panel_id` ON `Panel` (`id`)");
        // One resume and description are stored per (panel_id, language_id) pair. Inserting a
        // second row with the same pair violates the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PanelTranslation` (`resume` TEXT NOT NULL, `description` TEXT NOT NULL, `panel_id` INTEGER NOT NULL, `language_id` INTEGER NOT NULL, PRIMARY KEY(`panel_id`, `language_id`), FOREIGN KEY(`panel_id`) REFERENCES `Panel`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`language_id`) REFERENCES `Language`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelTranslation_panel_id` ON `PanelTranslation` (`panel_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelTranslation_language_id` ON `PanelTranslation` (`language_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelTranslation_panel_id_language_id` ON `PanelTranslation` (`panel_id`, `language_id`)");
        // Unlike the translation tables, PanelLocation is keyed by its own id, so several location
        // rows may share one panel_id. latitude and longitude are REAL, which is floating point.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PanelLocation` (`id` INTEGER NOT NULL, `address` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `panel_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`panel_id`) REFERENCES `Panel`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelLocation_id` ON `PanelLocation` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelLocation_panel_id` ON `PanelLocation` (`panel_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelLocation_id_panel_id` ON `PanelLocation` (`id`, `panel_id`)");
        // Only panel_id is declared as a foreign key here. Deleting a Panel removes the rows where
        // it is panel_id, but the schema places no constraint on related_panel_id, so rows naming
        // it there are left as they are.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RelatedPanel` (`id` INTEGER NOT NULL, `related_panel_id` INTEGER NOT NULL, `panel_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`panel_id`) REFERENCES `Panel`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RelatedPanel_id` ON `RelatedPanel` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RelatedPanel_panel_id` ON `RelatedPanel` (`panel_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RelatedPanel_id_panel_id` ON `RelatedPanel` (`id`, `panel_id`)");
        // PanelCentury, PanelColor and PanelStyle each link a panel to one value through two
        // cascading foreign keys and use a separate id as primary key. The schema sets no
        // uniqueness rule on the (panel_id, century_id) pair, so the same pair stored twice is
        // kept as two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PanelCentury` (`id` INTEGER NOT NULL, `panel_id` INTEGER NOT NULL, `century_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`panel_id`) REFERENCES `Panel`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`century_id`) REFERENCES `Century`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelCentury_id` ON `PanelCentury` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelCentury_panel_id` ON `PanelCentury` (`panel_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelCentury_century_id` ON `PanelCentury` (`century_id`)");
        // The three-column index lists id, panel_id and century_id in that order. onValidateSchema
        // expects the same columns in the same order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelCentury_id_panel_id_century_id` ON `PanelCentury` (`id`, `panel_id`, `century_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PanelColor` (`id` INTEGER NOT NULL, `panel_id` INTEGER NOT NULL, `color_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`panel_id`) REFERENCES `Panel`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`color_id`) REFERENCES `Color`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelColor_id` ON `PanelColor` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelColor_panel_id` ON `PanelColor` (`panel_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelColor_color_id` ON `PanelColor` (`color_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelColor_id_panel_id_color_id` ON `PanelColor` (`id`, `panel_id`, `color_id`)");
        // PanelStyle is the last entity table. Both of its foreign keys cascade, so deleting
        // either the Panel row or the Style row removes the link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PanelStyle` (`id` INTEGER NOT NULL, `panel_id` INTEGER NOT NULL, `style_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`panel_id`) REFERENCES `Panel`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`style_id`) REFERENCES `Style`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelStyle_id` ON `PanelStyle` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelStyle_panel_id` ON `PanelStyle` (`panel_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelStyle_style_id` ON `PanelStyle` (`style_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PanelStyle_id_panel_id_style_id` ON `PanelStyle` (`id`, `panel_id`, `style_id`)");
        // room_master_table holds the schema identity string that RoomOpenHelper reads on open. It
        // is not an entity table, so it appears in neither dropAllTables, clearAllTables nor the
        // invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so running creation again overwrites
        // the stored string instead of adding a second one. The string must equal the first hash
        // argument passed to RoomOpenHelper below, because the stored value is compared with it
        // when the file opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7da7152160d4edeed78a8e2b728c8181')");
      }

      // Removes every entity table by name and then tells each callback through
      // onDestructiveMigration. The callbacks run only after all fourteen drops, so they see a
      // file that no longer holds any entity tables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS turns each drop into a no-op when the table is already gone, so this method
        // also works on a partial schema.
        _db.execSQL("DROP TABLE IF EXISTS `Language`");
        _db.execSQL("DROP TABLE IF EXISTS `Century`");
        _db.execSQL("DROP TABLE IF EXISTS `CenturyTranslation`");
        _db.execSQL("DROP TABLE IF EXISTS `Color`");
        _db.execSQL("DROP TABLE IF EXISTS `ColorTranslation`");
        _db.execSQL("DROP TABLE IF EXISTS `Style`");
        _db.execSQL("DROP TABLE IF EXISTS `StyleTranslation`");
        _db.execSQL("DROP TABLE IF EXISTS `Panel`");
        _db.execSQL("DROP TABLE IF EXISTS `PanelTranslation`");
        _db.execSQL("DROP TABLE IF EXISTS `PanelLocation`");
        _db.execSQL("DROP TABLE IF EXISTS `RelatedPanel`");
        _db.execSQL("DROP TABLE IF EXISTS `PanelCentury`");
        _db.execSQL("DROP TABLE IF EXISTS `PanelColor`");
        _db.execSQL("DROP TABLE IF EXISTS `PanelStyle`");
        // mCallbacks is null-checked because no callbacks may have been registered. The index loop
        // then calls each one in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file. It only forwards to the registered callbacks, in
      // list order, so each one runs against the freshly created tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time a connection is opened, after any creation, migration and validation have
      // completed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection in the inherited field first, so that work started from the
        // callbacks below already has a database to use.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares this connection for the InvalidationTracker. It comes after mDatabase is set
        // and before the callbacks, so the callbacks run against a connection that is already
        // fully set up.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. DBUtil.dropFtsSyncTriggers removes the triggers Room keeps in step
      // with FTS tables. The schema here declares no FTS tables, and the shadow-table map given to
      // the tracker is empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing extra runs once a migration has finished; the schema check in onValidateSchema is
      // a separate step.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares what the file actually holds with the schema this class expects, one table at a
      // time in createAllTables order, and stops at the first mismatch. For each table it builds
      // the expected TableInfo (columns, foreign keys, indices), reads the real one with
      // TableInfo.read, and compares the two with equals. A failing result carries a message
      // naming the entity class with both descriptions, and RoomOpenHelper then refuses to open
      // the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity argument only sizes the map. Because the map is keyed by column name, the
        // order of columns in the table does not affect the comparison.
        final HashMap<String, TableInfo.Column> _columnsLanguage = new HashMap<String, TableInfo.Column>(7);
        // Column takes the name, the declared type, the NOT NULL flag, the position within the
        // primary key (0 when the column is not part of it), the default value and the origin.
        // Here id is position 1 of a one-column key.
        _columnsLanguage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguage.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguage.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguage.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguage.put("main_icon", new TableInfo.Column("main_icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguage.put("secondary_icon", new TableInfo.Column("secondary_icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguage.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty set still takes part in equals. If the file's Language table had a foreign
        // key, the set read back would not be empty and the check would fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguage = new HashSet<TableInfo.Index>(1);
        // Index takes the name, a unique flag, the columns and their sort orders. false matches
        // the plain CREATE INDEX used in createAllTables.
        _indicesLanguage.add(new TableInfo.Index("index_Language_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoLanguage = new TableInfo("Language", _columnsLanguage, _foreignKeysLanguage, _indicesLanguage);
        // TableInfo.read inspects the live table with that name. For a missing table it yields an
        // info with no columns, which never equals the expected one, so a missing table is
        // reported as a mismatch.
        final TableInfo _existingLanguage = TableInfo.read(_db, "Language");
        // Returning here skips the checks for every later table, so only the first failing table
        // is reported.
        if (! _infoLanguage.equals(_existingLanguage)) {
          return new RoomOpenHelper.ValidationResult(false, "Language(com.zalnobex.data_source.local.model.Language).\n"
                  + " Expected:\n" + _infoLanguage + "\n"
                  + " Found:\n" + _existingLanguage);
        }
        // Century is checked next. Its four columns must match in name, type, NOT NULL and key
        // position.
        final HashMap<String, TableInfo.Column> _columnsCentury = new HashMap<String, TableInfo.Column>(4);
        _columnsCentury.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCentury.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCentury.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCentury.put("roman_number", new TableInfo.Column("roman_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCentury = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCentury = new HashSet<TableInfo.Index>(1);
        _indicesCentury.add(new TableInfo.Index("index_Century_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoCentury = new TableInfo("Century", _columnsCentury, _foreignKeysCentury, _indicesCentury);
        final TableInfo _existingCentury = TableInfo.read(_db, "Century");
        if (! _infoCentury.equals(_existingCentury)) {
          return new RoomOpenHelper.ValidationResult(false, "Century(com.zalnobex.data_source.local.model.Century).\n"
                  + " Expected:\n" + _infoCentury + "\n"
                  + " Found:\n" + _existingCentury);
        }
        // The translation tables are checked right after their parent, following the same order as
        // createAllTables. Because the method stops at the first mismatch, a broken parent is
        // reported before its children.
        final HashMap<String, TableInfo.Column> _columnsCenturyTranslation = new HashMap<String, TableInfo.Column>(3);
        _columnsCenturyTranslation.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // century_id and language_id carry positions 1 and 2, matching PRIMARY KEY(`century_id`,
        // `language_id`). Swapping the order in only one of the two places makes the comparison
        // fail.
        _columnsCenturyTranslation.put("century_id", new TableInfo.Column("century_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCenturyTranslation.put("language_id", new TableInfo.Column("language_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCenturyTranslation = new HashSet<TableInfo.ForeignKey>(2);
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. This one matches the CASCADE and NO ACTION
        // clause in the CREATE TABLE statement.
        _foreignKeysCenturyTranslation.add(new TableInfo.ForeignKey("Century", "CASCADE", "NO ACTION", Arrays.asList("century_id"), Arrays.asList("id")));
        _foreignKeysCenturyTranslation.add(new TableInfo.ForeignKey("Language", "CASCADE", "NO ACTION", Arrays.asList("language_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCenturyTranslation = new HashSet<TableInfo.Index>(3);
        _indicesCenturyTranslation.add(new TableInfo.Index("index_CenturyTranslation_century_id", false, Arrays.asList("century_id"), Arrays.asList("ASC")));
        _indicesCenturyTranslation.add(new TableInfo.Index("index_CenturyTranslation_language_id", false, Arrays.asList("language_id"), Arrays.asList("ASC")));
        // Example: suppose a file lacked index_CenturyTranslation_century_id_language_id. The set
        // read back would hold two indices instead of the three expected here, equals would return
        // false, and the result would report CenturyTranslation with both listings.
        _indicesCenturyTranslation.add(new TableInfo.Index("index_CenturyTranslation_century_id_language_id", false, Arrays.asList("century_id", "language_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoCenturyTranslation = new TableInfo("CenturyTranslation", _columnsCenturyTranslation, _foreignKeysCenturyTranslation, _indicesCenturyTranslation);
        final TableInfo _existingCenturyTranslation = TableInfo.read(_db, "CenturyTranslation");
        if (! _infoCenturyTranslation.equals(_existingCenturyTranslation)) {
          return new RoomOpenHelper.ValidationResult(false, "CenturyTranslation(com.zalnobex.data_source.local.model.CenturyTranslation).\n"
                  + " Expected:\n" + _infoCenturyTranslation + "\n"
                  + " Found:\n" + _existingCenturyTranslation);
        }
        // Color declares no foreign keys of its own. Its rows are referenced from ColorTranslation
        // and PanelColor.
        final HashMap<String, TableInfo.Column> _columnsColor = new HashMap<String, TableInfo.Column>(3);
        _columnsColor.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColor.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColor = new HashSet<TableInfo.Index>(1);
        _indicesColor.add(new TableInfo.Index("index_Color_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoColor = new TableInfo("Color", _columnsColor, _foreignKeysColor, _indicesColor);
        final TableInfo _existingColor = TableInfo.read(_db, "Color");
        if (! _infoColor.equals(_existingColor)) {
          return new RoomOpenHelper.ValidationResult(false, "Color(com.zalnobex.data_source.local.model.Color).\n"
                  + " Expected:\n" + _infoColor + "\n"
                  + " Found:\n" + _existingColor);
        }
        // Same shape as CenturyTranslation, with color_id in key position 1 and language_id in
        // position 2.
        final HashMap<String, TableInfo.Column> _columnsColorTranslation = new HashMap<String, TableInfo.Column>(3);
        _columnsColorTranslation.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorTranslation.put("color_id", new TableInfo.Column("color_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorTranslation.put("language_id", new TableInfo.Column("language_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorTranslation = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysColorTranslation.add(new TableInfo.ForeignKey("Color", "CASCADE", "NO ACTION", Arrays.asList("color_id"), Arrays.asList("id")));
        _foreignKeysColorTranslation.add(new TableInfo.ForeignKey("Language", "CASCADE", "NO ACTION", Arrays.asList("language_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesColorTranslation = new HashSet<TableInfo.Index>(3);
        _indicesColorTranslation.add(new TableInfo.Index("index_ColorTranslation_color_id", false, Arrays.asList("color_id"), Arrays.asList("ASC")));
        _indicesColorTranslation.add(new TableInfo.Index("index_ColorTranslation_language_id", false, Arrays.asList("language_id"), Arrays.asList("ASC")));
        _indicesColorTranslation.add(new TableInfo.Index("index_ColorTranslation_color_id_language_id", false, Arrays.asList("color_id", "language_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoColorTranslation = new TableInfo("ColorTranslation", _columnsColorTranslation, _foreignKeysColorTranslation, _indicesColorTranslation);
        final TableInfo _existingColorTranslation = TableInfo.read(_db, "ColorTranslation");
        if (! _infoColorTranslation.equals(_existingColorTranslation)) {
          return new RoomOpenHelper.ValidationResult(false, "ColorTranslation(com.zalnobex.data_source.local.model.ColorTranslation).\n"
                  + " Expected:\n" + _infoColorTranslation + "\n"
                  + " Found:\n" + _existingColorTranslation);
        }
        // Style's icon is expected as INTEGER, while Language's icon columns are TEXT. Changing
        // the type on either side shows up here as a column mismatch.
        final HashMap<String, TableInfo.Column> _columnsStyle = new HashMap<String, TableInfo.Column>(3);
        _columnsStyle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyle.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyle.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStyle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStyle = new HashSet<TableInfo.Index>(1);
        _indicesStyle.add(new TableInfo.Index("index_Style_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoStyle = new TableInfo("Style", _columnsStyle, _foreignKeysStyle, _indicesStyle);
        final TableInfo _existingStyle = TableInfo.read(_db, "Style");
        if (! _infoStyle.equals(_existingStyle)) {
          return new RoomOpenHelper.ValidationResult(false, "Style(com.zalnobex.data_source.local.model.Style).\n"
                  + " Expected:\n" + _infoStyle + "\n"
                  + " Found:\n" + _existingStyle);
        }
        // Style's translations follow the same composite-key rule. Style is checked just before,
        // so a broken Style table is reported first.
        final HashMap<String, TableInfo.Column> _columnsStyleTranslation = new HashMap<String, TableInfo.Column>(3);
        _columnsStyleTranslation.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyleTranslation.put("style_id", new TableInfo.Column("style_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyleTranslation.put("language_id", new TableInfo.Column("language_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStyleTranslation = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysStyleTranslation.add(new TableInfo.ForeignKey("Style", "CASCADE", "NO ACTION", Arrays.asList("style_id"), Arrays.asList("id")));
        _foreignKeysStyleTranslation.add(new TableInfo.ForeignKey("Language", "CASCADE", "NO ACTION", Arrays.asList("language_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesStyleTranslation = new HashSet<TableInfo.Index>(3);
        _indicesStyleTranslation.add(new TableInfo.Index("index_StyleTranslation_style_id", false, Arrays.asList("style_id"), Arrays.asList("ASC")));
        _indicesStyleTranslation.add(new TableInfo.Index("index_StyleTranslation_language_id", false, Arrays.asList("language_id"), Arrays.asList("ASC")));
        _indicesStyleTranslation.add(new TableInfo.Index("index_StyleTranslation_style_id_language_id", false, Arrays.asList("style_id", "language_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoStyleTranslation = new TableInfo("StyleTranslation", _columnsStyleTranslation, _foreignKeysStyleTranslation, _indicesStyleTranslation);
        final TableInfo _existingStyleTranslation = TableInfo.read(_db, "StyleTranslation");
        if (! _infoStyleTranslation.equals(_existingStyleTranslation)) {
          return new RoomOpenHelper.ValidationResult(false, "StyleTranslation(com.zalnobex.data_source.local.model.StyleTranslation).\n"
                  + " Expected:\n" + _infoStyleTranslation + "\n"
                  + " Found:\n" + _existingStyleTranslation);
        }
        // Panel expects seven columns. If its entity gains a field but the file does not gain the
        // matching column, the map read back is one entry short and the check fails here.
        final HashMap<String, TableInfo.Column> _columnsPanel = new HashMap<String, TableInfo.Column>(7);
        _columnsPanel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanel.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanel.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanel.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanel.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanel.put("is_official", new TableInfo.Column("is_official", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPanel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPanel = new HashSet<TableInfo.Index>(1);
        _indicesPanel.add(new TableInfo.Index("index_Panel_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoPanel = new TableInfo("Panel", _columnsPanel, _foreignKeysPanel, _indicesPanel);
        final TableInfo _existingPanel = TableInfo.read(_db, "Panel");
        if (! _infoPanel.equals(_existingPanel)) {
          return new RoomOpenHelper.ValidationResult(false, "Panel(com.zalnobex.data_source.local.model.Panel).\n"
                  + " Expected:\n" + _infoPanel + "\n"
                  + " Found:\n" + _existingPanel);
        }
        // Four columns are expected: two NOT NULL text fields and the composite key (panel_id,
        // language_id) at positions 1 and 2.
        final HashMap<String, TableInfo.Column> _columnsPanelTranslation = new HashMap<String, TableInfo.Column>(4);
        _columnsPanelTranslation.put("resume", new TableInfo.Column("resume", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelTranslation.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelTranslation.put("panel_id", new TableInfo.Column("panel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelTranslation.put("language_id", new TableInfo.Column("language_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPanelTranslation = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysPanelTranslation.add(new TableInfo.ForeignKey("Panel", "CASCADE", "NO ACTION", Arrays.asList("panel_id"), Arrays.asList("id")));
        _foreignKeysPanelTranslation.add(new TableInfo.ForeignKey("Language", "CASCADE", "NO ACTION", Arrays.asList("language_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPanelTranslation = new HashSet<TableInfo.Index>(3);
        _indicesPanelTranslation.add(new TableInfo.Index("index_PanelTranslation_panel_id", false, Arrays.asList("panel_id"), Arrays.asList("ASC")));
        _indicesPanelTranslation.add(new TableInfo.Index("index_PanelTranslation_language_id", false, Arrays.asList("language_id"), Arrays.asList("ASC")));
        _indicesPanelTranslation.add(new TableInfo.Index("index_PanelTranslation_panel_id_language_id", false, Arrays.asList("panel_id", "language_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoPanelTranslation = new TableInfo("PanelTranslation", _columnsPanelTranslation, _foreignKeysPanelTranslation, _indicesPanelTranslation);
        final TableInfo _existingPanelTranslation = TableInfo.read(_db, "PanelTranslation");
        if (! _infoPanelTranslation.equals(_existingPanelTranslation)) {
          return new RoomOpenHelper.ValidationResult(false, "PanelTranslation(com.zalnobex.data_source.local.model.PanelTranslation).\n"
                  + " Expected:\n" + _infoPanelTranslation + "\n"
                  + " Found:\n" + _existingPanelTranslation);
        }
        // panel_id has key position 0 here because PanelLocation is keyed by id alone. In
        // PanelTranslation, by contrast, panel_id is position 1.
        final HashMap<String, TableInfo.Column> _columnsPanelLocation = new HashMap<String, TableInfo.Column>(5);
        _columnsPanelLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelLocation.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The last column of PanelLocation. The expected map must hold exactly the five columns
        // created in createAllTables.
        _columnsPanelLocation.put("panel_id", new TableInfo.Column("panel_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPanelLocation = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPanelLocation.add(new TableInfo.ForeignKey("Panel", "CASCADE", "NO ACTION", Arrays.asList("panel_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPanelLocation = new HashSet<TableInfo.Index>(3);
        _indicesPanelLocation.add(new TableInfo.Index("index_PanelLocation_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesPanelLocation.add(new TableInfo.Index("index_PanelLocation_panel_id", false, Arrays.asList("panel_id"), Arrays.asList("ASC")));
        _indicesPanelLocation.add(new TableInfo.Index("index_PanelLocation_id_panel_id", false, Arrays.asList("id", "panel_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoPanelLocation = new TableInfo("PanelLocation", _columnsPanelLocation, _foreignKeysPanelLocation, _indicesPanelLocation);
        final TableInfo _existingPanelLocation = TableInfo.read(_db, "PanelLocation");
        if (! _infoPanelLocation.equals(_existingPanelLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "PanelLocation(com.zalnobex.data_source.local.model.PanelLocation).\n"
                  + " Expected:\n" + _infoPanelLocation + "\n"
                  + " Found:\n" + _existingPanelLocation);
        }
        // Only one ForeignKey is expected, on panel_id. related_panel_id is checked only as a NOT
        // NULL INTEGER column.
        final HashMap<String, TableInfo.Column> _columnsRelatedPanel = new HashMap<String, TableInfo.Column>(3);
        _columnsRelatedPanel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedPanel.put("related_panel_id", new TableInfo.Column("related_panel_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedPanel.put("panel_id", new TableInfo.Column("panel_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRelatedPanel = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRelatedPanel.add(new TableInfo.ForeignKey("Panel", "CASCADE", "NO ACTION", Arrays.asList("panel_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRelatedPanel = new HashSet<TableInfo.Index>(3);
        _indicesRelatedPanel.add(new TableInfo.Index("index_RelatedPanel_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesRelatedPanel.add(new TableInfo.Index("index_RelatedPanel_panel_id", false, Arrays.asList("panel_id"), Arrays.asList("ASC")));
        _indicesRelatedPanel.add(new TableInfo.Index("index_RelatedPanel_id_panel_id", false, Arrays.asList("id", "panel_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoRelatedPanel = new TableInfo("RelatedPanel", _columnsRelatedPanel, _foreignKeysRelatedPanel, _indicesRelatedPanel);
        final TableInfo _existingRelatedPanel = TableInfo.read(_db, "RelatedPanel");
        if (! _infoRelatedPanel.equals(_existingRelatedPanel)) {
          return new RoomOpenHelper.ValidationResult(false, "RelatedPanel(com.zalnobex.data_source.local.model.RelatedPanel).\n"
                  + " Expected:\n" + _infoRelatedPanel + "\n"
                  + " Found:\n" + _existingRelatedPanel);
        }
        // Two foreign keys and four indices are expected, including the three-column index on (id,
        // panel_id, century_id) in that order.
        final HashMap<String, TableInfo.Column> _columnsPanelCentury = new HashMap<String, TableInfo.Column>(3);
        _columnsPanelCentury.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelCentury.put("panel_id", new TableInfo.Column("panel_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelCentury.put("century_id", new TableInfo.Column("century_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPanelCentury = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysPanelCentury.add(new TableInfo.ForeignKey("Panel", "CASCADE", "NO ACTION", Arrays.asList("panel_id"), Arrays.asList("id")));
        _foreignKeysPanelCentury.add(new TableInfo.ForeignKey("Century", "CASCADE", "NO ACTION", Arrays.asList("century_id"), Arrays.asList("id")));
        // The capacity of 4 matches the four indices added below. The equals check compares the
        // contents of the set, not its capacity.
        final HashSet<TableInfo.Index> _indicesPanelCentury = new HashSet<TableInfo.Index>(4);
        _indicesPanelCentury.add(new TableInfo.Index("index_PanelCentury_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesPanelCentury.add(new TableInfo.Index("index_PanelCentury_panel_id", false, Arrays.asList("panel_id"), Arrays.asList("ASC")));
        _indicesPanelCentury.add(new TableInfo.Index("index_PanelCentury_century_id", false, Arrays.asList("century_id"), Arrays.asList("ASC")));
        _indicesPanelCentury.add(new TableInfo.Index("index_PanelCentury_id_panel_id_century_id", false, Arrays.asList("id", "panel_id", "century_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoPanelCentury = new TableInfo("PanelCentury", _columnsPanelCentury, _foreignKeysPanelCentury, _indicesPanelCentury);
        final TableInfo _existingPanelCentury = TableInfo.read(_db, "PanelCentury");
        if (! _infoPanelCentury.equals(_existingPanelCentury)) {
          return new RoomOpenHelper.ValidationResult(false, "PanelCentury(com.zalnobex.data_source.local.model.PanelCentury).\n"
                  + " Expected:\n" + _infoPanelCentury + "\n"
                  + " Found:\n" + _existingPanelCentury);
        }
        // PanelColor mirrors PanelCentury, with color_id pointing at Color in place of century_id.
        final HashMap<String, TableInfo.Column> _columnsPanelColor = new HashMap<String, TableInfo.Column>(3);
        _columnsPanelColor.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelColor.put("panel_id", new TableInfo.Column("panel_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelColor.put("color_id", new TableInfo.Column("color_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPanelColor = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysPanelColor.add(new TableInfo.ForeignKey("Panel", "CASCADE", "NO ACTION", Arrays.asList("panel_id"), Arrays.asList("id")));
        _foreignKeysPanelColor.add(new TableInfo.ForeignKey("Color", "CASCADE", "NO ACTION", Arrays.asList("color_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPanelColor = new HashSet<TableInfo.Index>(4);
        _indicesPanelColor.add(new TableInfo.Index("index_PanelColor_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesPanelColor.add(new TableInfo.Index("index_PanelColor_panel_id", false, Arrays.asList("panel_id"), Arrays.asList("ASC")));
        _indicesPanelColor.add(new TableInfo.Index("index_PanelColor_color_id", false, Arrays.asList("color_id"), Arrays.asList("ASC")));
        _indicesPanelColor.add(new TableInfo.Index("index_PanelColor_id_panel_id_color_id", false, Arrays.asList("id", "panel_id", "color_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoPanelColor = new TableInfo("PanelColor", _columnsPanelColor, _foreignKeysPanelColor, _indicesPanelColor);
        final TableInfo _existingPanelColor = TableInfo.read(_db, "PanelColor");
        if (! _infoPanelColor.equals(_existingPanelColor)) {
          return new RoomOpenHelper.ValidationResult(false, "PanelColor(com.zalnobex.data_source.local.model.PanelColor).\n"
                  + " Expected:\n" + _infoPanelColor + "\n"
                  + " Found:\n" + _existingPanelColor);
        }
        // PanelStyle is the last table checked. A mismatch here means every earlier table already
        // matched.
        final HashMap<String, TableInfo.Column> _columnsPanelStyle = new HashMap<String, TableInfo.Column>(3);
        _columnsPanelStyle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelStyle.put("panel_id", new TableInfo.Column("panel_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPanelStyle.put("style_id", new TableInfo.Column("style_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPanelStyle = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysPanelStyle.add(new TableInfo.ForeignKey("Panel", "CASCADE", "NO ACTION", Arrays.asList("panel_id"), Arrays.asList("id")));
        _foreignKeysPanelStyle.add(new TableInfo.ForeignKey("Style", "CASCADE", "NO ACTION", Arrays.asList("style_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPanelStyle = new HashSet<TableInfo.Index>(4);
        _indicesPanelStyle.add(new TableInfo.Index("index_PanelStyle_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesPanelStyle.add(new TableInfo.Index("index_PanelStyle_panel_id", false, Arrays.asList("panel_id"), Arrays.asList("ASC")));
        _indicesPanelStyle.add(new TableInfo.Index("index_PanelStyle_style_id", false, Arrays.asList("style_id"), Arrays.asList("ASC")));
        _indicesPanelStyle.add(new TableInfo.Index("index_PanelStyle_id_panel_id_style_id", false, Arrays.asList("id", "panel_id", "style_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoPanelStyle = new TableInfo("PanelStyle", _columnsPanelStyle, _foreignKeysPanelStyle, _indicesPanelStyle);
        final TableInfo _existingPanelStyle = TableInfo.read(_db, "PanelStyle");
        if (! _infoPanelStyle.equals(_existingPanelStyle)) {
          return new RoomOpenHelper.ValidationResult(false, "PanelStyle(com.zalnobex.data_source.local.model.PanelStyle).\n"
                  + " Expected:\n" + _infoPanelStyle + "\n"
                  + " Found:\n" + _existingPanelStyle);
        }
        // Reached only when all fourteen tables matched. A true result with no message lets the
        // open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7da7152160d4edeed78a8e2b728c8181", "1adc94525db272cd6d045634c5dedcb5");
    // The configuration combines the app context, the file name taken from the Room configuration
    // (a null name gives an in-memory database) and the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the configuration, not this class, chooses the concrete SQLite
    // implementation that opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables the tracker watches, so observers of queries on them are told when those
  // tables change. Each name must match a table name exactly; a table left out of the list would
  // never notify its observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The schema has no FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All fourteen entity tables are listed, in the same order as createAllTables.
    // room_master_table is not listed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Language","Century","CenturyTranslation","Color","ColorTranslation","Style","StyleTranslation","Panel","PanelTranslation","PanelLocation","RelatedPanel","PanelCentury","PanelColor","PanelStyle");
  }

  // Deletes every row from every entity table but keeps the tables, indices and room_master_table.
  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless the builder allowed main-thread queries, because
    // all the work below is synchronous.
    super.assertNotMainThread();
    // Uses the writable connection, which opens the database if it is not open yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // SQLite's defer_foreign_keys is used on Lollipop (API 21) and newer. On older releases
    // foreign-key enforcement is instead switched off for the duration.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All fourteen DELETE statements run in one transaction, so either every table is emptied or
      // none is.
      super.beginTransaction();
      // defer_foreign_keys postpones the checks to commit and is reset when the transaction ends,
      // so it must be set inside the transaction. By commit every table is empty, so no deferred
      // violation remains.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parent tables are deleted first. With enforcement on, cascades clear most child rows as
      // their parents go; for example, deleting all Language rows removes every translation row.
      // The later DELETEs still matter because on older releases enforcement is off and no cascade
      // runs.
      _db.execSQL("DELETE FROM `Language`");
      _db.execSQL("DELETE FROM `Century`");
      _db.execSQL("DELETE FROM `CenturyTranslation`");
      _db.execSQL("DELETE FROM `Color`");
      _db.execSQL("DELETE FROM `ColorTranslation`");
      _db.execSQL("DELETE FROM `Style`");
      _db.execSQL("DELETE FROM `StyleTranslation`");
      _db.execSQL("DELETE FROM `Panel`");
      _db.execSQL("DELETE FROM `PanelTranslation`");
      _db.execSQL("DELETE FROM `PanelLocation`");
      _db.execSQL("DELETE FROM `RelatedPanel`");
      _db.execSQL("DELETE FROM `PanelCentury`");
      _db.execSQL("DELETE FROM `PanelColor`");
      _db.execSQL("DELETE FROM `PanelStyle`");
      // Marks the transaction for commit. If any DELETE throws, this line is skipped and
      // endTransaction in the finally block rolls back, leaving every table as it was.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Turns enforcement back on for older releases whether or not the deletes succeeded.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is skipped when an outer transaction is still
      // open, for example when clearAllTables was called from within another transaction; in that
      // case the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation declares it needs. The
  // library uses the map to check that each required converter was supplied when the database was
  // built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry pairs a DAO interface with the static list from its implementation class. Adding
    // a DAO getter without a matching entry leaves its converters unchecked.
    _typeConvertersMap.put(LanguageDao.class, LanguageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CenturyDao.class, CenturyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CenturyTranslationDao.class, CenturyTranslationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ColorDao.class, ColorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ColorTranslationDao.class, ColorTranslationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StyleDao.class, StyleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StyleTranslationDao.class, StyleTranslationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PanelDao.class, PanelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PanelTranslationDao.class, PanelTranslationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PanelLocationDao.class, PanelLocationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RelatedPanelDao.class, RelatedPanelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PanelCenturyDao.class, PanelCenturyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PanelColorDao.class, PanelColorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PanelStyleDao.class, PanelStyleDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are needed, so an empty, modifiable set is returned.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are declared, so the specs map passed in is never read.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList over an empty array gives a fixed-size empty list, so callers cannot add to
    // it.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Lazy creation with double checking: the unsynchronized read avoids taking the lock once the
  // DAO exists, and the second check inside the lock stops two threads that both saw null from
  // building two instances. Example: threads A and B call at the same time and both see null; A
  // takes the lock and creates the DAO; B then takes the lock, finds it set and returns A's
  // instance.
  @Override
  public LanguageDao getLanguageDao() {
    if (_languageDao != null) {
      return _languageDao;
    } else {
      // Every DAO getter locks on this same database object, so first-time creation of different
      // DAOs is serialized, along with any other code that synchronizes on this instance.
      synchronized(this) {
        if(_languageDao == null) {
          // The DAO receives this database, so it shares this object's connection, transactions
          // and invalidation tracker.
          _languageDao = new LanguageDao_Impl(this);
        }
        return _languageDao;
      }
    }
  }

  // Returns the one CenturyDao_Impl for this instance, created on the first call under the shared
  // lock.
  @Override
  public CenturyDao getCenturyDao() {
    if (_centuryDao != null) {
      return _centuryDao;
    } else {
      synchronized(this) {
        if(_centuryDao == null) {
          _centuryDao = new CenturyDao_Impl(this);
        }
        return _centuryDao;
      }
    }
  }

  // Same pattern for the CenturyTranslation DAO; the instance is cached in _centuryTranslationDao
  // after the first call.
  @Override
  public CenturyTranslationDao getCenturyTranslationDao() {
    if (_centuryTranslationDao != null) {
      return _centuryTranslationDao;
    } else {
      synchronized(this) {
        if(_centuryTranslationDao == null) {
          _centuryTranslationDao = new CenturyTranslationDao_Impl(this);
        }
        return _centuryTranslationDao;
      }
    }
  }

  // Returns the cached ColorDao, building it on first use with this database as its only argument.
  @Override
  public ColorDao getColorDao() {
    if (_colorDao != null) {
      return _colorDao;
    } else {
      synchronized(this) {
        if(_colorDao == null) {
          _colorDao = new ColorDao_Impl(this);
        }
        return _colorDao;
      }
    }
  }

  // The ColorTranslation DAO is created at most once per database instance, even when several
  // threads ask for it together.
  @Override
  public ColorTranslationDao getColorTranslationDao() {
    if (_colorTranslationDao != null) {
      return _colorTranslationDao;
    } else {
      synchronized(this) {
        if(_colorTranslationDao == null) {
          _colorTranslationDao = new ColorTranslationDao_Impl(this);
        }
        return _colorTranslationDao;
      }
    }
  }

  // Returns the one StyleDao_Impl for this instance; later calls return the cached object without
  // locking.
  @Override
  public StyleDao getStyleDao() {
    if (_styleDao != null) {
      return _styleDao;
    } else {
      synchronized(this) {
        if(_styleDao == null) {
          _styleDao = new StyleDao_Impl(this);
        }
        return _styleDao;
      }
    }
  }

  // Lazily builds the StyleTranslation DAO under the shared lock, then returns the same object on
  // every later call.
  @Override
  public StyleTranslationDao getStyleTranslationDao() {
    if (_styleTranslationDao != null) {
      return _styleTranslationDao;
    } else {
      synchronized(this) {
        if(_styleTranslationDao == null) {
          _styleTranslationDao = new StyleTranslationDao_Impl(this);
        }
        return _styleTranslationDao;
      }
    }
  }

  // Returns the single PanelDao for this instance, built on first use and shared by every caller
  // afterwards.
  @Override
  public PanelDao getPanelDao() {
    if (_panelDao != null) {
      return _panelDao;
    } else {
      synchronized(this) {
        if(_panelDao == null) {
          _panelDao = new PanelDao_Impl(this);
        }
        return _panelDao;
      }
    }
  }

  // The PanelTranslation DAO follows the same once-only creation; the volatile field makes the
  // finished object visible to other threads.
  @Override
  public PanelTranslationDao getPanelTranslationDao() {
    if (_panelTranslationDao != null) {
      return _panelTranslationDao;
    } else {
      synchronized(this) {
        if(_panelTranslationDao == null) {
          _panelTranslationDao = new PanelTranslationDao_Impl(this);
        }
        return _panelTranslationDao;
      }
    }
  }

  // Returns the cached PanelLocationDao, constructing it under the lock the first time it is
  // requested.
  @Override
  public PanelLocationDao getPanelLocationDao() {
    if (_panelLocationDao != null) {
      return _panelLocationDao;
    } else {
      synchronized(this) {
        if(_panelLocationDao == null) {
          _panelLocationDao = new PanelLocationDao_Impl(this);
        }
        return _panelLocationDao;
      }
    }
  }

  // Builds the RelatedPanel DAO on the first call and returns that instance on every later call.
  @Override
  public RelatedPanelDao getRelatedPanelDao() {
    if (_relatedPanelDao != null) {
      return _relatedPanelDao;
    } else {
      synchronized(this) {
        if(_relatedPanelDao == null) {
          _relatedPanelDao = new RelatedPanelDao_Impl(this);
        }
        return _relatedPanelDao;
      }
    }
  }

  // The PanelCentury DAO is created at most once for this database, guarded by the second null
  // check inside the lock.
  @Override
  public PanelCenturyDao getPanelCenturyDao() {
    if (_panelCenturyDao != null) {
      return _panelCenturyDao;
    } else {
      synchronized(this) {
        if(_panelCenturyDao == null) {
          _panelCenturyDao = new PanelCenturyDao_Impl(this);
        }
        return _panelCenturyDao;
      }
    }
  }

  // Returns the single PanelColorDao_Impl for this instance, created lazily with this database as
  // its argument.
  @Override
  public PanelColorDao getPanelColorDao() {
    if (_panelColorDao != null) {
      return _panelColorDao;
    } else {
      synchronized(this) {
        if(_panelColorDao == null) {
          _panelColorDao = new PanelColorDao_Impl(this);
        }
        return _panelColorDao;
      }
    }
  }

  // PanelStyleDao is the last getter and follows the same lazy, once-only creation as the thirteen
  // before it.
  @Override
  public PanelStyleDao getPanelStyleDao() {
    if (_panelStyleDao != null) {
      return _panelStyleDao;
    } else {
      synchronized(this) {
        if(_panelStyleDao == null) {
          _panelStyleDao = new PanelStyleDao_Impl(this);
        }
        return _panelStyleDao;
      }
    }
  }
}
