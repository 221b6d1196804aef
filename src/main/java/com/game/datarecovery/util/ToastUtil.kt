package com.game.datarecovery.util

import android.content.Context
import es.dmoral.toasty.Toasty

class ToastUtil {
    companion object {

        /**
         * Always shows the toast, since it passes true for showToast.
         */
        fun MakeToast(a: Context, msg: String, model: Int, t: ToastEnum) {
            return MakeToast(a, msg, model, t, true)
        }

        /**
         * A false showToast skips the toast, so callers can pass a setting flag straight through;
         * model is handed to Toasty as the length.
         */
        fun MakeToast(a: Context, msg: String, model: Int, t: ToastEnum, showToast: Boolean) {
            if (!showToast) {
                return
            }
            when (t) {
                ToastEnum.SUCCESS -> {
                    Toasty.success(a, msg, model).show()
                }
                ToastEnum.ERROR -> {
                    Toasty.error(a, msg, model).show()

                }
                ToastEnum.INFO -> {
                    Toasty.info(a, msg, model).show()
                }
                ToastEnum.WARN -> {
                    Toasty.warning(a, msg, model).show()
                }
            }
        }
    }

    enum class ToastEnum {
        SUCCESS, ERROR, INFO, WARN
    }
}
