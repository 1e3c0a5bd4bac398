package unnamed;

import java.util.UUID;

/**
 * Utility class for creating UUIDs
 */
public class UuidGenerator {


    /**
     * Generates a UUID
     *
     * @return uppercased UUID string
     */
    public static String generate() {
        // Random 36-character UUID in 8-4-4-4-12 hyphenated groups, with hex letters uppercased.
        return UUID.randomUUID().toString().toUpperCase();

    }
}
