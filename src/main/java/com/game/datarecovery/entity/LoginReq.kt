/*
 * An account and password body; the punch call sends a null password.
 */
package com.game.datarecovery.entity

class LoginReq(var account: String?, var password: String?)
