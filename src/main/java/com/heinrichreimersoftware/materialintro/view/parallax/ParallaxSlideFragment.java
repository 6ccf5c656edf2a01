package com.heinrichreimersoftware.materialintro.view.parallax;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.heinrichreimersoftware.materialintro.app.SlideFragment;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A fragment that passes its parallax offset on to the first contained {@link Parallaxable}.
 */
public class ParallaxSlideFragment extends SlideFragment implements Parallaxable {

    /**
     * Set in onViewCreated; stays null if the view tree has no Parallaxable.
     */
    private Parallaxable parallaxLayout;

    /**
     * Finds the first child in the BFS tree that implements Parallaxable.
     *
     * @param view The view to search in.
     * @return The first child that implements Parallaxable, or null if there is none.
     */
    public Parallaxable findParallaxLayout(View view) {
        Queue<View> queue = new LinkedList<View>();
        queue.add(view);
        View cur;
        while (!queue.isEmpty()) {
            cur = queue.remove();
            if (cur instanceof Parallaxable) {
                return (Parallaxable)cur;
            } else if (cur instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) cur;
                // Add children to queue
                for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                    queue.add(viewGroup.getChildAt(i));
                }
            }
        }
        return null;
    }

    @Override
    public void setOffset(float offset) {
        if (parallaxLayout != null) {
            parallaxLayout.setOffset(offset);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        parallaxLayout = findParallaxLayout(view);
    }

}
