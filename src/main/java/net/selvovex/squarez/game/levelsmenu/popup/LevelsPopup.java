/*
 * Builds a PopupWindow that holds a vertical RecyclerView of level rows and places it over an
 * anchor view. The constructor does all of the setup at once, so the anchor must already be
 * measured: a zero measure gives a zero-sized popup. Each row carries a LevelClickAction that
 * points back to this popup, which lets a click dismiss it. selectChapter recolors the chosen row,
 * and show opens the window at the anchor's top-left screen position.
 */
package net.selvovex.squarez.game.levelsmenu.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.selvovex.core.ResourceStrings;
import net.selvovex.entities.EntityLimits;
import net.selvovex.squarez.R;

/**
 * Dropdown listing levels 1 to EntityLimits.chapterCount() over the anchor view. Picking a row
 * dismisses it and reports that level to the listener.
 */
public class LevelsPopup {
    private final Context context;
    private final OnLevelSelectedListener listener;
    private View anchor;
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;
    private LevelsAdapter adapter;

    public LevelsPopup(Context context, OnLevelSelectedListener listener, View anchor) {
        this.context = context;
        this.listener = listener;
        this.anchor = anchor;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.overflow_levels_layout, null, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        setupRecycler();

        setupPopup(view);
    }

    private void setupPopup(View view) {
        popupWindow = new PopupWindow(view);
        // For example, an anchor 250 px wide gives (int)(250 * 1.12f) = 280 px, and the height is
        // five anchor heights.
        popupWindow.setWidth((int) (anchor.getMeasuredWidth() * 1.12f));
        popupWindow.setHeight(anchor.getMeasuredHeight() * 5);
        popupWindow.setElevation(context.getResources().getDimension(R.dimen.card_view_card_elevation));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Before Android M, a PopupWindow needs a background drawable for outside touches to
        // dismiss it, so a transparent one is set on those versions only.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Rebinds the visible rows so that only the row whose level equals chapter uses the highlight
     * color.
     */
    public void selectChapter(int chapter){
        adapter.setSelectedLevel(chapter);
        adapter.notifyDataSetChanged();
    }

    public void show() {
        Rect anchorRect = new Rect();
        int[] location = new int[2];
        // The drawing rect is in the anchor's own coordinates. Shifting it by the on-screen
        // location turns its left and top into the screen coordinates that showAtLocation expects.
        anchor.getDrawingRect(anchorRect);
        anchor.getLocationOnScreen(location);
        anchorRect.offset(location[0], location[1]);
        int offsetX = anchorRect.left;
        int offsetY = anchorRect.top;
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, offsetX, offsetY);
    }


    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new LevelsAdapter(buildLevels());
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    private List<LevelItem> buildLevels() {
        List<LevelItem> list = new ArrayList<>();

        // Levels run from 1 up to chapterCount inclusive. With a count of 3, the rows read the
        // level string followed by 1, 2 and 3.
        for (int i = 1; i <= EntityLimits.chapterCount(); i++) {
              list.add(new LevelItem(ResourceStrings.getString(R.string.level) + " " + i, new LevelClickAction(this, listener, i), i));
        }
        return list;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
