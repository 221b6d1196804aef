/*
 * The photo recovery reply: code and msg back Status and Info, and data is an Int.
 */
package com.game.datarecovery.entity

class RecoveryPhotoRep : BaseBean() {
    var code: Int? = null
    var msg: String? = null
    var data: Int? = null

    override fun Status(): Int? {
        return code
    }

    override fun Info(): String? {
        return msg
    }
}
