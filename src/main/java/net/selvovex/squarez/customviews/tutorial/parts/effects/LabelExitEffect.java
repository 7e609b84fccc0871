package net.selvovex.squarez.customviews.tutorial.parts.effects;

import net.selvovex.squarez.customviews.tutorial.parts.highlight.HighlightExitEffect;

/**
 * Fades the tutorial's label out, then runs endAction (may be null), as the scrim fades.
 */
public class LabelExitEffect extends HighlightExitEffect {
}
