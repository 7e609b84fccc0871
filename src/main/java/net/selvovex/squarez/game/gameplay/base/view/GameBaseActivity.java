/*
 * Runs one level of the game on screen: four square views take gestures and animation callbacks
 * and forward them to the presenter, while the presenter drives this activity back through the
 * game view contract to bind entities, reveal results, run the countdown, price the power-ups and
 * open pause, time-up and tutorial dialogs. Each entity is tied to its view by storing the view id
 * in the entity's state, and squareViewsById turns that id back into the view. prepareReveal must
 * bind and register the views before any entity lookup. readIntentExtras should run before it,
 * since bindViews picks the background from chapter.
 */
package net.selvovex.squarez.game.gameplay.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.selvovex.core.DisplayUtil;
import net.selvovex.core.ColorUtils;
import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.mvp.BaseView;
import net.selvovex.squarez.R;
import net.selvovex.squarez.billing.contract.BillingEvents;
import net.selvovex.squarez.customviews.tutorial.TutorialDialog;
import net.selvovex.squarez.customviews.tutorial.parts.button.ButtonConfig;
import net.selvovex.squarez.customviews.tutorial.parts.effects.ButtonEnterEffect;
import net.selvovex.squarez.customviews.tutorial.parts.effects.ButtonExitEffect;
import net.selvovex.squarez.customviews.tutorial.parts.effects.LabelEnterEffect;
import net.selvovex.squarez.customviews.tutorial.parts.effects.LabelExitEffect;
import net.selvovex.squarez.customviews.tutorial.parts.highlight.HighlightEnterEffect;
import net.selvovex.squarez.customviews.tutorial.parts.highlight.HighlightExitEffect;
import net.selvovex.squarez.customviews.tutorial.parts.label.LabelConfig;
import net.selvovex.squarez.customviews.countdown.CountdownListener;
import net.selvovex.squarez.customviews.countdown.RCountdown;
import net.selvovex.squarez.customviews.circularreveal.animation.CircularReveal;
import net.selvovex.squarez.customviews.squareviews.SquareView;
import net.selvovex.squarez.display.BackgroundResolver;
import net.selvovex.squarez.display.TutorialText;
import net.selvovex.squarez.game.gameplay.base.GameplayContracts;
import net.selvovex.squarez.game.gameplay.pause.view.PauseDialog;
import net.selvovex.squarez.shop.ui.ShopDialog;
import net.selvovex.squarez.squares.SquareViewListener;
import net.selvovex.squarez.ui.GoogleGamesActivity;
import net.selvovex.vibration.VibrationHelper;

public class GameBaseActivity extends GoogleGamesActivity implements View.OnClickListener, BaseView, BillingEvents, SquareViewListener, CountdownListener, GameplayContracts.GameView {

    /**
     * Filled by registerSquares with exactly the four square views and emptied in markDestroyed,
     * after which every lookup returns null.
     */
    public SparseArray<SquareView> squareViewsById;
    public SquareView square1View;
    public SquareView square2View;
    public SquareView square3View;
    public SquareView square4View;
    /**
     * Every callback except onResume and onPause uses it directly, so it must be assigned before
     * any square, button or countdown can fire.
     */
    public GameplayContracts.GameEventListener presenter;
    /**
     * Read from the intent extra "CHAPTER"; it selects the window colour and background image and
     * is passed to every PauseDialog.
     */
    public int chapter;
    public int level;
    /**
     * Non-null exactly while a square tutorial dialog is held; isTutorialShown reports this.
     */
    protected TutorialDialog tutorialView;
    protected TextView totalSquaresText;
    protected CardView powerUpAutoSolveCard;
    protected CardView powerUpTimeCard;
    protected FloatingActionButton pauseFab;
    protected ImageView backgroundImage;
    protected RCountdown countdown;
    protected TextView plusOneSquareText;
    protected TextView plusTimeText;
    protected TextView autoSolveText;
    protected TextView autoSolveSquareCountsText;
    protected TextView addTimeText;
    protected TextView addTimeSquareCountsText;
    protected TextView currentSquarezCountsText;
    protected View currentSquaresCountsLayout;
    /**
     * Read only by showTimeIsUp, which hands it to PauseDialog.
     */
    protected boolean timeUpShown;
    /**
     * When set, resetBoard removes it from the message queue of all four square views.
     */
    protected Runnable pendingRunnable;

