package app.table;

import java.io.Serializable;

/**
 * Serializable wrapper for the String name of a profile.
 */
final class ProfileName implements Serializable {
    /**
     * Holds only the profile name, so a profile can be referred to in serialized form.
     */
    String name;
}
