/*
 * Fades a view in with a single linear 300 ms alpha animation that runs from the constructor's
 * starting opacity, 0 by default, up to 1.
 */
package com.chad.library.adapter.base.a

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

class a(
    private val a: Float = 0f
): BaseAnimation {

    override fun animators(view: View): Array<Animator> {
        return arrayOf(
            ObjectAnimator.ofFloat(view, "alpha", a, 1f).apply {
                duration = 300
                interpolator = LinearInterpolator()
            }
        )
    }

}