    @Override
    protected void onResume() {
        super.onResume();
        // destroyed comes from the superclass; lifecycle events reach the presenter only while the
        // screen is alive and a presenter exists.
        if (!destroyed && presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!destroyed && presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void prepareReveal() {
        // bindViews must come first because registerSquares reads the ids of the views it binds.
        bindViews();
        registerSquares();
        super.prepareReveal();
        // The window background takes the chapter's colour from BackgroundResolver.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(BackgroundResolver.colorFor(chapter)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied once at creation, before any reveal animation can run.
        CircularReveal.overrideAnimationDurationScale();
    }

    private void bindViews() {
        square1View = findViewById(R.id.square1);
        // Each square reports its gestures and animation ends back to this activity as its
        // SquareViewListener.
        square1View.setSquareChangeListener(this);
        square2View = findViewById(R.id.square2);
        square2View.setSquareChangeListener(this);
        square3View = findViewById(R.id.square3);
        square3View.setSquareChangeListener(this);
        square4View = findViewById(R.id.square4);
        square4View.setSquareChangeListener(this);
        countdown = findViewById(R.id.countdownview);
        countdown.setListener(this);
        backgroundImage = findViewById(R.id.background_imageView);
        // Picasso loads the chapter's background asynchronously, so the image may appear after the
        // rest of the layout.
        Picasso.with(this).load(BackgroundResolver.backgroundFor(chapter)).into(backgroundImage);
        totalSquaresText = findViewById(R.id.totalSquares_textView);
        totalSquaresText.setTypeface(GameSettings.fontBold);
        plusOneSquareText = findViewById(R.id.plusOneSquare_textView);
        plusOneSquareText.setTypeface(GameSettings.fontBold);
        plusTimeText = findViewById(R.id.plusTime_textView);
        plusTimeText.setTypeface(GameSettings.fontBold);
        pauseFab = findViewById(R.id.pause_fab);
        // The pause button and both power-up cards share this activity's onClick, which tells them
        // apart by view id.
        pauseFab.setOnClickListener(this);
        powerUpAutoSolveCard = findViewById(R.id.powerUpAutoSolve_cardView);
        powerUpTimeCard = findViewById(R.id.powerUpTime_cardView);
        powerUpAutoSolveCard.setOnClickListener(this);
        powerUpTimeCard.setOnClickListener(this);
        autoSolveSquareCountsText = findViewById(R.id.powerupAutoSolveSquareCounts_textView);
        autoSolveSquareCountsText.setTypeface(GameSettings.fontBold);
        autoSolveText = findViewById(R.id.powerupAutoSolve_textView);
        autoSolveText.setTypeface(GameSettings.fontBold);
        addTimeText = findViewById(R.id.powerupAddTime_textView);
        addTimeText.setTypeface(GameSettings.fontBold);
        addTimeSquareCountsText = findViewById(R.id.powerupAddTimeSquareCounts_textView);
        addTimeSquareCountsText.setTypeface(GameSettings.fontBold);
        currentSquarezCountsText = findViewById(R.id.currentSquarezCounts);
        currentSquarezCountsText.setTypeface(GameSettings.fontRegular);
        currentSquaresCountsLayout = findViewById(R.id.currentSquaresCounts_layout);
    }


    /**
     * Both scales run the same ten keyframes over 600 ms, about 67 ms apart: a dip to 0.78, an
     * overshoot to 1.12, a hold near 1.11 while the rotation swings between -5 and 5 degrees, then
     * a return to scale 1 and rotation 0.
     */
    protected void animateLayoutPulse() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(currentSquaresCountsLayout, "scaleX", new float[] {1, 0.78f, 0.87f, 1.12f, 1.11f, 1.11f, 1.11f, 1.11f, 1.11f, 1}),
                ObjectAnimator.ofFloat(currentSquaresCountsLayout, "scaleY", new float[] {1, 0.78f, 0.87f, 1.12f, 1.11f, 1.11f, 1.11f, 1.11f, 1.11f, 1}),
                ObjectAnimator.ofFloat(currentSquaresCountsLayout, "rotation", new float[] {0, -5, -5, 5, -5, 5, -5, 5, -5, 0})
        );
        animatorSet.start();
    }

