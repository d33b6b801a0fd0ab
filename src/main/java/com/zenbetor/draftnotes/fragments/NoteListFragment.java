package com.zenbetor.draftnotes.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbetor.draftnotes.Application;
import com.zenbetor.draftnotes.R;
import com.zenbetor.draftnotes.adapters.NoteViewAdapter;
import com.zenbetor.draftnotes.data.NotesDataSource;
import com.zenbetor.draftnotes.data.NotesItem;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/** Class for displaying a list of existing notes */
public class NoteListFragment extends Fragment {

  @BindView(R.id.swipeContainer) SwipeRefreshLayout swipeContainer;
  @BindView(R.id.note_list) RecyclerView recyclerView;
  @BindView(R.id.empty_view) RelativeLayout noteEmptyList;

  @BindString(R.string.deletion_dialog_title) String deletionDialogTitle;
  @BindString(R.string.deletion_dialog_message) String deletionDialogMessage;
  @BindString(R.string.confirmation_dialog_confirmation) String dialogConfirmation;
  @BindString(R.string.confirmation_dialog_negation) String dialogNegation;

  @Inject NotesDataSource datasource;

  private List<NotesItem> notesList;

  private ItemTouchHelper itemTouchHelper;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_note_list, container, false);
    // Binding has to come first: refreshView below dereferences recyclerView and swipeContainer,
    // which are null until ButterKnife sets them.
    ButterKnife.bind(this, view);

    // Injection has to happen before refreshView, because refreshView reads datasource through
    // getNotesList.
    injectComponents();
    recyclerView.setItemAnimator(new SlideInLeftAnimator());
    refreshView(null);

    // Setup refresh listener which triggers new data loading
    swipeContainer.setOnRefreshListener(() -> refreshView(null));
    // Configure the refreshing colors
    swipeContainer.setColorSchemeResources(
        android.R.color.holo_green_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_red_light);
    return view;
  }

  /** Get a list of notes based on user query from the data source and keep it for later lookups */
  private List<NotesItem> getNotesList(String query) {
    // This field is what the swipe handler indexes by adapter position, so it has to hold the same
    // list the adapter was given.
    notesList = this.datasource.findAll(query);
    return notesList;
  }

  /**
   * This throws NullPointerException if the fragment is not attached to an activity.
   */
  private void injectComponents() {
    ((Application) Objects.requireNonNull(getActivity()).getApplication())
        .getApplicationComponent()
        .inject(this);
  }

  private void updateHomeLayout() {
    // noteEmptyList is null before binding and after unbind, so the check skips the visibility
    // update then.
    if (this.noteEmptyList != null) {
      // This reads the datasource directly, so notesList keeps the list the adapter shows.
      if (this.datasource.findAll(null).toArray().length == 0) this.noteEmptyList.setVisibility(View.VISIBLE);
      else this.noteEmptyList.setVisibility(View.INVISIBLE);
    }
  }

  public void refreshView(String query) {
    // The call below leaves notesList holding the query result the adapter shows.
    updateHomeLayout();
    recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    recyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
    recyclerView.setAdapter(new NoteViewAdapter(this.getNotesList(query)));
    swipeContainer.setRefreshing(false);

    final ItemTouchHelper.SimpleCallback swipeCallback =
        new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
          @Override
          public boolean onMove(
              RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false rejects every move. Drag directions are 0, so only left or right
            // swipes are handled.
            return false;
          }

          @Override
          public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(deletionDialogTitle).setMessage(deletionDialogMessage);
            builder.setPositiveButton(
                dialogConfirmation,
                (dialog, id) -> {
                  // The position is read when deletion is confirmed, not when the swipe happened.
                  final int position = viewHolder.getAdapterPosition();
                  final NotesItem item = notesList.get(position);
                  // Order: delete from storage, then drop the adapter row, then recheck the empty
                  // view.
                  datasource.remove(item);
                  adapterRemoveNote(position);
                  updateHomeLayout();
                });
            // Cancelling, or leaving the dialog with back or a tap outside it, rebuilds the whole
            // list, which brings back the row that was swiped away.
            builder.setNegativeButton(dialogNegation, (dialog, id) -> refreshView(null));
            builder.setOnCancelListener(dialog -> refreshView(null));
            builder.create().show();
          }
        };
    // The helper from the previous refresh is detached, so they don't pile up on the list.
    if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
    itemTouchHelper = new ItemTouchHelper(swipeCallback);
    itemTouchHelper.attachToRecyclerView(recyclerView);
  }

  private void adapterRemoveNote(int position) {
    ((NoteViewAdapter) recyclerView.getAdapter()).removeNote(position);
  }
}
