/*
 * Maps a rule number and a round number to two tuning numbers: an int round value and a long round
 * time. Each public method dispatches on rule numbers 1 to 18 to a private per-rule switch that
 * lists rounds 1 to 4 and sends every other round to a default. getRoundTime then scales the
 * chosen time by the difficulty read from GameSettings at call time. The object holds no state, so
 * calls may come in any order and any number of times.
 */
package net.selvovex.squarez.game.gameplay;

import net.selvovex.core.GameSettings;

/**
 * This class configures the values of the tap rules and times for each round (each level).
 */
public class LevelValues {

    /**
     * Dispatches on ruleNumber to the matching getValueRuleN, which then switches on roundNumber.
     * For example, getRoundValue(5, 4) goes to getValueRule5 and returns 30.
     */
    public int getRoundValue(int ruleNumber, int roundNumber) {
        // Kept only for rule numbers outside 1 to 18, such as 0 or 19, which match no case.
        int returnValue = 10;

        switch (ruleNumber) {
            case 1:
                returnValue = getValueRule1(roundNumber);
                break;
            case 2:
                returnValue = getValueRule2(roundNumber);
                break;
            case 3:
                returnValue = getValueRule3(roundNumber);
                break;
            case 4:
                returnValue = getValueRule4(roundNumber);
                break;
            case 5:
                returnValue = getValueRule5(roundNumber);
                break;
            case 6:
                returnValue = getValueRule6(roundNumber);
                break;
            case 7:
                returnValue = getValueRule7(roundNumber);
                break;
            case 8:
                returnValue = getValueRule8(roundNumber);
                break;
            case 9:
                returnValue = getValueRule9(roundNumber);
                break;
            case 10:
                returnValue = getValueRule10(roundNumber);
                break;
            case 11:
                returnValue = getValueRule11(roundNumber);
                break;
            case 12:
                returnValue = getValueRule12(roundNumber);
                break;
            case 13:
                returnValue = getValueRule13(roundNumber);
                break;
            case 14:
                returnValue = getValueRule14(roundNumber);
                break;
            case 15:
                returnValue = getValueRule15(roundNumber);
                break;
            case 16:
                returnValue = getValueRule16(roundNumber);
                break;
            case 17:
                returnValue = getValueRule17(roundNumber);
                break;
            case 18:
                returnValue = getValueRule18(roundNumber);
                break;
            default:
                break;
        }

        return returnValue;
    }

    /**
     * Uses the same dispatch as getRoundValue, but into the getTimeRuleN tables, then applies a
     * difficulty multiplier. Nothing is cached, so a difficulty change in GameSettings shows up on
     * the next call.
     */
    public long getRoundTime(int ruleNumber, int roundNumber) {
        // Fallback for rule numbers outside 1 to 18. Unlike the value fallback it still passes
        // through the scaling below, so getRoundTime(0, 1) at difficulty 0 returns 31000 * 1.5 =
        // 46500.
        long returnValue = 31 * 1000;

        switch (ruleNumber) {
            case 1:
                returnValue = getTimeRule1(roundNumber);
                break;
            case 2:
                returnValue = getTimeRule2(roundNumber);
                break;
            case 3:
                returnValue = getTimeRule3(roundNumber);
                break;
            case 4:
                returnValue = getTimeRule4(roundNumber);
                break;
            case 5:
                returnValue = getTimeRule5(roundNumber);
                break;
            case 6:
                returnValue = getTimeRule6(roundNumber);
                break;
            case 7:
                returnValue = getTimeRule7(roundNumber);
                break;
            case 8:
                returnValue = getTimeRule8(roundNumber);
                break;
            case 9:
                returnValue = getTimeRule9(roundNumber);
                break;
            case 10:
                returnValue = getTimeRule10(roundNumber);
                break;
            case 11:
                returnValue = getTimeRule11(roundNumber);
                break;
            case 12:
                returnValue = getTimeRule12(roundNumber);
                break;
            case 13:
                returnValue = getTimeRule13(roundNumber);
                break;
            case 14:
                returnValue = getTimeRule14(roundNumber);
                break;
            case 15:
                returnValue = getTimeRule15(roundNumber);
                break;
            case 16:
                returnValue = getTimeRule16(roundNumber);
                break;
            case 17:
                returnValue = getTimeRule17(roundNumber);
                break;
            case 18:
                returnValue = getTimeRule18(roundNumber);
                break;
            default:
                break;
        }

        // Difficulty 0 multiplies by 1.5 and difficulty 1 by 1.17; any other difficulty leaves the
        // time unchanged. The compound *= computes in double and casts back to long, dropping any
        // fraction. Example: rule 1 round 1 is 14000, which becomes 21000 at difficulty 0 and
        // close to 16380 at difficulty 1.
        if (GameSettings.getDifficulty() == 0)
            returnValue *= 1.5;
        else if (GameSettings.getDifficulty() == 1)
            returnValue *= 1.17;

        return returnValue;
    }



