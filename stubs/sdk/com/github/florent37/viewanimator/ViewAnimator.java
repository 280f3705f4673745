// Stand-in for ViewAnimator (com.github.florent37.viewanimator): builds property animators for
// views and plays them together.
package com.github.florent37.viewanimator;

import android.view.View;

public class ViewAnimator {

    private ViewAnimator() {
    }

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }
}