    private void registerSquares() {
        // Keyed by view id, the same value bindSquares and bindNextSquare store in each entity's
        // state.
        squareViewsById = new SparseArray<>();
        squareViewsById.put(square1View.getId(), square1View);
        squareViewsById.put(square2View.getId(), square2View);
        squareViewsById.put(square3View.getId(), square3View);
        squareViewsById.put(square4View.getId(), square4View);
    }

    @Override
    public void onShown(SquareView squareView, ISquareEntity entity) {
        // The view argument is dropped in every gesture callback; the presenter identifies the
        // square by its entity alone.
        presenter.onSquareShown(entity);
    }

    @Override
    public void onSwipedUp(SquareView squareView, ISquareEntity entity) {
        presenter.onSwipedUp(entity);
    }

    @Override
    public void onSwipedDown(SquareView squareView, ISquareEntity entity) {
        presenter.onSwipedDown(entity);
    }

    @Override
    public void onSwipedLeft(SquareView squareView, ISquareEntity entity) {
        presenter.onSwipedLeft(entity);
    }

    @Override
    public void onSwipedRight(SquareView squareView, ISquareEntity entity) {
        presenter.onSwipedRight(entity);
    }

    @Override
    public void onTapped(SquareView squareView, ISquareEntity entity) {
        presenter.onTapped(entity);
    }

    @Override
    public void onFailedShown(SquareView squareView, ISquareEntity entity) {
        // Failure and success animation ends are reported separately so the presenter can move on
        // only after the result has been shown.
        presenter.onFailedSquareAnimationFinished(entity);
    }

    @Override
    public void onCorrectShown(SquareView squareView, ISquareEntity entity) {
        presenter.onSuccessSquareAnimationFinished(entity);
    }

    @Override
    public void onFadedOut(SquareView squareView, ISquareEntity entity) {
        presenter.onSquareFadedOut(entity);
    }

    @Override
    public void restartFadeOut(ISquareEntity entity, long delay) {
        // The view is found through the view id held in the entity's state.
        squareViewsById.get(entity.getState()).startFadeOut(900L);
    }

    @Override
    public void setInteractive(boolean enable) {
        // Toggles input on all four squares together.
        square1View.setSquareEnabled(enable);
        square2View.setSquareEnabled(enable);
        square3View.setSquareEnabled(enable);
        square4View.setSquareEnabled(enable);
    }

    @Override
    public void revealCorrect(ISquareEntity squareEntity) {
        // The entity's state must hold one of the four registered view ids; any other value gets
        // null from the map and this call throws.
        squareViewsById.get(squareEntity.getState()).revealCorrect();
    }

    // Binds the four entities to the square views in random order, each entity remembering its view id
    @Override
    public void bindSquares(ISquareEntity first, ISquareEntity second, ISquareEntity third, ISquareEntity fourth) {
        List<SquareView> squares = new ArrayList<>();
        squares.add(square1View);
        squares.add(square2View);
        squares.add(square3View);
        squares.add(square4View);
        // Shuffling changes which view receives which entity each round; the second bindEntity
        // argument then steps by 300, from 200 to 1100, in shuffled slot order.
        Collections.shuffle(squares);
        squares.get(0).bindEntity(first, 200);
        first.setState(squares.get(0).getId());
        squares.get(1).bindEntity(second, 500);
        second.setState(squares.get(1).getId());
        squares.get(2).bindEntity(third, 800);
        third.setState(squares.get(2).getId());
        squares.get(3).bindEntity(fourth, 1100);
        fourth.setState(squares.get(3).getId());
    }

    @Override
    public void bindNextSquare(ISquareEntity source, ISquareEntity target) {
        // The target takes over the source's view and inherits its view id, so later lookups
        // through the target reach the same view.
        squareViewsById.get(source.getState()).bindEntity(target, 0);
        target.setState(source.getState());
    }

