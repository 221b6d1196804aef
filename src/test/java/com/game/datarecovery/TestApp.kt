package com.game.datarecovery

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.game.datarecovery.entity.LoginRep
import com.game.datarecovery.entity.LoginReq
import com.game.datarecovery.http.Apis
import com.game.datarecovery.http.HttpAssistUtil
import com.game.datarecovery.ui.MainActivity
import com.game.datarecovery.util.ShapeUtil
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import server.AppServer

/** The host's side of a run: the stand-in server and Bmob table, and MainActivity launched as Android does. */
object TestApp {
    init {
        // Retrofit hands its answers to the main thread, as the app expects, only on a VM named Dalvik.
        System.setProperty("java.vm.name", "Dalvik")
        if (System.getProperty("datarecovery.server") == null) {
            val newest = mapOf("id" to 1, "version" to "4", "updatetype" to 0, "downurl" to "http://127.0.0.1/app.apk", "text" to "新版本")
            System.setProperty("datarecovery.server", AppServer(newest).start(0))
        }
        if (System.getProperty("bmob.tables") == null) {
            System.setProperty("bmob.tables", "stubs/tables")
        }
    }

    fun launch(): MainActivity {
        // Frames come as the clock moves, so the home ball's endless pulse does not spin the main thread.
        ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Runs the main thread until what holds, while the server and background tasks answer. */
    fun waitUntil(what: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (what()) return
            Thread.sleep(20)
        }
        fail("timed out, last toast: ${toast()}")
    }

    /** The settings list's row at position, once MainActivity shows it. */
    fun settingRow(activity: MainActivity, position: Int): View {
        var row: View? = null
        waitUntil {
            row = activity.findViewById<RecyclerView>(R.id.setting_recy)?.findViewHolderForAdapterPosition(position)?.itemView
            row != null
        }
        return row!!
    }

    fun <T : Fragment> shown(activity: MainActivity, type: Class<T>): T {
        var fragment: T? = null
        waitUntil {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.view != null }
            fragment != null
        }
        return fragment!!
    }

    /** Registers and logs in an account through the app's Apis, and stores the user as login does. */
    fun logIn(context: Context, account: String): LoginRep {
        val apis = HttpAssistUtil.createRetrofit().create(Apis::class.java)
        apis.register(mapOf("account" to account, "username" to "U$account", "password" to "pw")).execute()
        val user = apis.Login(LoginReq(account, "pw")).execute().body()!!
        ShapeUtil.setUser(context, user)
        return user
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()
}
