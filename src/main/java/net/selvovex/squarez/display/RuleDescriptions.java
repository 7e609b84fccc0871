/*
 * Turns a square's rule and the player's recorded actions into two lists of labelled, flagged
 * lines for display. describeSquare walks the rule tree through describeRule to build the expected
 * lines, then scans the actions and merges each run of taps into one count line. All label text
 * comes from string resources through ResourceStrings, with tapLabel and format filling in counts,
 * direction names and color names. Expected lines are always flagged true, while every player line
 * carries the one result of rule.matches.
 */
package net.selvovex.squarez.display;

import java.util.ArrayList;
import java.util.List;

import net.selvovex.core.ResourceStrings;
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
import net.selvovex.squarez.R;

/**
 * Words for what a square asked and what the player did, for the failed screen.
 */
public class RuleDescriptions {

    /**
     * Correct items: one line per accepted alternative or step. Player items: the player's
     * actions in order, with consecutive taps counted into one line, each flagged with whether
     * the player's actions satisfied the rule.
     */
    public static ListPair describeSquare(SquareRule rule, List<SquareAction> actions) {
        List<NamedFlag> correctItems = new ArrayList<>();
        describeRule(rule, correctItems);

        // The match is worked out once for the whole list, so a wrong swipe and a right tap count
        // get the same flag.
        boolean matched = rule.matches(actions);
        List<NamedFlag> playerItems = new ArrayList<>();
        int taps = 0;
        for (SquareAction action : actions) {
            if (action instanceof TapAction) {
                taps++;
                continue;
            }
            // A non-tap action first closes any pending run of taps, so the count line stays
            // before it. For example, tap, tap, swipe gives a two-tap line and then the swipe
            // line.
            if (taps > 0) {
                playerItems.add(new NamedFlag(tapLabel(taps), matched));
                taps = 0;
            }
            // Actions other than swipe and background color add no line of their own, though they
            // still end a tap run.
            if (action instanceof SwipeAction) {
                playerItems.add(new NamedFlag(format(R.string.rule_swipe, DirectionNames.getInstance().nameOf(((SwipeAction) action).direction)), matched));
            } else if (action instanceof BgColorAction) {
                playerItems.add(new NamedFlag(format(R.string.action_bg_color, ((BgColorAction) action).getColor().name), matched));
            }
        }
        // Taps at the end of the list have no later action to flush them, so they are added here.
        if (taps > 0) {
            playerItems.add(new NamedFlag(tapLabel(taps), matched));
        }
        return new ListPair(correctItems, playerItems);
    }

    /**
     * Recurses into TapThenSwipeRule so its tap lines come before its swipe lines. Rule types
     * outside these four add nothing to the list.
     */
    private static void describeRule(SquareRule rule, List<NamedFlag> items) {
        if (rule instanceof TapThenSwipeRule) {
            describeRule(((TapThenSwipeRule) rule).getTapRule(), items);
            describeRule(((TapThenSwipeRule) rule).getSwipeRule(), items);
        } else if (rule instanceof TapRule) {
            // One line per accepted count. A negated rule uses the tap-not string with the raw
            // count, so a count of 1 never gets the singular label there.
            for (Integer count : ((TapRule) rule).getTapCounts()) {
                items.add(new NamedFlag(((TapRule) rule).isNegated() ? format(R.string.rule_tap_not, count) : tapLabel(count), true));
            }
        } else if (rule instanceof SwipeRule) {
            // Each group becomes one line, its directions joined by the localized "or" word. For
            // example, the group [2, 1] gives a single swipe line naming code 2, then "or", then
            // code 1.
            for (List<Integer> group : ((SwipeRule) rule).getDirectionGroups()) {
                StringBuilder names = new StringBuilder();
                for (Integer direction : group) {
                    if (names.length() > 0) {
                        names.append(' ').append(ResourceStrings.getString(R.string.rule_or)).append(' ');
                    }
                    names.append(DirectionNames.getInstance().nameOf(direction));
                }
                items.add(new NamedFlag(format(R.string.rule_swipe, names.toString()), true));
            }
        } else if (rule instanceof BgColorRule) {
            for (ColorEntity color : ((BgColorRule) rule).getColors()) {
                items.add(new NamedFlag(format(R.string.rule_bg_color, color.name), true));
            }
        }
    }

    /**
     * A count of 1 uses its own string with no placeholder. Any other count, including 0, goes
     * through the times format.
     */
    private static String tapLabel(int count) {
        return count == 1 ? ResourceStrings.getString(R.string.rule_tap_once) : format(R.string.rule_tap_times, count);
    }

    /**
     * The resource must hold a placeholder that fits arg. A placeholder that does not fit makes
     * String.format throw.
     */
    private static String format(int stringId, Object arg) {
        return String.format(ResourceStrings.getString(stringId), arg);
    }
}
