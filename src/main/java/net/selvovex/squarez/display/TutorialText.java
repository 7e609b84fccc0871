/*
 * Builds tutorial title and description text for a square entity. The text is picked by the
 * entity's runtime class and, for descriptions, by the shape of its rule: tap counts, negation and
 * direction groups. getTitle and getDescription are the entry points; they dispatch through the
 * same instanceof chain to private title getters or to the public description builders. Each
 * builder casts the entity's rule to the rule class it expects and fills a String.format template
 * read through ResourceStrings, with DirectionNames.nameOf supplying the text for each direction
 * entry. Entity types outside the four handled, and counts outside the handled sizes, give null.
 */
package net.selvovex.squarez.display;

import java.util.List;

import net.selvovex.core.ResourceStrings;
import net.selvovex.entities.rules.SwipeRule;
import net.selvovex.entities.rules.TapRule;
import net.selvovex.entities.rules.TapThenSwipeRule;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.entities.squares.NegativeNumberSquareEntity;
import net.selvovex.entities.squares.NumberSquareEntity;
import net.selvovex.entities.squares.SwipeTextSquareEntity;
import net.selvovex.entities.squares.TwoTapNumberSwipeColorSquareEntity;
import net.selvovex.squarez.R;

public class TutorialText {

    /**
     * Set on the first getInstance call and handed back on every later one; the class has no other
     * fields.
     */
    private static TutorialText instance;

    /**
     * Creates the object on first use only, so every later call returns that same object.
     */
    public static TutorialText getInstance() {
        if(TutorialText.instance==null) {
            TutorialText.instance = new TutorialText();
        }
        return TutorialText.instance;
    }

    /**
     * Tests the entity's runtime class in the listed order and returns the first matching title,
     * so an entity assignable to more than one listed type gets the earlier type's title. Because
     * instanceof is false for null, a null entity or any unlisted type falls through to null.
     */
    public String getTitle(ISquareEntity squareEntity) {
        return (squareEntity instanceof NumberSquareEntity) ? getTapNumberTitle() :
                (squareEntity instanceof SwipeTextSquareEntity) ? getSwipeTitle()  :
                    (squareEntity instanceof NegativeNumberSquareEntity) ? getNegativeTapTitle()  :
                (squareEntity instanceof TwoTapNumberSwipeColorSquareEntity) ? getTwoActionsTitle() :null;
    }

    /**
     * Uses the same type order as getTitle. Number and negative-number squares share
     * getTapDescription, which tells them apart by the rule's isNegated flag rather than by entity
     * class. Null or unlisted entities give null without the rule being read.
     */
    public String getDescription(ISquareEntity squareEntity) {
        return (squareEntity instanceof NumberSquareEntity) ? getTapDescription(squareEntity) :
                (squareEntity instanceof SwipeTextSquareEntity) ? getSwipeDescription(squareEntity)  :
                   (squareEntity instanceof NegativeNumberSquareEntity) ? getTapDescription(squareEntity)  :
                 (squareEntity instanceof TwoTapNumberSwipeColorSquareEntity) ? getTwoActionsDescription(squareEntity) :null;
    }

    private String getSwipeTitle() {
        return ResourceStrings.getString(R.string.square_tutorial_swipe_direction_title);
    }

    private String getTapNumberTitle() {
        return ResourceStrings.getString(R.string.square_tutorial_tap_number_title);
    }

    private String getNegativeTapTitle() {
        return ResourceStrings.getString(R.string.square_tutorial_negative_tap_number_title);
    }

    private String getTwoActionsTitle() {
        return ResourceStrings.getString(R.string.square_tutorial_two_actions_title);
    }

    /**
     * Needs the entity's rule to be a SwipeRule, or the cast throws ClassCastException, and it
     * needs at least one direction group; only the first group is described. That group's size
     * picks the template with that many name slots. For a first group of codes [d0, d1], the _2
     * template receives nameOf(d0) and nameOf(d1). A first group with zero or more than four
     * entries gives null.
     */
    public String getSwipeDescription(ISquareEntity squareEntity) {
        final List<Integer> directions = ((SwipeRule)squareEntity.getRule()).getDirectionGroups().get(0);
        return
                (directions.size()==1) ? String.format(ResourceStrings.getString(R.string.square_tutorial_swipe_direction_description_1),
                        DirectionNames.getInstance().nameOf(directions.get(0))) :
                        (directions.size()==2) ? String.format(ResourceStrings.getString(R.string.square_tutorial_swipe_direction_description_2),
                                DirectionNames.getInstance().nameOf(directions.get(0)), DirectionNames.getInstance().nameOf(directions.get(1))) :
                                (directions.size()==3) ? String.format(ResourceStrings.getString(R.string.square_tutorial_swipe_direction_description_3),
                                        DirectionNames.getInstance().nameOf(directions.get(0)), DirectionNames.getInstance().nameOf(directions.get(1)),
                                        DirectionNames.getInstance().nameOf(directions.get(2))) :
                                        (directions.size()==4) ? String.format(ResourceStrings.getString(R.string.square_tutorial_swipe_direction_description_4),
                                                DirectionNames.getInstance().nameOf(directions.get(0)), DirectionNames.getInstance().nameOf(directions.get(1)),
                                                DirectionNames.getInstance().nameOf(directions.get(2)),
                                                DirectionNames.getInstance().nameOf(directions.get(3))) : null;
    }

