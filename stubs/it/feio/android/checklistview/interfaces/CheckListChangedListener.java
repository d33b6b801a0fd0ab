/*
 * Stand-in for checklistview's CheckListChangedListener (not served by any registry here).
 */
package it.feio.android.checklistview.interfaces;

public interface CheckListChangedListener {
    void onCheckListChanged();
}
