/*
 * Reads the stored user from ShapeUtil. With no user, the screen shows 请先登陆 and hides the punch
 * button. Otherwise it checks today's state with the user's token and account. The check and the
 * punch both end in showState, which writes the same text from either reply's Data. The label
 * therefore follows whichever successful reply came last.
 */
package com.game.datarecovery.ui.punchcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.game.datarecovery.R
import com.game.datarecovery.entity.BaseBean
import com.game.datarecovery.entity.CheckPunchCardRep
import com.game.datarecovery.entity.LoginReq
import com.game.datarecovery.entity.PunchCardRep
import com.game.datarecovery.http.Apis
import com.game.datarecovery.http.HttpAssistUtil
import com.game.datarecovery.http.HttpCallBack
import com.game.datarecovery.util.ShapeUtil

/**
 * The daily punch card of the logged-in user: whether today is punched, the days in all, and a
 * button that punches today.
 */
class PunchCardFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_punchcard, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.head_text).text = "每日打卡"
        requireView().findViewById<View>(R.id.punch).setOnClickListener { punch() }
        initData()
    }

    fun initData() {
        val user = ShapeUtil.getUser(context!!)
        if (user == null) {
            requireView().findViewById<TextView>(R.id.punch_state).text = "请先登陆"
            requireView().findViewById<View>(R.id.punch).visibility = View.GONE
            return
        }
        // The token goes in as its own argument and the account inside a map. user.data, token and
        // account must all be non-null, or !! throws.
        val call = HttpAssistUtil.createRetrofit().create(Apis::class.java)
            .checkPunchCard(user.data!!.token!!, hashMapOf("account" to user.data!!.account!!))
        HttpAssistUtil.createHttp(call, context!!, object : HttpCallBack {
            override fun Success(result: BaseBean) {
                showState((result as CheckPunchCardRep).data)
            }

            override fun Error() {
            }
        })
    }

    fun punch() {
        // Returns quietly when no user is stored; initData has already hidden the button in that
        // case.
        val user = ShapeUtil.getUser(context!!) ?: return
        val call = HttpAssistUtil.createRetrofit().create(Apis::class.java)
            .punchcard(user.data!!.token!!, LoginReq(user.data!!.account, null))
        HttpAssistUtil.createHttp(call, context!!, object : HttpCallBack {
            override fun Success(result: BaseBean) {
                showState((result as PunchCardRep).data)
            }

            override fun Error() {
            }
        }, true)
    }

    private fun showState(data: CheckPunchCardRep.Data?) {
        // A reply without data leaves the label as it was.
        if (data == null) return
        // today=true with days=1 gives 今日已打卡，累计打卡1天. A null today counts as not punched, and a
        // null days prints as null.
        view?.findViewById<TextView>(R.id.punch_state)?.text =
            (if (data.today == true) "今日已打卡" else "今日未打卡") + "，累计打卡${data.days}天"
    }
}
