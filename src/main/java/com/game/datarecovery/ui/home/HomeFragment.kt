/*
 * The home screen shows the app name, pulses the scan control, counts hidden photos in the
 * background when the scan setting is on, and fetches server totals. onActivityCreated runs
 * initView and then initData. ScanFileNumTask posts its counts to a main-looper Handler. The
 * handler writes a count only while the view still exists. The totals request fills home_info from
 * its callback. A tap on scan asks for storage permission, and the permission callback's success
 * starts PhotoRecoveryActivity.
 */
package com.game.datarecovery.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.game.datarecovery.R
import com.game.datarecovery.entity.BaseBean
import com.game.datarecovery.entity.HomeInfoRep
import com.game.datarecovery.http.Apis
import com.game.datarecovery.http.HttpAssistUtil
import com.game.datarecovery.http.HttpCallBack
import com.game.datarecovery.ui.photo.PhotoRecoveryActivity
import com.game.datarecovery.util.AnimatorUtil
import com.game.datarecovery.util.PermissionUtils
import com.game.datarecovery.util.ScanFileNumTask
import com.game.datarecovery.util.ShapeUtil

class HomeFragment : Fragment() {

    // ScanFileNumTask sends what = 1 with the running total of hidden photos in obj.
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // view?. drops counts that arrive after the view is destroyed; an obj of 3 shows
                // 发现隐藏照片3张.
                view?.findViewById<TextView>(R.id.photo_num)?.text = "发现隐藏照片${msg.obj}张"
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    fun initView() {
        requireView().findViewById<TextView>(R.id.head_text).text = getString(R.string.app_name)
        val scan = requireView().findViewById<View>(R.id.scan)
        AnimatorUtil.BallVolatility(scan, 1f, 1.1f)
        scan.setOnClickListener {
            PermissionUtils().verifyStoragePermissions(activity, object : PermissionUtils.PermissionCallBack {
                override fun success() {
                    startActivity(Intent(context, PhotoRecoveryActivity::class.java))
                }
            })
        }
    }

    fun initData() {
        // Counting starts only when the stored scan setting is on. context!! throws if the
        // fragment is detached.
        if (ShapeUtil.getScan(context!!)) {
            ScanFileNumTask(context, handler).execute()
        }
        val call = HttpAssistUtil.createRetrofit().create(Apis::class.java).getHomeSumInfo()
        HttpAssistUtil.createHttp(call, context!!, object : HttpCallBack {
            override fun Success(result: BaseBean) {
                // A reply with null data stops here and keeps the previous text. Error also leaves
                // the screen as it was, so a failed request shows no totals.
                val data = (result as HomeInfoRep).data ?: return
                // view?. skips replies that land after the view is gone.
                view?.findViewById<TextView>(R.id.home_info)?.text =
                    "已有${data.users}位用户，累计打卡${data.punchcards}次，恢复照片${data.photos}张"
            }

            override fun Error() {
            }
        })
    }
}
