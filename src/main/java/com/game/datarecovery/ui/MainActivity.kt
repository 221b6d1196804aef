/*
 * Hosts the app's three tabs in one container, swapping in a new home, punch-card or settings
 * fragment on each tap and updating the home and settings icons. On start it shows the home
 * fragment and queries a Bmob table for version records. When the last record's version is above
 * the installed version code, it offers an update dialog. Back presses pop the fragment back stack
 * first, then need a second press within two seconds to end the process.
 */
package com.game.datarecovery.ui

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener

import com.bumptech.glide.Glide
import com.game.datarecovery.R
import com.game.datarecovery.entity.Appversion
import com.game.datarecovery.ui.dialog.AppUpdateDialog
import com.game.datarecovery.ui.home.HomeFragment
import com.game.datarecovery.ui.punchcard.PunchCardFragment
import com.game.datarecovery.ui.setting.SettingFragment
import com.game.datarecovery.util.ToastUtil
import com.kproduce.roundcorners.RoundImageView

import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Kept as a field so the dialog built in checkVersion can be configured and then shown after
     * the query returns.
     */
    private var appUpdateDialog: AppUpdateDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Navigation bar colouring is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = Color.parseColor("#f5f6f9")
        }
        // Must come before initView, which looks up views in this layout.
        setContentView(R.layout.activity_main)
        initView()
        initData()
    }


    fun initView() {
        findViewById<ImageView>(R.id.home).setOnClickListener(this)
        findViewById<ImageView>(R.id.setting).setOnClickListener(this)
        findViewById<RoundImageView>(R.id.punchcard).setOnClickListener(this)
    }

    fun initData() {
        checkVersion()
        // replace drops whatever fragment is in the container, and nothing is added to the back
        // stack.
        supportFragmentManager.beginTransaction().replace(
            R.id.nav_host_fragment,
            HomeFragment()
        ).commit()
    }


    override fun onClick(v: View?) {
        // v is assumed non-null; a null view throws here.
        when (v!!.id) {
            R.id.home -> {
                navagationClick(0)
                supportFragmentManager.beginTransaction().replace(
                    R.id.nav_host_fragment,
                    HomeFragment()
                ).commit()
            }
            R.id.punchcard -> {
                // Index 2 matches neither branch of navagationClick, so both the home and settings
                // icons show unselected; the punch-card image itself is not changed.
                navagationClick(2)
                supportFragmentManager.beginTransaction().replace(
                    R.id.nav_host_fragment,
                    PunchCardFragment()
                ).commit()
            }
            R.id.setting -> {
                navagationClick(1)
                supportFragmentManager.beginTransaction().replace(
                    R.id.nav_host_fragment,
                    SettingFragment()
                ).commit()
            }
        }
    }

    /**
     * An index of 0 highlights home, 1 highlights settings, and any other value shows both
     * unselected.
     */
    fun navagationClick(index: Int) {

        Glide.with(this).load(
            if (index == 0) {
                R.mipmap.home_click
            } else {
                R.mipmap.home
            }
        ).into(findViewById<ImageView>(R.id.home))

        Glide.with(this).load(
            if (index == 1) {
                R.mipmap.setting_click
            } else {
                R.mipmap.setting
            }
        ).into(findViewById<ImageView>(R.id.setting))

    }

    //隐藏底部虚拟键盘
    protected fun hideBottomUIMenu() {
//隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            val v = this.window.decorView
            v.systemUiVisibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            val decorView = window.decorView
            // Immersive sticky keeps the bars hidden while letting a swipe reveal them briefly.
            val uiOptions =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            decorView.systemUiVisibility = uiOptions
        }
    }

    //连续点击两次退出应用
    private var mBackKeyPressed = false
    override fun onBackPressed() {


        // Tab switches here never call addToBackStack, so the count is normally 0 and the exit
        // logic below runs.
        if (supportFragmentManager.getBackStackEntryCount() > 0) {
            supportFragmentManager.popBackStack();
        }

        // Checked again after popping; popBackStack is asynchronous, so a pop just requested may
        // not yet be reflected in the count.
        if (supportFragmentManager.getBackStackEntryCount() == 0) {
            if (!mBackKeyPressed) {
                ToastUtil.MakeToast(this, "再按一次退出程序", Toast.LENGTH_SHORT, ToastUtil.ToastEnum.INFO)

                mBackKeyPressed = true
                // The timer thread clears the flag after 2000 ms and cancels itself, so the second
                // press must come within two seconds.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        mBackKeyPressed = false
                        timer.cancel()
                    }
                }, 2000)
            } else {
                finish()
                // finish alone would leave the process running; System.exit ends it.
                System.exit(0)
            }
        }
    }


    fun checkVersion() {
        val bmobQuery: BmobQuery<Appversion> = BmobQuery<Appversion>()
        // Skips records whose content is xxx; the last remaining record is treated as the newest.
        bmobQuery.addWhereNotEqualTo("content", "xxx")
        bmobQuery.findObjects(object : FindListener<Appversion>() {
            override fun done(appversions: MutableList<Appversion>?, e: BmobException?) {
                // A query error or an empty result skips the check without notice.
                if (e == null && appversions != null && appversions.size > 0) {
                    // 版本检测
                    try {
                        var version = getVersionCode(this@MainActivity)
                        // The version text is parsed with toInt, and a non-numeric value throws
                        // and is caught below. For example, an installed code of 3 against a
                        // record version of 4 shows the dialog, while 4 or more does nothing.
                        if (version < appversions.get(appversions.size - 1).version.toInt()
                        ) {
                            appUpdateDialog = AppUpdateDialog(
                                this@MainActivity,
                                appversions.get(appversions.size - 1).content,
                                appversions.get(appversions.size - 1).url
                            )

                            // toBoolean is true only for the text true, ignoring case; in that
                            // case the dialog cannot be dismissed with back.
                            if (appversions.get(appversions.size - 1).status
                                    .toBoolean()
                            ) {
                                appUpdateDialog!!.setCancelable(false)
                            }
                            appUpdateDialog!!.show()

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Returns 0 if the package lookup fails, so any positive server version then triggers the
     * dialog.
     */
    @Synchronized
    fun getVersionCode(context: Context): Int {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }
}
