package com.heinrichreimersoftware.materialintro.app;

import android.support.v4.app.Fragment;

/**
 * Plain stand-in for the intro library's slide fragment, which the parallax slide extends.
 */
public class SlideFragment extends Fragment {
}