    @Override
    public void rebindSquare(ISquareEntity squareEntity1, ISquareEntity squareEntity2) {
        // Same hand-over as bindNextSquare, with -1 rather than 0 as the bindEntity argument.
        squareViewsById.get(squareEntity1.getState()).bindEntity(squareEntity2, -1);
        squareEntity2.setState(squareEntity1.getState());
    }

    @Override
    public void resetBoard() {
        // Animations are cleared on all four views first, then the runnable is removed from each
        // view's queue.
        square1View.clearAnimations();
        square2View.clearAnimations();
        square3View.clearAnimations();
        square4View.clearAnimations();
        if (pendingRunnable != null) {
            square1View.removeCallbacks(pendingRunnable);
            square2View.removeCallbacks(pendingRunnable);
            square3View.removeCallbacks(pendingRunnable);
            square4View.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    public void hideSquare(ISquareEntity squareEntity) {
        squareViewsById.get(squareEntity.getState()).animateHide();
    }

    @Override
    public void revealFailed(ISquareEntity squareEntity) {
        squareViewsById.get(squareEntity.getState()).revealFailed();
    }

    @Override
    public void markDestroyed() {
        // The destroyed guard makes the teardown run only once, and the presenter is told before
        // the superclass marks the screen destroyed.
        if (!destroyed) {
            presenter.markDestroyed();
            super.markDestroyed();
            // The null checks cover teardown before bindViews has run; detaching the listeners
            // stops square callbacks from reaching this activity afterwards.
            if (square1View != null) {
                square1View.setSquareChangeListener(null);
            }
            if (square2View != null) {
                square2View.setSquareChangeListener(null);
            }
            if (square3View != null) {
                square3View.setSquareChangeListener(null);
            }
            if (square4View != null) {
                square4View.setSquareChangeListener(null);
            }
            // Lookups by entity state return null from here on.
            squareViewsById.clear();
        }
    }

    @Override
    public List<ISquareEntity> getSquares() {
        // Entities come back in fixed view order, square1 to square4, not in the shuffled order
        // used by bindSquares.
        List<ISquareEntity> iSquareEntities = new ArrayList<>();
        iSquareEntities.add(square1View.getAttachedEntity());
        iSquareEntities.add(square2View.getAttachedEntity());
        iSquareEntities.add(square3View.getAttachedEntity());
        iSquareEntities.add(square4View.getAttachedEntity());
        return iSquareEntities;
    }

    @Override
    public void showPauseDialog() {
        Logger.logVerbose("onPauseClicked GameBaseActivity");
        // Center of the pause button, passed to PauseDialog. Integer division on the width, so a 57
        // px button gives an offset of 28.
        int fabCenterX = (int) (pauseFab.getX() + (pauseFab.getWidth() / 2));
        int fabCenterY = (int) (pauseFab.getY() + (pauseFab.getHeight() / 2));

        // The remaining time is sent as whole seconds by integer division, so 12,900 ms becomes
        // "12"; both counts are sent as the text currently on screen.
        PauseDialog.show(getSupportFragmentManager(), String.valueOf(countdown.getRemainingMillis() / 1000), currentSquarezCountsText.getText().toString(), totalSquaresText.getText().toString(), chapter, level,
                fabCenterX, fabCenterY);
    }

    @Override
    public void onClick(View v) {
        // When vibration is enabled, every click vibrates before it is dispatched.
        if (GameSettings.isVibrationEnabled()) {
            VibrationHelper.vibrateShort();
        }
        // Ids other than these three fall through with no action.
        switch (v.getId()) {
            case R.id.pause_fab:
                presenter.onPauseClicked();
                break;
            case R.id.powerUpAutoSolve_cardView:
                presenter.onAutoSolveClicked();
                break;
            case R.id.powerUpTime_cardView:
                presenter.onAddTimeClicked();
                break;
        }
    }

    @Override
    public boolean isTutorialShown() {
        return tutorialView != null;
    }

    @Override
    public synchronized void showSquareTutorial(ISquareEntity squareEntity) {
        // Only one tutorial is held at a time, and drops that arrive while it is open are ignored.
        // isTutorialShown reports true until it is dismissed.
        if (tutorialView == null) {
            // Title and description come from TutorialText for this entity, and the highlight
            // target is the view currently holding it.
            tutorialView = buildTutorial(TutorialText.getInstance().getTitle(squareEntity), TutorialText.getInstance().getDescription(squareEntity), squareViewsById.get(squareEntity.getState()), new TutorialDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    // Cleared before notifying the presenter, so a showSquareTutorial issued from that
                    // callback can open the next tutorial.
                    tutorialView = null;
                    presenter.onTutorialDismissed(squareEntity);
                }
            });
            // A null dialog means there was no text; the presenter is told at once that the
            // tutorial was dismissed so the game goes on, and tutorialView stays null.
            if (tutorialView == null) {
                presenter.onTutorialDismissed(squareEntity);
            } else {
                tutorialView.show();
            }
        }
    }


