/*
 * Holds nine two-element int arrays as shared static constants.
 */
package app.ota;

public class OtaConstants {

    /**
     * In codeTable4 and codeTable9 both entries are equal. In the other tables the second entry is
     * 8 less than the first.
     */
    public static final int[] codeTable1 = {19271, 19263};
    public static final int[] codeTable2 = {18555, 18547};
    public static final int[] codeTable3 = {18057, 18049};
    public static final int[] codeTable4 = {16704, 16704};
    public static final int[] codeTable5 = {18570, 18562};
    public static final int[] codeTable6 = {18571, 18563};
    public static final int[] codeTable7 = {17248, 17240};
    public static final int[] codeTable8 = {18982, 18974};
    public static final int[] codeTable9 = {20074, 20074};
}
