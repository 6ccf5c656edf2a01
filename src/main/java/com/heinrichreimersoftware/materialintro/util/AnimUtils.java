/*
 * Animation helpers for the intro screens. The fast-out-slow-in interpolator is made once and then
 * cached in a static field shared by every caller. The shake helper loads its animation resource
 * on each call.
 */
package com.heinrichreimersoftware.materialintro.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.heinrichreimersoftware.materialintro.R;

public class AnimUtils {

    private static Interpolator fastOutSlowIn;


    @SuppressLint("NewApi")
    public static Interpolator getFastOutSlowInInterpolator(Context context){
        // The first call creates the instance, and later calls return it whatever context they
        // pass; it is the platform interpolator on Lollipop and above and the support-library one
        // below, which is why the NewApi warning is suppressed.
        if(fastOutSlowIn == null){
            fastOutSlowIn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in)
                    : new FastOutSlowInInterpolator();
        }
        return fastOutSlowIn;
    }

    public static void applyShakeAnimation(Context context, View v){
        v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mi_shake));
    }

}