    // Returns null when there is no tutorial text to show
    protected TutorialDialog buildTutorial(String title, String description, View target, TutorialDialog.DismissListener dismissListener) {
        // A null or empty title or description yields no dialog.
        if (title == null || title.isEmpty() || description == null || description.isEmpty())
            return null;

        // The label is centred with 10 dp of horizontal padding.
        LabelConfig tutorialLabelConfig = new LabelConfig.Builder(target.getContext())
                .setTitle(title)
                .setDescription(description)
                .setTitleStyle(R.style.TutorialTitleStyle)
                .setDescriptionStyle(R.style.TutorialDescriptionStyle)
                .setGravity(Gravity.CENTER)
                .setPadding(DisplayUtil.dpToPx(10.0F), 0, DisplayUtil.dpToPx(10.0F), 0)
                .build();

        // The button sits at the bottom right, and clicking it dismisses the dialog, which ends in
        // dismissListener.
        ButtonConfig tutorialButtonConfig = new ButtonConfig.Builder(target.getContext())
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .addRules(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT)
                .setText(getString(R.string.square_tutorial_got_it))
                .setDismissOnClick(true)
                .setStyle(R.style.TutorialOkButton)
                .build();

        // Color.parseColor reads an eight-digit hex string as ARGB, with the first byte as alpha.
        int colorScrim = Color.parseColor("#F0607D8B");

        // setCancelable(false) leaves the button as the way to close the dialog.
        TutorialDialog tutorialDialog = new TutorialDialog(target.getRootView())
                .setTarget(target, false)
                .setCancelable(false)
                .setScrimColor(colorScrim)
                .setHighlightEffects(new HighlightEnterEffect(), new HighlightExitEffect())
                .setLabel(tutorialLabelConfig, new LabelEnterEffect(), new LabelExitEffect())
                .setButton(tutorialButtonConfig, new ButtonEnterEffect(), new ButtonExitEffect())
                .setDismissListener(dismissListener);

        return tutorialDialog;
    }

    @Override
    public void stopTimer() {
        Logger.logVerbose("pauseTimer");
        // Stops the countdown's updates; startTimer resumes them.
        countdown.stopUpdates();
    }

    public void setTimeLimit(long timeInMillis) {
        // Starts the countdown from the given time, then closes any open PauseDialog and ShopDialog
        // fragments.
        countdown.setInitialTime(timeInMillis);
        // The countdown is set to the new limit and started before any open dialogs are closed.
        countdown.startTimer();

        closePauseDialogs();
        closeShopDialogs();
    }

    @Override
    public void startTimer() {
        // Each resume also locks the auto-solve card for 1000 ms.
        countdown.resumeTimer();
        disableAutoSolveFor(1000L);
    }

    @Override
    public boolean isTimerRunning() {
        return countdown.isRunning();
    }

