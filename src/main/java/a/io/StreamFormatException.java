package a.io;

import java.io.IOException;

/**
 * A stored state that this version cannot read.
 */
public class StreamFormatException extends IOException {
    public StreamFormatException() {
        super("Unknown state format");
    }
}
