/*
 * The register reply: code and msg back Status and Info, and data reuses LoginRep.Data.
 */
package com.game.datarecovery.entity

class RegisterRep : BaseBean() {
    var code: Int? = null
    var msg: String? = null
    var data: LoginRep.Data? = null

    override fun Status(): Int? {
        return code
    }

    override fun Info(): String? {
        return msg
    }
}
