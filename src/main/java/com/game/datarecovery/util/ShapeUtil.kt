/*
 * Persists the logged-in user and three app settings in one private SharedPreferences file,
 * reopened by NAME on every call. The user is written as JSON by fastjson and read back into
 * LoginRep with Gson, so both must agree on field names. Setters return the object so calls can be
 * chained.
 */
package com.game.datarecovery.util

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.game.datarecovery.entity.LoginRep
import com.google.gson.Gson

object ShapeUtil {
    private var NAME = "datarecovery"
    private var USER = "user"
    private var SIZELIMIT = "sizelimit"
    private var FACE = "face"
    private var SCAN = "scan"

    fun setUser(c: Context, u: LoginRep): ShapeUtil {
        // The trailing apply is Kotlin's scope function, not the editor's, so commit writes
        // synchronously before returning.
        c.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
            .putString(USER, JSONObject.toJSON(u).toString()).apply {
                this.commit()
            }
        return this
    }

    fun getUser(c: Context): LoginRep? {
        var s = c.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(USER, "")
        // A missing key yields the empty default, so no saved user, or one removed by cancelLogin,
        // gives null.
        if (TextUtils.isEmpty(s)) {
            return null
        }
        return Gson().fromJson(s, LoginRep::class.java)
    }

    fun getSizelimit(c: Context): Int {
        // Returns 20 until setSizelimit stores a value.
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(SIZELIMIT, 20)
    }

    fun setSizelimit(c: Context, t: Int): ShapeUtil {
        c.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(SIZELIMIT, t)
            .apply {
                commit()
            }
        return this
    }

    fun getFace(c: Context): Boolean {
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(FACE, false)
    }

    fun setFace(c: Context, t: Boolean): ShapeUtil {
        c.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(FACE, t).apply {
            commit()
        }
        return this
    }

    fun cancelLogin(c: Context) {
        c.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().remove(USER).commit()
    }

    fun getScan(c: Context): Boolean {
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(SCAN, false)
    }

    fun setScan(c: Context, t: Boolean): ShapeUtil {
        c.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(SCAN, t).apply {
            commit()
        }
        return this
    }
}
