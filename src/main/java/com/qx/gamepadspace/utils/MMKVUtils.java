/*
 * Saves a preset string under USE_PRESET in the static MMKV store, which must be assigned before
 * saveUsePreset is called.
 */
package com.qx.gamepadspace.utils;

import com.tencent.mmkv.MMKV;

public enum MMKVUtils {

    INSTAN;

    public static MMKV store;

    public void saveUsePreset(String preset) {
        store.encode("USE_PRESET", preset);
    }

}
