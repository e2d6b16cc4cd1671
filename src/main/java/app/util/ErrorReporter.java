package app.util;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Tells the user about an error: a message dialog, or standard error where there is no display.
 */
public class ErrorReporter {
    public static void report(Throwable error) {
        System.err.println("Error: " + error);
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(null, String.valueOf(error.getMessage()), error.getClass().getSimpleName(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Tells of something the program worked around, on standard error.
     */
    public static void warn(String message) {
        System.err.println("Warning: " + message);
    }
}