    @Override
    public void addTime(long timeInMillis) {
        countdown.addTime(timeInMillis);

        // The badge shows whole seconds by integer division, so 15,500 ms shows "+15";
        // plusTimeAnimationListener hides it again when the 600 ms animation ends.
        plusTimeText.setText("+" + timeInMillis / 1000);
        plusTimeText.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.addListener(plusTimeAnimationListener);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(plusTimeText, "scaleX", new float[] {0, 1, 0.65f, 0.8f, 1, 1.03f, 1.02f, 1.01f, 0.7f, 0.2f, 0}),
                ObjectAnimator.ofFloat(plusTimeText, "scaleY", new float[] {0, 0.65f, 1.05f, 0.8f, 0.9f, 0.95f, 0.97f, 0.98f, 0.7f, 0.2f, 0}),
                ObjectAnimator.ofFloat(plusTimeText, "alpha", new float[] {0, 1, 1, 1, 1, 1, 1, 0.7f, 0.2f, 1})
        );
        animatorSet.start();
    }

    @Override
    public long getTimeElapsed() {
        // Elapsed time is the countdown's running time.
        return countdown.getRunningTime();
    }

    @Override
    public void leaveGame() {
        leaveGameScreen();
    }

    // Leaves the game screen, shrinking it back to where it was revealed from
    protected void leaveGameScreen() {
        // animateHide is inherited from the superclass.
        animateHide();
    }

    @Override
    public void completeSquares() {
        // Views still awaiting a result are skipped.
        if (!square1View.isAwaitingResult()) {
            square1View.markCompleted();
        }
        if (!square2View.isAwaitingResult()) {
            square2View.markCompleted();
        }
        if (!square3View.isAwaitingResult()) {
            square3View.markCompleted();
        }
        if (!square4View.isAwaitingResult()) {
            square4View.markCompleted();
        }
    }

    @Override
    public void showNotEnoughSquares(int squaresNeeded) {
        Logger.logVerbose("showNotEnoughSquares: " + squaresNeeded);
        String title = getString(R.string.not_enough_squares);
        // The message is formatted with the number of squares still needed.
        String message = getString(R.string.not_need_squares_use_power_up, squaresNeeded);
        int fabCenterX = (int) (pauseFab.getX() + (pauseFab.getWidth() / 2));
        int fabCenterY = (int) (pauseFab.getY() + (pauseFab.getHeight() / 2));

        // Uses the same pause-button anchor as showPauseDialog, with two false flags after the
        // level.
        PauseDialog.show(getSupportFragmentManager(), String.valueOf(countdown.getRemainingMillis() / 1000), currentSquarezCountsText.getText().toString(), totalSquaresText.getText().toString(), title, message, chapter, level,
                false, false, fabCenterX, fabCenterY);
    }

    @Override
    public void showTimeIsUp(int score) {
        Logger.logVerbose("showTimeIsUp: " + score);
        // Anchors the time-up dialog on the countdown's centre in screen coordinates, taking the
        // drawing rect and shifting it by the view's location on screen. For a countdown at screen
        // x 40 with width 200 and no scroll, x is 40 + 100 = 140.
        Rect countdownViewRect = new Rect();
        int location[] = new int[2];
        countdown.getDrawingRect(countdownViewRect);
        countdown.getLocationOnScreen(location);
        countdownViewRect.offset(location[0], location[1]);
        int fabCenterX = countdownViewRect.left + countdown.getWidth() / 2;
        int fabCenterY = countdownViewRect.top + countdown.getHeight() / 2;

        PauseDialog.show(getSupportFragmentManager(), currentSquarezCountsText.getText().toString(), totalSquaresText.getText().toString(), chapter, level, timeUpShown, fabCenterX, fabCenterY);
    }

    @Override
    public void setTotalSquares(int score) {
        // -1 stands for no usable previous value: empty or unparsable text gives it, and then no
        // badge is shown.
        int oldScore = -1;
        try {
            String scoreString = totalSquaresText.getText().toString();
            if (scoreString == null || scoreString.isEmpty()) {
                oldScore = -1;
            } else
                oldScore = Integer.parseInt(scoreString);
        } catch (Throwable e) {
            oldScore = -1;
        }
        // The badge appears only when the total changed: old "7" and new 9 show "+2", old "7" and
        // new 4 show "-3".
        if (oldScore != -1 && oldScore - score != 0) {
            plusOneSquareText.setVisibility(View.VISIBLE);
            if (oldScore < score)
                plusOneSquareText.setText("+" + Math.abs(score - oldScore));
            else
                plusOneSquareText.setText("-" + Math.abs(score - oldScore));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(600);
            animatorSet.addListener(plusOneAnimationListener);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(plusOneSquareText, "scaleX", new float[] {0, 1, 0.65f, 0.8f, 1, 1.03f, 1.02f, 1.01f, 0.7f, 0.2f, 0}),
                    ObjectAnimator.ofFloat(plusOneSquareText, "scaleY", new float[] {0, 0.65f, 1.05f, 0.8f, 0.9f, 0.95f, 0.97f, 0.98f, 0.7f, 0.2f, 0}),
                    ObjectAnimator.ofFloat(plusOneSquareText, "alpha", new float[] {0, 1, 1, 1, 1, 1, 1, 0.7f, 0.2f, 1})
            );
            animatorSet.start();
        }
        // The new total is written whether or not the badge was shown.
        totalSquaresText.setText(String.valueOf(score));
    }

    @Override
    public void enableAutoSolve() {
        powerUpAutoSolveCard.setEnabled(true);
        // Enabled means a white card; disabled means a grey card that ignores clicks.
        powerUpAutoSolveCard.setCardBackgroundColor(ColorUtils.colorWhite);
    }

    public void disableAutoSolve() {
        powerUpAutoSolveCard.setEnabled(false);
        powerUpAutoSolveCard.setCardBackgroundColor(ColorUtils.colorGreyDisabled);
    }

    @Override
    public void disableAutoSolveFor(long delayInMillis) {
        disableAutoSolve();

        // The card is re-enabled from its own message queue after the delay, unless the activity
        // is finishing or destroyed by then.
        powerUpAutoSolveCard.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed())
                    enableAutoSolve();
            }
        }, delayInMillis);
    }

    @Override
    public void onFinish() {
        // When the countdown finishes, the presenter is told the total time has run out.
        presenter.onTotalTimeElapsed();
    }

    /**
     * Hides the "+n" / "-n" badge once its animation ends; the null check covers views that were
     * never bound.
     */
    private final Animator.AnimatorListener plusOneAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            if (plusOneSquareText != null)
                plusOneSquareText.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Hides the added-time badge once its animation ends.
     */
    private final Animator.AnimatorListener plusTimeAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            if (plusTimeText != null)
                plusTimeText.setVisibility(View.INVISIBLE);
        }
    };

    public void readIntentExtras() {
        Intent intent = getIntent();
        // Missing keys give -1. Without any extras, chapter and level keep their current values,
        // which default to 0.
        if (intent.getExtras() != null) {
            chapter = intent.getExtras().getInt("CHAPTER", -1);
            level = intent.getExtras().getInt("level", -1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled as a pause request instead of leaving the screen directly.
        presenter.onPauseClicked();
    }

    @Override
    public void closePauseDialogs() {
        // Closes every open PauseDialog fragment. The null check covers getFragments returning
        // null.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof PauseDialog) {
                    ((PauseDialog) fragment).close();
                }
            }
        }
    }

    @Override
    public void closeShopDialogs() {
        // Same sweep as closePauseDialogs, closing every open ShopDialog.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof ShopDialog) {
                    ((ShopDialog) fragment).close();
                }
            }
        }
    }

    @Override
    public void onBillingReady() {
        // Forwards billing readiness to every fragment that implements BillingEvents.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BillingEvents) {
                    ((BillingEvents) fragment).onBillingReady();
                }
            }
        }
    }

    @Override
    public void onBillingError() {

    }

    @Override
    public void setAutoSolvePrice(int count) {
        // The auto-solve price is shown as a plain square count.
        autoSolveSquareCountsText.setText(String.valueOf(count));
    }

    @Override
    public void setAddTimePrice(int squaresCount, int adaptiveSeconds) {
        addTimeSquareCountsText.setText(String.valueOf(squaresCount));
        // The add-time label is formatted with the seconds the power-up will add.
        addTimeText.setText(getString(R.string.powerup_increase_seconds, adaptiveSeconds));
    }

    @Override
    public void onGameFragmentsRefresh() {
        // A refresh reuses the billing-ready broadcast to fragments.
        onBillingReady();
    }

}
