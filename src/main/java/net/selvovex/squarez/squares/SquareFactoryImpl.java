/*
 * Turns a numeric square type into a ready square. createSquare hands off to one private generator
 * per type. Each generator draws random numbers, colors or directions, writes them into the entity
 * for display, and builds the matching TapRule, SwipeRule, BgColorRule or TapThenSwipeRule from
 * the same values. Colors come from the shared ColorPalette, names from DirectionNames and string
 * resources, and randomness from RandomUtils; the class keeps no fields, so calls are independent.
 * The four-sided color squares store their side colors through setFirstValue to setFourthValue and
 * compute the valid swipe codes from the stored values.
 */
package net.selvovex.squarez.squares;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.selvovex.core.Logger;
import net.selvovex.core.RandomUtils;
import net.selvovex.core.ResourceStrings;
import net.selvovex.entities.color.ColorEntity;
import net.selvovex.entities.rules.BgColorRule;
import net.selvovex.entities.rules.SwipeRule;
import net.selvovex.entities.rules.TapRule;
import net.selvovex.entities.rules.TapThenSwipeRule;
import net.selvovex.entities.squares.BackgroundColorSquareEntity;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.entities.squares.NegativeNumberSquareEntity;
import net.selvovex.entities.squares.NegativeOrNumberSquareEntity;
import net.selvovex.entities.squares.NegativeOrSwipeTextSquareEntity;
import net.selvovex.entities.squares.NegativeSwipeColorColorSquareEntity;
import net.selvovex.entities.squares.NegativeSwipeColorSquareEntity;
import net.selvovex.entities.squares.NegativeSwipeTextSquareEntity;
import net.selvovex.entities.squares.NumberMathSquareEntity;
import net.selvovex.entities.squares.NumberSquareEntity;
import net.selvovex.entities.squares.OrNumberSquareEntity;
import net.selvovex.entities.squares.OrSwipeTextSquareEntity;
import net.selvovex.entities.squares.SquareEntity;
import net.selvovex.entities.squares.SwipeColorColorSquareEntity;
import net.selvovex.entities.squares.SwipeColorSquareEntity;
import net.selvovex.entities.squares.SwipeTextSquareEntity;
import net.selvovex.entities.squares.TwoNegativeTapNumberNegativeSwipeColorSquareEntity;
import net.selvovex.entities.squares.TwoNegativeTapNumberSwipeColorSquareEntity;
import net.selvovex.entities.squares.TwoTapNumberNegativeSwipeColorSquareEntity;
import net.selvovex.entities.squares.TwoTapNumberSwipeColorSquareEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.display.ColorPalette;
import net.selvovex.squarez.display.DirectionNames;

/**
 * Builds each square's display values and its answer rule from the same random draws, so the
 * prompt the player sees and the input the rule accepts always agree. Direction codes used
 * throughout: right 0, left 1, top 2, bottom 3.
 */
public class SquareFactoryImpl implements SquareFactory {

    /**
     * Maps a type code to its generator. Codes with no case here, such as 1, 3 or 19, are logged
     * and get a plain SquareEntity, so this method never returns null.
     */
    @Override
    public ISquareEntity createSquare(int squareType) {

        ISquareEntity squareEntity = null;

        // The cases are not in numeric order. Each code appears once, so the order does not change
        // the result.
        switch (squareType) {
            case 8:
                squareEntity = createSwipeColorSquare();
                break;
            case 10:
                squareEntity = createNegativeSwipeColorSquare();
                break;
            case 11:
                squareEntity = createOrNumberSquare();
                break;
            case 12:
                squareEntity = createNegativeOrNumberSquare();
                break;
            case 4:
                squareEntity = createSwipeTextSquare();
                break;
            case 5:
                squareEntity = createNegativeSwipeTextSquare();
                break;
            case 6:
                squareEntity = createBgColorSquare();
                break;
            case 7:
                squareEntity = createNumberMathSquare();
                break;
            case 2:
                squareEntity = createNumberSquare();
                break;
            case 9:
                squareEntity = createNegativeNumberSquare();
                break;
            case 14:
                squareEntity = createOrSwipeTextSquare();
                break;
            case 13:
                squareEntity = createNegativeOrSwipeTextSquare();
                break;
            case 15:
                squareEntity = createTwoTapNumbersSwipeColorSquare();
                break;
            case 16:
                squareEntity = createTwoNegativeTapNumbersSwipeColorSquare();
                break;
            case 17:
                squareEntity = createTwoNegativeTapNumbersNegativeSwipeColorSquare();
                break;
            case 18:
                squareEntity = createTwoTapNumberNegativeSwipeColorSquare();
                break;
            case 20:
                squareEntity = createSwipeColorColorSquare();
                break;
            case 21:
                squareEntity = createNegativeSwipeColorColorSquare();
                break;
            default:
                Logger.logVerbose("createSquare not found: " + squareType);
                // This fallback square gets no rule here, so any caller that expects a rule must
                // handle these codes itself.
                squareEntity = new SquareEntity(squareType);
                break;
        }

        return squareEntity;
    }


