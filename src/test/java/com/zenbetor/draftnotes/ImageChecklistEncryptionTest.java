/*
 * Drives NoteEditorActivity and MainActivity under Robolectric against a NotesDataSource built on
 * the test application, checking images, checklists and encryption through menu actions, dialog
 * buttons, permission answers and activity results. Each test opens a note with the open helper,
 * acts on the activity, then reads the stored NotesItem back by its key. The crop helper replays
 * the round trip to the image cropper, so it must be called right after the editor starts that
 * request.
 */
package com.zenbetor.draftnotes;

import static com.zenbetor.draftnotes.MainActivityTest.note;
import static com.zenbetor.draftnotes.NoteEditorActivityTest.clickDialog;
import static com.zenbetor.draftnotes.NoteEditorActivityTest.idle;
import static com.zenbetor.draftnotes.NoteEditorActivityTest.menu;
import static com.zenbetor.draftnotes.NoteEditorActivityTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zenbetor.draftnotes.common.BitmapHelper;
import com.zenbetor.draftnotes.common.EncryptionHelper;
import com.zenbetor.draftnotes.data.NotesDataSource;
import com.zenbetor.draftnotes.data.NotesItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageChecklistEncryptionTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Built from the same application the activities use, so notes the editor writes can be read
     * back here under the same keys.
     */
    private final NotesDataSource notes = new NotesDataSource(app);
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Runs the cropper stand-in on the intent the editor started, picking an image when given one, and hands its answer back. */
    private static ShadowActivity.IntentForResult crop(Activity editor, Uri picked) {
        // The editor must already have started the cropper; this takes that pending request off
        // the activity's queue, so calling crop twice for one request fails.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode);
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        if (picked != null) {
            // With a picked image, the cropper first asks for content through a chooser wrapping
            // ACTION_GET_CONTENT; answering it with the file Uri plays the user's choice.
            Intent chooser = shadowOf(cropper).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            shadowOf(cropper).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        }
        // Whether it is fed a picked image or relies on a source already in its intent, the
        // cropper is expected to finish on its own with a result.
        assertTrue(cropper.isFinishing());
        // Forwards the cropper's result code and data to the editor under the original intent,
        // then calls idle before returning the request for further checks.
        shadowOf(editor).receiveResult(started.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        return started;
    }

    @Test
    public void attachImageAsksPermissionCropsAndStoresImage() {
        NoteEditorActivity editor = open(notes, note("2026-01-01 10:00:00", "T", "body", "White"));
        menu(editor, R.id.attach_image);
        // Attaching first requests storage permission; a denial answer only shows the
        // permission_denied_message toast.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        editor.onRequestPermissionsResult(shadowOf(editor).getLastRequestedPermission().requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_denied_message), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(STORAGE);
        editor.onRequestPermissionsResult(shadowOf(editor).getLastRequestedPermission().requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Two flat halves make any flip, crop or resize show up in the pixel comparison.
        Bitmap picture = twoColours(48, 32, 0xFFFF8800, 0xFF008080);
        // getImageUri writes the bitmap as a PNG file in the cache, giving the cropper a real file
        // to load.
        crop(editor, BitmapHelper.getImageUri(app, picture));
        ImageView image = editor.findViewById(R.id.noteImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertSamePixels(picture, ((BitmapDrawable) image.getDrawable()).getBitmap());

        editor.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        NotesItem saved = notes.findANote("2026-01-01 10:00:00");
        assertEquals("image", saved.getType());
        // The stored image string decodes back to the same pixels, and saving sets the type to
        // image.
        assertSamePixels(picture, BitmapHelper.stringToBitMap(saved.getImage()));

        NotesItem rich = note("2026-01-01 11:00:00", "R", "<b>x</b>", "White");
        rich.setType("extended");
        notes.update(rich);
        MainActivity main = MainActivityTest.launch();
        View row = MainActivityTest.row(main, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.noteImage).getVisibility());
        assertNotNull(((ImageView) row.findViewById(R.id.noteImage)).getDrawable());
        // The list reuses this row for the rich-text note
        RecyclerView list = main.findViewById(R.id.note_list);
        // Binding position 1 into the same holder checks that the adapter hides the image view
        // again rather than leaving the previous note's picture visible.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals(View.GONE, row.findViewById(R.id.noteImage).getVisibility());
    }

    /** A bitmap whose left half is one colour and right half another. */
    private static Bitmap twoColours(int width, int height, int left, int right) {
        int[] pixels = new int[width * height];
        // The column is i % width: with width 48, index 30 is column 30 and gets right, and index
        // 50 is column 2 and gets left.
        for (int i = 0; i < pixels.length; i++) pixels[i] = i % width < width / 2 ? left : right;
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static void assertSamePixels(Bitmap expected, Bitmap actual) {
        int width = expected.getWidth(), height = expected.getHeight();
        assertEquals(width + "x" + height, actual.getWidth() + "x" + actual.getHeight());
        int[] want = new int[width * height], got = new int[want.length];
        expected.getPixels(want, 0, width, 0, 0, width, height);
        actual.getPixels(got, 0, width, 0, 0, width, height);
        assertArrayEquals(want, got);
    }

    @Test
    public void newImageNoteOpensPickerAtOnceAndRichTextRefusesImages() {
        // Storage permission is granted before opening, and the cropper request is then expected
        // as soon as the editor opens.
        shadowOf(app).grantPermissions(STORAGE);
        NotesItem item = note("2026-01-01 10:00:00", "", "", "White");
        item.setType("image");
        item.setImage("pickImage");
        ShadowActivity.IntentForResult picker = shadowOf(open(notes, item)).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, picker.requestCode);

        NotesItem rich = note("2026-01-01 11:00:00", "T", "<b>x</b>", "White");
        rich.setType("extended");
        NoteEditorActivity editor = open(notes, rich);
        menu(editor, R.id.attach_image);
        assertEquals(app.getString(R.string.not_in_extended), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnImageRemovesOrCropsItAgain() {
        shadowOf(app).grantPermissions(STORAGE);
        NotesItem item = note("2026-01-01 10:00:00", "T", "body", "White");
        item.setType("image");
        // A blank 30x20 bitmap encoded by BitmapHelper gives the editor an existing image to show.
        item.setImage(BitmapHelper.bitMapToString(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
        NoteEditorActivity editor = open(notes, item);
        ImageView image = editor.findViewById(R.id.noteImage);

        // A long press on the image shows the contextual toolbar in cab_stub; choosing an action
        // hides it again.
        image.performLongClick();
        Toolbar cab = editor.findViewById(R.id.cab_stub);
        assertEquals(View.VISIBLE, cab.getVisibility());
        cab.getMenu().performIdentifierAction(R.id.action_crop_image, 0);
        assertEquals(View.GONE, cab.getVisibility());
        // No pick is needed: the crop request carries the current image as crop_image_source, and
        // the image stays visible after the result.
        ShadowActivity.IntentForResult started = crop(editor, null);
        assertNotNull(started.intent.getParcelableExtra("crop_image_source"));
        assertEquals(View.VISIBLE, image.getVisibility());

        image.performLongClick();
        cab.getMenu().performIdentifierAction(R.id.action_delete_image, 0);
        assertEquals(View.GONE, image.getVisibility());
        // Saving after deleting the image turns the note back into a simple one with an empty
        // image string.
        menu(editor, R.id.action_save_exit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        NotesItem saved = notes.findANote("2026-01-01 10:00:00");
        assertEquals("simple", saved.getType());
        assertEquals("", saved.getImage());
    }

    @Test
    public void checklistConvertsBodyAndBackAndRefusesEncryption() {
        // Lines starting with [x] become checked rows and other lines become unchecked rows, so
        // milk starts unchecked and eggs starts checked.
        NoteEditorActivity editor = open(notes, note("2026-01-01 10:00:00", "T", "milk\n[x] eggs", "White"));
        Toolbar toolbar = editor.findViewById(R.id.toolbar_editor);
        menu(editor, R.id.convert_listview);
        assertEquals(app.getString(R.string.convert_text), toolbar.getMenu().findItem(R.id.convert_listview).getTitle());
        CheckBox milk = findRow(editor, "milk");
        CheckBox eggs = findRow(editor, "eggs");
        assertFalse(milk.isChecked());
        assertTrue(eggs.isChecked());
        milk.setChecked(true);

        menu(editor, R.id.action_security);
        assertEquals(app.getString(R.string.not_with_checklist), ShadowToast.getTextOfLatestToast());

        menu(editor, R.id.action_save_exit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        NotesItem saved = notes.findANote("2026-01-01 10:00:00");
        // Each row is written back as one line with its state prefix: milk, now checked, gives [x]
        // milk, and checklist is stored as yes.
        assertEquals("[x] milk\n[x] eggs", saved.getText());
        assertEquals("yes", saved.getChecklist());

        NoteEditorActivity reopened = open(notes, saved);
        assertTrue(findRow(reopened, "milk").isChecked());
        menu(reopened, R.id.convert_listview);
        Toolbar reopenedToolbar = reopened.findViewById(R.id.toolbar_editor);
        assertEquals(app.getString(R.string.convert_list), reopenedToolbar.getMenu().findItem(R.id.convert_listview).getTitle());
        assertNull(findRow(reopened, "milk"));
        EditText body = reopened.findViewById(R.id.noteText);
        // Appending to the body changes the stored text at once, with no save step, and the new
        // unchecked line is kept as [ ] bread.
        body.append("\n[ ] bread");
        assertEquals("[x] milk\n[x] eggs\n[ ] bread", notes.findANote("2026-01-01 10:00:00").getText());
    }

    /**
     * Returns the first CheckBox among the views whose text matches, or null when the note shows
     * no such row.
     */
    private static CheckBox findRow(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) if (view instanceof CheckBox) return (CheckBox) view;
        return null;
    }

    /**
     * Fills the password field of whichever dialog was shown last, which must be an AlertDialog
     * with a dialogCipher view.
     */
    private static void typePassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogCipher)).setText(password);
    }

    private static Button dialogButton(int which) {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    @Test
    public void encryptStoresCiphertextAndDecryptShowsTextAgain() {
        NoteEditorActivity editor = open(notes, note("2026-01-01 10:00:00", "T", "secret body", "White"));
        menu(editor, R.id.action_security);
        ((EditText) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialogReminder)).setText("my cat");
        // The reminder is typed first, and both buttons stay disabled until the password reaches
        // eight characters: seven keeps both off, and eight turns the positive one on.
        typePassword("1234567");
        assertFalse(dialogButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        assertFalse(dialogButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
        typePassword("12345678");
        assertTrue(dialogButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Confirming encrypts, saves and closes the editor; the stored text no longer holds the
        // plain words, while the reminder is kept as typed.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Save", NoteEditorActivityTest.action(editor));
        assertTrue(editor.isFinishing());
        NotesItem stored = notes.findANote("2026-01-01 10:00:00");
        assertFalse(stored.getText().contains("secret"));
        assertEquals("my cat", stored.getReminder());

        View row = MainActivityTest.row(MainActivityTest.launch(), 0);
        // The list hides an encrypted note's title behind encrypted_overwrite and shows the lock
        // drawable as its icon.
        assertEquals(app.getString(R.string.encrypted_overwrite), ((TextView) row.findViewById(R.id.noteTitile)).getText().toString());
        assertEquals(R.drawable.ic_lock_black_24dp,
                shadowOf(((ImageView) row.findViewById(R.id.noteIcon)).getDrawable()).getCreatedFromResId());

        // Reopening an encrypted note hides the body and shows an unlock dialog containing the
        // reminder text once.
        NoteEditorActivity reopened = open(notes, stored);
        assertEquals(View.GONE, reopened.findViewById(R.id.noteText).getVisibility());
        ArrayList<View> reminder = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(reminder, "my cat", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, reminder.size());
        // A wrong eight-character password leaves the note locked: backing out closes the editor
        // and leaves title and reminder untouched.
        typePassword("87654321");
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        reopened.onBackPressed();
        assertTrue(reopened.isFinishing());
        assertEquals("T", notes.findANote("2026-01-01 10:00:00").getTitle());
        assertEquals("my cat", notes.findANote("2026-01-01 10:00:00").getReminder());
        assertEquals("hello", EncryptionHelper.decryptNote("hello", "12345678"));

        reopened = open(notes, stored);
        typePassword("12345678");
        // With the right password the positive button stays disabled; the negative button is the
        // one that unlocks the note and shows the decrypted body.
        assertFalse(dialogButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        EditText body = reopened.findViewById(R.id.noteText);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals("secret body", body.getText().toString());

        reopened.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        NotesItem plain = notes.findANote("2026-01-01 10:00:00");
        assertEquals("secret body", plain.getText());
        assertEquals("", plain.getReminder());

        NoteEditorActivity again = open(notes, plain);
        menu(again, R.id.action_security);
        // Encrypting without typing a reminder stores the reminder_missing string in its place.
        typePassword("abcdefgh");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.reminder_missing), notes.findANote("2026-01-01 10:00:00").getReminder());
    }
}
