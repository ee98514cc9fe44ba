package analytics;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * The data stream a serializer writes to.
 */
public final class BlobWriter extends DataOutputStream {
    public BlobWriter(StreamSerializer serializer, OutputStream stream) {
        super(stream);
    }
}
