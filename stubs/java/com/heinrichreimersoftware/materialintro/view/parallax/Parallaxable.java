package com.heinrichreimersoftware.materialintro.view.parallax;

/**
 * Stand-in for the intro library's parallax view type: it takes the slide's offset.
 */
public interface Parallaxable {

    void setOffset(float offset);
}
