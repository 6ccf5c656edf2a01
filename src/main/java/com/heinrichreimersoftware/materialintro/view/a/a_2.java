package com.heinrichreimersoftware.materialintro.view.a;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.heinrichreimersoftware.materialintro.app.c_2;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A fragment that passes its parallax offset on to the first contained {@link b_2}.
 */
public class a_2 extends c_2 implements b_2 {

    /**
     * Set in onViewCreated; stays null if the view tree has no b_2.
     */
    private b_2 a;

    /**
     * Finds the first child in the BFS tree that implements b_2.
     *
     * @param view The view to search in.
     * @return The first child that implements b_2, or null if there is none.
     */
    public b_2 a(View view) {
        Queue<View> queue = new LinkedList<View>();
        queue.add(view);
        View cur;
        while (!queue.isEmpty()) {
            cur = queue.remove();
            if (cur instanceof b_2) {
                return (b_2)cur;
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
    public void a(float offset) {
        if (a != null) {
            a.a(offset);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a = a(view);
    }

}
