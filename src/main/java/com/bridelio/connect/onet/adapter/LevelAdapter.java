/*
 * Shows one page of 20 level tiles, the page that holds the given current level. The constructor
 * works out which page that is and the current level's slot in it, and it reads the saved star
 * ratings. Binding then marks earlier slots as passed with their star image, the current slot as
 * open, and later slots as locked.
 */
package com.bridelio.connect.onet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridelio.connect.onet.R;
import com.bridelio.connect.onet.model.GameData;
import com.bridelio.connect.onet.util.Logger;
import com.bridelio.connect.onet.util.Utils;

public final class LevelAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    final int itemWidth, itemPadding;
    private final String[] starValues;
    private final Context context;
    private int pageCount, positionInPage;

    public class LevelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewLevelNumber)
        TextView textViewLevelNumber;
        @BindView(R.id.imageViewLevelIcon)
        ImageView imageViewLevelIcon;
        @BindView(R.id.imageViewLevelStars)
        ImageView imageViewLevelStars;

        LevelViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.getLayoutParams().width = itemWidth;
            view.getLayoutParams().height = itemWidth + itemPadding;
        }
    }

    public LevelAdapter(Context context, int level, int itemWidth) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemWidth = itemWidth;
        this.itemPadding = Utils.dpToPx(context, 8);

        // This is the ceiling of level / 20: level 20 gives page 1, and level 25 gives page 2.
        pageCount = level / 20;
        if (level % 20 != 0) {
            pageCount = pageCount + 1;
        }

        // Reduces the level to its 1-based place in its page, then subtracts 1 to get a 0-based
        // slot: level 25 gives 5 and then 4, and level 40 gives 20 and then 19.
        positionInPage = level;
        while (positionInPage > 20) {
            positionInPage = positionInPage - 20;
        }

        positionInPage--;

        // Stored ratings form one comma-separated string; the default "0" means none are saved and
        // yields an empty array.
        String sStarValue = GameData.getDataValue("db.key.stars", "0");
        Logger.log("sStarValue = " + sStarValue);
        if (!"0".equalsIgnoreCase(sStarValue)) {
            starValues = sStarValue.split(",");
        } else {
            starValues = new String[0];
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_map_level, parent, false);
        return new LevelViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        LevelViewHolder holder = (LevelViewHolder) viewHolder;
        // The level number for this slot: with pageCount 2, slot 0 is level 21 and slot 19 is
        // level 40.
        int levelPosition = (pageCount - 1) * 20 + position + 1;

        holder.textViewLevelNumber.setTextColor(0xffffffff);
        holder.textViewLevelNumber.setText(String.valueOf(levelPosition));
        if (positionInPage == position) {
            holder.imageViewLevelIcon.setImageResource(R.drawable.ic_level_open);
            holder.imageViewLevelStars.setVisibility(View.INVISIBLE);
        } else if (position <= positionInPage) {
            holder.textViewLevelNumber.setVisibility(View.VISIBLE);
            holder.imageViewLevelIcon.setImageResource(R.drawable.ic_level_passed);
            holder.imageViewLevelStars.setVisibility(View.VISIBLE);

            // Star entries are indexed by level number minus 1, and the entry is appended to
            // ic_stars to name the drawable.
            holder.imageViewLevelStars.setImageResource(Utils.getDrawableResId(context, Utils.format("ic_stars%s", starValues[levelPosition - 1])));
        } else {
            holder.textViewLevelNumber.setVisibility(View.INVISIBLE);
            holder.imageViewLevelIcon.setImageResource(R.drawable.ic_level_lock);
            holder.imageViewLevelStars.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final int getItemCount() {
        // Always a full page, even past the last level reached; those slots show as locked.
        return 20;
    }
}