    /**
     * Positive swipe-color square. The text names one of four randomly drawn side colors, and the
     * rule accepts a swipe toward every side that shows it.
     */
    private ISquareEntity createSwipeColorSquare() {
        Logger.logVerbose("generateSwipeColorSquare");
        SwipeColorSquareEntity square = new SwipeColorSquareEntity();

        // The four colors are drawn independently, so repeats are possible and nothing here forces
        // them apart.
        List<ColorEntity> allColors = new ArrayList<>();
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());

        // List index to side: 0 is bottom (code 3), 1 is top (code 2), 2 is right (code 0) and 3
        // is left (code 1). These follow from the setters here and the code checks below.
        square.setSecondValue(allColors.get(0).rgb);
        square.setFirstValue(allColors.get(1).rgb);
        square.setFourthValue(allColors.get(2).rgb);
        square.setThirdValue(allColors.get(3).rgb);

        // The chosen color is always one of the four side colors, so at least one side matches it
        // and validSwipeNumbers is never empty. Repeated colors add several codes. For example,
        // top and left both matching gives [2, 1].
        ColorEntity correctClickColorEntity = allColors.get(RandomUtils.nextInt(4));
        square.setText(correctClickColorEntity.name);

        List<Integer> validSwipeNumbers = new ArrayList<>();
        // Side to code mapping: top 2, right 0, bottom 3, left 1. The other color squares use the
        // same mapping.
        if(square.getFirstValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(2);
        if(square.getFourthValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(0);
        if(square.getSecondValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(3);
        if(square.getThirdValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(1);

        // All valid codes go into one group. RuleDescriptions shows each group as a single line
        // joined by "or".
        List<List<Integer>> swipeConditionData = new ArrayList<>();
        swipeConditionData.add(validSwipeNumbers);
        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        square.setRule(swipeRule);

        return square;
    }

    /**
     * Negative form of the swipe-color square. The text names a side color, and every side not
     * showing that color is a valid swipe.
     */
    private ISquareEntity createNegativeSwipeColorSquare() {
        Logger.logVerbose("generateNegativeSwipeColorSquare");
        NegativeSwipeColorSquareEntity square = new NegativeSwipeColorSquareEntity();

        List<ColorEntity> allColors = new ArrayList<>();
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());

        // all four sides share one color: swap one in for a different color
        if(allColors.get(0).rgb == allColors.get(1).rgb && allColors.get(2).rgb == allColors.get(3).rgb &&
                allColors.get(0).rgb == allColors.get(2).rgb){
            // If all four sides match, every != test below fails and the valid list stays empty,
            // leaving no accepted swipe. Once one side differs, whichever color is chosen, at
            // least one direction passes.
            allColors.remove(0);
            // Removing index 0 leaves three entries of the shared color, so get(0) is that color.
            // The new color goes back in near the front, making the list four long again before
            // the sides read indexes 0 to 3.
            allColors.add(RandomUtils.nextInt(2), ColorPalette.getInstance().pickDifferentColor(allColors.get(0)));
        }

        // Sides are assigned only after the guard, so a replacement color always lands on a side.
        square.setSecondValue(allColors.get(0).rgb);
        square.setFirstValue(allColors.get(1).rgb);
        square.setFourthValue(allColors.get(2).rgb);
        square.setThirdValue(allColors.get(3).rgb);

        // The named color is drawn after the guard, so it may be the replacement. For example,
        // with three red sides and a blue top, naming blue fails only the top check, giving [0, 3,
        // 1].
        ColorEntity correctClickColorEntity = allColors.get(RandomUtils.nextInt(4));
        square.setText(correctClickColorEntity.name);

        List<Integer> validSwipeNumbers = new ArrayList<>();
        // Negative form: every side whose color differs from the named one is a valid swipe. For
        // example, if only bottom matches, the valid codes are [2, 0, 1].
        if(square.getFirstValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(2);
        if(square.getFourthValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(0);
        if(square.getSecondValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(3);
        if(square.getThirdValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(1);

        List<List<Integer>> swipeConditionData = new ArrayList<>();
        swipeConditionData.add(validSwipeNumbers);
        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        square.setRule(swipeRule);

        return square;
    }

    /**
     * Tap square with a single positive tap count and no negation.
     */
    private ISquareEntity createNumberSquare() {
        Logger.logVerbose("generateNumberSquare");
        NumberSquareEntity square = new NumberSquareEntity();

        // The shown number is the single accepted tap count.
        int correctNumber = RandomUtils.nextInRange(1, 4);
        square.setNumber(correctNumber);

        // The rule reads the number back from the entity, so the value shown and the value checked
        // are the same stored number.
        List<Integer> conditionData = new ArrayList<>();
        conditionData.add(square.getNumber());
        TapRule tapRule = new TapRule(conditionData);
        square.setRule(tapRule);

        return square;
    }

    /**
     * The expression text and the tap count come from the same two draws, so the answer always
     * matches what is shown.
     */
    private ISquareEntity createNumberMathSquare() {
        Logger.logVerbose("generateNumberMathSquare");
        NumberMathSquareEntity square = new NumberMathSquareEntity();

        // Four kinds of sum. The else branch covers 3 and any other value, so a square always gets
        // text and a number.
        int mathType = RandomUtils.nextInRange(0, 3);
        if(mathType == 0){
            // For example, 3 and 4 show "3 + 4" and the tap rule expects 7.
            int rand1 = RandomUtils.nextInRange(2,4);
            int rand2 = RandomUtils.nextInRange(2,4);
            square.setExpression(rand1 + " + " + rand2);
            square.setNumber(rand1 + rand2);
        }else if(mathType == 1){
            // The minuend range starts above the subtrahend range, so the answer stays positive.
            // For example, "7 - 3" expects 4, and the smallest case 5 - 4 expects 1.
            int rand1 = RandomUtils.nextInRange(5,9);
            int rand2 = RandomUtils.nextInRange(2,4);
            square.setExpression(rand1 + " - " + rand2);
            square.setNumber(rand1 - rand2);
        }else if(mathType == 2){
            // Products of two small factors. For example, 2 and 3 show "2 x 3" and expect 6 taps.
            int rand1 = RandomUtils.nextInRange(1,3);
            int rand2 = RandomUtils.nextInRange(1,3);
            square.setExpression(rand1 + " x " + rand2);
            square.setNumber(rand1 * rand2);
        }else{
            int rand1 = RandomUtils.nextInRange(1,4);
            int rand2 = RandomUtils.nextInRange(1,3);
            // The dividend is built as rand1 * rand2 so the quotient is whole. For example, rand1
            // 3 and rand2 2 show "6 ÷ 2" with answer 3. rand2 comes from a range starting at 1, so
            // the divisor is not zero.
            square.setExpression((rand1 * rand2) + " \u00F7 " + rand2);
            // Dividing the product by rand2 gives back rand1 exactly, so the expected taps equal
            // rand1.
            square.setNumber(rand1 * rand2 / rand2);
        }


        // Whichever branch ran, the single accepted tap count is the stored number.
        List<Integer> conditionData = new ArrayList<>();
        conditionData.add(square.getNumber());
        TapRule tapRule = new TapRule(conditionData);
        square.setRule(tapRule);

        return square;
    }

    /**
     * Tap square with a negated rule. The true flag marks it negated, and RuleDescriptions shows
     * such counts with the tap-not string.
     */
    private ISquareEntity createNegativeNumberSquare() {
        Logger.logVerbose("generateNegativeNumberSquare");
        NegativeNumberSquareEntity square = new NegativeNumberSquareEntity();

        int correctNumber = RandomUtils.nextInRange(1, 6);
        // A draw of 4, 5 or 6 becomes 1, so the tap number stays within 1 to 3, with 1 weighted
        // more heavily.
        if(correctNumber == 4 || correctNumber == 5 || correctNumber == 6) correctNumber = 1;
        square.setNumber(correctNumber);

        List<Integer> conditionData = new ArrayList<>();
        // Uses the folded value, the same one stored for display.
        conditionData.add(correctNumber);
        TapRule tapRule = new TapRule(conditionData, true);
        square.setRule(tapRule);

        return square;
    }

    /**
     * Tap square that names two counts and accepts either.
     */
    private ISquareEntity createOrNumberSquare() {
        Logger.logVerbose("generateOrNumberSquare");
        OrNumberSquareEntity square = new OrNumberSquareEntity();

        // The second draw passes correctNumber1 as the value to exclude, and its upper bound is
        // one higher than the first draw's.
        int correctNumber1 = RandomUtils.nextInRange(1, 4);
        // Both numbers are accepted taps. They enter the condition in the same order as the format
        // arguments.
        int correctNumber2 = RandomUtils.nextInRangeExcluding(1, 5, correctNumber1);

        // square_or_number must hold two placeholders that fit ints. An unfit placeholder makes
        // String.format throw.
        String text = String.format(ResourceStrings.getString(R.string.square_or_number), correctNumber1, correctNumber2);
        square.setText(text);

        List<Integer> conditionData = new ArrayList<>();
        conditionData.add(correctNumber1);
        conditionData.add(correctNumber2);
        TapRule tapRule = new TapRule(conditionData);
        square.setRule(tapRule);

        return square;
    }

    /**
     * Same draws and text as the or-number square, but the tap rule is negated. RuleDescriptions
     * therefore lists both shown counts as tap-not lines.
     */
    private ISquareEntity createNegativeOrNumberSquare() {
        Logger.logVerbose("generateNegativeOrNumberSquare");
        NegativeOrNumberSquareEntity square = new NegativeOrNumberSquareEntity();

        int correctNumber1 = RandomUtils.nextInRange(1, 4);
        int correctNumber2 = RandomUtils.nextInRangeExcluding(1, 5, correctNumber1);
        // This entity also stores the two numbers itself, besides showing them in the text.
        square.setNumbers(correctNumber1, correctNumber2);


        String text = String.format(ResourceStrings.getString(R.string.square_or_number), correctNumber1, correctNumber2);
        square.setText(text);

        List<Integer> conditionData = new ArrayList<>();
        conditionData.add(correctNumber1);
        conditionData.add(correctNumber2);
        TapRule tapRule = new TapRule(conditionData, true);
        square.setRule(tapRule);

        return square;
    }

    /**
     * Direction-text square with the negated meaning built into the list. No negated flag is used;
     * only the other three codes are listed.
     */
    private ISquareEntity createNegativeSwipeTextSquare() {
        Logger.logVerbose("generateNegativeSwipeTextSquare");
        NegativeSwipeTextSquareEntity square = new NegativeSwipeTextSquareEntity();
        List<List<Integer>> swipeConditionData = new ArrayList<>();

        List<Integer> conditionData = new ArrayList<>();
        // The last branch takes 3 and any other draw, so every square gets both text and three
        // codes.
        int directionNumber = RandomUtils.nextInt(4);
        // The named direction is the only one left out. The three other codes are valid. For
        // example, text for code 0 accepts 1, 3 and 2.
        if (directionNumber == 0) {
            square.setText(DirectionNames.getInstance().nameOf(0));
            conditionData.add(1);
            conditionData.add(3);
            conditionData.add(2);
        } else if (directionNumber == 1) {
            square.setText(DirectionNames.getInstance().nameOf(1));
            conditionData.add(0);
            conditionData.add(3);
            conditionData.add(2);
        } else if (directionNumber == 2) {
            square.setText(DirectionNames.getInstance().nameOf(2));
            conditionData.add(1);
            conditionData.add(3);
            conditionData.add(0);
        } else {
            square.setText(DirectionNames.getInstance().nameOf(3));
            conditionData.add(1);
            conditionData.add(0);
            conditionData.add(2);
        }
        // A single group holding all three allowed codes.
        swipeConditionData.add(conditionData);
        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        square.setRule(swipeRule);

        return square;
    }

    /**
     * Direction-text square whose rule holds one group with just the named code.
     */
    private ISquareEntity createSwipeTextSquare() {
        Logger.logVerbose("generateSwipeTextSquare");
        SwipeTextSquareEntity square = new SwipeTextSquareEntity();
        List<List<Integer>> swipeConditionData = new ArrayList<>();

        List<Integer> conditionData = new ArrayList<>();
        // As in the negative version, the final else also catches any draw other than 0 to 2.
        int directionNumber = RandomUtils.nextInt(4);
        // The text names code n and the rule accepts only n.
        if (directionNumber == 0) {
            square.setText(DirectionNames.getInstance().nameOf(0));
            conditionData.add(0);
        } else if (directionNumber == 1) {
            square.setText(DirectionNames.getInstance().nameOf(1));
            conditionData.add(1);
        } else if (directionNumber == 2) {
            square.setText(DirectionNames.getInstance().nameOf(2));
            conditionData.add(2);
        } else {
            square.setText(DirectionNames.getInstance().nameOf(3));
            conditionData.add(3);
        }
        swipeConditionData.add(conditionData);
        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        square.setRule(swipeRule);

        return square;
    }

    /**
     * Direction-text square that names two codes and accepts either.
     */
    private ISquareEntity createOrSwipeTextSquare() {
        Logger.logVerbose("generateOrSwipeTextSquare");
        OrSwipeTextSquareEntity square = new OrSwipeTextSquareEntity();
        List<List<Integer>> swipeConditionData = new ArrayList<>();

        List<Integer> conditionData = new ArrayList<>();
        conditionData.add(1);
        conditionData.add(3);
        conditionData.add(2);
        conditionData.add(0);
        Collections.shuffle(conditionData);
        // After the shuffle, removing index 0 twice leaves two distinct random codes. Both are
        // named in the text and both are valid swipes. For example, shuffled [2, 0, 3, 1] leaves
        // [3, 1].
        conditionData.remove(0);
        conditionData.remove(0);

        // The keys are the same four codes the list can hold, so each lookup in the format call
        // finds a name.
        SparseArray<String> directionNames = new SparseArray<>();
        directionNames.put(1, DirectionNames.getInstance().nameOf(1));
        directionNames.put(3, DirectionNames.getInstance().nameOf(3));
        directionNames.put(2, DirectionNames.getInstance().nameOf(2));
        directionNames.put(0, DirectionNames.getInstance().nameOf(0));


        // The text names the kept pair in list order. For example, kept [3, 1] names code 3 first
        // and then code 1.
        String text = String.format(ResourceStrings.getString(R.string.square_or_swipe_text), directionNames.get(conditionData.get(0)), directionNames.get(conditionData.get(1)));
        square.setText(text);

        swipeConditionData.add(conditionData);
        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        square.setRule(swipeRule);

        return square;
    }

    /**
     * Negative form of the or-swipe square. Text and rule come from one shuffled list: the first
     * two entries are named, and the last two are allowed.
     */
    private ISquareEntity createNegativeOrSwipeTextSquare() {
        Logger.logVerbose("generateNegativeOrSwipeTextSquare");
        NegativeOrSwipeTextSquareEntity square = new NegativeOrSwipeTextSquareEntity();
        List<List<Integer>> swipeConditionData = new ArrayList<>();

        List<Integer> conditionData = new ArrayList<>();
        conditionData.add(1);
        conditionData.add(3);
        conditionData.add(2);
        conditionData.add(0);
        Collections.shuffle(conditionData);


        // Same code-to-name table as the or-swipe square.
        SparseArray<String> directionNames = new SparseArray<>();
        directionNames.put(1, DirectionNames.getInstance().nameOf(1));
        directionNames.put(3, DirectionNames.getInstance().nameOf(3));
        directionNames.put(2, DirectionNames.getInstance().nameOf(2));
        directionNames.put(0, DirectionNames.getInstance().nameOf(0));

        // This must run before the two removals below. They drop exactly the two directions named
        // in this text, so reordering would name the wrong pair.
        String text = String.format(ResourceStrings.getString(R.string.square_or_swipe_text), directionNames.get(conditionData.get(0)), directionNames.get(conditionData.get(1)));
        square.setText(text);

        // the two named directions are forbidden, the remaining two are valid
        conditionData.remove(0);
        conditionData.remove(0);
        // For example, a shuffle of [0, 2, 3, 1] names codes 0 and 2 and leaves [3, 1] as the
        // valid group.
        swipeConditionData.add(conditionData);

        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        square.setRule(swipeRule);

        return square;
    }

    /**
     * Two-step square showing a tap count and a color name. The combined rule joins a positive tap
     * rule with a positive swipe rule built as in createSwipeColorSquare.
     */
    private ISquareEntity createTwoTapNumbersSwipeColorSquare() {
        Logger.logVerbose("generateTwoTapNumbersSwipeColor");
        TwoTapNumberSwipeColorSquareEntity square = new TwoTapNumberSwipeColorSquareEntity();

        List<ColorEntity> allColors = new ArrayList<>();
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());

        square.setSecondValue(allColors.get(0).rgb);
        square.setFirstValue(allColors.get(1).rgb);
        square.setFourthValue(allColors.get(2).rgb);
        square.setThirdValue(allColors.get(3).rgb);

        // The named color is one of the four sides, so the swipe group is never empty, just as in
        // the single swipe-color square.
        ColorEntity correctClickColorEntity = allColors.get(RandomUtils.nextInt(4));

        List<Integer> validSwipeNumbers = new ArrayList<>();

        if (square.getFirstValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(2);
        if (square.getFourthValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(0);
        if (square.getSecondValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(3);
        if (square.getThirdValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(1);

        List<List<Integer>> swipeConditionData = new ArrayList<>();
        swipeConditionData.add(validSwipeNumbers);

        // The tap count shown in the text is the one the tap rule accepts.
        int correctTapNumber = RandomUtils.nextInRange(2, 5);

        List<Integer> tapConditionData = new ArrayList<>();
        tapConditionData.add(correctTapNumber);

        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        TapRule tapRule = new TapRule(tapConditionData);

        // firstText carries the tap count and secondText the color name. In this square the color
        // is shown only as a name.
        square.setFirstText(String.valueOf(correctTapNumber));
        square.setSecondText(correctClickColorEntity.name);

        // The text shows the tap count and the color name names the swipe target. The tap rule
        // comes first in this combined rule.
        TapThenSwipeRule tapThenSwipeRule = new TapThenSwipeRule(tapRule, swipeRule);
        square.setRule(tapThenSwipeRule);

        return square;
    }

    /**
     * Two-step square with a negated tap step and a positive swipe step. There is no all-same
     * guard because a positive match list always contains the named side.
     */
    private ISquareEntity createTwoNegativeTapNumbersSwipeColorSquare() {
        Logger.logVerbose("generateTwoNegativeTapNumbersSwipeColor");
        TwoNegativeTapNumberSwipeColorSquareEntity square = new TwoNegativeTapNumberSwipeColorSquareEntity();

        List<ColorEntity> allColors = new ArrayList<>();
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());

        square.setSecondValue(allColors.get(0).rgb);
        square.setFirstValue(allColors.get(1).rgb);
        square.setFourthValue(allColors.get(2).rgb);
        square.setThirdValue(allColors.get(3).rgb);

        // Drawn from the stored list, so at least one side matches.
        ColorEntity correctClickColorEntity = allColors.get(RandomUtils.nextInt(4));

        List<Integer> validSwipeNumbers = new ArrayList<>();

        if (square.getFirstValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(2);
        if (square.getFourthValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(0);
        if (square.getSecondValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(3);
        if (square.getThirdValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(1);

        List<List<Integer>> swipeConditionData = new ArrayList<>();
        swipeConditionData.add(validSwipeNumbers);

        // Same folding as the negative number square: 4, 5 or 6 become 1.
        int correctTapNumber = RandomUtils.nextInRange(1, 6);
        if(correctTapNumber == 4 || correctTapNumber == 5 || correctTapNumber == 6) correctTapNumber = 1;

        List<Integer> tapConditionData = new ArrayList<>();
        tapConditionData.add(correctTapNumber);

        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        // Only the tap rule is negated. The swipe rule still lists the sides that match.
        TapRule tapRule = new TapRule(tapConditionData, true);

        square.setFirstText(String.valueOf(correctTapNumber));
        square.setSecondText(correctClickColorEntity.name);

        // The tap rule comes first in the combined rule, the same order used by the other two-step
        // squares.
        TapThenSwipeRule tapThenSwipeRule = new TapThenSwipeRule(tapRule, swipeRule);
        square.setRule(tapThenSwipeRule);

        return square;
    }

    /**
     * Both steps are negated. The tap count uses the folded 1-to-3 draw, and the swipe group lists
     * the sides not showing the named color.
     */
    private ISquareEntity createTwoNegativeTapNumbersNegativeSwipeColorSquare() {
        Logger.logVerbose("generateTwoNegativeTapNumbersNegativeSwipeColor");
        TwoNegativeTapNumberNegativeSwipeColorSquareEntity square = new TwoNegativeTapNumberNegativeSwipeColorSquareEntity();

        List<ColorEntity> allColors = new ArrayList<>();
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());

        // all four sides share one color: swap one in for a different color
        if(allColors.get(0).rgb == allColors.get(1).rgb && allColors.get(2).rgb == allColors.get(3).rgb &&
                allColors.get(0).rgb == allColors.get(2).rgb){
            // Same guard as the other negative swipe squares: without one differing side, the !=
            // tests below would leave no valid direction.
            allColors.remove(0);
            allColors.add(RandomUtils.nextInt(2), ColorPalette.getInstance().pickDifferentColor(allColors.get(0)));
        }

        // Sides are assigned only after the guard, as in the other negative swipe squares.
        square.setSecondValue(allColors.get(0).rgb);
        square.setFirstValue(allColors.get(1).rgb);
        square.setFourthValue(allColors.get(2).rgb);
        square.setThirdValue(allColors.get(3).rgb);

        ColorEntity correctClickColorEntity = allColors.get(RandomUtils.nextInt(4));
        square.setSecondText(correctClickColorEntity.name);

        List<Integer> validSwipeNumbers = new ArrayList<>();

        if (square.getFirstValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(2);
        if (square.getFourthValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(0);
        if (square.getSecondValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(3);
        if (square.getThirdValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(1);

        List<List<Integer>> swipeConditionData = new ArrayList<>();
        swipeConditionData.add(validSwipeNumbers);

        // Same folding as the negative number square: 4, 5 or 6 become 1.
        int correctTapNumber = RandomUtils.nextInRange(1, 6);
        if (correctTapNumber == 4 || correctTapNumber == 5 || correctTapNumber == 6)
            correctTapNumber = 1;

        List<Integer> tapConditionData = new ArrayList<>();
        tapConditionData.add(correctTapNumber);

        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        TapRule tapRule = new TapRule(tapConditionData, true);

        square.setFirstText(String.valueOf(correctTapNumber));
        square.setSecondText(correctClickColorEntity.name);

        TapThenSwipeRule tapThenSwipeRule = new TapThenSwipeRule(tapRule, swipeRule);
        square.setRule(tapThenSwipeRule);

        return square;
    }


    /**
     * Two-step square with a positive tap step and a negated swipe step.
     */
    private ISquareEntity createTwoTapNumberNegativeSwipeColorSquare() {
        Logger.logVerbose("generateTwoTapNUmberNegativeSwipeColor");
        TwoTapNumberNegativeSwipeColorSquareEntity square = new TwoTapNumberNegativeSwipeColorSquareEntity();

        List<ColorEntity> allColors = new ArrayList<>();
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());

        // all four sides share one color: swap one in for a different color
        if(allColors.get(0).rgb == allColors.get(1).rgb && allColors.get(2).rgb == allColors.get(3).rgb &&
                allColors.get(0).rgb == allColors.get(2).rgb){
            // Same guard as the other negative swipe squares: without one differing side, the !=
            // tests below would leave no valid direction.
            allColors.remove(0);
            allColors.add(RandomUtils.nextInt(2), ColorPalette.getInstance().pickDifferentColor(allColors.get(0)));
        }

        square.setSecondValue(allColors.get(0).rgb);
        square.setFirstValue(allColors.get(1).rgb);
        square.setFourthValue(allColors.get(2).rgb);
        square.setThirdValue(allColors.get(3).rgb);

        // Drawn after the guard, so at least one side differs from it and the group below is never
        // empty.
        ColorEntity correctClickColorEntity = allColors.get(RandomUtils.nextInt(4));

        List<Integer> validSwipeNumbers = new ArrayList<>();

        if (square.getFirstValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(2);
        if (square.getFourthValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(0);
        if (square.getSecondValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(3);
        if (square.getThirdValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(1);

        List<List<Integer>> swipeConditionData = new ArrayList<>();
        swipeConditionData.add(validSwipeNumbers);

        // The tap count shown in the text is the one the tap rule accepts.
        int correctTapNumber = RandomUtils.nextInRange(3, 7);

        List<Integer> tapConditionData = new ArrayList<>();
        tapConditionData.add(correctTapNumber);

        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        TapRule tapRule = new TapRule(tapConditionData);

        square.setFirstText(String.valueOf(correctTapNumber));
        square.setSecondText(correctClickColorEntity.name);

        TapThenSwipeRule tapThenSwipeRule = new TapThenSwipeRule(tapRule, swipeRule);
        square.setRule(tapThenSwipeRule);

        return square;
    }

    /**
     * Background-color square. The rule is a BgColorRule holding the one correct ColorEntity.
     */
    private ISquareEntity createBgColorSquare() {
        Logger.logVerbose("generateBgColorSquare");
        BackgroundColorSquareEntity square = new BackgroundColorSquareEntity();
        // The list length varies per square. The correct index is drawn within 0 to size - 1 of
        // whatever list comes back.
        List<ColorEntity> allBgColors = ColorPalette.getInstance().takeColors(RandomUtils.nextInRange(4, 6));
        // The entity keeps the list that came back, and the correct color is then read from it.
        square.setColors(allBgColors);

        // The correct color is picked by reference before the shuffle, so reordering the list does
        // not change which entity the text and the rule name.
        square.setCorrectColor(square.getColors().get(RandomUtils.nextInRange(0, square.getColors().size() - 1)));
        square.pickCurrentColor();
        square.setText(square.getCorrectColor().name);

        // The rule holds the same ColorEntity object whose name is the text. RuleDescriptions
        // shows that entity's name as the expected line.
        List<ColorEntity> conditionData = new ArrayList<>();
        conditionData.add(square.getCorrectColor());

        BgColorRule bgColorRule = new BgColorRule(conditionData);
        square.setRule(bgColorRule);
        return square;
    }

    /**
     * Like createSwipeColorSquare, but the prompt is stored as fifthValue, an int color, instead
     * of a name in the text.
     */
    private ISquareEntity createSwipeColorColorSquare() {
        Logger.logVerbose("generateSwipeColorColorSquare");
        SwipeColorColorSquareEntity square = new SwipeColorColorSquareEntity();

        List<ColorEntity> allColors = new ArrayList<>();
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());

        square.setSecondValue(allColors.get(0).rgb);
        square.setFirstValue(allColors.get(1).rgb);
        square.setFourthValue(allColors.get(2).rgb);
        square.setThirdValue(allColors.get(3).rgb);

        ColorEntity correctClickColorEntity = allColors.get(RandomUtils.nextInt(4));
        // Here the prompt is the text's color rather than a color name. Matching still compares
        // int color values.
        square.setFifthValue(correctClickColorEntity.rgb);

        // A positive match list, so no all-same guard is needed, because the chosen color always
        // appears on some side.
        List<Integer> validSwipeNumbers = new ArrayList<>();
        if(square.getFirstValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(2);
        if(square.getFourthValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(0);
        if(square.getSecondValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(3);
        if(square.getThirdValue() == correctClickColorEntity.rgb)
            validSwipeNumbers.add(1);

        List<List<Integer>> swipeConditionData = new ArrayList<>();
        swipeConditionData.add(validSwipeNumbers);
        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        square.setRule(swipeRule);

        return square;
    }

    /**
     * Negative form of the color-color square, with the same guard as the other negative swipe
     * squares.
     */
    private ISquareEntity createNegativeSwipeColorColorSquare() {
        Logger.logVerbose("generateNegativeSwipeColorColorSquare");
        NegativeSwipeColorColorSquareEntity square = new NegativeSwipeColorColorSquareEntity();

        List<ColorEntity> allColors = new ArrayList<>();
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());
        allColors.add(ColorPalette.getInstance().pickRandomColor());

        // all four sides share one color: swap one in for a different color
        if(allColors.get(0).rgb == allColors.get(1).rgb && allColors.get(2).rgb == allColors.get(3).rgb &&
                allColors.get(0).rgb == allColors.get(2).rgb){
            // Same guard as the other negative swipe squares: without one differing side, the !=
            // tests below would leave no valid direction.
            allColors.remove(0);
            allColors.add(RandomUtils.nextInt(2), ColorPalette.getInstance().pickDifferentColor(allColors.get(0)));
        }

        square.setSecondValue(allColors.get(0).rgb);
        square.setFirstValue(allColors.get(1).rgb);
        square.setFourthValue(allColors.get(2).rgb);
        square.setThirdValue(allColors.get(3).rgb);

        ColorEntity correctClickColorEntity = allColors.get(RandomUtils.nextInt(4));
        // The prompt is the text's color. The valid sides are those whose color differs from it.
        square.setFifthValue(correctClickColorEntity.rgb);

        List<Integer> validSwipeNumbers = new ArrayList<>();
        if(square.getFirstValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(2);
        if(square.getFourthValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(0);
        if(square.getSecondValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(3);
        if(square.getThirdValue() != correctClickColorEntity.rgb)
            validSwipeNumbers.add(1);

        // For example, if the fifth value matches only the left side, the checks add top, right
        // and bottom, giving [2, 0, 3].
        List<List<Integer>> swipeConditionData = new ArrayList<>();
        swipeConditionData.add(validSwipeNumbers);
        SwipeRule swipeRule = new SwipeRule(swipeConditionData);
        square.setRule(swipeRule);

        return square;
    }
}
