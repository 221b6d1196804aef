/*
 * The punch-card check reply: Status gives code, Info gives msg, and Data holds today's punch flag
 * and total days.
 */
package com.game.datarecovery.entity

class CheckPunchCardRep : BaseBean() {
    var code: Int? = null
    var msg: String? = null
    var data: Data? = null

    override fun Status(): Int? {
        return code
    }

    override fun Info(): String? {
        return msg
    }

    class Data {
        var today: Boolean? = null
        var days: Int? = null
    }
}
