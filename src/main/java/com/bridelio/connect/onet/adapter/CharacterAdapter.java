/*
 * Binds a list of board cells to square image tiles in a RecyclerView. A cell's value picks its
 * look: zero leaves the tile invisible, a negative value shows a block image that cannot be
 * clicked, and a positive value shows a character icon whose click is forwarded to the listener.
 * Binding stores each cell's list index in the cell, and clearPair later uses that index to blank
 * matched cells.
 */
package com.bridelio.connect.onet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelio.connect.onet.R;
import com.bridelio.connect.onet.model.Cell;
import com.bridelio.connect.onet.util.Utils;

import java.util.ArrayList;

public final class CharacterAdapter extends RecyclerView.Adapter {
    public OnItemClickListener listener;
    public ArrayList<Cell> items;
    final int itemSize;
    private final LayoutInflater inflater;
    private final int padding;
    private final Context context;

    public final class CharacterViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        CharacterViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageViewCharacter);
            // Every tile is a square as wide as the width given to the adapter.
            imageView.getLayoutParams().width = itemSize;
            imageView.getLayoutParams().height = itemSize;
        }
    }

    public CharacterAdapter(Context context, ArrayList<Cell> items, int width) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.itemSize = width;
        // One dp converted to pixels, applied as padding on every side of a visible tile.
        padding = Utils.dpToPx(context, 1);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_board_play, parent, false);
        return new CharacterViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Cell object);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CharacterViewHolder holder = (CharacterViewHolder) viewHolder;
        final Cell info = items.get(position);
        // Keeps the cell's index current so clearPair can find it in the list.
        info.position = position;
        holder.imageView.setTag(info);
        // Holders are recycled, so the listener left by a previous cell is dropped before deciding
        // whether this one is clickable.
        holder.imageView.setOnClickListener(null);
        if (info.value == 0) {
            holder.imageView.setVisibility(View.INVISIBLE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            String name;
            if (info.value < 0) {
                name = Utils.format("map/block%d.png", info.value);
            } else {
                // %02d zero-pads, so value 7 loads char/icon_07.png, while a block with value -2
                // loads map/block-2.png.
                name = Utils.format("char/icon_%02d.png", info.value);
            }

            holder.imageView.setImageDrawable(Utils.loadDrawableFromAssets(context, name));
            if (info.value < 0) {
                holder.imageView.setBackground(null);
            } else {
                holder.imageView.setBackgroundResource(R.drawable.bg_item_character);
            }
            holder.imageView.setPadding(padding, padding, padding, padding);

            if (info.value > 0) {
                holder.imageView.setOnClickListener(view -> notifyItemClick(info, view));
            }
        }
    }

    private void notifyItemClick(Cell character, View view) {
        if (listener != null) {
            listener.onItemClick(view, character);
        }
    }

    public final void setItems(ArrayList<Cell> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Callers must pass at least two cells, and only the first two are used; each is looked up by
     * the position stored at bind time and set to 0. The adapter is not notified here, so the
     * tiles change only once they are rebound.
     */
    public final void clearPair(Cell... characters) {
        for (int i = 0; i < 2; i++) {
            Cell character = characters[i];
            Cell info = items.get(character.position);
            info.value = 0;
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
