/*
 * Read-only FlatBuffers table accessor over a ByteBuffer. Each getter looks up its field's vtable
 * slot and returns 0 or false when the field is absent.
 */
package unnamed;
import androidx.emoji2.text.flatbuffer.Table;

import java.nio.ByteBuffer;

public final class FlatTable extends Table {

    /**
     * Rebinds this object to the table at bb_pos and returns it, so one instance can be reused
     * across records.
     */
    public FlatTable initWith(int bb_pos, ByteBuffer _bb) {
        setBuffer(bb_pos, _bb);
        return this;
    }

    public void setBuffer(int bb_pos, ByteBuffer _bb) {
        __reset(bb_pos, _bb);
    }

    public int codepoints(int j) {
        int o = __offset(16);
        // Element j sits at the vector start plus 4*j. j is not checked against codepointsLength.
        return o != 0 ? this.bb.getInt(__vector(o) + j * 4) : 0;
    }

    public int codepointsLength() {
        int o = __offset(16);
        return o != 0 ? __vector_len(o) : 0;
    }

    public boolean emojiStyle() {
        int o = __offset(6);
        return o != 0 && this.bb.get(o + this.bb_pos) != 0;
    }

    public short height() {
        int o = __offset(14);
        return o != 0 ? this.bb.getShort(o + this.bb_pos) : 0;
    }

    public int id() {
        // Slots 4, 6, 8, 12, 14 and 16 map to field indices 0, 1, 2, 4, 5 and 6, since slot = 4 +
        // 2 × index. Index 3 is not read here.
        int o = __offset(4);
        return o != 0 ? this.bb.getInt(o + this.bb_pos) : 0;
    }

    public short sdkAdded() {
        int o = __offset(8);
        return o != 0 ? this.bb.getShort(o + this.bb_pos) : 0;
    }

    public short width() {
        int o = __offset(12);
        return o != 0 ? this.bb.getShort(o + this.bb_pos) : 0;
    }
}
