package com.qx.gamepadspace.db;

import android.content.Context;

import java.util.Objects;

import dao.KeyDataDao;
import dao.KeyDataDao_Impl;

/**
 * Concrete database for the key_data table, with a lazily built DAO.
 */
public final class AppDataBase_Impl extends AppDataBase {
  public volatile KeyDataDao _keyDataDao;

  @Override
  public i0.b_2 d(androidx.room.a_2 config) {
    final androidx.room.b_2 _openCallback = new androidx.room.b_2(config, new androidx.room.b_2.a_2(2) {
      // Every key_data column except sensorData is NOT NULL, and the unique index on addTime
      // rejects a second row with the same addTime.
      @Override
      public void a(i0.a_2 _db) {
        ((j0.a_2)_db).b.execSQL("CREATE TABLE IF NOT EXISTS `key_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `addTime` TEXT NOT NULL, `pid` TEXT NOT NULL, `pname` TEXT NOT NULL, `savename` TEXT NOT NULL, `mappingVer` TEXT NOT NULL, `keyMappingData` TEXT NOT NULL, `joystickData` TEXT NOT NULL, `turboDataPro` TEXT NOT NULL, `macroDataPro` TEXT NOT NULL, `motorDataPro` TEXT NOT NULL, `deathZoneData` TEXT NOT NULL, `sensorData` TEXT)");
        ((j0.a_2)_db).b.execSQL("CREATE UNIQUE INDEX `index_key_data_addTime` ON `key_data` (`addTime`)");
        ((j0.a_2)_db).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((j0.a_2)_db).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4b7c54a00e9817b10660ef68f9bb9cb7\")");
      }
    }, "4b7c54a00e9817b10660ef68f9bb9cb7", "7f9ff3208c159c3a1122b2ea372ec903");
    Context context = config.b;
    String name = config.c;
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    Objects.requireNonNull((j0.c_2) config.a);
    return new j0.b_2(context, name, _openCallback);
  }

  @Override
  public f0.b_2 c() {
    return new f0.b_2(this, "key_data");
  }

  @Override
  public KeyDataDao getKeyDataDao() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built DAO, and
    // the lock ensures only one is created.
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
