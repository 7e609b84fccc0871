package net.selvovex.squarez.customviews.tutorial.parts.effects;

import net.selvovex.squarez.customviews.tutorial.parts.highlight.HighlightExitEffect;

/**
 * Fades the tutorial's button out, then runs endAction (may be null), as the scrim fades.
 */
public class ButtonExitEffect extends HighlightExitEffect {
}
