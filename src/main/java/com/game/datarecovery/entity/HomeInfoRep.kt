/*
 * The home totals reply: Status gives code, Info gives msg, and Data holds counts of users,
 * punches and recovered photos.
 */
package com.game.datarecovery.entity

class HomeInfoRep : BaseBean() {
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
        var users: Int? = null
        var punchcards: Int? = null
        var photos: Int? = null
    }
}
