/*
 * Checks MainActivity's bottom bar. Home shows HomeFragment in nav_host_fragment. The setting icon
 * swaps in SettingFragment, its centre pixel becomes 0xFF3F7CF6, and home's becomes 0xFF9E9E9E.
 * The home icon switches back. centre reads the middle pixel of an icon's bitmap, and gives null
 * when the drawable is not a BitmapDrawable.
 */
package com.game.datarecovery

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.game.datarecovery.ui.home.HomeFragment
import com.game.datarecovery.ui.setting.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private fun centre(view: ImageView): Int? {
        val bitmap = (view.drawable as? BitmapDrawable)?.bitmap ?: return null
        return bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
    }

    @Test
    fun barSwitchesBetweenHomeAndSettings() {
        val activity = TestApp.launch()
        val shown = { activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) }
        assertTrue(shown() is HomeFragment)
        TestApp.waitUntil { TestApp.text(activity.window.decorView, R.id.home_info).isNotEmpty() }

        val setting = activity.findViewById<ImageView>(R.id.setting)
        setting.performClick()
        // Waits until both the shown fragment and the icon's centre colour have changed.
        TestApp.waitUntil { shown() is SettingFragment && centre(setting) == 0xFF3F7CF6.toInt() }
        assertEquals(0xFF9E9E9E.toInt(), centre(activity.findViewById(R.id.home)))

        activity.findViewById<ImageView>(R.id.home).performClick()
        TestApp.waitUntil { shown() is HomeFragment }
    }
}
