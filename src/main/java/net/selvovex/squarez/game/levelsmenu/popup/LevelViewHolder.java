/*
 * Holds one levels-popup row. The constructor finds the clickable content view and the label, and
 * bind fills them from a LevelItem. The selected level comes from the adapter at each bind and is
 * not stored, so a recycled holder takes its color from its latest bind.
 */
package net.selvovex.squarez.game.levelsmenu.popup;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.selvovex.core.GameSettings;
import net.selvovex.squarez.R;

public class LevelViewHolder extends RecyclerView.ViewHolder {
    View content;
    TextView text;

    public LevelViewHolder(View view) {
        super(view);

        content = view.findViewById(R.id.content);
        text = (TextView) view.findViewById(R.id.text);
        text.setTypeface(GameSettings.fontBold);
    }

    public void bind(final LevelItem item, int selectedLevel) {
        text.setText(item.getTitle());
        if(selectedLevel == item.getLevel()) {
            text.setTextColor(Color.parseColor("#FF9800"));
        }else{
            content.setOnClickListener(null);
            text.setTextColor(Color.parseColor("#607D8B"));
        }
        // Each row gets a new listener here whether it is selected or not, so tapping the current
        // level still dismisses the popup and reports that level.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.getAction().onSelect();
            }
        });
    }
}
