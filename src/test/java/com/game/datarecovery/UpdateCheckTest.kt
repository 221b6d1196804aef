/*
 * Launches MainActivity under Robolectric to check the update prompt: a version table with a
 * status-true row brings up a non-cancelable AppUpdateDialog whose button opens the download URL,
 * while the default tables bring no dialog.
 */
package com.game.datarecovery

import android.content.Intent
import android.view.View
import com.game.datarecovery.ui.dialog.AppUpdateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    @get:Rule
    val tables = TemporaryFolder()

    @Test
    fun newerVersionOpensAForcedUpdateDialog() {
        File(tables.root, "Appversion.json").writeText(
            """[{"version":"2","content":"旧","url":"x","status":"false"},
                {"version":"4","content":"修复问题","url":"http://127.0.0.1/app.apk","status":"true"}]"""
        )
        // The BmobQuery stub reads this path at each query, so it is set before launch; finally
        // restores the TestApp default.
        System.setProperty("bmob.tables", tables.root.path)
        try {
            val activity = TestApp.launch()
            // Query rows reach the app through a main-thread post, so the dialog appears only once
            // waitUntil idles the looper.
            TestApp.waitUntil { ShadowDialog.getLatestDialog() is AppUpdateDialog }
            val dialog = ShadowDialog.getLatestDialog() as AppUpdateDialog
            assertFalse(shadowOf(dialog).isCancelable)
            assertEquals("修复问题", TestApp.text(dialog.window!!.decorView, R.id.update_content))

            dialog.findViewById<View>(R.id.update).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("http://127.0.0.1/app.apk", intent.dataString)
        } finally {
            System.setProperty("bmob.tables", "stubs/tables")
        }
    }

    @Test
    fun currentVersionShowsNoDialogAndOneBackAsksForAnother() {
        val activity = TestApp.launch()
        // A condition that already holds still idles the main looper once for 20 ms, delivering
        // posted answers.
        TestApp.waitUntil { true }
        assertNull(ShadowDialog.getLatestDialog())

        // A single back press only shows a toast and leaves the activity running.
        activity.onBackPressed()
        assertEquals("再按一次退出程序", TestApp.toast())
        assertFalse(activity.isFinishing)
    }
}