    public String getTapDescription(ISquareEntity squareEntity) {


        // The cast throws ClassCastException unless the rule is a TapRule, so only tap-rule
        // squares may be routed here.
        TapRule tapRule = (TapRule)squareEntity.getRule();

        // The == 1 tests below compare a list Integer with an int literal, so the element is
        // unboxed and compared by value, not by reference.
        final List<Integer> tapCounts = tapRule.getTapCounts();
        // Negated rules always use the negative_tap templates with the raw counts. Otherwise a count
        // of 1 switches to a singular template. [1] passes no argument. [1, 5] and [5, 1] both
        // pass only 5. [3, 5] passes both counts to the plural template. Lists with other than one
        // or two counts return null.
        return
                (tapCounts.size()==1 && tapRule.isNegated()) ? String.format(ResourceStrings.getString(R.string.square_tutorial_negative_tap_number_description_1), tapCounts.get(0)) :
                        (tapCounts.size()==1) ? (tapCounts.get(0)==1)? String.format(ResourceStrings.getString(R.string.square_tutorial_tap_number_description_1_singular)):
                                String.format(ResourceStrings.getString(R.string.square_tutorial_tap_number_description_1_plural),
                                        tapCounts.get(0)) :
                        (tapCounts.size()==2 && tapRule.isNegated()) ? String.format(ResourceStrings.getString(R.string.square_tutorial_negative_tap_number_description_2),
                                tapCounts.get(0), tapCounts.get(1)) :
                                (tapCounts.size()==2) ? (tapCounts.get(0)==1)? String.format(ResourceStrings.getString(R.string.square_tutorial_tap_number_description_2_singular), tapCounts.get(1)):
                                (tapCounts.get(1)==1)? String.format(ResourceStrings.getString(R.string.square_tutorial_tap_number_description_2_singular), tapCounts.get(0)):
                                        String.format(ResourceStrings.getString(R.string.square_tutorial_tap_number_description_2_plural),
                                                tapCounts.get(0), tapCounts.get(1)) : null;
    }


    /**
     * Needs a TapThenSwipeRule. Only the first tap count is placed in the text, and an empty
     * tap-count list makes tapCounts.get(0) throw IndexOutOfBoundsException. The template is
     * chosen by how many direction groups the swipe part has, from one to four; any other count
     * gives null.
     */
    public String getTwoActionsDescription(ISquareEntity squareEntity) {
        final List<Integer> tapCounts = ((TapThenSwipeRule)squareEntity.getRule()).getTapRule().getTapCounts();
        final List<List<Integer>> directions = ((TapThenSwipeRule)squareEntity.getRule()).getSwipeRule().getDirectionGroups();
        return
                (directions.size()==1) ? String.format(ResourceStrings.getString(R.string.square_tutorial_two_actions_description_1),
                        tapCounts.get(0), DirectionNames.getInstance().nameOf(directions.get(0).get(0))) :
                        (directions.size()==2) ? String.format(ResourceStrings.getString(R.string.square_tutorial_two_actions_description_2),
                                tapCounts.get(0), DirectionNames.getInstance().nameOf(directions.get(0).get(0)),
                                DirectionNames.getInstance().nameOf(directions.get(0).get(1))) :
                                (directions.size()==3) ? String.format(ResourceStrings.getString(R.string.square_tutorial_two_actions_description_3),
                                        tapCounts.get(0), DirectionNames.getInstance().nameOf(directions.get(0).get(0)),
                                        DirectionNames.getInstance().nameOf(directions.get(0).get(1)),
                                        DirectionNames.getInstance().nameOf(directions.get(0).get(2))) :
                                        (directions.size()==4) ? String.format(ResourceStrings.getString(R.string.square_tutorial_two_actions_description_4),
                                                tapCounts.get(0), DirectionNames.getInstance().nameOf(directions.get(0).get(0)),
                                                DirectionNames.getInstance().nameOf(directions.get(0).get(1)),
                                                DirectionNames.getInstance().nameOf(directions.get(0).get(2)),
                                                DirectionNames.getInstance().nameOf(directions.get(0).get(3))) : null;
    }
}
