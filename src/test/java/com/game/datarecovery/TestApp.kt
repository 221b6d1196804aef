package com.game.datarecovery

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.game.datarecovery.ui.MainActivity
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
            System.setProperty("datarecovery.server", AppServer(null).start(0))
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
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (what()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()
}
