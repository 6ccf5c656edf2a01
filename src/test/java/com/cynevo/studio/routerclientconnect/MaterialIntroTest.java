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

import com.heinrichreimersoftware.materialintro.c.a_2;
import com.heinrichreimersoftware.materialintro.view.a.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialIntroTest {

    private final Context context = RuntimeEnvironment.getApplication();

    static class ParallaxView extends View implements b_2 {
        float offset = -1;

        ParallaxView(Context context) {
            super(context);
        }

        @Override
        public void a(float offset) {
            this.offset = offset;
        }
    }

    @Test
    public void givesFastOutSlowInAndShakes() {
        FastOutSlowInInterpolator expected = new FastOutSlowInInterpolator();
        for (float t : new float[]{0.25f, 0.5f, 0.75f})
            assertEquals(expected.getInterpolation(t), a_2.a(context).getInterpolation(t), 0.02f);
        assertSame(a_2.a(context), a_2.a(context));

        View view = new View(context);
        a_2.a(context, view);
        assertNotNull(view.getAnimation());
        assertEquals(TranslateAnimation.class, view.getAnimation().getClass());
    }

    @Test
    public void handsOffsetToFirstParallaxViewInItsView() {
        FrameLayout root = new FrameLayout(context);
        LinearLayout inner = new LinearLayout(context);
        ParallaxView deep = new ParallaxView(context);
        ParallaxView shallow = new ParallaxView(context);
        inner.addView(deep);
        root.addView(inner);
        root.addView(shallow);

        com.heinrichreimersoftware.materialintro.view.a.a_2 slide = new com.heinrichreimersoftware.materialintro.view.a.a_2();
        slide.onViewCreated(root, null);
        slide.a(0.5f);
        assertEquals(0.5f, shallow.offset, 0f);
        assertEquals(-1f, deep.offset, 0f);

        // With no such view the offset goes nowhere.
        com.heinrichreimersoftware.materialintro.view.a.a_2 empty = new com.heinrichreimersoftware.materialintro.view.a.a_2();
        empty.onViewCreated(new FrameLayout(context), null);
        empty.a(0.5f);
    }
}
