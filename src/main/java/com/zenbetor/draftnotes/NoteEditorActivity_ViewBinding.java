/*
 * Connects NoteEditorActivity to its layout: the constructor looks up each view by id under a root
 * view, stores typed references in the activity's fields, attaches click listeners that call the
 * activity's formatting and edit methods, and copies dialog and toast strings from resources. The
 * bare View fields keep the clicked views so that unbind can detach their listeners, and unbind
 * also clears the activity's view fields; it can run only once per binding.
 */
package com.zenbetor.draftnotes;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.wasabeef.richeditor.RichEditor;

public class NoteEditorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it both as the object to clear and
   * as the marker that clearing already happened.
   */
  private NoteEditorActivity target;

  /**
   * One reference per view that has a listener, kept only so unbind can remove that listener; the
   * views themselves stay owned by the layout.
   */
  private View viewActionBold;
  private View viewActionItalic;
  private View viewActionSubscript;
  private View viewActionSuperscript;
  private View viewActionStrikethrough;
  private View viewActionUnderline;
  private View viewActionInsertBullets;
  private View viewActionInsertNumbers;
  private View viewActionUndo;
  private View viewActionRedo;
  private View viewActionIndent;
  private View viewActionOutdent;
  private View viewActionAlignLeft;
  private View viewActionAlignCenter;
  private View viewActionAlignRight;

  public NoteEditorActivity_ViewBinding(NoteEditorActivity target) {
    // Binds against the window's decor view, so every id below must be somewhere in the activity's
    // content, and this has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public NoteEditorActivity_ViewBinding(final NoteEditorActivity target, View source) {
    // Stored before any lookup; if a later lookup throws, the constructor fails and any activity
    // fields already assigned stay assigned.
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field and method when the id is
    // absent, and castView throws when the view is not an ImageButton, so a layout change fails at
    // bind time instead of later.
    view = Utils.findRequiredView(source, R.id.action_bold, "field 'boldBtn' and method 'boldEdit'");
    target.boldBtn = Utils.castView(view, R.id.action_bold, "field 'boldBtn'", ImageButton.class);
    viewActionBold = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable it posts after the
    // previous click, and that gate is shared by all listeners of this type, so two quick taps on
    // different buttons run only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final target, so until unbind clears it, the view holds a
        // reference to the activity through this listener.
        target.boldEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_italic, "field 'italicBtn' and method 'italicEdit'");
    target.italicBtn = Utils.castView(view, R.id.action_italic, "field 'italicBtn'", ImageButton.class);
    viewActionItalic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.italicEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_subscript, "field 'subscriptBtn' and method 'subscriptEdit'");
    target.subscriptBtn = Utils.castView(view, R.id.action_subscript, "field 'subscriptBtn'", ImageButton.class);
    viewActionSubscript = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscriptEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_superscript, "field 'superscriptBtn' and method 'superscriptEdit'");
    target.superscriptBtn = Utils.castView(view, R.id.action_superscript, "field 'superscriptBtn'", ImageButton.class);
    viewActionSuperscript = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.superscriptEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_strikethrough, "field 'strikethroughBtn' and method 'strikethroughEdit'");
    target.strikethroughBtn = Utils.castView(view, R.id.action_strikethrough, "field 'strikethroughBtn'", ImageButton.class);
    viewActionStrikethrough = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.strikethroughEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_underline, "field 'underlineBtn' and method 'underlineEdit'");
    target.underlineBtn = Utils.castView(view, R.id.action_underline, "field 'underlineBtn'", ImageButton.class);
    viewActionUnderline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.underlineEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_insert_bullets, "field 'bulletsBtn' and method 'bulletsEdit'");
    target.bulletsBtn = Utils.castView(view, R.id.action_insert_bullets, "field 'bulletsBtn'", ImageButton.class);
    viewActionInsertBullets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bulletsEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_insert_numbers, "field 'numbersBtn' and method 'numbersEdit'");
    target.numbersBtn = Utils.castView(view, R.id.action_insert_numbers, "field 'numbersBtn'", ImageButton.class);
    viewActionInsertNumbers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numbersEdit();
      }
    });
    // These views get a field but no click handler, so unbind only nulls them and has no listener
    // to remove.
    target.editNote = Utils.findRequiredViewAsType(source, R.id.noteText, "field 'editNote'", EditText.class);
    target.editImage = Utils.findRequiredViewAsType(source, R.id.noteImage, "field 'editImage'", ImageView.class);
    target.richEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'richEditor'", RichEditor.class);
    target.editNoteTitile = Utils.findRequiredViewAsType(source, R.id.noteTitle, "field 'editNoteTitile'", EditText.class);
    target.scrollControlls = Utils.findRequiredViewAsType(source, R.id.scrollControlls, "field 'scrollControlls'", HorizontalScrollView.class);
    target.noteColorIndex = Utils.findRequiredViewAsType(source, R.id.noteColorIndex, "field 'noteColorIndex'", LinearLayout.class);
    // The remaining actions are click only: no activity field receives the view, just the matching
    // View field here, so these buttons are reached solely through their listener.
    view = Utils.findRequiredView(source, R.id.action_undo, "method 'undoEdit'");
    viewActionUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.undoEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_redo, "method 'redoEdit'");
    viewActionRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redoEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_indent, "method 'indentEdit'");
    viewActionIndent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indentEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_outdent, "method 'outdentEdit'");
    viewActionOutdent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outdentEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_align_left, "method 'lalignEdit'");
    viewActionAlignLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lalignEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_align_center, "method 'calignEdit'");
    viewActionAlignCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calignEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_align_right, "method 'ralignEdit'");
    viewActionAlignRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ralignEdit();
      }
    });
    // Strings are read once at bind time through the root view's context, so they follow the
    // configuration current at that moment.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.dialogTitle = res.getString(R.string.confirmation_dialog_title);
    target.dialogMessage = res.getString(R.string.confirmation_dialog_message);
    target.dialogConfirmation = res.getString(R.string.confirmation_dialog_confirmation);
    target.dialogNegation = res.getString(R.string.confirmation_dialog_negation);
    target.deletionDialogTitle = res.getString(R.string.deletion_dialog_title);
    target.deletionDialogMessage = res.getString(R.string.deletion_dialog_message);
    target.toastEmpty = res.getString(R.string.toast_note_empty);
  }

  @Override
  public void unbind() {
    NoteEditorActivity target = this.target;
    // A second unbind throws IllegalStateException here instead of failing on the listener fields,
    // which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as unbound from this point even if a later step throws.
    this.target = null;

    // Only view fields are nulled; the string fields set in the constructor keep their values
    // after unbind.
    target.boldBtn = null;
    target.italicBtn = null;
    target.subscriptBtn = null;
    target.superscriptBtn = null;
    target.strikethroughBtn = null;
    target.underlineBtn = null;
    target.bulletsBtn = null;
    target.numbersBtn = null;
    target.editNote = null;
    target.editImage = null;
    target.richEditor = null;
    target.editNoteTitile = null;
    target.scrollControlls = null;
    target.noteColorIndex = null;

    // Removing each listener drops the captured activity reference before the View field itself is
    // released.
    viewActionBold.setOnClickListener(null);
    viewActionBold = null;
    viewActionItalic.setOnClickListener(null);
    viewActionItalic = null;
    viewActionSubscript.setOnClickListener(null);
    viewActionSubscript = null;
    viewActionSuperscript.setOnClickListener(null);
    viewActionSuperscript = null;
    viewActionStrikethrough.setOnClickListener(null);
    viewActionStrikethrough = null;
    viewActionUnderline.setOnClickListener(null);
    viewActionUnderline = null;
    viewActionInsertBullets.setOnClickListener(null);
    viewActionInsertBullets = null;
    viewActionInsertNumbers.setOnClickListener(null);
    viewActionInsertNumbers = null;
    viewActionUndo.setOnClickListener(null);
    viewActionUndo = null;
    viewActionRedo.setOnClickListener(null);
    viewActionRedo = null;
    viewActionIndent.setOnClickListener(null);
    viewActionIndent = null;
    viewActionOutdent.setOnClickListener(null);
    viewActionOutdent = null;
    viewActionAlignLeft.setOnClickListener(null);
    viewActionAlignLeft = null;
    viewActionAlignCenter.setOnClickListener(null);
    viewActionAlignCenter = null;
    viewActionAlignRight.setOnClickListener(null);
    viewActionAlignRight = null;
  }
}
