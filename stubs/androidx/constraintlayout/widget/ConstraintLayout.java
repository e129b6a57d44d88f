// Stand-in for AndroidX ConstraintLayout (androidx.constraintlayout), which this project's package
// registries do not serve. Here it is a plain FrameLayout: the layouts place its children with
// layout_gravity and margins, and ConstraintLayout.LayoutParams is FrameLayout.LayoutParams.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Constraint attributes are ignored; children stack as in FrameLayout.
 */
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
