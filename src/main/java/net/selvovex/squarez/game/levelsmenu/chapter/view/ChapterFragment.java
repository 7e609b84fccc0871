/*
 * Shows one chapter's levels as a grid and serves as the view half of the chapter presenter.
 * onCreateView looks up the widgets, reads the chapter id set by newInstance and creates the
 * presenter. The presenter fills the header at once, then calls showLevels to build the adapter
 * and showChapter to refresh rows and the total time. Lifecycle events are forwarded: onResume
 * asks for a refresh and onDestroyView tells the presenter to stop. A level tap either starts the
 * game or shows a blocked dialog, and a tap on the chapter title opens a levels popup with this
 * chapter selected.
 */
package net.selvovex.squarez.game.levelsmenu.chapter.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.LevelEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.game.gameplay.levelsmode.view.LevelsModeGameActivity;
import net.selvovex.squarez.game.levelsmenu.blocked.view.BlockedLevelDialog;
import net.selvovex.squarez.game.levelsmenu.chapter.ChapterContract;
import net.selvovex.squarez.game.levelsmenu.chapter.presenter.ChapterPresenter;
import net.selvovex.squarez.game.levelsmenu.popup.LevelsPopup;
import net.selvovex.squarez.game.levelsmenu.popup.OnLevelSelectedListener;
import net.selvovex.squarez.game.levelsmenu.view.LevelsMenuActivity;
import net.selvovex.squarez.ui.BaseActivity;
import net.selvovex.core.DisplayUtil;
import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.core.ResourceStrings;
import net.selvovex.core.TimeFormat;

public class ChapterFragment extends Fragment implements View.OnClickListener, ChapterContract.LevelsMenuView {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView totalTimeView;
    private ChapterContract.LevelsMenuPresenter presenter;
    private LevelAdapter adapter;
    private TextView chapterValueView;
    private TextView chapterTitleView;
    private ImageView backgroundImageView;
    private Dialog dialog;
    private int chapterId;
    private View anchorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.logVerbose("onCreateView ChapterFragment");
        rootView = inflater.inflate(R.layout.chapter_layout, container, false);
        initViews();
        return rootView;
    }

    private void initViews(){
        totalTimeView = (TextView) rootView.findViewById(R.id.totalTime_textView);
        totalTimeView.setTypeface(GameSettings.fontRegular);
        backgroundImageView = (ImageView) rootView.findViewById(R.id.background_imageView);

        // The default of 1 applies when the arguments bundle has no chapterID entry.
        chapterId = getArguments().getInt("chapterID", 1);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        chapterTitleView = (TextView) rootView.findViewById(R.id.chapterTitle_textView);
        chapterTitleView.setTypeface(GameSettings.fontBold);
        chapterTitleView.setOnClickListener(this);
        chapterValueView = (TextView) rootView.findViewById(R.id.chapterValue_textView);
        chapterValueView.setTypeface(GameSettings.fontBold);
        chapterValueView.setOnClickListener(this);
        // The presenter is created only after chapterValueView is found, because
        // onChaptersRequested calls showHeader synchronously and writes to it.
        presenter = new ChapterPresenter(this, chapterId);
        presenter.onChaptersRequested();
        anchorView = rootView.findViewById(R.id.chapter_layout);
    }

    public void showBackgroundColor(int backgroundColor) {
        // Resource 0 clears any earlier image so the color shows through.
        backgroundImageView.setImageResource(0);
        backgroundImageView.setBackgroundColor(backgroundColor);
    }

    public void showBackgroundImage(int imageResId) {
        // Color 0 is fully transparent, removing any earlier color behind the image.
        backgroundImageView.setBackgroundColor(0);
        backgroundImageView.setImageResource(imageResId);
    }

    public static ChapterFragment newInstance(int chapterId){
        ChapterFragment chapterFragment = new ChapterFragment();
        Bundle args = new Bundle();
        args.putInt("chapterID", chapterId);
        chapterFragment.setArguments(args);
        return chapterFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logVerbose("onResume: " + chapterId +" "+adapter);
        // The presenter ignores the first resume, since onCreateView has already started the load.
        presenter.onViewResumed();
    }

    @Override
    public void showBlockedLevel(int x, int y, int chapterId, int level) {

        BlockedLevelDialog.show((AppCompatActivity) getActivity(), chapterId, level, x, y);

    }

    @Override
    public void startLevel(int x, int y, int chapterId, int level) {

        // The host must be both a BaseActivity and a LevelsMenuActivity, or one of these casts
        // throws; pendingInterstitial is set on the menu right after the game is launched.
        LevelsModeGameActivity.start(x, y, (BaseActivity) getActivity(), chapterId, level);
        ((LevelsMenuActivity) getActivity()).pendingInterstitial = true;

    }


    @Override
    public void showHeader(ChapterHeader levelItem) {
        chapterValueView.setText(levelItem.title);
        // A nonzero color wins over an image; with both zero, the background stays as the layout
        // or an earlier call left it.
        if(levelItem.backgroundColor == 0) {
            if(levelItem.imageResId == 0){
                //Do nothing
            } else {
                showBackgroundImage(levelItem.imageResId);
            }
        } else {
            showBackgroundColor(levelItem.backgroundColor);
        }
    }

    @Override
    public void showLevels(ChapterEntity chapter) {
        Logger.logVerbose("setup: " + chapter);

        // Exactly four levels give a 2 x 2 grid; any other count uses three columns, so nine
        // levels make three rows.
        int columnCount = chapter.getLevels().size() == 4 ? 2 : 3;
        // The adapter keeps this very level list and later refills it in setChapter.
        adapter = new LevelAdapter((BaseActivity) getActivity(), chapter.getLevels(), presenter);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
        // Spacing is 15 dp converted to pixels, with the outer edges included.
        recyclerView.addItemDecoration(new GridSpacingDecoration(columnCount, DisplayUtil.dpToPx(15.0F, getActivity()), true));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showChapter(ChapterEntity chapter) {
        // Ignored until showLevels has built the adapter.
        if(adapter != null) {
            adapter.setChapter(chapter);
            updateTotalTime(chapter);
        }
    }

    /**
     * Shows a chapter total only when every level is completed; the first incomplete level hides
     * the view and ends the loop. Best times of 30, 45 and 60 on three completed levels sum to 135
     * before formatting. An empty level list shows a total of 0.
     */
    private void updateTotalTime(ChapterEntity chapterEntity) {
        long total = 0;
        List<LevelEntity> levels = chapterEntity.getLevels();
        for(int i = 0; i < levels.size(); i++){
            if(!levels.get(i).completed) {
                totalTimeView.setVisibility(View.GONE);
                return;
            }
            total += levels.get(i).bestTime;
        }
        totalTimeView.setVisibility(View.VISIBLE);
        totalTimeView.setText(ResourceStrings.getString(R.string.total_time, TimeFormat.formatMinutesSeconds(total)));
    }

    @Override
    public void dismissDialog() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void markDestroyed() {
        presenter.markDestroyed();
    }

    /**
     * Tearing down the view disposes the presenter's pending loads, so no callback touches widgets
     * of the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        markDestroyed();
    }

    @Override
    public void onClick(View view) {
        // Both the chapter title and the chapter value use this handler. The host activity must
        // implement OnLevelSelectedListener, and the popup opens on anchorView with this chapter
        // preselected.
        LevelsPopup levelsPopup = new LevelsPopup(getActivity(), (OnLevelSelectedListener) getActivity(), anchorView);
        levelsPopup.selectChapter(chapterId);
        levelsPopup.show();
    }

}
