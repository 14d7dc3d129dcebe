package com.qx.gamepadspace.db;

import androidx.room.RoomDatabase;

import com.qx.gamepadspace.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

import dao.KeyDataDao;

public abstract class AppDataBase extends RoomDatabase {
    public static AppDataBase instance;
    /**
     * Version 1 to 2 adds sensorData as a nullable TEXT column; the create statement likewise
     * leaves it without NOT NULL.
     */
    public static final g0.a_2 MIGRATION_1_2 = new g0.a_2(1, 2) {
        @Override
        public void a(i0.a_2 database) {
            j0.a_2 s = (j0.a_2) database;
            s.b.execSQL("ALTER TABLE key_data ADD COLUMN 'sensorData' TEXT");
        }
    };
    public List<String> strings = new ArrayList<String>();
    /**
     * Synchronized so that concurrent first calls build only one database instance on the
     * "key_setting" file.
     */
    public static synchronized AppDataBase getInstance(){
        if (instance == null){
            MyApplication context = MyApplication.instance;
            RoomDatabase.a_2 builder = new RoomDatabase.a_2<>(context, AppDataBase.class,"key_setting");
            builder.a(MIGRATION_1_2);
            instance = (AppDataBase) builder.b();
        }
        return instance;
    }

    public abstract KeyDataDao getKeyDataDao();
}
