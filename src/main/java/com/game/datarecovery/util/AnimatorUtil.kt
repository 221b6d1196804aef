package com.game.datarecovery.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Stateless helpers that each build a new AnimatorSet on every call and start it at once, so
 * calling twice runs two animations on the same view.
 */
class AnimatorUtil {
    companion object {
        /**
         * Animates scaleY through f1, f2, f3 over 200 ms with no repeat, so the view is left at
         * scale f3.
         */
        fun ScaleViewY(v: View, f1: Float, f2: Float, f3: Float) {
            val animatorSet = AnimatorSet()  //组合动画
            var ai = ObjectAnimator.ofFloat(v, "scaleY", f1, f2, f3)
            animatorSet.playTogether(ai) //设置动画
            animatorSet.duration = 200
            animatorSet.start()
        }

        /**
         * Pulses both scales f1 to f2 and back over 800 ms, and restarts itself on end, so it
         * loops for as long as the set keeps ending.
         */
        fun BallVolatility(v: View, f1: Float, f2: Float) {
            val animatorSet = AnimatorSet()  //组合动画
            var scaleY = ObjectAnimator.ofFloat(v, "scaleY", f1, f2, f1)
            var scaleX = ObjectAnimator.ofFloat(v, "scaleX", f1, f2, f1)
            animatorSet.playTogether(scaleY, scaleX)
            //设置动画
            animatorSet.duration = 800
            animatorSet.start()
            //动画监听事件
            animatorSet.addListener(object : Animator.AnimatorListener {
                //动画结束
                override fun onAnimationEnd(animation: Animator) {
                    //重新加载动画
                    BallVolatility(v, f1, f2)
                }

                //动画开始
                override fun onAnimationStart(animation: Animator) {}
                //动画取消
                override fun onAnimationCancel(animation: Animator) {}
                //动画重复
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        fun SettingRotation(v: View) {
            val animatorSet = AnimatorSet()  //组合动画
            var rotation = ObjectAnimator.ofFloat(v, "rotation", 0f, 360f)
            // With 2000 ms per turn, 100000 repeats give about 55 hours of spinning.
            rotation.repeatCount = 100000
            animatorSet.playTogether(rotation)
            //设置动画
            animatorSet.duration = 2000
            animatorSet.start()
        }
    }

}
