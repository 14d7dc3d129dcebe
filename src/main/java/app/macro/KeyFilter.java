/*
 * Decides, from the connected pad's maxKey, which key ids count: ids 0 to maxKey-1 pass except 16
 * and 17, and isFiltered also accepts the one id equal to KeyIconResources.getKeyCount().
 */
package app.macro;

import com.qx.gamepadspace.activity.MyApplication;

/**
 * Which key ids the connected pad has. The pad reports its key count (maxKey) in its device
 * info; ids 16 (TURBO) and 17 (CLEAR) are function keys and never count as keys here.
 */
public class KeyFilter {

    /**
     * True for an id below the pad's key count other than TURBO and CLEAR.
     */
    public static boolean isKeyEnabled(int keyId) {
        // Example: with maxKey 18, ids 0 to 15 pass, 16 and 17 fail, and 18 fails the bound; a
        // negative id always fails.
        return keyId >= 0 && keyId < MyApplication.bleDevice.getMaxKey() && keyId != 16 && keyId != 17;
    }

    /**
     * True when a macro on this id can stay on the connected pad: the key exists here, or the id
     * is the empty-slot marker (22 for map version 1, 23 otherwise).
     */
    public static boolean isFiltered(int keyId) {
        return keyId == KeyIconResources.getKeyCount() || isKeyEnabled(keyId);
    }
}
