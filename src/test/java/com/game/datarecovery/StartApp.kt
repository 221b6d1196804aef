/*
 * Waits until the home totals request fills home_info. It then walks the view tree depth first and
 * prints each shown, non-empty TextView. Last, it draws the decor view into an ARGB bitmap saved
 * as a PNG.
 */
package com.game.datarecovery

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app's start (README): MainActivity in Robolectric; prints the screen's texts and writes target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private fun printTexts(view: View) {
        // isShown skips texts in hidden views or under hidden parents.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    @Test
    fun start() {
        val window = TestApp.launch().window.decorView
        TestApp.waitUntil { TestApp.text(window, R.id.home_info).isNotEmpty() }
        printTexts(window)
        // The window must already be laid out, since a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window drawn to target/start.png")
    }
}
