/*
 * Robolectric tests of the photo scan, with real PNGs written into external storage before each
 * test. The fixtures set the rules apart: .thumbs/big.png is hidden and about 40 KB, above the
 * default limit of 20 and below 50. small.png is hidden but tiny, notes.dat is large but not an
 * image, and Pictures/plain.png is large but not hidden. A default scan therefore finds one photo.
 * scan taps home with storage granted, then launches the started PhotoRecoveryActivity and waits
 * for its dialog to close.
 */
package com.game.datarecovery

import android.Manifest
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.Switch
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.game.datarecovery.ui.photo.PhotoRecoveryActivity
import com.game.datarecovery.ui.setting.RecoverySettingFragment
import com.game.datarecovery.util.ShapeUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.ByteBuffer
import java.util.zip.CRC32
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoScanTest {
    private val storage = Environment.getExternalStorageDirectory()
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var hidden: File

    /** A real PNG of noise, side x side pixels: 100 gives about 40 KB, 4 well under 1 KB. */
    private fun png(path: String, side: Int) = File(storage, path).apply {
        parentFile!!.mkdirs()
        // Seeding by side gives the same bytes for each size on every run.
        val random = Random(side)
        // Random pixels with full alpha keep PNG compression from shrinking the file, so the file
        // size tracks side.
        val bitmap = Bitmap.createBitmap(IntArray(side * side) { random.nextInt() or (0xFF shl 24) }, side, side, Bitmap.Config.ARGB_8888)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Before
    fun files() {
        hidden = png(".thumbs/big.png", 100)
        png(".thumbs/small.png", 4)
        // The 40 KB of zeros is over the limit but not an image, so size alone must not list it.
        File(storage, ".thumbs/notes.dat").writeBytes(ByteArray(40 * 1024))
        // This file is large but sits outside a dot folder.
        png("Pictures/plain.png", 100)
    }

    /** Taps the home scan control with storage permission granted, and runs the screen it starts. */
    private fun scan(): PhotoRecoveryActivity {
        val home = TestApp.launch()
        shadowOf(home.application).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        home.findViewById<View>(R.id.scan).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(PhotoRecoveryActivity::class.java.name, intent.component!!.className)
        // Robolectric only records started activities, so the recorded intent is built and set up
        // here.
        val activity = Robolectric.buildActivity(PhotoRecoveryActivity::class.java, intent).setup().get()
        // Waits until the latest shown dialog is closed, which is taken as the scan being done.
        TestApp.waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        return activity
    }

    /** Opens settings' 恢复设置 from MainActivity's bar. */
    private fun openRecoverySettings(): View {
        val home = TestApp.launch()
        home.findViewById<View>(R.id.setting).performClick()
        // Row 1 of settings opens the recovery settings.
        TestApp.settingRow(home, 1).findViewById<View>(R.id.setting_item_text).performClick()
        return TestApp.shown(home, RecoverySettingFragment::class.java).requireView()
    }

    private fun found(activity: PhotoRecoveryActivity) = activity.findViewById<RecyclerView>(R.id.content).adapter!!.itemCount

    @Test
    fun scanListsHiddenImagesOverTheLimitAndATapRecoversOne() {
        val activity = scan()
        val grid = activity.findViewById<RecyclerView>(R.id.content)
        // Only big.png passes: it is hidden, an image, and over the limit.
        assertEquals(1, found(activity))
        assertEquals("照片扫描（已发现1张）", TestApp.text(activity.window.decorView, R.id.head_text))

        activity.findViewById<View>(R.id.head_righticon).performClick()
        // The right header icon toggles the grid between 3 and 6 columns.
        assertEquals(6, (grid.layoutManager as GridLayoutManager).spanCount)
        activity.findViewById<View>(R.id.head_righticon).performClick()
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)

        // The grid lays out asynchronously, so the test waits for the first cell before tapping
        // it.
        TestApp.waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        val photo = grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.photoitem_image)
        // A file where the Camera folder belongs makes the copy fail.
        val camera = File(storage, "DCIM/Camera").apply { parentFile!!.mkdirs(); writeText("") }
        photo.performClick()
        assertEquals("恢复失败", TestApp.toast())

        camera.delete()
        photo.performClick()
        // With the blocking file gone, the copy keeps the file name and its exact bytes.
        assertArrayEquals(hidden.readBytes(), File(storage, "DCIM/Camera/big.png").readBytes())
    }

    @Test
    fun homeCountsHiddenPhotosWithTheScanSettingOn() {
        // The setting is stored before launch, because home reads it in initData.
        ShapeUtil.setScan(context, true)
        val home = TestApp.launch()
        TestApp.waitUntil { TestApp.text(home.window.decorView, R.id.photo_num) == "发现隐藏照片1张" }
    }

    @Test
    fun recoverySettingsAreSavedAndTheScanReadsThem() {
        val screen = openRecoverySettings()
        val limit = screen.findViewById<EditText>(R.id.sizelimit)
        assertEquals("20", limit.text.toString())

        limit.setText("")
        screen.findViewById<View>(R.id.sizelimit_save).performClick()
        assertEquals("不能为空", TestApp.toast())
        assertEquals(20, ShapeUtil.getSizelimit(context))

        limit.setText("50")
        screen.findViewById<View>(R.id.sizelimit_save).performClick()
        screen.findViewById<Switch>(R.id.scan).performClick()
        assertEquals(50, ShapeUtil.getSizelimit(context))
        assertTrue(ShapeUtil.getScan(context))
        // With the limit at 50, the 40 KB big.png no longer qualifies.
        assertEquals(0, found(scan()))
    }

    @Test
    fun faceSettingDropsPhotosWithoutAFaceAndOnesThatDoNotDecode() {
        openRecoverySettings().findViewById<Switch>(R.id.face).performClick()
        assertTrue(ShapeUtil.getFace(context))
        // A PNG whose header reads but whose image data is empty (signature and IHDR, an empty IDAT,
        // IEND), padded over the size limit.
        val png = png(".thumbs/broken.png", 4).readBytes()
        // An IDAT chunk of length 0, then its type, then a CRC over the type alone, as PNG
        // computes it.
        val idat = ByteBuffer.allocate(12).putInt(0).put("IDAT".toByteArray()).putInt(CRC32().apply { update("IDAT".toByteArray()) }.value.toInt()).array()
        // The first 33 bytes are the signature and the IHDR chunk, then comes the empty IDAT, then
        // the last 12 bytes as IEND, plus 30 KB of zeros to pass the limit.
        File(storage, ".thumbs/broken.png").writeBytes(png.copyOf(33) + idat + png.copyOfRange(png.size - 12, png.size) + ByteArray(30 * 1024))
        val crashes = ArrayList<Throwable>()
        // Crashes on other threads would not fail the test by themselves, so they are collected
        // and asserted empty.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }

        val activity = scan()
        // The pause and one looper pump let any decoding finish before the handler is reset.
        Thread.sleep(500)
        TestApp.waitUntil { true }
        Thread.setDefaultUncaughtExceptionHandler(null)
        // Face filtering drops big.png as well, since noise holds no face.
        assertEquals(0, found(activity))
        assertEquals(listOf<Throwable>(), crashes)
    }
}
