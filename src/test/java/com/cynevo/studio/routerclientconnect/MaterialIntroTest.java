/*
 * Tests two helpers from the material intro library: the interpolator and shake animation in
 * AnimUtils, and how ParallaxSlideFragment hands its offset to a parallax view. ParallaxView keeps
 * the last offset it received. It starts at -1, so a view that got no offset can be told apart
 * from one that did.
 */
package com.cynevo.studio.routerclientconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.heinrichreimersoftware.materialintro.util.AnimUtils;
import com.heinrichreimersoftware.materialintro.view.parallax.ParallaxSlideFragment;
import com.heinrichreimersoftware.materialintro.view.parallax.Parallaxable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialIntroTest {

    private final Context context = RuntimeEnvironment.getApplication();

    static class ParallaxView extends View implements Parallaxable {
        float offset = -1;

        ParallaxView(Context context) {
            super(context);
        }

        @Override
        public void setOffset(float offset) {
            this.offset = offset;
        }
    }

    @Test
    public void givesFastOutSlowInAndShakes() {
        FastOutSlowInInterpolator expected = new FastOutSlowInInterpolator();
        // Compared at three points with a 0.02 tolerance rather than exactly, so any curve of the
        // same shape within that margin passes.
        for (float t : new float[]{0.25f, 0.5f, 0.75f})
            assertEquals(expected.getInterpolation(t), AnimUtils.getFastOutSlowInInterpolator(context).getInterpolation(t), 0.02f);
        // assertSame shows that the interpolator is created once and handed out again on later
        // calls.
        assertSame(AnimUtils.getFastOutSlowInInterpolator(context), AnimUtils.getFastOutSlowInInterpolator(context));

        View view = new View(context);
        AnimUtils.applyShakeAnimation(context, view);
        assertNotNull(view.getAnimation());
        // The shake is expected to be a translation animation set on the view.
        assertEquals(TranslateAnimation.class, view.getAnimation().getClass());
    }

    @Test
    public void handsOffsetToFirstParallaxViewInItsView() {
        // root holds inner (which holds deep) first and shallow second. The assertions show the
        // offset goes to the direct child shallow, not to deep one level down, even though deep
        // comes first in a depth-first walk.
        FrameLayout root = new FrameLayout(context);
        LinearLayout inner = new LinearLayout(context);
        ParallaxView deep = new ParallaxView(context);
        ParallaxView shallow = new ParallaxView(context);
        inner.addView(deep);
        root.addView(inner);
        root.addView(shallow);

        ParallaxSlideFragment slide = new ParallaxSlideFragment();
        // Called by hand, with no fragment manager, because the slide is expected to find its
        // parallax view in the view passed here.
        slide.onViewCreated(root, null);
        slide.setOffset(0.5f);
        assertEquals(0.5f, shallow.offset, 0f);
        assertEquals(-1f, deep.offset, 0f);

        // With no such view the offset goes nowhere.
        ParallaxSlideFragment empty = new ParallaxSlideFragment();
        empty.onViewCreated(new FrameLayout(context), null);
        // There is no assertion: the test passes as long as setOffset on a slide without a
        // parallax view does not throw.
        empty.setOffset(0.5f);
    }
}
