package analytics;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stored block made of optional header and body bytes, a flag and a version.
 */
public final class StoredBlock {
    /**
     * The header bytes, or null.
     */
    public final byte[] header;

    /**
     * The body bytes, or null.
     */
    public final byte[] body;

    /**
     * The stored flag.
     */
    public final boolean enabled;

    /**
     * The stored version value.
     */
    public final int version;

    /**
     * Instantiates a block from the given body, header and enabled value.
     * @param body   Contains the slice of bytes of the body, or a null.
     * @param header Contains the slice of bytes of the header, or a null.
     * @param enabled  The stored flag.
     * @param version The stored version value.
     */
    StoredBlock(byte[] body, byte[] header, boolean enabled, int version) {
        // The constructor takes body before header, the reverse of the field order; read() passes
        // its arguments in this order.
        this.header = header;
        this.body = body;
        this.enabled = enabled;
        this.version = version;
    }

    /**
     * Stream serializer for the block.
     */
    static final class StoredBlockSerializer implements StreamSerializer {
        @Override
        public final void write(OutputStream stream, Object o) throws IOException {
            // Any object that is not a StoredBlock throws ClassCastException here; a null stream
            // or a null block writes nothing.
            StoredBlock block = (StoredBlock) o;
            if (stream != null && block != null) {
                BlobWriter writer = new BlobWriter(this, stream);

                // Stream order is enabled, header length and bytes, body length and bytes, then
                // version; read() must consume the fields in this same order.
                writer.writeBoolean(block.enabled);

                // If header is null, save a 0 as the length of the header.
                if (block.header == null) {
                    // A null header and an empty header both write length 0, so both read back as
                    // null.
                    writer.writeInt(0);
                } else {
                    writer.writeInt(block.header.length);
                    writer.write(block.header);
                }

                // If body is null, save a 0 as the length of the body.
                if (block.body == null) {
                    writer.writeInt(0);
                } else {
                    writer.writeInt(block.body.length);
                    writer.write(block.body);
                }

                writer.writeInt(block.version);
                writer.flush();
            }
        }

        @Override
        public final Object read(InputStream stream) throws IOException {
            if (stream != null) {
                DataInputStream reader = new BlobReader(this, stream);
                boolean enabled = reader.readBoolean();

                // Read the size of the header.
                int headerSize = reader.readInt();

                // The header stays null for a size of zero or below.
                byte[] header = null;

                // If the size is positive, read the header.
                if (headerSize > 0) {
                    header = new byte[headerSize];
                    reader.readFully(header, 0, headerSize);
                }

                // Read the size of the body.
                int bodySize = reader.readInt();

                byte[] body = null;

                // If the size is positive, read the body.
                if (bodySize > 0) {
                    body = new byte[bodySize];
                    reader.readFully(body, 0, bodySize);
                }

                int version =  reader.readInt();

                return new StoredBlock(body, header, enabled, version);
            }

            // A null stream gives null rather than an exception.
            return null;
        }
    }
}
