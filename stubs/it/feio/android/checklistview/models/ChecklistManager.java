/*
 * Stand-in for checklistview's ChecklistManager (not served by any registry here). convert turns
 * an EditText into a checklist, one CheckBox row per line ("[x] " marks a checked line), and a
 * checklist back into the same EditText, which gets its lines as text. Dragging rows is left out.
 */
package it.feio.android.checklistview.models;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import it.feio.android.checklistview.exceptions.ViewNotSupportedException;
import it.feio.android.checklistview.interfaces.CheckListChangedListener;
import it.feio.android.checklistview.interfaces.Constants;

import java.util.ArrayList;
import java.util.List;

public class ChecklistManager {
    private static final String CHECKED = "[x] ", UNCHECKED = "[ ] ";
    private final Context context;
    private boolean moveCheckedOnBottom;
    private CheckListChangedListener listener;
    private String linesSeparator = Constants.LINES_SEPARATOR;
    private boolean keepChecked = true;
    private boolean showCheckMarks;

    /** Only keeps the context: it may be an activity that is not created yet. */
    public ChecklistManager(Context context) {
        this.context = context;
    }

    /** The stand-in has no row for new entries, so there is no hint to show. */
    public void newEntryHint(String hint) {
    }

    /** Any value but 0 lists the checked rows after the others. */
    public void moveCheckedOnBottom(int value) {
        moveCheckedOnBottom = value != 0;
    }

    public void setCheckListChangedListener(CheckListChangedListener listener) {
        this.listener = listener;
    }

    public void linesSeparator(String separator) {
        linesSeparator = separator;
    }

    /** False drops the checked rows when the checklist turns back into text. */
    public void keepChecked(boolean keep) {
        keepChecked = keep;
    }

    /** True writes "[x] " and "[ ] " before the lines when the checklist turns back into text. */
    public void showCheckMarks(boolean show) {
        showCheckMarks = show;
    }

    /** Dragging rows is left out of the stand-in. */
    public void dragEnabled(boolean enabled) {
    }

    public void dragVibrationEnabled(boolean enabled) {
    }

    public View convert(View view) throws ViewNotSupportedException {
        if (view instanceof EditText) return toChecklist((EditText) view);
        if (view instanceof CheckList) return toText((CheckList) view);
        throw new ViewNotSupportedException("Only an EditText or a checklist can be converted");
    }

    /** Puts newView where oldView stands, with its layout params. */
    public void replaceViews(View oldView, View newView) {
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        parent.removeView(oldView);
        parent.addView(newView, index, oldView.getLayoutParams());
    }

    private View toChecklist(EditText editText) {
        CheckList list = new CheckList(context, editText);
        String text = editText.getText().toString();
        List<CheckBox> checked = new ArrayList<>();
        for (String line : text.split(java.util.regex.Pattern.quote(linesSeparator))) {
            if (line.isEmpty()) continue;
            CheckBox row = new CheckBox(context);
            row.setChecked(line.startsWith(CHECKED));
            row.setText(line.startsWith(CHECKED) || line.startsWith(UNCHECKED) ? line.substring(4) : line);
            row.setOnCheckedChangeListener((button, isChecked) -> {
                if (listener != null) listener.onCheckListChanged();
            });
            if (moveCheckedOnBottom && row.isChecked()) checked.add(row);
            else list.addView(row);
        }
        for (CheckBox row : checked) list.addView(row);
        return list;
    }

    private View toText(CheckList list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox row = (CheckBox) list.getChildAt(i);
            if (row.isChecked() && !keepChecked) continue;
            if (text.length() > 0) text.append(linesSeparator);
            if (showCheckMarks) text.append(row.isChecked() ? CHECKED : UNCHECKED);
            text.append(row.getText());
        }
        list.editText.setText(text);
        return list.editText;
    }

    /** The view a checklist is shown in: a column of CheckBox rows, keeping the EditText it came from. */
    private static class CheckList extends LinearLayout {
        final EditText editText;

        CheckList(Context context, EditText editText) {
            super(context);
            this.editText = editText;
            setOrientation(VERTICAL);
        }
    }
}
