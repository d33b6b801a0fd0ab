/*
 * Exercises NoteEditorActivity on notes stored beforehand. open() saves a note and starts the
 * editor on its key. The tests then type into fields, fire toolbar menu actions and answer
 * AlertDialogs through clickDialog, and check the store, the action extra of the result intent,
 * and toasts. The static helpers idle, menu and clickDialog are shared with the list and settings
 * tests, and each ends by running the main looper so dialogs and posted work settle before
 * asserts.
 */
package com.zenbetor.draftnotes;

import static com.zenbetor.draftnotes.MainActivityTest.note;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.zenbetor.draftnotes.data.NotesDataSource;
import com.zenbetor.draftnotes.data.NotesItem;

import java.net.URLEncoder;
import java.time.Duration;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteEditorActivityTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final NotesDataSource notes = new NotesDataSource(app);

    static NoteEditorActivity open(NotesDataSource notes, NotesItem item) {
        // The intent carries only the key, so the note is stored first and the editor gets nothing
        // else.
        notes.update(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteEditorActivity.class).putExtra("key", item.getKey());
        NoteEditorActivity activity = Robolectric.buildActivity(NoteEditorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar_editor)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static String action(Activity activity) {
        // Reads the action extra from the intent passed to setResult. If no result intent was set,
        // this throws a NullPointerException.
        return shadowOf(activity).getResultIntent().getStringExtra("action");
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void plainNoteSavesDraftWhileTypingAndBackKeepsChanges() {
        // Typing alone saves a draft: while the editor is open, the stored title carries a [Draft]
        // prefix and the text is stored as typed.
        NoteEditorActivity editor = open(notes, note("2026-01-01 10:00:00", "", "", "White"));
        field(editor, R.id.noteTitle).setText("Shopping");
        field(editor, R.id.noteText).setText("milk");
        assertEquals("[Draft] Shopping", notes.findANote("2026-01-01 10:00:00").getTitle());
        assertEquals("milk", notes.findANote("2026-01-01 10:00:00").getText());

        // Back with changes brings up a dialog. Its positive button stores the title without the
        // prefix, sets the action to Save and finishes.
        editor.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        NotesItem saved = notes.findANote("2026-01-01 10:00:00");
        assertEquals("Shopping", saved.getTitle());
        assertEquals("milk", saved.getText());
        assertEquals("Save", action(editor));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void discardRestoresNoteAsOpened() {
        NoteEditorActivity editor = open(notes, note("2026-01-01 10:00:00", "List", "old body", "White"));
        field(editor, R.id.noteText).setText("new body");
        editor.onBackPressed();
        // The negative button restores the title and text the note had when opened, yet the result
        // action is still Save.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        NotesItem saved = notes.findANote("2026-01-01 10:00:00");
        assertEquals("List", saved.getTitle());
        assertEquals("old body", saved.getText());
        assertEquals("Save", action(editor));
    }

    @Test
    public void unchangedNoteIsSavedWithoutAsking() {
        NoteEditorActivity editor = open(notes, note("2026-01-01 10:00:00", "List", "body", "White"));
        // With nothing changed, back shows no dialog and saves straight away.
        editor.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Save", action(editor));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void richTextFormatsColoursAndSavesHtml() throws Exception {
        NotesItem item = note("2026-01-01 10:00:00", "Rich", "<b>hi</b>", "White");
        // The extended type makes the editor show the note through the RichEditor view.
        item.setType("extended");
        NoteEditorActivity editor = open(notes, item);
        RichEditor richEditor = editor.findViewById(R.id.editor);
        WebViewClient client = shadowOf(richEditor).getWebViewClient();
        // The page-finished callback is invoked by hand and the looper advanced a second, so work
        // the editor deferred until its page was ready can run.
        client.onPageFinished(richEditor, "file:///android_asset/editor.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("<b>hi</b>", richEditor.getHtml());

        // These are parallel arrays: clicking buttons[i] must evaluate RE.scripts[i]() in the
        // page.
        int[] buttons = {R.id.action_bold, R.id.action_italic, R.id.action_subscript, R.id.action_superscript,
                R.id.action_strikethrough, R.id.action_underline, R.id.action_insert_bullets, R.id.action_insert_numbers,
                R.id.action_undo, R.id.action_redo, R.id.action_indent, R.id.action_outdent,
                R.id.action_align_left, R.id.action_align_center, R.id.action_align_right};
        String[] scripts = {"setBold", "setItalic", "setSubscript", "setSuperscript", "setStrikeThrough", "setUnderline",
                "setBullets", "setNumbers", "undo", "redo", "setIndent", "setOutdent", "setJustifyLeft", "setJustifyCenter", "setJustifyRight"};
        for (int i = 0; i < buttons.length; i++) {
            View button = editor.findViewById(buttons[i]);
            button.performClick();
            idle();
            assertEquals("javascript:RE." + scripts[i] + "();", shadowOf(richEditor).getLastEvaluatedJavascript());
            // Only the first eight buttons, bold through numbered list, stay selected after a
            // click. Undo, redo, indent, outdent and the alignment buttons do not.
            assertEquals(i < 8, button.isSelected());
        }
        View bold = editor.findViewById(R.id.action_bold);
        // A second click on bold clears its selected state, so these buttons toggle.
        bold.performClick();
        assertFalse(bold.isSelected());

        idle();
        editor.findViewById(R.id.action_txt_color).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 4 is the fifth colour in the picker. The positive button then applies it as the
        // asserted hex colour.
        shadowOf(picker).clickOnItem(4);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:RE.setTextColor('#00FF66');", shadowOf(richEditor).getLastEvaluatedJavascript());
        // The second click is checked without answering any dialog, and it evaluates the other
        // asserted colour at once.
        editor.findViewById(R.id.action_txt_color).performClick();
        assertEquals("javascript:RE.setTextColor('#000000');", shadowOf(richEditor).getLastEvaluatedJavascript());
        editor.findViewById(R.id.action_bg_color).performClick();
        // Pressing positive without choosing an item applies the asserted background colour.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:RE.setTextBackgroundColor('#FF0000');", shadowOf(richEditor).getLastEvaluatedJavascript());

        // What the page's script reports as the user types
        client.shouldOverrideUrlLoading(richEditor, "re-callback://" + URLEncoder.encode("<b>hi</b> there", "UTF-8").replace("+", "%20"));
        assertEquals("<b>hi</b> there", notes.findANote("2026-01-01 10:00:00").getText());
        editor.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive button on back keeps the HTML that the callback reported.
        assertEquals("<b>hi</b> there", notes.findANote("2026-01-01 10:00:00").getText());
    }

    @Test
    public void menuColourShowsInIndicatorAndIsStored() {
        NoteEditorActivity editor = open(notes, note("2026-01-01 10:00:00", "T", "b", "White"));
        // The gray menu item paints the indicator with the grey_actionbar colour. After save and
        // exit, the note is stored with colour name Grey.
        menu(editor, R.id.color_gray);
        View indicator = editor.findViewById(R.id.noteColorIndex);
        assertEquals(app.getColor(R.color.grey_actionbar), ((ColorDrawable) indicator.getBackground()).getColor());
        menu(editor, R.id.action_save_exit);
        assertEquals("Grey", notes.findANote("2026-01-01 10:00:00").getColor());
    }

    @Test
    public void shareSendsTitleAndBodyAndEmptyNoteToasts() {
        NoteEditorActivity editor = open(notes, note("2026-01-01 10:00:00", "Title", "Body", "White"));
        menu(editor, R.id.action_share);
        Intent sent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The shared text is the title and body joined by a newline.
        assertEquals("Title\nBody", sent.getStringExtra(Intent.EXTRA_TEXT));

        // A second, empty note is opened in the same test. Sharing it starts nothing and shows the
        // note-empty toast.
        NoteEditorActivity empty = open(notes, note("2026-01-01 11:00:00", "", "", "White"));
        menu(empty, R.id.action_share);
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_note_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pasteGoesToFocusedFieldAndEmptyClipboardToasts() {
        NoteEditorActivity editor = open(notes, note("2026-01-01 10:00:00", "T", "body", "White"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip starts with a space, so "body pasted" shows it added after the existing text of
        // the focused field.
        clipboard.setPrimaryClip(ClipData.newPlainText("", " pasted"));
        field(editor, R.id.noteText).requestFocus();
        menu(editor, R.id.attach_clipboard);
        assertEquals("body pasted", field(editor, R.id.noteText).getText().toString());
        // Moving focus to the title sends the next paste there instead.
        field(editor, R.id.noteTitle).requestFocus();
        menu(editor, R.id.attach_clipboard);
        assertEquals("T pasted", field(editor, R.id.noteTitle).getText().toString());
        // A URI clip holds no plain text, so the focused field stays unchanged.
        clipboard.setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://media/1")));
        menu(editor, R.id.attach_clipboard);
        assertEquals("T pasted", field(editor, R.id.noteTitle).getText().toString());

        clipboard.clearPrimaryClip();
        // With the clipboard cleared, the paste shows a toast and changes no field.
        menu(editor, R.id.attach_clipboard);
        assertEquals("Clipboard empty", ShadowToast.getTextOfLatestToast());
        assertEquals("T pasted", field(editor, R.id.noteTitle).getText().toString());
    }

    @Test
    public void deleteAsksAndConfirmRemovesNote() {
        NoteEditorActivity editor = open(notes, note("2026-01-01 10:00:00", "T", "body", "White"));
        menu(editor, R.id.action_delete);
        // A negative answer leaves the note stored and the editor open.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        assertEquals(1, notes.findAll(null).size());
        menu(editor, R.id.action_delete);
        // A positive answer removes the note, sets the action to Delete and finishes.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, notes.findAll(null).size());
        assertEquals("Delete", action(editor));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backWithoutSavingClosesWithoutAsking() {
        NoteEditorActivity editor = open(notes, note("2026-01-01 10:00:00", "T", "body", "White"));
        // The back menu item finishes at once with no dialog and leaves the result code at
        // RESULT_CANCELED.
        menu(editor, R.id.action_back);
        assertTrue(editor.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
