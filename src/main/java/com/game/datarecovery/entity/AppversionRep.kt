/*
 * Holds the server's reply to a version check: a status code, a message and a nested version
 * record. Code and message are exposed through the BaseBean accessors so the shared HTTP handler
 * can read them.
 */
package com.game.datarecovery.entity

class AppversionRep: BaseBean()  {
    var code: Int? = null
    var msg: String? = null
    var data: Data? = null


    /**
     * Returns code as is; the HTTP handler treats only 200 as success.
     */
    override fun Status(): Int? {
        return code;
    }

    override fun Info(): String? {
        return msg;
    }

    override fun toString(): String {
        return "LoginRep(code=$code, msg=$msg, data=$data)"
    }


    /**
     * Fields are private, so outside code can only read them through toString.
     */
    class Data {
        private val id: Int? = null
        private val version: String? = null
        private val updatetype: Int? = null
        private val downurl: String? = null
        private val text: String? = null
        override fun toString(): String {
            return "Data(id=$id, version=$version, updatetype=$updatetype, downurl=$downurl, text=$text)"
        }

    }
}
