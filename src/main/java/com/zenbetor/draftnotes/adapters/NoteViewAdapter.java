/*
 * Binds a list of notes to cards in a RecyclerView. Each card shows a label and the start of the
 * note's key, then a title, body and image chosen by reminder and type, over a background from the
 * note's colour. Tapping a card opens NoteEditorActivity with the note's key and request code
 * 1005. The adapter also supplies add and remove animations: rows slide by 30% of their height and
 * fade over 300 ms. The list is held by reference, so removeNote changes the caller's list.
 */
package com.zenbetor.draftnotes.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetor.draftnotes.NoteEditorActivity;
import com.zenbetor.draftnotes.R;
import com.zenbetor.draftnotes.common.BitmapHelper;
import com.zenbetor.draftnotes.common.ColorHelper;
import com.zenbetor.draftnotes.data.NotesItem;

import java.util.List;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class NoteViewAdapter extends RecyclerView.Adapter<NoteViewAdapter.ViewHolder> implements AnimateViewHolder {
    /**
     * The caller's list itself, not a copy.
     */
    private List<NotesItem> mItems;

    public NoteViewAdapter(List<NotesItem> items) {
        mItems = items;
    }

    /**
     * Positions outside the list are ignored. After the removal, the full refresh rebinds the
     * remaining rows, so the positions their click listeners captured match the shifted list.
     */
    public void removeNote(final int position) {
        if (position >= 0 && position < getItemCount()) {
            mItems.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View noteView = inflater.inflate(R.layout.list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(noteView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final NotesItem item = mItems.get(position);
        final String created_by = viewHolder.context.getString(R.string.note_label);

        // Shows the first 19 characters of the key after the label. A key shorter than 19
        // characters makes substring throw.
        viewHolder.noteDatetxt.setText(created_by+" "+item.getKey().substring(0, 19));

        // A non-empty reminder overrides type and content: the card shows only the placeholder
        // title and the lock icon.
        if (item.getReminder().length() > 0){
            viewHolder.noteBodytxt.setVisibility(View.GONE);
            viewHolder.noteImage.setVisibility(View.GONE);
            viewHolder.noteImageContainer.setVisibility(View.GONE);
            viewHolder.noteTitiletxt.setVisibility(View.VISIBLE);
            viewHolder.noteTitiletxt.setText(R.string.encrypted_overwrite);
            viewHolder.noteIcon.setImageResource(R.drawable.ic_lock_black_24dp);
        } else {
            if( item.getTitle().length() == 0) {
                viewHolder.noteTitiletxt.setVisibility(View.GONE);
            } else {
                viewHolder.noteTitiletxt.setVisibility(View.VISIBLE);
                viewHolder.noteTitiletxt.setText(item.getTitle());
            }
            // Empty text with an image string under 20 characters counts as no body. The icon is
            // not set in this branch, so it keeps what the recycled view last showed.
            if(item.getText().length() == 0 && item.getImage().length() < 20) {
                viewHolder.noteBodytxt.setVisibility(View.GONE);
                viewHolder.noteImage.setVisibility(View.GONE);
                viewHolder.noteImageContainer.setVisibility(View.GONE);
            } else {
                // Only "simple", "image" and "extended" are handled. For any other type, these
                // views keep their settings from an earlier binding. "extended" renders its text
                // as HTML and hides the image views.
                switch (item.getType()){
                    case "simple":
                        viewHolder.noteBodytxt.setVisibility(View.VISIBLE);
                        viewHolder.noteBodytxt.setText(item.getText());
                        viewHolder.noteIcon.setImageResource(R.drawable.ic_create_black_24dp);
                        viewHolder.noteImage.setVisibility(View.GONE);
                        viewHolder.noteImageContainer.setVisibility(View.GONE);
                        break;
                    case "image":
                        viewHolder.noteBodytxt.setVisibility(View.VISIBLE);
                        viewHolder.noteImage.setVisibility(View.VISIBLE);
                        viewHolder.noteImageContainer.setVisibility(View.VISIBLE);
                        // Decodes the stored image string into a bitmap with BitmapHelper.
                        viewHolder.noteImage.setImageBitmap(BitmapHelper.stringToBitMap(item.getImage()));
                        viewHolder.noteBodytxt.setText(item.getText());
                        viewHolder.noteIcon.setImageResource(R.drawable.ic_insert_photo_black_24dp);
                        break;
                    case "extended":
                        viewHolder.noteBodytxt.setVisibility(View.VISIBLE);
                        viewHolder.noteBodytxt.setText(Html.fromHtml(item.getText()));
                        viewHolder.noteIcon.setImageResource(R.drawable.ic_assignment_black_24dpv2);
                        viewHolder.noteImage.setVisibility(View.GONE);
                        viewHolder.noteImageContainer.setVisibility(View.GONE);
                        break;
                }
            }
        }
        // ColorHelper maps the note's colour string to a colour resource, which is resolved
        // against this row's context.
        viewHolder.noteItemLayout.setBackgroundColor(ContextCompat.getColor(viewHolder.context, ColorHelper.mapStringToColor(item.getColor())));

        // The lambda captures the position from bind time. The check skips the tap if the list has
        // since shrunk below it. The context is cast to Activity so the result with code 1005
        // returns to it.
        viewHolder.noteLayout.setOnClickListener(v -> {
            if (position < getItemCount()) {
                NotesItem note = mItems.get(position);
                final Context context = v.getContext();
                final Intent intent = new Intent(context, NoteEditorActivity.class);

                intent.putExtra("key", note.getKey() );
                ((Activity)context).startActivityForResult(intent, 1005);
            }
        });
    }
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so rebinding does not search the
     * view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout noteItemLayout;
        private final TextView noteTitiletxt;
        private final TextView noteBodytxt;
        private final TextView noteDatetxt;
        private final ImageView noteIcon;
        private final ImageView noteImage;
        private final LinearLayout noteLayout;
        private final RelativeLayout noteImageContainer;
        private Context context;

        ViewHolder(View noteView) {
            super(noteView);
            noteItemLayout = noteView.findViewById(R.id.noteFlag);
            noteTitiletxt = noteView.findViewById(R.id.noteTitile);
            noteBodytxt = noteView.findViewById(R.id.noteBody);
            noteDatetxt = noteView.findViewById(R.id.noteCreated);
            noteIcon = noteView.findViewById(R.id.noteIcon);
            noteImage = noteView.findViewById(R.id.noteImage);
            noteImageContainer = noteView.findViewById(R.id.noteImageContainer);
            noteLayout = noteView.findViewById(R.id.noteItem);
            context = noteView.getContext();
        }
    }

    @Override
    public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Sets the start state for an added row: shifted up by 30% of its height and fully
        // transparent. A 200 px row starts at -60 px.
        ViewCompat.setTranslationY(holder.itemView, -holder.itemView.getHeight() * 0.3f);
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    public void animateAddImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
        // Moves the row back to its place and fades it in over 300 ms. The listener tells the
        // animator when the row is done.
        ViewCompat.animate(holder.itemView)
                .translationY(0)
                .alpha(1)
                .setDuration(300)
                .setListener(listener)
                .start();
    }

    /**
     * Removal needs no setup; it starts from the row's current position and opacity.
     */
    @Override
    public void preAnimateRemoveImpl(final RecyclerView.ViewHolder holder) {
    }

    @Override
    public void animateRemoveImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
        // Mirror of the add animation: the row rises by 30% of its height and fades out over 300
        // ms.
        ViewCompat.animate(holder.itemView)
                .translationY(-holder.itemView.getHeight() * 0.3f)
                .alpha(0)
                .setDuration(300)
                .setListener(listener)
                .start();
    }
}
