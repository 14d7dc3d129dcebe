package app.table;

import java.nio.ByteBuffer;

public class Table {
    public int tablePos;
    public ByteBuffer buffer;
    public int vtablePos;
    public int vtableSize; // The size of the vtable in bytes.

    public Table() {
        // Make sure the shared DefaultsHolder exists.
        if (DefaultsHolder.instance == null) {
            DefaultsHolder.instance = new DefaultsHolder();
        }
    }

    /**
     * Get the offset of the field within the buffer.
     *
     * @param field the index of the field within the vtable
     * @return an offset relative to {@code tablePos}
     */
    public int getFieldOffset(int field) {
        // Fields past the end of the vtable report offset 0, meaning absent.
        return field < vtableSize ? this.buffer.getShort(vtablePos + field) : 0;
    }

    /**
     * Point this table at data used for subsequent calls to
     * {@link #getFieldOffset(int)}.
     *
     * @param pos   the position of the table in the buffer
     * @param bb    the {@link ByteBuffer}
     */
    public void init(int pos, ByteBuffer bb) {
        this.buffer = bb;
        if (bb != null) {
            this.tablePos = pos;
            // The int at the table position is subtracted to reach the vtable. For example, a
            // table at 100 storing 12 has its vtable at 88.
            this.vtablePos = pos - bb.getInt(pos);
            this.vtableSize = bb.getShort(vtablePos);
        } else {
            // A null buffer leaves vtableSize at 0, so lookups of non-negative fields return 0.
            this.tablePos = 0;
            this.vtablePos = 0;
            this.vtableSize = 0;
        }
    }
}
