// Stand-in for Media3's CeaUtil: CEA-608/708 caption bytes from SEI messages (syncAllFrames) or from one
// cc_data structure (syncFrame) written to every output as one key-frame sample.
package frames;

import mediautil.TimingInfo;
import mediautil.TrackOutput;

public final class FrameSync {
    private FrameSync() {}

    private static int readNon255Terminated(TimingInfo buffer) {
        int value = 0;
        int b;
        do {
            if (buffer.bytesLeft() == 0) return -1;
            b = buffer.readUnsignedByte();
            value += b;
        } while (b == 0xFF);
        return value;
    }

    /** Walks the SEI messages and consumes each ATSC (GA94) or DirecTV user_data caption payload. */
    public static void syncAllFrames(long timeUs, TimingInfo buffer, TrackOutput[] outputs) {
        while (buffer.bytesLeft() > 1) {
            int payloadType = readNon255Terminated(buffer);
            int payloadSize = readNon255Terminated(buffer);
            int next = buffer.position + payloadSize;
            if (payloadSize == -1 || payloadSize > buffer.bytesLeft()) {
                next = buffer.limit;
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = buffer.readUnsignedByte();
                int providerCode = buffer.readUnsignedShort();
                int userIdentifier = providerCode == 49 ? buffer.readInt() : 0;
                int userDataTypeCode = buffer.readUnsignedByte();
                if (providerCode == 47) buffer.position++;
                boolean supported = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3;
                if (providerCode == 49) supported &= userIdentifier == 0x47413934;
                if (supported) syncFrame(timeUs, buffer, outputs);
            }
            buffer.position = next;
        }
    }

    /** One cc_data structure: its cc_count triplets go to every output when process_cc_data_flag is set. */
    public static void syncFrame(long timeUs, TimingInfo buffer, TrackOutput[] outputs) {
        int first = buffer.readUnsignedByte();
        if ((first & 0x40) == 0) return;
        buffer.position++;
        int length = (first & 0x1F) * 3;
        int start = buffer.position;
        for (TrackOutput output : outputs) {
            buffer.position = start;
            output.sampleData(buffer, length);
            output.sampleMetadata(timeUs, 1, length, 0);
        }
    }
}
