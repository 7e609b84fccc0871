/*
 * Shows a tutorial step as an overlay added to the root view: a scrim with a hole over the target,
 * a label with a title and description, and a button. Callers chain the setters, then call show
 * once the root and target are laid out. show builds the overlay, places the label by the target's
 * position and starts the enter effects. dismiss runs the exit effects and, once the scrim's
 * effect ends, removes the overlay and calls the listener. The label, the button and all six
 * effects must be set before show, which uses them without null checks.
 */
package net.selvovex.squarez.customviews.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.selvovex.squarez.customviews.tutorial.parts.button.ButtonConfig;
import net.selvovex.squarez.customviews.tutorial.parts.effects.ButtonEnterEffect;
import net.selvovex.squarez.customviews.tutorial.parts.effects.ButtonExitEffect;
import net.selvovex.squarez.customviews.tutorial.parts.effects.LabelEnterEffect;
import net.selvovex.squarez.customviews.tutorial.parts.effects.LabelExitEffect;
import net.selvovex.squarez.customviews.tutorial.parts.highlight.HighlightEnterEffect;
import net.selvovex.squarez.customviews.tutorial.parts.highlight.HighlightExitEffect;
import net.selvovex.squarez.customviews.tutorial.parts.label.LabelConfig;

/**
 * Covers the screen (the root view) with a scrim that leaves the target visible, with a title and
 * description beside the target and a button. Closing it removes the overlay and tells the
 * dismiss listener.
 */
public class TutorialDialog {

    public interface DismissListener {
        void onDismiss();
    }

    private final ViewGroup root;
    private View target;
    private boolean roundHighlight;
    private boolean cancelable = true;
    /**
     * Black at alpha 0xCC, which is 204 of 255, so the screen behind stays faintly visible.
     */
    private int scrimColor = 0xCC000000;
    private HighlightEnterEffect highlightEnterEffect;
    private HighlightExitEffect highlightExitEffect;
    private LabelConfig labelConfig;
    private LabelEnterEffect labelEnterEffect;
    private LabelExitEffect labelExitEffect;
    private ButtonConfig buttonConfig;
    private ButtonEnterEffect buttonEnterEffect;
    private ButtonExitEffect buttonExitEffect;
    private DismissListener dismissListener;

    /**
     * Non-null only while the tutorial is shown; dismiss clears it first, which is how repeated
     * calls are ignored.
     */
    private RelativeLayout overlay;
    private Scrim scrim;
    private View label;
    private Button button;

    public TutorialDialog(View root) {
        // The cast throws ClassCastException if root is not a ViewGroup.
        this.root = (ViewGroup) root;
    }

    /**
     * @param roundHighlight true leaves a circle around the target visible, false its rectangle
     */
    public TutorialDialog setTarget(View target, boolean roundHighlight) {
        this.target = target;
        this.roundHighlight = roundHighlight;
        return this;
    }

    /**
     * Whether a tap on the scrim closes the tutorial.
     */
    public TutorialDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TutorialDialog setScrimColor(int color) {
        this.scrimColor = color;
        return this;
    }

    public TutorialDialog setHighlightEffects(HighlightEnterEffect enter, HighlightExitEffect exit) {
        this.highlightEnterEffect = enter;
        this.highlightExitEffect = exit;
        return this;
    }

    public TutorialDialog setLabel(LabelConfig config, LabelEnterEffect enter, LabelExitEffect exit) {
        this.labelConfig = config;
        this.labelEnterEffect = enter;
        this.labelExitEffect = exit;
        return this;
    }

    public TutorialDialog setButton(ButtonConfig config, ButtonEnterEffect enter, ButtonExitEffect exit) {
        this.buttonConfig = config;
        this.buttonEnterEffect = enter;
        this.buttonExitEffect = exit;
        return this;
    }

