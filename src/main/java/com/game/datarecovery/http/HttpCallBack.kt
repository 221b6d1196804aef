/*
 * Receives the outcome of createHttp: the parsed body on status 200, otherwise Error with no
 * details.
 */
package com.game.datarecovery.http

import com.game.datarecovery.entity.BaseBean

interface HttpCallBack {
    fun Success(result: BaseBean)
    fun Error()
}
