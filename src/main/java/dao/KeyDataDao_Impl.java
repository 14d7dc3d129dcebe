/*
 * Runs KeyDataDao's three operations on Room's runtime. Two prepared adapters hold the insert and
 * delete statements. Writes run inside a transaction, and the query maps each cursor row back into
 * a new bean. Every column is stored as text except the numeric id.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.qx.gamepadspace.entitys.KeySettingItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * KeyDataDao on the Room runtime. The bean's keyTurboDataPro and keyMacroDataPro live in the
 * turboDataPro and macroDataPro columns.
 */
public final class KeyDataDao_Impl implements KeyDataDao {
    /**
     * Supplies the transactions and the cursor for every call. All three operations run against
     * this one database.
     */
    public final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every insert, so the SQL text is prepared only
     * once.
     */
    public final EntityInsertionAdapter<KeySettingItemBean> insertHelper;
    public final EntityDeletionOrUpdateAdapter<KeySettingItemBean> deleteHelper;

    public KeyDataDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertHelper = new EntityInsertionAdapter<KeySettingItemBean>(database) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id. A
                // non-zero id is inserted as given, and INSERT OR ABORT aborts on a clash with an
                // existing row.
                return "INSERT OR ABORT INTO `key_data` (`id`,`addTime`,`pid`,`pname`,`savename`,`mappingVer`,`keyMappingData`,`joystickData`,`turboDataPro`,`macroDataPro`,`motorDataPro`,`deathZoneData`,`sensorData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, KeySettingItemBean value) {
                // The bind indexes 1..13 follow the column list of the INSERT in order. Moving a
                // column means renumbering every bind below it.
                stmt.bindLong(1, value.getId());
                bindText(stmt, 2, value.getAddTime());
                bindText(stmt, 3, value.getPid());
                bindText(stmt, 4, value.getPname());
                bindText(stmt, 5, value.getSavename());
                bindText(stmt, 6, value.getMappingVer());
                bindText(stmt, 7, value.getKeyMappingData());
                bindText(stmt, 8, value.getJoystickData());
                bindText(stmt, 9, value.getKeyTurboDataPro());
                bindText(stmt, 10, value.getKeyMacroDataPro());
                bindText(stmt, 11, value.getMotorDataPro());
                bindText(stmt, 12, value.getDeathZoneData());
                bindText(stmt, 13, value.getSensorData());
            }
        };
        this.deleteHelper = new EntityDeletionOrUpdateAdapter<KeySettingItemBean>(database) {
            @Override
            protected String createQuery() {
                // Matches by id only. A bean whose id is not in the table deletes nothing and
                // raises no error.
                return "DELETE FROM `key_data` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, KeySettingItemBean value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    /**
     * bindString is only ever given non-null values. A null field is stored as SQL NULL.
     */
    static void bindText(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public long insert(KeySettingItemBean bean) {
        // Room's guard against calling this blocking method from inside a coroutine transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the new row id, which is the assigned one when the bean's id was 0.
            long id = insertHelper.insertAndReturnId(bean);
            // Marked successful only after the insert returns. An exception skips this line, so
            // endTransaction rolls back.
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(KeySettingItemBean bean) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns the number of rows deleted, which is ignored here. Zero rows is not
            // treated as failure.
            deleteHelper.handle(bean);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<KeySettingItemBean> getList(String pid, String mappingVer) {
        // Taken from Room's query pool with room for 2 arguments. It must be released, which the
        // finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM key_data WHERE pid = ? AND mappingVer = ?", 2);
        bindText(query, 1, pid);
        bindText(query, 2, mappingVer);
        database.assertNotSuspendingTransaction();
        // The cursor is used in place, without a copy, and the query has no cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Each column index is looked up once, before the loop. A missing column throws before
            // any row is read.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int addTime = CursorUtil.getColumnIndexOrThrow(cursor, "addTime");
            int pidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pid");
            int pname = CursorUtil.getColumnIndexOrThrow(cursor, "pname");
            int savename = CursorUtil.getColumnIndexOrThrow(cursor, "savename");
            int mappingVerColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mappingVer");
            int keyMappingData = CursorUtil.getColumnIndexOrThrow(cursor, "keyMappingData");
            int joystickData = CursorUtil.getColumnIndexOrThrow(cursor, "joystickData");
            int turboDataPro = CursorUtil.getColumnIndexOrThrow(cursor, "turboDataPro");
            int macroDataPro = CursorUtil.getColumnIndexOrThrow(cursor, "macroDataPro");
            int motorDataPro = CursorUtil.getColumnIndexOrThrow(cursor, "motorDataPro");
            int deathZoneData = CursorUtil.getColumnIndexOrThrow(cursor, "deathZoneData");
            int sensorData = CursorUtil.getColumnIndexOrThrow(cursor, "sensorData");
            // Sized by the row count. No match gives an empty list, never null.
            List<KeySettingItemBean> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                KeySettingItemBean bean = new KeySettingItemBean();
                bean.setId(cursor.getLong(id));
                bean.setAddTime(cursor.getString(addTime));
                bean.setPid(cursor.getString(pidColumn));
                bean.setPname(cursor.getString(pname));
                bean.setSavename(cursor.getString(savename));
                bean.setMappingVer(cursor.getString(mappingVerColumn));
                bean.setKeyMappingData(cursor.getString(keyMappingData));
                bean.setJoystickData(cursor.getString(joystickData));
                bean.setKeyTurboDataPro(cursor.getString(turboDataPro));
                bean.setKeyMacroDataPro(cursor.getString(macroDataPro));
                bean.setMotorDataPro(cursor.getString(motorDataPro));
                bean.setDeathZoneData(cursor.getString(deathZoneData));
                // Only sensorData checks for NULL explicitly. Every other text column is read with
                // getString as it is.
                bean.setSensorData(cursor.isNull(sensorData) ? null : cursor.getString(sensorData));
                result.add(bean);
            }
            return result;
        } finally {
            // Closed and released even when a row throws, so the pooled query goes back to the
            // pool.
            cursor.close();
            query.release();
        }
    }
}
