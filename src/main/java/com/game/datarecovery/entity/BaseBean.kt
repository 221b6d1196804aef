/*
 * Lets the HTTP handler read the status code and message of any response type.
 */
package com.game.datarecovery.entity

abstract class BaseBean {

    abstract fun Status(): Int?

    abstract fun Info(): String?
}
