package com.valvitix.sweetselfiecamera;

/**
 * State shared between the screens.
 */
public class Global {
    /**
     * Path of the last photo FileCleaner saved. It starts empty, never null, because Preview
     * parses it even before any capture.
     */
    public static String imageFileName = "";
}
