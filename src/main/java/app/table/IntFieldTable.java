/*
 * Follows the slot-6 field's stored offset to an int; 0 when absent.
 */
package app.table;

public final class IntFieldTable extends Table {
    public int readIntField() {
        int n = getFieldOffset(6);
        return n != 0 ? buffer.getInt(n + tablePos + buffer.getInt(n + tablePos)) : 0;
    }
}
