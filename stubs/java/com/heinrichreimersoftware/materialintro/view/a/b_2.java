package com.heinrichreimersoftware.materialintro.view.a;

/**
 * Stand-in for the intro library's parallax view type: it takes the slide's offset.
 */
public interface b_2 {

    void a(float offset);
}
