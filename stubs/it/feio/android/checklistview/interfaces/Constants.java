/*
 * Stand-in for checklistview's Constants (not served by any registry here).
 */
package it.feio.android.checklistview.interfaces;

public interface Constants {
    /** What separates the lines of a checklist's text. */
    String LINES_SEPARATOR = "\n";
}