    public TutorialDialog setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public void show() {
        Context context = root.getContext();
        overlay = new RelativeLayout(context);
        // Clickable, so no touch reaches the screen below.
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        scrim = new Scrim(context);
        overlay.addView(scrim, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout labelLayout = new LinearLayout(context);
        labelLayout.setOrientation(LinearLayout.VERTICAL);
        labelLayout.setGravity(labelConfig.gravity);
        labelLayout.setPadding(labelConfig.padding[0], labelConfig.padding[1], labelConfig.padding[2], labelConfig.padding[3]);
        labelLayout.addView(createText(context, labelConfig.title, labelConfig.titleStyle));
        labelLayout.addView(createText(context, labelConfig.description, labelConfig.descriptionStyle));
        // The label goes in the larger part of the screen beside the target: above a target in
        // the lower half, below one in the upper half.
        Rect targetRect = targetRect(root);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: with a root height of 1000 and a target from 700 to 800, the centre 750 is past
        // 500. The label is pinned to the bottom with a margin of 300, so it ends at the target's
        // top edge. A target centred above the middle instead gives a top margin equal to its
        // bottom edge.
        if (targetRect.centerY() > root.getHeight() / 2) {
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            labelParams.bottomMargin = root.getHeight() - targetRect.top;
        } else {
            labelParams.topMargin = targetRect.bottom;
        }
        label = labelLayout;
        overlay.addView(label, labelParams);

        // The four-argument constructor takes the style as a style resource, so buttonConfig.style
        // sets the button's look; 0 adds none.
        button = new Button(context, null, 0, buttonConfig.style);
        button.setText(buttonConfig.text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button consumes its own click, so the overlay's cancel listener does not
                // fire as well.
                if (buttonConfig.dismissOnClick) {
                    dismiss();
                }
            }
        });
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonConfig.width, buttonConfig.height);
        // Rules are added without an anchor view, so only parent-relative rules such as
        // ALIGN_PARENT_BOTTOM or CENTER_HORIZONTAL place the button.
        for (int rule : buttonConfig.rules) {
            buttonParams.addRule(rule);
        }
        overlay.addView(button, buttonParams);

        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        highlightEnterEffect.enter(scrim);
        labelEnterEffect.enter(label);
        buttonEnterEffect.enter(button);
    }

    /**
     * Plays the exit effects, then removes the overlay and tells the dismiss listener. Only the
     * first call counts.
     */
    public void dismiss() {
        if (overlay == null) {
            return;
        }
        // Kept in a local because the field is cleared next, yet the end action still needs the
        // view to remove.
        final View shown = overlay;
        overlay = null;
        // The label and button exits get no end action; removal and the listener wait only for the
        // scrim's exit.
        labelExitEffect.exit(label, null);
        buttonExitEffect.exit(button, null);
        highlightExitEffect.exit(scrim, new Runnable() {
            @Override
            public void run() {
                root.removeView(shown);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    private static TextView createText(Context context, String text, int style) {
        // The style is a style resource for the text's look; the title and description each pass
        // their own.
        TextView textView = new TextView(context, null, 0, style);
        textView.setText(text);
        return textView;
    }

    /**
     * The target's bounds in the coordinates of the given view.
     */
    private Rect targetRect(View in) {
        // Both positions are on screen, so their difference is in the given view's coordinates: a
        // target at screen y 900 and a view at 100 give a top of 800.
        int[] targetLocation = new int[2];
        int[] location = new int[2];
        target.getLocationOnScreen(targetLocation);
        in.getLocationOnScreen(location);
        int left = targetLocation[0] - location[0];
        int top = targetLocation[1] - location[1];
        return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
    }

    private class Scrim extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        Scrim(Context context) {
            super(context);
            // EVEN_ODD leaves pixels inside both the full rectangle and the hole unfilled, which
            // cuts the target's area out of the scrim.
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Recomputed on every draw against the scrim itself, so the hole follows the target
            // whenever the scrim redraws.
            Rect hole = targetRect(this);
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (roundHighlight) {
                // Half the diagonal, so the circle passes through the rectangle's corners: an 80
                // by 60 target gets a radius of 50.
                path.addCircle(hole.exactCenterX(), hole.exactCenterY(), (float) Math.hypot(hole.width(), hole.height()) / 2, Path.Direction.CW);
            } else {
                path.addRect(hole.left, hole.top, hole.right, hole.bottom, Path.Direction.CW);
            }
            paint.setColor(scrimColor);
            canvas.drawPath(path, paint);
        }
    }
}
