// Stand-in for Media3's ParsableByteArray: bytes read from a position up to a limit.
package mediautil;

public class TimingInfo {
    public final byte[] data;
    public int position;
    public final int limit;

    public TimingInfo(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readInt() {
        return (readUnsignedShort() << 16) | readUnsignedShort();
    }
}
