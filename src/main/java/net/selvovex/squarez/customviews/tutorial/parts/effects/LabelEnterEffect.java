package net.selvovex.squarez.customviews.tutorial.parts.effects;

import net.selvovex.squarez.customviews.tutorial.parts.highlight.HighlightEnterEffect;

/**
 * Fades the tutorial's label in, as the scrim fades.
 */
public class LabelEnterEffect extends HighlightEnterEffect {
}
