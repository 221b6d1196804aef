/*
 * The login reply: Status gives code, Info gives msg, and Data holds the account, user name and
 * token that the punch-card calls send.
 */
package com.game.datarecovery.entity

class LoginRep : BaseBean() {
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
        var account: String? = null
        var username: String? = null
        var token: String? = null
    }
}
