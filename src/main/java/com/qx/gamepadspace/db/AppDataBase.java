/*
 * Declares the Room database file key_setting with one DAO for key data. It builds the database
 * once, on the first request, from the context held in MyApplication.instance, and registers the
 * upgrade from schema 1 to 2.
 */
package com.qx.gamepadspace.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.qx.gamepadspace.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

import dao.KeyDataDao;

public abstract class AppDataBase extends RoomDatabase {
    public static AppDataBase instance;
    /**
     * Version 1 databases gain the nullable sensorData column, which matches the column in the
     * version 2 create statement; existing rows read it as NULL.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            FrameworkSQLiteDatabase s = (FrameworkSQLiteDatabase) database;
            s.execSQL("ALTER TABLE key_data ADD COLUMN 'sensorData' TEXT");
        }
    };
    public List<String> strings = new ArrayList<String>();
    /**
     * Synchronized so concurrent first callers build only one database; MyApplication.instance
     * must be set before the first call.
     */
    public static synchronized AppDataBase getInstance(){
        if (instance == null){
            MyApplication context = MyApplication.instance;
            RoomDatabase.Builder<AppDataBase> builder = Room.databaseBuilder(context, AppDataBase.class,"key_setting");
            builder.addMigrations(MIGRATION_1_2);
            instance = (AppDataBase) builder.build();
        }
        return instance;
    }

    public abstract KeyDataDao getKeyDataDao();
}
