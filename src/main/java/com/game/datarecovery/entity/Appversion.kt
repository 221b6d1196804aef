/*
 * A Bmob record of one app release: version, notes, download url and status.
 */
package com.game.datarecovery.entity

import cn.bmob.v3.BmobObject

class Appversion : BmobObject() {
    var version: String = ""
    var content: String = ""
    var url: String = ""
    var status: String = ""
}
