/*
 * Robolectric tests of the punch-card tab and the about screen, each on a newly launched
 * MainActivity. A logged-out user sees 请先登陆. A new account logged in through TestApp starts at 0
 * days and reaches 1 after a punch. A second punch is refused with a toast while the label stays
 * at 1. The about screen opens from settings row 2, and back removes it without finishing the
 * activity.
 */
package com.game.datarecovery

import android.view.View
import com.game.datarecovery.ui.aboutauthor.AboutAuthorFragment
import com.game.datarecovery.ui.punchcard.PunchCardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PunchCardTest {
    private val activity = TestApp.launch()

    private fun openPunchCard(): View {
        activity.findViewById<View>(R.id.punchcard).performClick()
        return TestApp.shown(activity, PunchCardFragment::class.java).requireView()
    }

    @Test
    fun loggedOutAsksToLogIn() {
        assertEquals("请先登陆", TestApp.text(openPunchCard(), R.id.punch_state))
    }

    @Test
    fun loggedInUserPunchesOnceADay() {
        // A new account for each run starts with no punches.
        TestApp.logIn(activity, "pam" + System.nanoTime())
        val screen = openPunchCard()
        TestApp.waitUntil { TestApp.text(screen, R.id.punch_state) == "今日未打卡，累计打卡0天" }

        screen.findViewById<View>(R.id.punch).performClick()
        TestApp.waitUntil { TestApp.text(screen, R.id.punch_state) == "今日已打卡，累计打卡1天" }

        screen.findViewById<View>(R.id.punch).performClick()
        TestApp.waitUntil { TestApp.toast() == "今天已经打过卡了" }
        assertEquals("今日已打卡，累计打卡1天", TestApp.text(screen, R.id.punch_state))
    }

    @Test
    fun aboutScreenShowsTheVersionAndBackClosesIt() {
        activity.findViewById<View>(R.id.setting).performClick()
        TestApp.settingRow(activity, 2).findViewById<View>(R.id.setting_item_text).performClick()
        val about = TestApp.shown(activity, AboutAuthorFragment::class.java)
        // Expects the app name 数据恢复 and the build's VERSION_NAME of 1.3.
        assertEquals("数据恢复\n版本 1.3", TestApp.text(about.requireView(), R.id.about_text))

        activity.onBackPressed()
        TestApp.waitUntil { !activity.supportFragmentManager.fragments.contains(about) }
        assertFalse(activity.isFinishing)
    }
}
