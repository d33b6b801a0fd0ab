/*
 * Edits one stored note in one of three layouts chosen by its type: "simple" uses a plain text
 * field, "image" uses the plain text field plus an attached picture, and anything else uses the
 * rich HTML editor with a formatting toolbar. The note is loaded by the "key" intent extra into
 * noteEdited, and its fields are copied into noteOriginal for later comparison and discard. Every
 * text change in an unencrypted note runs saveDraft, which writes to the datasource at once.
 * Leaving goes through saveNote and, when there are changes, a keep-or-discard dialog that sets an
 * "action" result extra of "Save" or "Delete". A non-empty reminder marks a note as encrypted,
 * which hides all editors until it is decrypted through the password dialog.
 */
package com.zenbetor.draftnotes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialcab.MaterialCab;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zenbetor.draftnotes.common.BitmapHelper;
import com.zenbetor.draftnotes.common.ColorHelper;
import com.zenbetor.draftnotes.common.EncryptionHelper;
import com.zenbetor.draftnotes.common.SharedHelpers;
import com.zenbetor.draftnotes.data.NotesDataSource;
import com.zenbetor.draftnotes.data.NotesItem;

import it.feio.android.checklistview.exceptions.ViewNotSupportedException;
import it.feio.android.checklistview.interfaces.CheckListChangedListener;
import it.feio.android.checklistview.interfaces.Constants;
import it.feio.android.checklistview.models.ChecklistManager;

import java.io.IOException;
import java.util.Objects;

import javax.inject.Inject;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Also acts as the callback for the image action bar (MaterialCab) and as the checklist change
 * listener, so those libraries call back into this activity's methods.
 */
