/*
 * Binds a chapter's levels to grid cells and turns a tap on a cell into a presenter call carrying
 * the cell's screen centre. One click listener is shared by all view holders. It finds the tapped
 * position through the RecyclerView captured on attach, so clicks before attach or after detach
 * are ignored. setChapter refills the same list in place and tells the view which rows to redraw.
 */
package net.selvovex.squarez.game.levelsmenu.chapter.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.LevelEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.game.levelsmenu.chapter.ChapterContract;
import net.selvovex.squarez.ui.BaseActivity;

public class LevelAdapter extends RecyclerView.Adapter<LevelViewHolder> {

    private final LayoutInflater inflater;
    /**
     * This is the same list object the caller passed in; setChapter clears and refills it, so the
     * caller's list changes too.
     */
    private final List<LevelEntity> levels;
    private final Context context;
    private final View.OnClickListener itemClickListener;
    private RecyclerView recyclerView;

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int widthViewType) {
        return new LevelViewHolder(inflater.inflate(R.layout.chapter_level_item, parent, false), itemClickListener);
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, int position) {
        holder.bind(levels.get(position));
    }

    public LevelAdapter(BaseActivity context, List<LevelEntity> levels, ChapterContract.LevelsMenuPresenter presenter) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.levels = levels;

        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recyclerView != null) {
                    // Returns -1 when the view has no layout position, which the range check
                    // rejects before indexing.
                    int position = recyclerView.getChildLayoutPosition(v);
                    if (position >= 0 && position < levels.size()) {
                        final Rect tempRect = new Rect();
                        int loc[] = new int[2];
                        // The drawing rect holds the view's local bounds, and offsetting it by the
                        // on-screen location turns it into screen coordinates. For a 200 x 160
                        // cell at screen (100, 400) with no scroll, x = 100 + 100 = 200 and y =
                        // 400 + 80 = 480.
                        v.getDrawingRect(tempRect);
                        v.getLocationOnScreen(loc);
                        tempRect.offset(loc[0], loc[1]);

                        int x = tempRect.left + v.getWidth() / 2;
                        int y = tempRect.top + v.getHeight() / 2;

                        presenter.onLevelSelected(x, y, levels.get(position));
                    }
                }
            }
        };
    }

    public void setChapter(ChapterEntity chapterEntity) {
        // An empty list had no rows to update, so the whole set is redrawn. Otherwise notifyItemChanged is called
        // once for each index of the new list.
        boolean initial = levels.isEmpty();
        levels.clear();
        levels.addAll(chapterEntity.getLevels());
        if(initial) {
            notifyDataSetChanged();
        } else {
            for (int i = 0; i< levels.size(); i++) {
                notifyItemChanged(i);
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only so the shared click listener can map a view to its position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
