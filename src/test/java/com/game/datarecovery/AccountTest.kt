/*
 * Robolectric tests that drive the account screens through MainActivity. The settings tab's first
 * row opens LoginFragment, and its to_register link opens RegisterFragment. A new account name
 * from System.nanoTime for each instance keeps repeat runs from hitting 账号已存在. Helpers fill
 * EditTexts and then click, and waitUntil polls until asynchronous replies land. One test goes
 * through register, login and logout; the other checks the refusals.
 */
package com.game.datarecovery

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.game.datarecovery.ui.MainActivity
import com.game.datarecovery.ui.setting.LoginFragment
import com.game.datarecovery.ui.setting.RegisterFragment
import com.game.datarecovery.util.ShapeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val activity: MainActivity = TestApp.launch()
    private val account = "amy" + System.nanoTime()

    private fun openLogin(): LoginFragment {
        activity.findViewById<View>(R.id.setting).performClick()
        // Row 0 of the settings list is the user head row, and tapping its head opens login.
        TestApp.settingRow(activity, 0).findViewById<View>(R.id.head).performClick()
        return TestApp.shown(activity, LoginFragment::class.java)
    }

    private fun openRegister(login: LoginFragment): RegisterFragment {
        login.requireView().findViewById<View>(R.id.to_register).performClick()
        return TestApp.shown(activity, RegisterFragment::class.java)
    }

    private fun submit(fragment: Fragment, button: Int, vararg fields: Pair<Int, String>) {
        for ((id, text) in fields) fragment.requireView().findViewById<EditText>(id).setText(text)
        fragment.requireView().findViewById<View>(button).performClick()
    }

    /**
     * Open means the activity's fragment manager still holds the fragment, so removals and pops
     * show up here.
     */
    private fun isOpen(fragment: Fragment) = activity.supportFragmentManager.fragments.contains(fragment)

    @Test
    fun registerLoginAndLogout() {
        val login = openLogin()
        val register = openRegister(login)
        submit(register, R.id.reg, R.id.account to account, R.id.username to "Amy", R.id.password to "pw")
        // A successful register closes its screen and leaves login beneath it.
        TestApp.waitUntil { !isOpen(register) }

        submit(login, R.id.login, R.id.account to account, R.id.password to "pw")
        TestApp.waitUntil { TestApp.text(TestApp.settingRow(activity, 0), R.id.name) == "Amy" }
        // After login, the head row hides its login control and shows the name.
        assertEquals(View.GONE, TestApp.settingRow(activity, 0).findViewById<View>(R.id.login).visibility)
        assertTrue(!isOpen(login))

        // Row 3 is logout, and its confirm dialog's positive button clears the stored user.
        TestApp.settingRow(activity, 3).findViewById<View>(R.id.setting_item_text).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.waitUntil { TestApp.settingRow(activity, 0).findViewById<View>(R.id.login).visibility == View.VISIBLE }
        assertNull(ShapeUtil.getUser(activity))
    }

    @Test
    fun emptyFieldsDuplicateAccountAndWrongPasswordAreRefused() {
        val login = openLogin()
        val register = openRegister(login)
        submit(register, R.id.reg, R.id.account to account, R.id.username to "", R.id.password to "pw")
        assertEquals("不能为空", TestApp.toast())
        // Sleeping and then pumping the looper once lets any pending reply arrive. The last toast
        // is still the empty-field one, so nothing was sent.
        Thread.sleep(300)
        TestApp.waitUntil { true }
        assertEquals("不能为空", TestApp.toast())

        // Only the name is refilled; the account and password keep their text.
        submit(register, R.id.reg, R.id.username to "Amy")
        TestApp.waitUntil { !isOpen(register) }
        val again = openRegister(login)
        submit(again, R.id.reg, R.id.account to account, R.id.username to "Amy", R.id.password to "pw")
        TestApp.waitUntil { TestApp.toast() == "账号已存在" }
        assertTrue(isOpen(again))
        // A refused register keeps the screen open with its typed account.
        assertEquals(account, again.requireView().findViewById<EditText>(R.id.account).text.toString())
        activity.onBackPressed()

        submit(login, R.id.login, R.id.account to account, R.id.password to "wrong")
        TestApp.waitUntil { TestApp.toast() == "账号或密码错误" }
        assertNull(ShapeUtil.getUser(activity))
        assertTrue(isOpen(login))
    }
}
