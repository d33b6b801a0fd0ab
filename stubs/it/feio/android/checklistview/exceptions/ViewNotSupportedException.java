/*
 * Stand-in for checklistview's ViewNotSupportedException (not served by any registry here):
 * thrown when ChecklistManager is asked to convert a view that is neither text nor a checklist.
 */
package it.feio.android.checklistview.exceptions;

public class ViewNotSupportedException extends Exception {
    public ViewNotSupportedException(String message) {
        super(message);
    }
}
