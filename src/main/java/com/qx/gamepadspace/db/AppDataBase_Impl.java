/*
 * Supplies the Room machinery for AppDataBase. It provides the open helper that creates, checks
 * and opens the version 2 key_data schema, an invalidation tracker over that table, a bulk delete,
 * and lazy creation of the key data DAO. Room calls createOpenHelper with the builder's
 * configuration, and onOpen hands the opened database to Room before tracking starts.
 */
package com.qx.gamepadspace.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.Objects;

import dao.KeyDataDao;
import dao.KeyDataDao_Impl;

public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Volatile so the unlocked first check in getKeyDataDao sees a fully built DAO that another
   * thread published.
   */
  public volatile KeyDataDao _keyDataDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The identity hash passed below is also written to room_master_table on create, so Room can
    // compare it with the stored value when it opens an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `key_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `addTime` TEXT NOT NULL, `pid` TEXT NOT NULL, `pname` TEXT NOT NULL, `savename` TEXT NOT NULL, `mappingVer` TEXT NOT NULL, `keyMappingData` TEXT NOT NULL, `joystickData` TEXT NOT NULL, `turboDataPro` TEXT NOT NULL, `macroDataPro` TEXT NOT NULL, `motorDataPro` TEXT NOT NULL, `deathZoneData` TEXT NOT NULL, `sensorData` TEXT)");
        // addTime must be unique across rows, and this index enforces that on every insert or
        // update.
        _db.execSQL("CREATE UNIQUE INDEX `index_key_data_addTime` ON `key_data` (`addTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4b7c54a00e9817b10660ef68f9bb9cb7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `key_data`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      // The opened database becomes Room's, so its transactions and invalidation tracking work.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "4b7c54a00e9817b10660ef68f9bb9cb7", "7f9ff3208c159c3a1122b2ea372ec903");
    Context context = config.context;
    String name = config.name;
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Only the framework factory is accepted: any other factory type fails this cast, and a null
    // factory fails the null check.
    Objects.requireNonNull((FrameworkSQLiteOpenHelperFactory) config.sqliteOpenHelperFactory);
    return new FrameworkSQLiteOpenHelper(context, name, _openCallback);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "key_data");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread; the delete runs inside a transaction so it commits as one
    // unit.
    assertNotMainThread();
    SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    beginTransaction();
    try {
      _db.execSQL("DELETE FROM `key_data`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public KeyDataDao getKeyDataDao() {
    // Double-checked creation: the common path returns without locking, and the second check
    // inside the lock stops two threads from each building a DAO.
    if (_keyDataDao != null) {
      return _keyDataDao;
    } else {
      synchronized(this) {
        if(_keyDataDao == null) {
          _keyDataDao = new KeyDataDao_Impl(this);
        }
        return _keyDataDao;
      }
    }
  }
}
