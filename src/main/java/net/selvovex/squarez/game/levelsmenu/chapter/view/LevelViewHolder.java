/*
 * Holds one level cell's views, looked up once in the constructor, and paints them in bind from
 * the level's lock state and best time. The adapter's shared click listener is attached to the
 * cell's root view.
 */
package net.selvovex.squarez.game.levelsmenu.chapter.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.selvovex.entities.LevelEntity;
import net.selvovex.squarez.R;
import net.selvovex.core.ColorUtils;
import net.selvovex.core.GameSettings;
import net.selvovex.core.ResourceStrings;
import net.selvovex.core.TimeFormat;

public class LevelViewHolder extends RecyclerView.ViewHolder {

    private final TextView levelTextView;
    private final TextView timeTextView;
    private final ImageView timeImageView;
    private final ImageView statusImageView;

    public LevelViewHolder(View levelView, View.OnClickListener clickListener) {
        super(levelView);

        levelView.setOnClickListener(clickListener);
        levelTextView = (TextView) levelView.findViewById(R.id.level_textView);
        levelTextView.setTypeface(GameSettings.fontRegular);

        timeTextView = (TextView) levelView.findViewById(R.id.time_textView);
        timeImageView = (ImageView) levelView.findViewById(R.id.time_imageView);
        statusImageView = (ImageView) levelView.findViewById(R.id.levelStatus_imageView);
    }

    public void bind(LevelEntity level) {

        levelTextView.setText(String.format(ResourceStrings.getString(R.string.round_format), level.levelNumber));
        // There are three exclusive states, checked in order: locked (red, no time), unlocked with
        // a best time above 0 (green, time shown), and unlocked without one (orange). Every branch
        // sets visibility, color and icon, so a recycled cell never keeps the look of its previous
        // level. A locked level with a stored best time still shows as locked, and the completed
        // look depends on bestTime, not on the completed flag.
        if(!level.unlocked) {
            timeImageView.setVisibility(View.GONE);
            timeTextView.setVisibility(View.GONE);
            levelTextView.setTextColor(ColorUtils.colorRedLocked);
            statusImageView.setImageResource(R.drawable.ic_level_locked);
        } else if(level.bestTime > 0L) {
            timeImageView.setVisibility(View.VISIBLE);
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TimeFormat.formatMinutesSeconds(level.bestTime));
            levelTextView.setTextColor(ColorUtils.colorGreenCompleted);
            statusImageView.setImageResource(R.drawable.ic_level_completed);
        } else {
            timeImageView.setVisibility(View.GONE);
            timeTextView.setVisibility(View.GONE);
            levelTextView.setTextColor(ColorUtils.colorOrangeUnlocked);
            statusImageView.setImageResource(R.drawable.ic_level_unlocked);
        }
    }
}
