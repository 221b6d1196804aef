/*
 * The punch reply: code and msg back Status and Info, and data reuses the check reply's Data.
 */
package com.game.datarecovery.entity

class PunchCardRep : BaseBean() {
    var code: Int? = null
    var msg: String? = null
    var data: CheckPunchCardRep.Data? = null

    override fun Status(): Int? {
        return code
    }

    override fun Info(): String? {
        return msg
    }
}
