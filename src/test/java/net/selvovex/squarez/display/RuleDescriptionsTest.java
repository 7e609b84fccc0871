/*
 * Checks that RuleDescriptions.describeSquare turns each kind of square rule, together with the
 * player's actions, into a pair of labelled lists: what was correct and what the player did. Each
 * item carries a matched flag. labels() renders the flags into the expected strings, so one
 * assertion covers both texts and flags.
 */
package net.selvovex.squarez.display;

import net.selvovex.entities.actions.BgColorAction;
import net.selvovex.entities.actions.SquareAction;
import net.selvovex.entities.actions.SwipeAction;
import net.selvovex.entities.actions.TapAction;
import net.selvovex.entities.color.ColorEntity;
import net.selvovex.entities.pairs.ListPair;
import net.selvovex.entities.pairs.NamedFlag;
import net.selvovex.entities.rules.BgColorRule;
import net.selvovex.entities.rules.SquareRule;
import net.selvovex.entities.rules.SwipeRule;
import net.selvovex.entities.rules.TapRule;
import net.selvovex.entities.rules.TapThenSwipeRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RuleDescriptionsTest {

    /**
     * Joins the labels in list toString form and appends " (x)" to each unmatched item; for
     * example, one unmatched item gives "[Tap 2 times (x)]".
     */
    private static String labels(List<NamedFlag> items) {
        List<String> labels = new ArrayList<>();
        for (NamedFlag item : items) {
            labels.add(item.label + (item.matched ? "" : " (x)"));
        }
        return labels.toString();
    }

    /**
     * Asserts both sides of the returned pair against their expected renderings.
     */
    private static void check(SquareRule rule, List<SquareAction> actions, String correct, String player) {
        ListPair pair = RuleDescriptions.describeSquare(rule, actions);
        assertEquals(correct, labels(pair.correctItems));
        assertEquals(player, labels(pair.playerItems));
    }

    @Test
    public void describesEachKindOfRuleAndThePlayersActions() {
        SquareAction tap = new TapAction();
        // Tap counts 1 and 3 are each listed as a correct item; two taps match neither, so the
        // player's item is flagged.
        check(new TapRule(Arrays.asList(1, 3)), Arrays.asList(tap, tap),
                "[Tap once, Tap 3 times]", "[Tap 2 times (x)]");
        // The extra true inverts the rule to "any count but 2", so three taps match.
        check(new TapRule(Collections.singletonList(2), true), Arrays.asList(tap, tap, tap),
                "[Any number of taps but 2]", "[Tap 3 times]");
        // A single direction group holding 0 and 2 is described as one item, "Right or Up";
        // SwipeAction(3) is rendered as "Down" and does not match.
        SwipeRule swipe = new SwipeRule(Collections.singletonList(Arrays.asList(0, 2)));
        check(swipe, Collections.<SquareAction>singletonList(new SwipeAction(3)),
                "[Swipe Right or Up]", "[Swipe Down (x)]");
        // The combined rule yields the tap item followed by the swipe item, and two taps followed
        // by SwipeAction(2) match both.
        check(new TapThenSwipeRule(new TapRule(Collections.singletonList(2)), swipe), Arrays.asList(tap, tap, new SwipeAction(2)),
                "[Tap 2 times, Swipe Right or Up]", "[Tap 2 times, Swipe Up]");
        ColorEntity red = new ColorEntity("Red", 0xFFFF0000);
        ColorEntity blue = new ColorEntity("Blue", 0xFF0000FF);
        // The colour rule gives one correct item naming Red. Each background-colour action becomes
        // its own player item, and neither is flagged.
        check(new BgColorRule(Collections.singletonList(red)), Arrays.<SquareAction>asList(new BgColorAction(blue), new BgColorAction(red)),
                "[Tap until Red shows]", "[Tap to Blue, Tap to Red]");
    }
}
