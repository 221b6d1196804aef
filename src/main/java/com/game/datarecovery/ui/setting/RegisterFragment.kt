/*
 * Registers a new user from three text fields: account, username and password. When all three are
 * non-empty it puts them in a string map and sends that map through the register call of the Apis
 * Retrofit interface, run by HttpAssistUtil.createHttp. On success the fragment removes itself
 * from the activity. onActivityCreated runs initView and then initData, so the view from
 * onCreateView already exists when its children are looked up. The back icon and the register
 * button share one click handler, which dispatches by view id.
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
import com.game.datarecovery.entity.RegisterRep
import com.game.datarecovery.http.Apis
import com.game.datarecovery.http.HttpAssistUtil
import com.game.datarecovery.http.HttpCallBack
import com.game.datarecovery.util.ToastUtil
import com.kproduce.roundcorners.RoundButton

class RegisterFragment : Fragment(), View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with attachToRoot false, because the fragment manager attaches the returned
        // view to the container itself.
        return LayoutInflater.from(context).inflate(R.layout.fragment_register, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    fun initView() {
        // Glide loads the local drawable resource into the header's left icon.
        Glide.with(this).load(R.mipmap.arrow_left).into(requireView().findViewById(R.id.head_lefticon))
        requireView().findViewById<TextView>(R.id.head_text).text = "我的注册"

        // Both listeners are this fragment, so the single onClick below must tell them apart by
        // id.
        requireView().findViewById<ImageView>(R.id.head_lefticon).setOnClickListener(this)
        requireView().findViewById<RoundButton>(R.id.reg).setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.head_lefticon -> {
                // Closing the screen is a plain remove transaction on this fragment.
                activity!!.supportFragmentManager.beginTransaction().remove(this).commit()
            }
            R.id.reg -> {
                register()
            }
        }
    }

    fun register() {
        // The Editable objects are live references, and their text is only turned into strings
        // once the check below passes.
        val account = requireView().findViewById<EditText>(R.id.account).text
        val username = requireView().findViewById<EditText>(R.id.username).text
        val password = requireView().findViewById<EditText>(R.id.password).text

        // TextUtils.isEmpty is true for null or zero length, so text made only of spaces still
        // passes; for example account "a", username "" and password "x" goes to the toast branch.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
            val args = HashMap<String,String>()
            args["account"] = account.toString()
            args["username"] = username.toString()
            args["password"] = password.toString()

            val create = HttpAssistUtil.createRetrofit().create(Apis::class.java)
            val call = create.register(args)
            // context!! throws if the fragment is no longer attached when the button is tapped.
            HttpAssistUtil.createHttp(call,context!!,object : HttpCallBack {
                override fun Error() {

                }

                override fun Success(result: BaseBean) {
                    // The qualified this is needed because a plain this here would be the
                    // HttpCallBack object, not the fragment.
                    activity!!.supportFragmentManager.beginTransaction().remove(this@RegisterFragment).commit()
                }

            },true)
        }else{
            // An error-style short toast is shown when any one of the three fields is empty.
            ToastUtil.MakeToast(context!!,"不能为空",Toast.LENGTH_SHORT,ToastUtil.ToastEnum.ERROR)
        }
    }


    fun initData() {

    }

}
