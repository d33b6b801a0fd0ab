/*
 * Stand-in for recyclerview-animators 3's SlideInUpAnimator: the fades of androidx's
 * DefaultItemAnimator stand in for the slide, so the interpolator is not used.
 */
package jp.wasabeef.recyclerview.animators;

import android.view.animation.Interpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class SlideInUpAnimator extends DefaultItemAnimator {
    public SlideInUpAnimator(Interpolator interpolator) {
    }
}
