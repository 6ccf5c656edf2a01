package mbanje.kurt.fabbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain stand-in for the progress button library: a Button that shows, in place of its label,
 * "…" while its progress is indeterminate and the progress in percent otherwise, until it is
 * reset.
 */
public class FabButton extends Button {

    private CharSequence label;
    private boolean progressShown;
    private boolean indeterminate;
    private float progress;

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
    }

    /**
     * Shows the progress, with no known amount (indeterminate) or with the amount set.
     */
    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        progressShown = true;
        showProgress();
    }

    /**
     * Progress in percent; values past 100 count as 100.
     */
    public void setProgress(float progress) {
        this.progress = Math.min(progress, 100);
        if (progressShown)
            showProgress();
    }

    /**
     * Hides the progress and shows the label again.
     */
    public void resetIcon() {
        progressShown = false;
        progress = 0;
        setText(label);
    }

    private void showProgress() {
        setText(indeterminate ? "…" : Math.round(progress) + "%");
    }
}
