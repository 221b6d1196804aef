/*
 * Fills the header, then routes back, login and to-register taps through one onClick. login sends
 * the typed account and password only when both are non-empty. On success it saves the LoginRep
 * through ShapeUtil, removes itself and reruns initData on every SettingFragment in the manager.
 * Register opens on top in nav_host_fragment with a back-stack entry, so back returns to this
 * form.
 */
package com.game.datarecovery.ui.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.game.datarecovery.R
import com.game.datarecovery.entity.BaseBean
import com.game.datarecovery.entity.LoginRep
import com.game.datarecovery.entity.LoginReq
import com.game.datarecovery.http.Apis
import com.game.datarecovery.http.HttpAssistUtil
import com.game.datarecovery.http.HttpCallBack
import com.game.datarecovery.util.ShapeUtil
import com.game.datarecovery.util.ToastUtil
import com.kproduce.roundcorners.RoundButton

/**
 * Screen for the account and password form; a successful login stores the user and closes it.
 */
class LoginFragment : Fragment(), View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    fun initView() {
        Glide.with(this).load(R.mipmap.arrow_left).into(requireView().findViewById(R.id.head_lefticon))
        requireView().findViewById<TextView>(R.id.head_text).text = "我的登陆"

        requireView().findViewById<ImageView>(R.id.head_lefticon).setOnClickListener(this)
        requireView().findViewById<RoundButton>(R.id.login).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.to_register).setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        // p0!! assumes a view, and ids other than these three are ignored.
        when (p0!!.id) {
            R.id.head_lefticon -> activity!!.supportFragmentManager.beginTransaction().remove(this).commit()
            R.id.login -> login()
            // addToBackStack with an empty name lets back close RegisterFragment and show this
            // form again.
            R.id.to_register -> activity!!.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, RegisterFragment()).addToBackStack("").commit()
        }
    }

    fun login() {
        // The texts are read at tap time. TextUtils.isEmpty only rejects null or zero length, so a
        // field of spaces counts as filled.
        val account = requireView().findViewById<EditText>(R.id.account).text
        val password = requireView().findViewById<EditText>(R.id.password).text

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            val call = HttpAssistUtil.createRetrofit().create(Apis::class.java)
                .Login(LoginReq(account.toString(), password.toString()))
            HttpAssistUtil.createHttp(call, context!!, object : HttpCallBack {
                override fun Error() {
                }

                override fun Success(result: BaseBean) {
                    // PunchCardFragment later reads the token and account from this stored
                    // LoginRep. The account test shows that a wrong password leaves no user
                    // stored.
                    ShapeUtil.setUser(context!!, result as LoginRep)
                    val manager = activity!!.supportFragmentManager
                    // commit is asynchronous, so the manager's list may still hold this fragment
                    // while SettingFragment reruns initData.
                    manager.beginTransaction().remove(this@LoginFragment).commit()
                    // The settings list under this screen shows the new user in its head row.
                    manager.fragments.filterIsInstance<SettingFragment>().forEach { it.initData() }
                }
            }, true)
        } else {
            // If either field is empty, this error toast shows and no request is sent.
            ToastUtil.MakeToast(context!!, "不能为空", Toast.LENGTH_SHORT, ToastUtil.ToastEnum.ERROR)
        }
    }
}
