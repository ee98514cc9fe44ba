package analytics;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * The data stream a serializer reads from.
 */
public final class BlobReader extends DataInputStream {
    public BlobReader(StreamSerializer serializer, InputStream stream) {
        super(stream);
    }
}
