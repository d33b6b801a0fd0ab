/*
 * Stand-in for recyclerview-animators 3's SlideInLeftAnimator: the fades of androidx's
 * DefaultItemAnimator stand in for the slide.
 */
package jp.wasabeef.recyclerview.animators;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class SlideInLeftAnimator extends DefaultItemAnimator {
}