public class NoteEditorActivity extends AppCompatActivity implements MaterialCab.Callback,
        CheckListChangedListener {

    /**
     * Permission request code that leads to picking a new image once access is granted.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_ADD_IMAGE = 1269;
    /**
     * Permission request code that leads to re-cropping the stored image once access is granted;
     * it must differ from the add code because onRequestPermissionsResult tells the two flows
     * apart only by this value.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_EDIT_IMAGE = 1270;

    //Strings used in dialogs
    @BindString(R.string.confirmation_dialog_title)
    String dialogTitle;
    @BindString(R.string.confirmation_dialog_message)
    String dialogMessage;
    @BindString(R.string.confirmation_dialog_confirmation)
    String dialogConfirmation;
    @BindString(R.string.confirmation_dialog_negation)
    String dialogNegation;
    @BindString(R.string.deletion_dialog_title)
    String deletionDialogTitle;
    @BindString(R.string.deletion_dialog_message)
    String deletionDialogMessage;
    @BindString(R.string.toast_note_empty)
    String toastEmpty;

    //Extended editor buttons
    @BindView(R.id.action_bold)
    ImageButton     boldBtn;
    @BindView(R.id.action_italic)
    ImageButton     italicBtn;
    @BindView(R.id.action_subscript)
    ImageButton     subscriptBtn;
    @BindView(R.id.action_superscript)
    ImageButton     superscriptBtn;
    @BindView(R.id.action_strikethrough)
    ImageButton     strikethroughBtn;
    @BindView(R.id.action_underline)
    ImageButton     underlineBtn;
    @BindView(R.id.action_insert_bullets)
    ImageButton     bulletsBtn;
    @BindView(R.id.action_insert_numbers)
    ImageButton     numbersBtn;

    /**
     * The buttons below are wired by ButterKnife.bind in onCreate, so none of these handlers can
     * run before that call.
     */
    @OnClick(R.id.action_undo)
    void undoEdit() {
        richEditor.undo();
    }

    @OnClick(R.id.action_redo)
    void redoEdit() {
        richEditor.redo();
    }

    /**
     * Each toggle handler flips the button's selected state before applying the style, so the
     * highlight tracks clicks on this button only and is never read back from the editor's current
     * selection.
     */
    @OnClick(R.id.action_bold)
    void boldEdit(){
        if(boldBtn.isSelected()) boldBtn.setSelected(false);
        else boldBtn.setSelected(true);
        richEditor.setBold();
    }

    @OnClick(R.id.action_italic)
    void italicEdit(){
        if(italicBtn.isSelected()) italicBtn.setSelected(false);
        else italicBtn.setSelected(true);
        richEditor.setItalic();
    }

    @OnClick(R.id.action_subscript)
    void subscriptEdit(){
        if(subscriptBtn.isSelected()) subscriptBtn.setSelected(false);
        else subscriptBtn.setSelected(true);
        richEditor.setSubscript();
    }

    @OnClick(R.id.action_superscript)
    void superscriptEdit(){
        if(superscriptBtn.isSelected()) superscriptBtn.setSelected(false);
        else superscriptBtn.setSelected(true);
        richEditor.setSuperscript();
    }

    @OnClick(R.id.action_strikethrough)
    void strikethroughEdit(){
        if(strikethroughBtn.isSelected()) strikethroughBtn.setSelected(false);
        else strikethroughBtn.setSelected(true);
        richEditor.setStrikeThrough();
    }

    @OnClick(R.id.action_underline)
    void underlineEdit(){
        if(underlineBtn.isSelected()) underlineBtn.setSelected(false);
        else underlineBtn.setSelected(true);
        richEditor.setUnderline();
    }

    /**
     * Indent, outdent and the three alignment actions have no on/off state, so they change no
     * button highlight.
     */
    @OnClick(R.id.action_indent)
    void indentEdit(){
        richEditor.setIndent();
    }

    @OnClick(R.id.action_outdent)
    void outdentEdit(){
        richEditor.setOutdent();
    }

    @OnClick(R.id.action_align_left)
    void lalignEdit(){
        richEditor.setAlignLeft();
    }

    @OnClick(R.id.action_align_center)
    void calignEdit(){
        richEditor.setAlignCenter();
    }

    @OnClick(R.id.action_align_right)
    void ralignEdit(){
        richEditor.setAlignRight();
    }

    /**
     * Bullets and numbers keep a highlight like the inline styles do.
     */
    @OnClick(R.id.action_insert_bullets)
    void bulletsEdit(){
        if(bulletsBtn.isSelected()) bulletsBtn.setSelected(false);
        else bulletsBtn.setSelected(true);
        richEditor.setBullets();
    }

    @OnClick(R.id.action_insert_numbers)
    void numbersEdit(){
        if(numbersBtn.isSelected()) numbersBtn.setSelected(false);
        else numbersBtn.setSelected(true);
        richEditor.setNumbers();
    }

    /*
     Simple Editor
     */
    @BindView(R.id.noteText)
    EditText editNote;

    /*
     Simple Editor Image
    */
    @BindView(R.id.noteImage)
    ImageView editImage;

    /*
     Extended Editor
    */
    @BindView(R.id.editor)
    RichEditor richEditor;

    /*
     Shared variables
    */
    @BindView(R.id.noteTitle)
    EditText    editNoteTitile;
    @BindView(R.id.scrollControlls)
    HorizontalScrollView scrollControlls;
    @BindView(R.id.noteColorIndex)
    LinearLayout noteColorIndex;

    /**
     * Snapshot of the note as loaded; saveNote compares against it to detect changes, and the
     * discard branch writes it back. It carries no key until the discard path copies one in.
     */
    private NotesItem noteOriginal;
    /**
     * The live note that the activity mutates and that drafts and saves write to the datasource.
     */
    private NotesItem noteEdited;
    /**
     * Injected by injectComponents, which onCreate must call before datasource is used to load the
     * note.
     */
    @Inject NotesDataSource datasource;
    /**
     * The view currently holding the plain body: editNote at first, then whatever view the
     * checklist manager swapped in.
     */
    View switchView;
    /**
     * True while switchView holds a checklist; it flips only when a conversion succeeds.
     */
    boolean isChecklist;

    /**
     * Built at field initialization with this activity as its context and reused for every toggle
     * and for turning a checklist back into text on save.
     */
    public ChecklistManager mChecklistManager = new ChecklistManager(this);

    /**
     * Null until showCAB first runs, which is why the touch listeners check it for null before
     * finishing it.
     */
    MaterialCab cab;

    /**
     * Order matters here: the layout and toolbar come first, injection before the datasource
     * lookup, and ButterKnife.bind before any bound view is touched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        //Show toolbar
        Toolbar mToolbar = findViewById( R.id.toolbar_editor );
        setSupportActionBar(mToolbar);
        injectComponents();

        //Show back arrow in toolbar
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Hide toolbar title
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ButterKnife.bind(this);

        //Initial setup of the activity
        Intent intent = getIntent();
        // The "key" extra selects the note; the result of findANote is used without a null check,
        // so the caller must pass the key of an existing note.
        String key = intent.getStringExtra("key");
        noteEdited = datasource.findANote(key);
        // Field-by-field copy so that later edits to noteEdited do not show up in the snapshot.
        noteOriginal = new NotesItem();
        noteOriginal.setText(noteEdited.getText());
        noteOriginal.setColor(noteEdited.getColor());
        noteOriginal.setTitle(noteEdited.getTitle());
        noteOriginal.setReminder(noteEdited.getReminder());
        noteOriginal.setType(noteEdited.getType());
        noteOriginal.setChecklist(noteEdited.getChecklist());
        noteOriginal.setImage(noteEdited.getImage());
        // A non-empty reminder means the body is stored encrypted, so every editor and the toolbar
        // are hidden and the password dialog opens at once.
        String encr = noteEdited.getReminder();
        if (encr.length() > 0) {
            editNote.setVisibility(View.GONE);
            richEditor.setVisibility(View.GONE);
            editImage.setVisibility(View.GONE);
            scrollControlls.setVisibility(View.GONE);
            showEncryptionBox();

        } else {
            // From here on the note is readable; the title field is filled only in this branch, so
            // an encrypted note opens with an empty title.
            editNote.setVisibility(View.VISIBLE);
            editNoteTitile.setText(noteEdited.getTitle());

            //Check content type
            if (noteEdited.getType().equals("simple")) {
                // Simple layout: plain text only, with the cursor placed after the last character.
                richEditor.setVisibility(View.GONE);
                scrollControlls.setVisibility(View.GONE);
                editImage.setVisibility(View.GONE);
                editNote.setVisibility(View.VISIBLE);
                editNote.setText(noteEdited.getText());
                editNote.setSelection(noteEdited.getText().length());
            } else {
                // Image layout: plain text plus the picture; the image view stays hidden when the
                // image string is null or empty.
                if (noteEdited.getType().equals("image")) {
                    richEditor.setVisibility(View.GONE);
                    scrollControlls.setVisibility(View.GONE);
                    editNote.setVisibility(View.VISIBLE);
                    editNote.setText(noteEdited.getText());
                    editNote.setSelection(noteEdited.getText().length());
                    if (noteEdited.getImage() != null && !noteEdited.getImage().equals("")) {
                        // The literal "pickImage" as a stored image value opens the picker
                        // straight away instead of decoding a picture.
                        if (noteEdited.getImage().equals("pickImage")) {
                            onPickImage(getCurrentFocus());
                        } else {
                            // Any other non-empty value is decoded by BitmapHelper into a bitmap
                            // for display.
                            Bitmap bitmap = BitmapHelper.stringToBitMap(noteEdited.getImage());
                            editImage.setVisibility(View.VISIBLE);
                            editImage.setImageBitmap(bitmap);
                        }
                    }
                } else {
                    // Any type other than "simple" or "image" falls through to the rich editor,
                    // which loads the stored text as HTML.
                    richEditor.setVisibility(View.VISIBLE);
                    scrollControlls.setVisibility(View.VISIBLE);
                    richEditor.setHtml(noteEdited.getText());
                    // Editor padding, height and font size are set only here and again in
                    // decryptNote's padding call, not on every refresh.
                    richEditor.setPadding(12, 0, 10, 0);
                    richEditor.setEditorHeight(200);
                    richEditor.setEditorFontSize(16);
                    richEditor.focusEditor();
                    editNote.setVisibility(View.GONE);
                    editImage.setVisibility(View.GONE);

                }
            }
        }

        //Set Color
        changeNoteColor(noteEdited.getColor(), false);

        //Load preferences
        PreferenceManager.getDefaultSharedPreferences(this);

        //Initialize checklistView
        switchView = findViewById(R.id.noteText);
        // A stored checklist flag of "yes" converts the plain body into a checklist right after
        // loading; toggleCheckList reads switchView, so that assignment has to come first.
        if(noteEdited.getChecklist().equals("yes")) toggleCheckList();

        // Text colour button: a first press opens the picker, the next resets the text to black,
        // and so on in alternation.
        findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            // Per-listener flag; it flips on every press whether or not a colour was actually
            // chosen in the picker.
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                // For example, press one opens the picker with option "text", press two sets
                // black, and press three opens the picker again.
                if (!isChanged) {
                    showColorPicker("text");
                } else {
                    // The toggle only resets the colour here; any colour picked earlier stays
                    // applied until this press.
                    richEditor.setTextColor(Color.BLACK);
                }
                isChanged = !isChanged;
            }
        });

        // Background colour button, alternating the same way between the picker and a transparent
        // highlight.
        findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                if (!isChanged) {
                    showColorPicker("bg");
                } else {
                    richEditor.setTextBackgroundColor(Color.TRANSPARENT);
                }
                isChanged = !isChanged;
            }
        });

        //Show CAB when editing image attachement
        editImage.setOnLongClickListener(view -> {
            // A long press on the picture opens the action bar offering delete and crop.
            showCAB();
            // Returning false leaves the long click unconsumed.
            return false;
        });

        //CAB Switchers
        editNote.setOnTouchListener((view, motionEvent) -> {
            // Touching either text field closes an open image action bar; returning false lets the
            // touch still reach the field.
            if(cab != null && cab.isActive())
                cab.finish();
            return false;
        });

        editNoteTitile.setOnTouchListener((view, motionEvent) -> {
            if(cab != null && cab.isActive())
                cab.finish();
            return false;
        });

        // Captured once here, so autosave stays off for the whole session of a note that opened
        // encrypted, even after it is decrypted.
        final String encryptionCheck = noteEdited.getReminder();
        //Auto save while typing
        editNoteTitile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke in the title saves a draft when the note opened unencrypted.
                if (encryptionCheck.length() == 0) {
                    saveDraft();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The body field autosaves the same way; this covers both simple and image notes because
        // both use editNote.
        editNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (encryptionCheck.length() == 0) {
                    saveDraft();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Rich editor changes autosave under the same rule.
        richEditor.setOnTextChangeListener(text -> {
            // The captured encryptionCheck is used here rather than the current reminder.
            if (encryptionCheck.length() == 0) {
                saveDraft();
            }
        });
    }

    /**
     * Contextual Menu for editor image
     */
    private void showCAB() {
        // Inflates the contextual menu into the stub view and registers this activity as the
        // callback, so item clicks arrive in onCabItemClicked.
        cab = new MaterialCab(this, R.id.cab_stub)
                .setMenu(R.menu.cab_editor_menu)
                .setBackgroundColorRes(R.color.blue_background)
                .start(this);
    }

    /**
     * Inject components
     */
    private void injectComponents(){
        ((Application) getApplication())
                .getApplicationComponent()
                .inject(this);
    }

    /**
     * Handles only the crop screen's result; other request codes pass through untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is unpacked before the result code is checked; on a cancel neither
            // branch below runs and the note is left as it was.
            CropImage.ActivityResult imgResult =  CropImage.getActivityResult(result);
            if (resultCode == RESULT_OK) {
                Uri resultUri = imgResult.getUri();
                Bitmap bitmap;
                try {
                    // Reads the cropped image back from its Uri; an IOException is only printed
                    // and leaves the note as it was.
                    bitmap = BitmapFactory.decodeStream( this.getContentResolver().openInputStream(resultUri) );

                    // A decoded bitmap is stored as a string through BitmapHelper and turns the
                    // note into an image note.
                    if(bitmap != null) {
                        editImage.setVisibility(View.VISIBLE);
                        editImage.setImageBitmap(bitmap);
                        noteEdited.setImage(BitmapHelper.bitMapToString(bitmap));
                        noteEdited.setType("image");
                    }
                    else {
                        // If decoding yields no bitmap, the picture is hidden and the note falls
                        // back to the simple type.
                        editImage.setVisibility(View.GONE);
                        noteEdited.setType("simple");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error also falls back to a simple note with no visible picture.
                editImage.setVisibility(View.GONE);
                noteEdited.setType("simple");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key runs the same save-and-close path as the toolbar home arrow.
        saveNote(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editor_menu, menu);
        // When the note is already a checklist, the convert item is relabelled to offer turning it
        // back into text.
        if(noteEdited.getChecklist().equals("yes"))	menu.findItem(R.id.convert_listview).setTitle(R.string.convert_text);

        return true;
    }

    /**
     * Each request code resumes the action it paused: picking a new image or cropping the stored
     * one.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        // For the add flow a grant restarts onPickImage, which now finds the permission granted
        // and opens the cropper.
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_ADD_IMAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPickImage(getCurrentFocus());
            } else {
                // permission denied, boo!
                SharedHelpers.showToast(this, getString(R.string.permission_denied_message));
            }
        }

        // For the edit flow a grant starts the cropper directly on the stored image, written out
        // through BitmapHelper.getImageUri to get a Uri.
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_EDIT_IMAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // requireNonNull throws if the stored image string cannot be decoded.
                CropImage.activity(BitmapHelper.getImageUri(this,
                        Objects.requireNonNull(BitmapHelper.stringToBitMap(noteEdited.getImage()))) )
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(false).start(this);
            } else {
                // permission denied, boo!
                SharedHelpers.showToast(this, getString(R.string.permission_denied_message));
            }
        }
    }

    /**
     * The checks are separate ifs, not else-ifs, so each compares the id on its own; only one can
     * match a given item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and save-and-exit both go through saveNote with closing enabled.
        if (item.getItemId() == android.R.id.home) saveNote(true);
        // This back item closes without saving, so only drafts already written by autosave remain.
        if (item.getItemId() == R.id.action_back) finish();
        if (item.getItemId() == R.id.action_save_exit) saveNote(true);
        if (item.getItemId() == R.id.action_delete) deleteNote();
        if (item.getItemId() == R.id.action_share) shareItem();
        // Colour names are stored on the note and resolved to a colour resource through
        // ColorHelper.mapStringToColor; passing true makes the change part of the note.
        if (item.getItemId() == R.id.color_white) changeNoteColor("White", true);
        if (item.getItemId() == R.id.color_green) changeNoteColor("Green", true);
        if (item.getItemId() == R.id.color_blue) changeNoteColor("Blue", true);
        if (item.getItemId() == R.id.color_orange) changeNoteColor("Orange", true);
        if (item.getItemId() == R.id.color_gray) changeNoteColor("Grey", true);
        if (item.getItemId() == R.id.color_red) changeNoteColor("Red", true);
        if (item.getItemId() == R.id.color_cyan) changeNoteColor("Cyan", true);
        if (item.getItemId() == R.id.color_purple) changeNoteColor("Purple", true);
        if (item.getItemId() == R.id.color_amber) changeNoteColor("Amber", true);

        if (item.getItemId() == R.id.action_security) {
            // Encryption is refused for checklist notes; otherwise the password dialog opens in
            // its encrypt or decrypt form depending on the reminder.
            if(noteEdited.getChecklist().equals("yes"))
                SharedHelpers.showToast(this, getString(R.string.not_with_checklist));
            else showEncryptionBox();

        }

        // Images can be attached to simple and image notes but not to extended ones.
        if (item.getItemId() == R.id.attach_image) {
            if (noteEdited.getType().equals("extended")) {
                SharedHelpers.showToast(this, getString(R.string.not_in_extended));
            } else {
                // Without storage permission the request is made, and onRequestPermissionsResult
                // resumes the pick under the add code.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_EXTERNAL_STORAGE_ADD_IMAGE);
                } else
                    onPickImage(getCurrentFocus());
            }
        }

        // Pastes the first clipboard item, coerced to text, into whichever editor has focus.
        if (item.getItemId() == R.id.attach_clipboard) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm.getPrimaryClip();
            // Starts empty, so with an empty clipboard the append below adds nothing after the
            // toast.
            String pasteData = "";

            if(clip != null)
                pasteData = String.valueOf(clip.getItemAt(0).coerceToText(this));
            else SharedHelpers.showToast(this, "Clipboard empty");

            // Focus decides the target: body first, then title, then the rich editor; with none
            // focused the text is dropped.
            if (editNote.hasFocus())
                editNote.append(pasteData);
            else if (editNoteTitile.hasFocus())
                editNoteTitile.append(pasteData);
            else if (richEditor.hasFocus()) {
                // The rich editor's HTML is rebuilt with a space and the pasted text appended at
                // the end, not at the cursor.
                String newHtml = richEditor.getHtml() + " " + pasteData;
                richEditor.setHtml(newHtml);
            }
        }

        // Flips the stored flag between "no" and "yes" and the menu label to match, then converts
        // the view; a failed conversion leaves the flag flipped but the view unchanged.
        if (item.getItemId() == R.id.convert_listview) {
            if(noteEdited.getChecklist().equals("no")) {
                item.setTitle(R.string.convert_text);
                noteEdited.setChecklist("yes");
            } else {
                item.setTitle(R.string.convert_list);
                noteEdited.setChecklist("no");
            }

            toggleCheckList();
        }
        // Returning false for every item lets the framework carry on with its default handling.
        return false;
    }

    /**
     * Autosave run from the text listeners: it reads the current body, marks the title as a draft
     * and updates or removes the note in the datasource.
     */
    private void saveDraft() {
        // Stays empty when the visible editor does not match the note type, which the emptiness
        // check below counts as no body.
        String bodyText = "";
        if (editNote.getVisibility() == View.VISIBLE && noteEdited.getType().equals("simple")) {
            bodyText = editNote.getText().toString();
        } else if (richEditor.getVisibility() == View.VISIBLE && noteEdited.getType().equals("extended")) {
            bodyText = richEditor.getHtml();
        } else if (editNote.getVisibility() == View.VISIBLE && noteEdited.getType().equals("image")) {
            bodyText = editNote.getText().toString();
        }
        // The raw field text is used; the draft marker is added only to the stored title, not to
        // the title field.
        String title = editNoteTitile.getText().toString();

        // Setting draft title
        if (title.contains("[Draft]")) {
            // A title that already holds the marker is kept as typed, so the marker is not added
            // twice.
            noteEdited.setTitle(title);
        } else {
            // For example, typing "Shopping" stores "[Draft] Shopping" while the title field still
            // shows "Shopping".
            noteEdited.setTitle("[Draft] " + title);
        }

        // The length uses the unprefixed title, so an empty title with an empty body counts as
        // zero.
        int noteLength = bodyText.length() + title.length();

        // A note that started empty and is empty again, with an image string shorter than 20
        // characters, is deleted instead of saved, so clearing a new note removes it.
        if (noteOriginal.getText().length() + noteOriginal.getTitle().length() == 0 && noteLength == 0 && noteEdited.getImage().length()< 20) {
            // Removal can happen on a keystroke; a later keystroke with text reaches the update
            // branch with the same noteEdited.
            datasource.remove(noteEdited);
        } else {
            // Otherwise the body and draft title are written straight away.
            noteEdited.setText(bodyText);
            datasource.update(noteEdited);
        }
    }

    /**
     * Final save; the closeActivity flag is passed through to finishActivity, which finishes only
     * when it is true.
     */
    private void saveNote(Boolean closeActivity) {
        // The branches below set this from whichever editor matches the note type, or from the
        // stored text.
        String bodyText = "";
        // For simple and image notes the body comes from switchView, which after a checklist
        // toggle is no longer editNote.
        if (editNote.getVisibility() == View.VISIBLE && noteEdited.getType().equals("simple")) {
            // Plain view: its text is read directly.
            if (!isChecklist)
                bodyText = ( (EditText) switchView).getText().toString();
            else {
                // Checklist view: converted back to a text field only to read its lines, without
                // replacing it on screen.
                try {
                    // On a conversion failure the error is printed and the body stays empty.
                    EditText edBodyText =  (EditText) mChecklistManager.convert(switchView);
                    bodyText = edBodyText.getText().toString();
                } catch (ViewNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        } else if (richEditor.getVisibility() == View.VISIBLE && noteEdited.getType().equals("extended")) {
            bodyText = richEditor.getHtml();
        }
        else if (editNote.getVisibility() == View.VISIBLE && noteEdited.getType().equals("image")) {
            // Same checklist handling as the simple branch above.
            if (!isChecklist)
                bodyText = ( (EditText) switchView).getText().toString();
            else {
                try {
                    EditText edBodyText =  (EditText) mChecklistManager.convert(switchView);
                    bodyText = edBodyText.getText().toString();
                } catch (ViewNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        } else bodyText = noteEdited.getText();

        // The image as loaded, used to tell whether the picture changed.
        String encodedImage = noteOriginal.getImage();
        // The raw field text is saved, so a draft marker added by autosave is dropped from the
        // final title.
        String title = editNoteTitile.getText().toString();
        // An encrypted note opens with its title field empty; left so, it keeps its stored title.
        if (title.length() == 0 && noteEdited.getReminder().length() > 0) title = noteOriginal.getTitle();
        // Current and original sizes in characters, used by the empty and unchanged checks and
        // passed on to the dialog.
        int noteLength = bodyText.length() + title.length();
        int origLength = noteOriginal.getText().length() + noteOriginal.getTitle().length();

        // Check if nothing has been inserted before saving
        if (origLength == 0 && noteLength == 0 && noteEdited.getImage().equals(encodedImage) && encodedImage.length()< 20) {
            // Case one: the note began empty, is still empty and its image is unchanged and under
            // 20 characters, so it is deleted with a toast and no result is set.
            SharedHelpers.showToast(this, toastEmpty);
            // For example, opening a fresh note and pressing back without typing lands here.
            datasource.remove(noteEdited);
            // Closes only when requested; with false the activity stays open after the note is
            // removed.
            finishActivity(closeActivity);
        } else if (bodyText.equals(noteOriginal.getText()) && title.equals(noteOriginal.getTitle()) && noteLength >= 0 && noteEdited.getImage().equals(encodedImage)) {
            // Just save and exit if no changes have been made
            noteEdited.setText(bodyText);
            // Case two: body, title and image all match the snapshot, so it saves without asking;
            // this write also replaces a draft title left by autosave.
            noteEdited.setTitle(title);
            // The update still runs even with no change.
            datasource.update(noteEdited);
            // Reports "Save" to the caller through the "action" extra.
            Intent i = new Intent();
            i.putExtra("action", "Save");
            setResult(Activity.RESULT_OK, i);
            // Case three, any change, goes to the dialog below.
            finishActivity(closeActivity);

        } else {
            // If some text has been inserted it shows a confirmation dialog
            showConfirmation(bodyText, title, closeActivity, noteLength, origLength, encodedImage);
        }
    }

    /**
     * Keep-or-discard dialog; the final lengths and the original image are passed in from saveNote
     * so both choices act on the values it computed.
     */
    private void showConfirmation(String bodyText, String title, Boolean closeActivity, int noteLength, int origLength, String encodedImage) {
        // If some text has been inserted it shows a confirmation dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button keeps the edits, the negative one discards them.
        builder.setTitle(dialogTitle)
            .setMessage(dialogMessage);
        // Keep: a note now empty with an image string under 20 characters is deleted rather than
        // saved as blank.
        builder.setPositiveButton(dialogConfirmation, (dialogInterface, i) -> {
            // For example, deleting all of an old note's text and choosing keep removes the note
            // and reports "Delete".
            if (noteLength == 0 && noteEdited.getImage().length() < 20) {
                // Removal uses noteEdited, which carries the datasource key.
                datasource.remove(noteEdited);
                Intent intent = new Intent();
                intent.putExtra("action", "Delete");
                setResult(Activity.RESULT_OK, intent);
            } else {
                // Otherwise the edited body and the unprefixed title are written.
                noteEdited.setText(bodyText);
                noteEdited.setTitle(title);
                datasource.update(noteEdited);
                Intent intent = new Intent();
                intent.putExtra("action", "Save");
                setResult(Activity.RESULT_OK, intent);
            }
            // Both branches finish only when closeActivity is true.
            finishActivity(closeActivity);
        });
        // Discard: a note that started empty with a short original image has nothing to restore,
        // so it is removed.
        builder.setNegativeButton(dialogNegation, (dialog, which) -> {
            // This check uses the original image, not the current one.
            if (origLength == 0 && encodedImage.length() < 20) {
                // For example, a new note typed into and then discarded is removed and reports
                // "Delete".
                datasource.remove(noteEdited);
                Intent intent = new Intent();
                intent.putExtra("action", "Delete");
                setResult(Activity.RESULT_OK, intent);
            } else {
                // The snapshot gets the live note's key before updating, so the update can address
                // the stored note and overwrite the autosaved drafts with the original values.
                noteOriginal.setKey(noteEdited.getKey());
                // This also restores the original colour, type, checklist flag, reminder and
                // image.
                datasource.update(noteOriginal);
                Intent intent = new Intent();
                intent.putExtra("action", "Save");
                setResult(Activity.RESULT_OK, intent);
            }
            finishActivity(closeActivity);
        });
        // The dialog is shown without blocking; saveNote has already returned by the time a button
        // is pressed.
        builder.create().show();
    }

    /**
     * Deletion asks first; declining leaves the note and the activity untouched.
     */
    private void deleteNote() {
        // Asks for confirmation before deleting the note
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(deletionDialogTitle)
                .setMessage(deletionDialogMessage);
        // Confirming sets a "Delete" result, removes the note and closes without going through
        // saveNote.
        builder.setPositiveButton(dialogConfirmation, (dialog, which) -> {
            Intent intent = new Intent();
            intent.putExtra("action", "Delete");
            setResult(Activity.RESULT_OK, intent);
            // The result is set before removal and finish, so the caller receives it when the
            // activity closes.
            datasource.remove(noteEdited);
            finish();
        });
        builder.setNegativeButton(dialogNegation, (dialog, which) -> {
            // Do nothing
        });
        builder.create().show();
    }

    /**
     * Sends the title and body as plain text through the system share chooser.
     */
    private void shareItem() {
        // Only simple and extended bodies are read, so an image note shares its title alone.
        String simpleBody = "";
        // An extended note shares its raw HTML markup.
        if (editNote.getVisibility() == View.VISIBLE && noteEdited.getType().equals("simple")) { simpleBody = editNote.getText().toString(); }
        else if (richEditor.getVisibility() == View.VISIBLE && noteEdited.getType().equals("extended")) { simpleBody = richEditor.getHtml(); }
        String title = editNoteTitile.getText().toString();
        // For example, title "Groceries" and body "milk" give a length of 13 and share
        // "Groceries\nmilk".
        int noteLength = simpleBody.length() + title.length();
        // Check if nothing has been inserted before sharing
        if (noteLength == 0) {
            // Nothing is shared when both title and body are empty.
            SharedHelpers.showToast(this, toastEmpty);
        }
        else {
            Intent myIntent = new Intent();
            myIntent.setAction(Intent.ACTION_SEND);
            myIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + simpleBody);
            myIntent.setType("text/plain");
            startActivity(myIntent);
        }
    }

    /**
     * Paints the colour strip from a colour name; the flag decides whether the name is also
     * written into the note.
     */
    private void changeNoteColor(String color, Boolean changePermanently) {
        // Update the note color
        noteColorIndex.setBackgroundColor(ContextCompat.getColor(getBaseContext(),ColorHelper.mapStringToColor(color)));
        // onCreate passes false so painting the loaded colour does not count as a change; menu
        // picks pass true.
        if (changePermanently) {
            // Only the in-memory note changes here; it reaches the datasource on the next draft or
            // save.
            noteEdited.setColor(color);
        }
    }

    /**
     * Builds the password dialog in code, in an encrypt form when the reminder is empty or a
     * decrypt form showing the stored reminder when it is not.
     */
    private void showEncryptionBox() {
        // The views are created programmatically rather than inflated from a layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getString(R.string.encryption_header);
        // Read once when the dialog is built; it chooses the layout, the description and which
        // buttons the password watcher enables.
        String encr = noteEdited.getReminder();

        //Parent view
        LinearLayout parent = new LinearLayout(this);
        // Views are stacked top to bottom and centred horizontally.
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setGravity(Gravity.CENTER_HORIZONTAL);

        //Create cipher edittext
        final EditText cipher = new EditText(this);
        // A fixed id is given to each input created in code.
        cipher.setId(R.id.dialogCipher);
        cipher.setHint(R.string.encryption_hint);

        //Show reminder
        TextView reminder = new TextView(this);
        // Shows the stored reminder as read-only text in the decrypt form.
        reminder.setText(noteEdited.getReminder());

        //Create encr descr textview
        final TextView description = new TextView(this);
        // The description differs between the encrypted and the plain state.
        if(encr.length()>0) description.setText(getString(R.string.encryption_description_encr));
        else description.setText(getString(R.string.encryption_description));

        //Create encr info textview
        TextView info = new TextView(this);
        // Info label shown above the stored reminder in the decrypt form.
        info.setText(R.string.reminder_info);

        //Create reminder edittext
        final EditText reminderTxt = new EditText(this);
        // The reminder input appears only in the encrypt form; in the decrypt form it is never
        // added and stays empty.
        reminderTxt.setId(R.id.dialogReminder);
        reminderTxt.setHint(R.string.reminder_description);

        //Set padding
        parent.setPadding(70, 0, 70, 0);

        //Add views
        parent.addView(description);

        // Encrypted: description, info and the read-only reminder. Plain: description and the
        // reminder input.
        if(encr.length() > 0) {
            // The info label precedes the reminder it describes.
            parent.addView(info);
            parent.addView(reminder);
        } else parent.addView(reminderTxt);

        // The password field is always added last, below the other views.
        parent.addView(cipher);

        //Ask password
        builder.setTitle(title)
                .setView(parent)
                .setPositiveButton(R.string.action_encrypt, (dialog, which) -> {
                    // Encrypt: picks the body from the visible editor, else from the stored text
                    // for that type.
                    String bodyText = "";
                    // The visible-editor checks come first so unsaved typing is what gets
                    // encrypted.
                    if (noteEdited.getType().equals("simple") && editNote.getVisibility() == View.VISIBLE) {
                        bodyText = editNote.getText().toString();
                    } else if (noteEdited.getType().equals("extended") && richEditor.getVisibility() == View.VISIBLE) {
                        bodyText = richEditor.getHtml();
                    } else if (noteEdited.getType().equals("simple")) {
                        // A simple or extended note whose editor is hidden falls back to its
                        // stored text.
                        bodyText = noteEdited.getText();

                    } else if (noteEdited.getType().equals("extended")) {
                        // Same stored-text fallback for an extended note with a hidden editor.
                        bodyText = noteEdited.getText();
                    } else if (noteEdited.getType().equals("image")) {
                        // Image notes always take the body field's text.
                        bodyText = editNote.getText().toString();
                    }

                    // Password as typed; the watcher below only lets this run with at least 8
                    // characters.
                    String cipherPass = cipher.getText().toString();
                    // Empty in the decrypt form, since that input was not added there.
                    String reminderText = reminderTxt.getText().toString();

                    // An empty reminder is replaced with a default string, so the stored reminder
                    // is never empty after encrypting and the note keeps reading as encrypted.
                    if(reminderText.length() == 0) {
                        // The default comes from a string resource.
                        noteEdited.setReminder(getString(R.string.reminder_missing));
                    }
                    else noteEdited.setReminder(reminderText);

                    // Stores the ciphertext and closes the activity.
                    encryptNote(bodyText, cipherPass);
                })
                .setNegativeButton(R.string.action_decrypt , (dialog, which) -> {
                    // Decrypt: the body field is empty for a note that opened encrypted, so the
                    // stored ciphertext is used instead.
                    String bodyText = editNote.getText().toString();

                    // A length of zero selects the stored text.
                    if(bodyText.length() <= 0)
                        bodyText = noteEdited.getText();

                    // The same password field serves both actions.
                    String cipherPass = cipher.getText().toString();
                    // A wrong password gives the text back unchanged, and the note stays encrypted.
                    if (EncryptionHelper.decryptNote(bodyText, cipherPass).equals(bodyText)) return;

                    // The reminder is cleared only after the check above passes, marking the note
                    // as plain again.
                    noteEdited.setReminder("");

                    // Shows the plaintext in the editor that matches the note type.
                    decryptNote(bodyText, cipherPass);
                });

        // The buttons exist only after the dialog is shown, so they are disabled after show and
        // not on the builder.
        final AlertDialog alert = builder.create();

        //Show dialog
        alert.show();

        //Disable buttons
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        // Both actions start disabled until the password is long enough.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        //Enable the buttons once the password is long enough
        cipher.addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged does any work; the other two callbacks are empty.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // More than 7 characters, that is 8 or more, enables the buttons; for example 7
                // characters keeps them off and 8 turns them on.
                if(s.length() > 7){

                    // An encrypted note only enables decrypt, so it cannot be encrypted a second
                    // time from this dialog.
                    if(encr.length() > 0) {
                        //Enable buttons
                        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
                    }
                    else{
                        //Enable buttons
                        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
                        // A plain note enables both buttons.
                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    }

                } else{
                    //Disable buttons
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                    // Dropping back below 8 characters disables both buttons again.
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        });
    }

    /**
     * Writes the encrypted body and the current title, reports "Save" and closes; it finishes in
     * every case, with no keep-or-discard dialog.
     */
    private void encryptNote(String bodyText, String cipherPass) {
        // The body field is made visible before the note is stored.
        editNote.setVisibility(View.VISIBLE);

        // The title stays readable; only the body is encrypted.
        String title = editNoteTitile.getText().toString();
        // EncryptionHelper.encryptNote turns the body and password into the stored text.
        noteEdited.setText(EncryptionHelper.encryptNote(bodyText, cipherPass));
        noteEdited.setTitle(title);
        // The reminder set by the dialog is part of this update, which is what marks the note as
        // encrypted.
        datasource.update(noteEdited);
        Intent i = new Intent();
        i.putExtra("action", "Save");
        setResult(Activity.RESULT_OK, i);
        // Finishes directly, not through saveNote.
        finish();
    }

    /**
     * Called only after the dialog has checked that the password changes the text; it rebuilds the
     * layout for the note's type, as onCreate does for plain notes.
     */
    private void decryptNote(String bodyText, String cipherPass) {
        // The text is decrypted again here for display.
        if ( noteEdited.getType().equals( "simple" ) ){
            // Simple: plain field only.
            richEditor.setVisibility( View.GONE );
            scrollControlls.setVisibility( View.GONE );
            editNote.setVisibility( View.VISIBLE );
            editNote.setText( EncryptionHelper.decryptNote( bodyText, cipherPass ) );
            // The title comes from the snapshot because the field was left empty while encrypted.
            editNoteTitile.setText( noteOriginal.getTitle() );
        } else if(noteEdited.getType().equals("image")) {
            // Image: plain field plus the stored picture.
            richEditor.setVisibility( View.GONE );
            scrollControlls.setVisibility( View.GONE );
            editNote.setVisibility( View.VISIBLE );
            editNote.setText( EncryptionHelper.decryptNote( bodyText, cipherPass ) );
            editNoteTitile.setText( noteOriginal.getTitle() );
            // The picture is decoded from the stored string, which encryption left as it was.
            editImage.setVisibility( View.VISIBLE );
            // The stored image string is decoded through BitmapHelper for display.
            editImage.setImageBitmap( BitmapHelper.stringToBitMap(noteEdited.getImage()) );
        } else {
            // Any other type restores the rich editor and its toolbar with the decrypted HTML.
            richEditor.setVisibility( View.VISIBLE );
            scrollControlls.setVisibility( View.VISIBLE );
            // Only the padding is set again, not the height or font size used in onCreate.
            richEditor.setHtml( EncryptionHelper.decryptNote( bodyText, cipherPass ) );
            richEditor.setPadding( 12, 0, 10, 0 );
            editNoteTitile.setText( noteOriginal.getTitle() );
            editNote.setVisibility( View.GONE );
        }
    }

    /**
     * Lets the save paths share one exit that honours the closeActivity flag.
     */
    private void finishActivity(Boolean closeActivity) {
        // Unboxes the Boolean, so a null flag would throw here.
        if (closeActivity) finish();
    }

    /**
     * Colour wheel dialog; the option string "text" targets the text colour and any other value
     * targets the background highlight.
     */
    private void showColorPicker(final String option) {
        // Built fresh on every call.
        ColorPickerDialogBuilder
                .with(this)
                .setTitle(getString(R.string.color_pick_titile))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(10)
                .setPositiveButton(R.string.about_changelog_dismiss, (dialog, selectedColor, allColors) -> {
                    // Applies the chosen colour to the current selection in the rich editor.
                    if(option.equals("text"))
                        richEditor.setTextColor(selectedColor);
                    else richEditor.setTextBackgroundColor(selectedColor);
                })
                .setNegativeButton(R.string.dialog_wipe_cancel, (dialog, which) -> {
                    // Cancelling resets to black text or a transparent background rather than
                    // leaving the earlier colour.
                    if(option.equals("text"))
                        richEditor.setTextColor(Color.BLACK);
                    else richEditor.setTextBackgroundColor(Color.TRANSPARENT);
                })
                .build()
                .show();
    }

    /**
     * Public with a View parameter; the view passed in is not used.
     */
    public void onPickImage(View view) {

        // Without storage permission the add-image request is made, and onRequestPermissionsResult
        // calls this method again on a grant.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request uses the add-image code.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE_ADD_IMAGE);
        } else {
            // With permission the cropper starts with no source Uri and reports back to
            // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(null)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setFixAspectRatio(false).start(this);
        }
    }

    /**
     * The action bar is always allowed to open.
     */
    @Override
    public boolean onCabCreated(MaterialCab cab, Menu menu) {
        // Returning true accepts creation.
        return true;
    }

    /**
     * Image actions from the action bar; both items close it once handled.
     */
    @Override
    public boolean onCabItemClicked(MenuItem item) {
        // Delete image: clears the stored string and turns the note back into a simple one.
        if(item.getItemId() == R.id.action_delete_image) {
            // The picture is hidden at once.
            editImage.setVisibility(View.GONE);
            // Cleared to an empty string rather than null.
            noteEdited.setImage("");
            // The note type becomes simple.
            noteEdited.setType("simple");
            // Closes the action bar once handled.
            cab.finish();
        }

        // Crop image: the same permission gate as onRequestPermissionsResult, under the edit code.
        if(item.getItemId() == R.id.action_crop_image){
            // Permission is checked before cropping.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request uses the edit-image code.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_EXTERNAL_STORAGE_EDIT_IMAGE);
            } else {
                // Re-crops the stored picture; the result returns through onActivityResult like a
                // new pick.
                CropImage.activity(BitmapHelper.getImageUri(this,
                        Objects.requireNonNull(BitmapHelper.stringToBitMap(noteEdited.getImage()))))
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(false).start(this);
            }
            // Closed right after the request or launch, before any result arrives.
            cab.finish();
        }
        // Returning true marks every item as handled.
        return true;
    }

    /**
     * No cleanup is needed when the action bar closes.
     */
    @Override
    public boolean onCabFinished(MaterialCab cab) {
        // Returning true allows it to close.
        return true;
    }

    /**
     * Switches from note edit mode to checklist mode and vice-versa
     */
    private void toggleCheckList() {

        // Set options to convert EditText to CheckListView

        try {
            // The manager is reconfigured on every toggle; these options shape the checklist view
            // that convert builds.
            mChecklistManager.newEntryHint("");
            // Checked items are moved to the bottom.
            mChecklistManager.moveCheckedOnBottom(1);
            // Change events are delivered to onCheckListChanged, which is empty.
            mChecklistManager.setCheckListChangedListener(this);
            // Uses the library's line separator between entries.
            mChecklistManager.linesSeparator(Constants.LINES_SEPARATOR);
            // Checked items are kept.
            mChecklistManager.keepChecked(true);
            // Check marks are shown.
            mChecklistManager.showCheckMarks(true);
            // Items can be dragged.
            mChecklistManager.dragEnabled(true);
            // Dragging vibrates.
            mChecklistManager.dragVibrationEnabled(true);

            // Converts in whichever direction switchView currently is, swaps the views, tracks the
            // new one and pins it below the title in the RelativeLayout, since the new view does
            // not carry that rule itself.
            View newView = mChecklistManager.convert(switchView);
            // Checklist manager replace the view
            mChecklistManager.replaceViews(switchView, newView);
            // The new view is returned
            switchView = newView;

            ((RelativeLayout.LayoutParams) switchView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.noteTitle);

            // Toggles the checklist state
            isChecklist = !isChecklist;
        } catch (ViewNotSupportedException e) {
            // On failure switchView and isChecklist stay as they were.
            e.printStackTrace();
        }

    }

    /**
     * Checklist edits trigger no draft save.
     */
    @Override
    public void onCheckListChanged() {

    }
}
