/*
 * Finds the fragment's swipe container, note list and empty view in its inflated layout and stores
 * them in the fragment's fields, along with four dialog strings read from the layout's resources.
 * The constructor does every lookup at once. unbind later clears only the three view fields,
 * leaving the strings in place.
 */
package com.zenbetor.draftnotes.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbetor.draftnotes.R;

public class NoteListFragment_ViewBinding implements Unbinder {
  private NoteListFragment target;

  public NoteListFragment_ViewBinding(NoteListFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view is not of the given
    // class; the quoted name labels that failure.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.note_list, "field 'recyclerView'", RecyclerView.class);
    target.noteEmptyList = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'noteEmptyList'", RelativeLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.deletionDialogTitle = res.getString(R.string.deletion_dialog_title);
    target.deletionDialogMessage = res.getString(R.string.deletion_dialog_message);
    target.dialogConfirmation = res.getString(R.string.confirmation_dialog_confirmation);
    target.dialogNegation = res.getString(R.string.confirmation_dialog_negation);
  }

  @Override
  public void unbind() {
    NoteListFragment target = this.target;
    // Nulling target below makes any second unbind call throw here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.recyclerView = null;
    target.noteEmptyList = null;
  }
}
