package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.qx.gamepadspace.entitys.KeySettingItemBean;

import java.util.List;

/**
 * Saved key settings in the key_data table. KeyDataDao_Impl is the hand-written implementation.
 */
@Dao
public interface KeyDataDao {
    /** Returns the new row id. */
    @Insert
    long insert(KeySettingItemBean bean);

    /** Deletes the row with the bean's id. */
    @Delete
    void delete(KeySettingItemBean bean);

    /** Settings saved for this pid and mapping version, oldest first. */
    @Query("SELECT * FROM key_data WHERE pid = :pid AND mappingVer = :mappingVer")
    List<KeySettingItemBean> getList(String pid, String mappingVer);
}
