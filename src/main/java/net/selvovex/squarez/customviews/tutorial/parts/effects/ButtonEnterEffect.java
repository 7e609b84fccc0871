package net.selvovex.squarez.customviews.tutorial.parts.effects;

import net.selvovex.squarez.customviews.tutorial.parts.highlight.HighlightEnterEffect;

/**
 * Fades the tutorial's button in, as the scrim fades.
 */
public class ButtonEnterEffect extends HighlightEnterEffect {
}
