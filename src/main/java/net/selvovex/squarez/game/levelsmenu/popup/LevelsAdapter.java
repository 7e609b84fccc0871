/*
 * Adapter for the levels popup list. It inflates one row layout per item and binds each LevelItem
 * together with the current selected level. The item list is kept by reference. selectedLevel
 * starts at 0 and the popup's levels start at 1, so no row is highlighted before setSelectedLevel
 * is called.
 */
package net.selvovex.squarez.game.levelsmenu.popup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.selvovex.squarez.R;

class LevelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<LevelItem> items;
    private int selectedLevel;

    public LevelsAdapter(List<LevelItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.overflow_levels_item, parent, false);
        return new LevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LevelViewHolder) holder).bind(items.get(position), selectedLevel);
    }

    /**
     * Only stores the value. Visible rows change color only after the adapter is notified, as
     * LevelsPopup.selectChapter does.
     */
    public void setSelectedLevel(int selectedLevel) {
        this.selectedLevel = selectedLevel;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