    /**
     * Round 1 gives 6 and rounds 2 to 4 give 8. Every other round number, including 0, negatives
     * and 5 onward, reaches default and gives 12, the largest value in this rule.
     */
    private int getValueRule1(int roundNumber) {
        int returnValue = 8;

        switch (roundNumber) {
            case 1:
                returnValue = 6;
                break;
            case 2:
                returnValue = 8;
                break;
            case 3:
                returnValue = 8;
                break;
            case 4:
                returnValue = 8;
                break;
            default:
                returnValue = 12;
                break;
        }

        return returnValue;
    }

    /**
     * Paired with getValueRule1: round 1 gives 14 * 1000, rounds 2 to 4 give 16 * 1000 and any
     * other round 31 * 1000. getRoundTime(1, 2) at difficulty 0 is 16000 * 1.5 = 24000.
     */
    private long getTimeRule1(int roundNumber) {
        long returnValue = 31 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 14 * 1000;
                break;
            case 2:
                returnValue = 16 * 1000;
                break;
            case 3:
                returnValue = 16 * 1000;
                break;
            case 4:
                returnValue = 16 * 1000;
                break;
            default:
                returnValue = 31 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Round 1 gives 8, while rounds 2 to 4 and every other round give 16, so only round 1 differs.
     * getRoundValue(2, 7) returns 16 through the default branch.
     */
    private int getValueRule2(int roundNumber) {
        int returnValue = 16;

        switch (roundNumber) {
            case 1:
                returnValue = 8;
                break;
            case 2:
                returnValue = 16;
                break;
            case 3:
                returnValue = 16;
                break;
            case 4:
                returnValue = 16;
                break;
            default:
                returnValue = 16;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 16000, 26000, 26000 and 21000; other rounds fall to 31000. Round 4 has
     * less time than rounds 2 and 3 although its value (16) stays the same.
     */
    private long getTimeRule2(int roundNumber) {
        long returnValue = 31 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 16 * 1000;
                break;
            case 2:
                returnValue = 26 * 1000;
                break;
            case 3:
                returnValue = 26 * 1000;
                break;
            case 4:
                returnValue = 21 * 1000;
                break;
            default:
                returnValue = 31 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 and 2 give 16, round 3 drops to 10 and round 4 rises to 24; every other round gives
     * 16. The round 3 dip pairs with the shortest time in getTimeRule3.
     */
    private int getValueRule3(int roundNumber) {
        int returnValue = 16;

        switch (roundNumber) {
            case 1:
                returnValue = 16;
                break;
            case 2:
                returnValue = 16;
                break;
            case 3:
                returnValue = 10;
                break;
            case 4:
                returnValue = 24;
                break;
            default:
                returnValue = 16;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 26000, 23000, 18000 and 28000; others give 31000. At difficulty 0, round
     * 3 becomes 18000 * 1.5 = 27000.
     */
    private long getTimeRule3(int roundNumber) {
        long returnValue = 31 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 26 * 1000;
                break;
            case 2:
                returnValue = 23 * 1000;
                break;
            case 3:
                returnValue = 18 * 1000;
                break;
            case 4:
                returnValue = 28 * 1000;
                break;
            default:
                returnValue = 31 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 3 give 18 and round 4 gives 24. Every other round gives 10, lower than any
     * listed round.
     */
    private int getValueRule4(int roundNumber) {
        int returnValue = 16;

        switch (roundNumber) {
            case 1:
                returnValue = 18;
                break;
            case 2:
                returnValue = 18;
                break;
            case 3:
                returnValue = 18;
                break;
            case 4:
                returnValue = 24;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 and 4 give 31000, round 2 gives 27000 and round 3 gives 23000. The default is also
     * 31000, so only rounds 2 and 3 shorten the time.
     */
    private long getTimeRule4(int roundNumber) {
        long returnValue = 31 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 31 * 1000;
                break;
            case 2:
                returnValue = 27 * 1000;
                break;
            case 3:
                returnValue = 23 * 1000;
                break;
            case 4:
                returnValue = 31 * 1000;
                break;
            default:
                returnValue = 31 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 10, 12, 15 and 30; any other round gives 10, the same as round 1.
     * getRoundValue(5, 3) returns 15.
     */
    private int getValueRule5(int roundNumber) {
        int returnValue = 10;

        switch (roundNumber) {
            case 1:
                returnValue = 10;
                break;
            case 2:
                returnValue = 12;
                break;
            case 3:
                returnValue = 15;
                break;
            case 4:
                returnValue = 30;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 26000, 16000, 31000 and 41000, with 31000 for others. Round 2 has less
     * time than round 1 even though its value (12) is above round 1's (10).
     */
    private long getTimeRule5(int roundNumber) {
        long returnValue = 31 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 26 * 1000;
                break;
            case 2:
                returnValue = 16 * 1000;
                break;
            case 3:
                returnValue = 31 * 1000;
                break;
            case 4:
                returnValue = 41 * 1000;
                break;
            default:
                returnValue = 31 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 10, 25, 25 and 32; other rounds give 10.
     */
    private int getValueRule6(int roundNumber) {
        int returnValue = 10;

        switch (roundNumber) {
            case 1:
                returnValue = 10;
                break;
            case 2:
                returnValue = 25;
                break;
            case 3:
                returnValue = 25;
                break;
            case 4:
                returnValue = 32;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 31000, 40000, 41000 and 51000; other rounds give 31000. At difficulty 0,
     * round 4 becomes 76500.
     */
    private long getTimeRule6(int roundNumber) {
        long returnValue = 31 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 31 * 1000;
                break;
            case 2:
                returnValue = 40 * 1000;
                break;
            case 3:
                returnValue = 41 * 1000;
                break;
            case 4:
                returnValue = 51 * 1000;
                break;
            default:
                returnValue = 31 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 all give 6; only round numbers outside 1 to 4 reach default and get 10.
     */
    private int getValueRule7(int roundNumber) {
        int returnValue = 10;

        switch (roundNumber) {
            case 1:
                returnValue = 6;
                break;
            case 2:
                returnValue = 6;
                break;
            case 3:
                returnValue = 6;
                break;
            case 4:
                returnValue = 6;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * The time shrinks across rounds while the value stays at 6: 16000, then 12000, then 11000 for
     * rounds 3, 4 and every other round.
     */
    private long getTimeRule7(int roundNumber) {
        long returnValue = 11 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 16 * 1000;
                break;
            case 2:
                returnValue = 12 * 1000;
                break;
            case 3:
                returnValue = 11 * 1000;
                break;
            case 4:
                returnValue = 11 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 35, 40, 50 and 60; other rounds give 10, well below round 1.
     */
    private int getValueRule8(int roundNumber) {
        int returnValue = 10;

        switch (roundNumber) {
            case 1:
                returnValue = 35;
                break;
            case 2:
                returnValue = 40;
                break;
            case 3:
                returnValue = 50;
                break;
            case 4:
                returnValue = 60;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 56000, 71000, 56000 and 96000. As in rule 7 and every rule after it, any
     * other round gets 11000. getRoundTime(8, 4) at difficulty 0 is 96000 * 1.5 = 144000.
     */
    private long getTimeRule8(int roundNumber) {
        long returnValue = 56 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 56 * 1000;
                break;
            case 2:
                returnValue = 71 * 1000;
                break;
            case 3:
                returnValue = 56 * 1000;
                break;
            case 4:
                returnValue = 96 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 all give 9 and other rounds give 10, so getRoundValue(9, 5) returns 10.
     */
    private int getValueRule9(int roundNumber) {
        int returnValue = 9;

        switch (roundNumber) {
            case 1:
                returnValue = 9;
                break;
            case 2:
                returnValue = 9;
                break;
            case 3:
                returnValue = 9;
                break;
            case 4:
                returnValue = 9;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 all give 16000 and other rounds 11000, so rounds past 4 get less time with a
     * value one higher.
     */
    private long getTimeRule9(int roundNumber) {
        long returnValue = 16 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 16 * 1000;
                break;
            case 2:
                returnValue = 16 * 1000;
                break;
            case 3:
                returnValue = 16 * 1000;
                break;
            case 4:
                returnValue = 16 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Round 1 gives 4, then rounds 2 to 4 give 20, 25 and 30; other rounds give 10. getValueRule12
     * holds the same table.
     */
    private int getValueRule10(int roundNumber) {
        int returnValue = 4;

        switch (roundNumber) {
            case 1:
                returnValue = 4;
                break;
            case 2:
                returnValue = 20;
                break;
            case 3:
                returnValue = 25;
                break;
            case 4:
                returnValue = 30;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Round 1 gives 6000, the smallest time in this class, alongside round 1's value of 4. Rounds
     * 2 to 4 give 26000, 31000 and 41000, and others 11000. At difficulty 0, round 1 becomes 9000.
     */
    private long getTimeRule10(int roundNumber) {
        long returnValue = 6 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 6 * 1000;
                break;
            case 2:
                returnValue = 26 * 1000;
                break;
            case 3:
                returnValue = 31 * 1000;
                break;
            case 4:
                returnValue = 41 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 20, 15, 20 and 25, so round 2 is lower than round 1; other rounds give
     * 10.
     */
    private int getValueRule11(int roundNumber) {
        int returnValue = 20;

        switch (roundNumber) {
            case 1:
                returnValue = 20;
                break;
            case 2:
                returnValue = 15;
                break;
            case 3:
                returnValue = 20;
                break;
            case 4:
                returnValue = 25;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 21000, 26000, 31000 and 41000; other rounds give 11000. The time rises
     * every round, even in round 2 where the value falls to 15.
     */
    private long getTimeRule11(int roundNumber) {
        long returnValue = 21 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 21 * 1000;
                break;
            case 2:
                returnValue = 26 * 1000;
                break;
            case 3:
                returnValue = 31 * 1000;
                break;
            case 4:
                returnValue = 41 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Same table as getValueRule10: 4, 20, 25 and 30 for rounds 1 to 4 and 10 otherwise. The two
     * rules differ only in their time tables.
     */
    private int getValueRule12(int roundNumber) {
        int returnValue = 4;

        switch (roundNumber) {
            case 1:
                returnValue = 4;
                break;
            case 2:
                returnValue = 20;
                break;
            case 3:
                returnValue = 25;
                break;
            case 4:
                returnValue = 30;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 8000, 36000, 41000 and 51000, each longer than the same round of rule 10
     * though the values match; others get 11000.
     */
    private long getTimeRule12(int roundNumber) {
        long returnValue = 6 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 8 * 1000;
                break;
            case 2:
                returnValue = 36 * 1000;
                break;
            case 3:
                returnValue = 41 * 1000;
                break;
            case 4:
                returnValue = 51 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 30, 30, 40 and 25, so round 4 is below round 3; other rounds give 10.
     */
    private int getValueRule13(int roundNumber) {
        int returnValue = 30;

        switch (roundNumber) {
            case 1:
                returnValue = 30;
                break;
            case 2:
                returnValue = 30;
                break;
            case 3:
                returnValue = 40;
                break;
            case 4:
                returnValue = 25;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 31000, 51000, 76000 and 41000; other rounds give 11000. Round 3 has the
     * largest value (40) and the longest time, which becomes 114000 at difficulty 0.
     */
    private long getTimeRule13(int roundNumber) {
        long returnValue = 31 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 31 * 1000;
                break;
            case 2:
                returnValue = 51 * 1000;
                break;
            case 3:
                returnValue = 76 * 1000;
                break;
            case 4:
                returnValue = 41 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 12, 20, 25 and 30; other rounds give 10.
     */
    private int getValueRule14(int roundNumber) {
        int returnValue = 10;

        switch (roundNumber) {
            case 1:
                returnValue = 12;
                break;
            case 2:
                returnValue = 20;
                break;
            case 3:
                returnValue = 25;
                break;
            case 4:
                returnValue = 30;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 16000, 36000, 46000 and 46000. Every other round takes the default branch
     * and gets 11000.
     */
    private long getTimeRule14(int roundNumber) {
        long returnValue = 46 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 16 * 1000;
                break;
            case 2:
                returnValue = 36 * 1000;
                break;
            case 3:
                returnValue = 46 * 1000;
                break;
            case 4:
                returnValue = 46 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 60, 70, 80 and 90; round 4's 90 is the largest value in this class. Other
     * rounds give 10.
     */
    private int getValueRule15(int roundNumber) {
        int returnValue = 10;

        switch (roundNumber) {
            case 1:
                returnValue = 60;
                break;
            case 2:
                returnValue = 70;
                break;
            case 3:
                returnValue = 80;
                break;
            case 4:
                returnValue = 90;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 71000, 111000, 106000 and 126000, the longest times here; round 3 is
     * shorter than round 2 though its value is higher. Others get 11000. getRoundTime(15, 4) at
     * difficulty 0 is 189000.
     */
    private long getTimeRule15(int roundNumber) {
        long returnValue = 71 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 71 * 1000;
                break;
            case 2:
                returnValue = 111 * 1000;
                break;
            case 3:
                returnValue = 106 * 1000;
                break;
            case 4:
                returnValue = 126 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 3 give 25 and round 4 gives 30; other rounds give 10.
     */
    private int getValueRule16(int roundNumber) {
        int returnValue = 25;

        switch (roundNumber) {
            case 1:
                returnValue = 25;
                break;
            case 2:
                returnValue = 25;
                break;
            case 3:
                returnValue = 25;
                break;
            case 4:
                returnValue = 30;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 3 give 31000, round 4 gives 51000 and other rounds 11000. getTimeRule17 has the
     * identical table.
     */
    private long getTimeRule16(int roundNumber) {
        long returnValue = 31 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 31 * 1000;
                break;
            case 2:
                returnValue = 31 * 1000;
                break;
            case 3:
                returnValue = 31 * 1000;
                break;
            case 4:
                returnValue = 51 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 and 2 give 25, rounds 3 and 4 give 30, and other rounds 10. It differs from rule 16
     * only in round 3.
     */
    private int getValueRule17(int roundNumber) {
        int returnValue = 25;

        switch (roundNumber) {
            case 1:
                returnValue = 25;
                break;
            case 2:
                returnValue = 25;
                break;
            case 3:
                returnValue = 30;
                break;
            case 4:
                returnValue = 30;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Same times as rule 16, so round 3 here keeps 31000 while its value is 30 rather than 25.
     */
    private long getTimeRule17(int roundNumber) {
        long returnValue = 31 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 31 * 1000;
                break;
            case 2:
                returnValue = 31 * 1000;
                break;
            case 3:
                returnValue = 31 * 1000;
                break;
            case 4:
                returnValue = 51 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 15, 15, 35 and 30; other rounds give 10. getRoundValue(18, 3) returns 35.
     */
    private int getValueRule18(int roundNumber) {
        int returnValue = 15;

        switch (roundNumber) {
            case 1:
                returnValue = 15;
                break;
            case 2:
                returnValue = 15;
                break;
            case 3:
                returnValue = 35;
                break;
            case 4:
                returnValue = 30;
                break;
            default:
                returnValue = 10;
                break;
        }

        return returnValue;
    }

    /**
     * Rounds 1 to 4 give 23000, 21000, 46000 and 44000; other rounds give 11000. At difficulty 0,
     * round 2 becomes 21000 * 1.5 = 31500.
     */
    private long getTimeRule18(int roundNumber) {
        long returnValue = 23 * 1000;

        switch (roundNumber) {
            case 1:
                returnValue = 23 * 1000;
                break;
            case 2:
                returnValue = 21 * 1000;
                break;
            case 3:
                returnValue = 46 * 1000;
                break;
            case 4:
                returnValue = 44 * 1000;
                break;
            default:
                returnValue = 11 * 1000;
                break;
        }

        return returnValue;
    }
}
