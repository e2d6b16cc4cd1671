package a.io;

import java.io.IOException;

/**
 * A stored state written by a newer version than this one reads.
 */
public class UnsupportedVersionException extends IOException {
    public UnsupportedVersionException(byte expected, byte found) {
        super("State version " + found + " is not supported; the latest is " + expected);
    }
}
