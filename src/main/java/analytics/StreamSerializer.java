package analytics;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes an object to a stream and reads it back.
 */
public interface StreamSerializer {
    void write(OutputStream stream, Object o) throws IOException;

    Object read(InputStream stream) throws IOException;
}
