/*
 * Builds a SquareView by hand with the two children it expects, inside a 400 by 400 layout. A
 * dynamic proxy records every listener callback by method name. Each test deals squares from
 * SquareFactoryImpl by type code into that one view, drives synthetic taps and swipes at its
 * centre, and checks the entity's isSatisfied verdict. The rules are random, so the tests compute
 * the right input from the dealt rule rather than fixing it.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.selvovex.core.RandomUtils;
import net.selvovex.entities.rules.SwipeRule;
import net.selvovex.entities.rules.TapRule;
import net.selvovex.entities.rules.TapThenSwipeRule;
import net.selvovex.entities.squares.BackgroundColorSquareEntity;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.customviews.TouchGestureHandler;
import net.selvovex.squarez.display.DirectionNames;
import net.selvovex.squarez.squares.SquareGenerator;
import net.selvovex.squarez.squares.SquareFactoryImpl;
import net.selvovex.squarez.squares.SquareViewListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Squares made by the factory, shown in a real SquareView and answered with touches on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareViewRulesTest {

    /** Side card of each direction code: right 0, left 1, top 2, bottom 3. */
    private static final int[] SIDES = {R.id.right_cardView, R.id.left_cardView, R.id.top_cardView, R.id.bottom_cardView};
    /**
     * Displacement of each swipe, indexed like SIDES. Screen y grows downward, so top is -150.
     */
    private static final float[][] SWIPES = {{150, 0}, {-150, 0}, {0, -150}, {0, 150}};

    private SquareView square;
    /**
     * A new test instance per test, so the list starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        square = new SquareView(activity);
        View front = new View(activity);
        front.setId(R.id.frontLayout);
        ImageView check = new ImageView(activity);
        check.setId(R.id.check_imageView);
        square.addView(front);
        square.addView(check);
        // Called by hand, as inflation would call it, after the children are added; the view is
        // never inflated from XML here.
        square.onFinishInflate();
        // 400 by 400 puts the centre at (200, 200), where every touch starts.
        activity.setContentView(square, new ViewGroup.LayoutParams(400, 400));
        // Returning null suits only void methods. A listener method with a primitive return would
        // throw when unboxing.
        square.setSquareChangeListener((SquareViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SquareViewListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
    }

    private ISquareEntity deal(int type) {
        ISquareEntity entity = new SquareFactoryImpl().createSquare(type);
        // Each deal binds a new entity to the same view, so input given to an earlier entity never
        // counts for this one.
        square.bindEntity(entity, -1);
        return entity;
    }

    private void touch(float dx, float dy) {
        // Down at the centre at time 0, up 50 ms later moved by (dx, dy). A zero move is a tap.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        square.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    private void tap(int times) {
        for (int i = 0; i < times; i++) touch(0, 0);
    }

    private void swipe(int direction) {
        touch(SWIPES[direction][0], SWIPES[direction][1]);
    }

    private String shown(int id) {
        return ((TextView) square.findViewById(id)).getText().toString();
    }

    /** Taps that satisfy the rule, or (right false) taps that break it. */
    private static int taps(TapRule rule, boolean right) {
        // Example: counts [3, 5]. A plain rule gets 3 when right and 6 when wrong. A negated rule
        // gets 6 when right, since an unlisted count satisfies it, and 3 when wrong.
        int beyond = Collections.max(rule.getTapCounts()) + 1;
        return right != rule.isNegated() ? rule.getTapCounts().get(0) : beyond;
    }

    private static int otherThan(List<Integer> directions) {
        // The lowest direction code missing from the list, or -1 when all four are allowed.
        for (int d = 0; d < 4; d++) if (!directions.contains(d)) return d;
        return -1;
    }

    @Test
    public void tapRulesWantTheShownCountOrAnyOtherForNegativeSquares() {
        // Type 7's rule text is checked only for being non-empty, not for the count.
        for (int type : new int[]{2, 7, 9, 11, 12}) {
            for (boolean right : new boolean[]{true, false}) {
                // A fresh entity for each case, so the right-case taps do not carry into the wrong
                // case.
                ISquareEntity entity = deal(type);
                TapRule rule = (TapRule) entity.getRule();
                if (type != 7) assertTrue(shown(R.id.rule).contains(String.valueOf(rule.getTapCounts().get(0))));
                else assertFalse(shown(R.id.rule).isEmpty());
                tap(taps(rule, right));
                assertEquals("type " + type, right, entity.isSatisfied());
            }
        }
    }

    @Test
    public void swipeRulesWantASwipeTowardTheNamedSide() {
        for (int type : new int[]{4, 5, 8, 10, 13, 14, 20, 21}) {
            ISquareEntity entity;
            List<Integer> valid;
            // Redeals until the first group leaves out at least one of the four directions.
            do {
                entity = deal(type);
                valid = ((SwipeRule) entity.getRule()).getDirectionGroups().get(0);
            } while (otherThan(valid) < 0);
            if (type == 4) assertEquals(DirectionNames.getInstance().nameOf(valid.get(0)), shown(R.id.rule));
            if (type == 20) {
                // For type 20 the prompt is a colour, which must match the card on the allowed
                // side.
                int prompt = ((ColorDrawable) square.findViewById(R.id.rule).getBackground()).getColor();
                CardView side = square.findViewById(SIDES[valid.get(0)]);
                assertEquals(prompt, side.getCardBackgroundColor().getDefaultColor());
            }
            // Types 20 and 21 are not checked for rule text.
            if (type < 20) assertFalse(shown(R.id.rule).isEmpty());
            swipe(valid.get(0));
            assertTrue("type " + type, entity.isSatisfied());

            entity = deal(type);
            valid = ((SwipeRule) entity.getRule()).getDirectionGroups().get(0);
            // The second deal is random. If it allows every direction there is no wrong swipe, and
            // this type's negative check is skipped for this run.
            if (otherThan(valid) < 0) continue;
            swipe(otherThan(valid));
            assertFalse("type " + type, entity.isSatisfied());
        }
    }

    @Test
    public void aGestureHandlerPassesItsTapUpToTheSquare() {
        deal(2);
        // Events go to the handler rather than the square, which shows a tap passes through it to
        // the listener.
        TouchGestureHandler handler = new TouchGestureHandler(square.getContext(), new GestureDetector.SimpleOnGestureListener(), square);
        handler.onTouch(square, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        handler.onTouch(square, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, 200, 0));
        assertTrue(calls.contains("onTapped"));
    }

    @Test
    public void secondNumbersAvoidEveryExcludedValue() {
        // Range 1 to 3 without 1 and 2 leaves only 3. A hundred draws make an escaping excluded
        // value likely to show.
        for (int i = 0; i < 100; i++) assertEquals(3, RandomUtils.nextInRangeExcluding(1, 3, 1, 2));
    }

    @Test
    public void tapThenSwipeRulesWantTheTapsFirstThenTheSwipe() {
        // Each tap-then-swipe type is tried three ways: the right taps then a valid swipe pass,
        // while wrong taps, or no taps, then a valid swipe fail.
        for (int type = 15; type <= 18; type++) {
            ISquareEntity entity = deal(type);
            TapThenSwipeRule rule = (TapThenSwipeRule) entity.getRule();
            List<Integer> valid = rule.getSwipeRule().getDirectionGroups().get(0);
            assertTrue(shown(R.id.ruleUp).contains(String.valueOf(rule.getTapRule().getTapCounts().get(0))));
            assertFalse(shown(R.id.ruleDown).isEmpty());
            tap(taps(rule.getTapRule(), true));
            swipe(valid.get(0));
            assertTrue("type " + type, entity.isSatisfied());

            entity = deal(type);
            rule = (TapThenSwipeRule) entity.getRule();
            // A breaking count whether or not the tap rule is negated.
            tap(taps(rule.getTapRule(), false));
            swipe(rule.getSwipeRule().getDirectionGroups().get(0).get(0));
            assertFalse("type " + type, entity.isSatisfied());

            entity = deal(type);
            rule = (TapThenSwipeRule) entity.getRule();
            swipe(rule.getSwipeRule().getDirectionGroups().get(0).get(0));
            assertFalse("no taps, type " + type, entity.isSatisfied());
        }
    }

    @Test
    public void backgroundColourSquareIsRightOnlyWhileTheNamedColourShows() {
        BackgroundColorSquareEntity entity = (BackgroundColorSquareEntity) deal(6);
        int correct = entity.getCorrectColor().rgb;
        assertEquals(entity.getCorrectColor().name, shown(R.id.rule));
        // Must start on another colour, or the loop below would exit at once without testing taps.
        assertFalse(square.getCardBackgroundColor().getDefaultColor() == correct);
        swipe(0);
        // A swipe records no action on this square.
        assertTrue(entity.getActions().isEmpty());
        while (square.getCardBackgroundColor().getDefaultColor() != correct) tap(1);
        assertTrue(entity.isSatisfied());
        // One more tap moves past the named colour.
        tap(1);
        assertFalse(entity.isSatisfied());
    }

    @Test
    public void dealtSquaresAppearAfterTheirDelayAndRevealTheVerdict() {
        // Delay 500: still hidden at 400 ms, and visible with onShown called by 1400 ms.
        square.bindEntity(new SquareFactoryImpl().createSquare(2), 500);
        assertEquals(View.INVISIBLE, square.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, square.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, square.getVisibility());
        assertTrue(calls.contains("onShown"));

        square.revealCorrect();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(calls.contains("onCorrectShown"));
        // A new entity before the failure reveal, so it is not shown on the entity already
        // revealed as correct.
        deal(2);
        square.revealFailed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(calls.contains("onFailedShown"));
    }

    @Test
    public void everyRecipeDealsSquaresWithARule() {
        SquareGenerator factory = SquareGenerator.getInstance();
        // Chapter 0 has one recipe and chapters 1 to 18 have four each. Current squares are drawn
        // five times per recipe in case a draw varies.
        for (int chapter = 0; chapter <= 18; chapter++) {
            for (int level = 1; level <= (chapter == 0 ? 1 : 4); level++) {
                assertNotNull(factory.createTargetSquare(chapter, level).getRule());
                for (int i = 0; i < 5; i++) {
                    assertNotNull(chapter + "_" + level, factory.createCurrentSquare(chapter, level).getRule());
                }
            }
        }
    }
}
