/*
 * Builds the settings screen as a RecyclerView of four rows, backed by SettingAdapter. initData
 * reads the stored user through ShapeUtil and builds one head row carrying the username, or an
 * empty string when there is none, followed by three item rows. It then installs a new adapter.
 * Click names coming back from the adapter are matched against the same string literals used as
 * row names, so renaming a row means changing both places. Logging out asks for confirmation,
 * clears the login through ShapeUtil.cancelLogin and calls initData again, so the head row changes
 * to its logged-out form.
 */
package com.game.datarecovery.ui.setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.game.datarecovery.R
import com.game.datarecovery.ui.aboutauthor.AboutAuthorFragment
import com.game.datarecovery.util.ShapeUtil
import org.json.JSONObject

class SettingFragment : Fragment() {

    private lateinit var root: View
    /**
     * The list is kept across initData calls and cleared before each refill, so rebuilding after
     * logout does not duplicate rows.
     */
    private val list = ArrayList<JSONObject>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = inflater.inflate(R.layout.fragment_setting, container, false)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    fun initView() {
        requireView().findViewById<TextView>(R.id.head_text).text = context!!.getString(R.string.menu_setting)
    }

    fun initData() {
        // A null user gives an empty name, which the adapter reads as logged out; a user whose
        // data is null throws at data!!.
        val name = if (ShapeUtil.getUser(context!!) == null) ""
        else ShapeUtil.getUser(context!!)!!.data!!.username

        // These three arrays run in parallel: index i gives the name, icon and type of row i, and
        // each must have the four entries the loop below reads.
        val names = arrayOf(name,"恢复设置","关于作者","退出登陆")
        val icons = arrayOf(R.mipmap.headportrait,R.mipmap.setting,R.mipmap.about,R.mipmap.cancel_login)
        val type = arrayOf("head","item","item","item")
        list.clear()


        // Example: at i = 0 the row is icon headportrait, name set to the username or "", and type
        // "head".
        for (i in 0 until 4){
            val json = JSONObject()
            json.put("icon",icons[i])
            json.put("name",names[i])
            json.put("type",type[i])
            list.add(json)
        }

        // Each call builds a new adapter, which replaces the previous one on the RecyclerView.
        initAdapter(list)
    }

    fun initAdapter(list: ArrayList<JSONObject>){
        val adapter = SettingAdapter(list,object : SettingAdapter.ItemClick{
            override fun click(name: String) {
                // "请登陆" is not in the names array; only the head row sends it, and only when its
                // name is empty. The other three cases add a fragment over nav_host_fragment and
                // put it on the back stack.
                when(name){
                    "恢复设置" -> activity!!.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, RecoverySettingFragment()).addToBackStack("").commit()
                    "请登陆" -> activity!!.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, LoginFragment()).addToBackStack("").commit()
                    "关于作者" -> activity!!.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, AboutAuthorFragment()).addToBackStack("").commit()
                    "退出登陆" -> showAlterDialog()
                }
            }
        })
        val manager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.setting_recy).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.setting_recy).adapter = adapter
    }

    private fun showAlterDialog() {
        // The dialog uses the fragment's context, so it must be shown while the fragment is
        // attached.
        val builder = AlertDialog.Builder(context)
        builder.setIcon(R.mipmap.logo)
        builder.setTitle("提示")
        builder.setMessage("确认退出登陆嘛")
        builder.setPositiveButton("确认", object : DialogInterface.OnClickListener{
            override fun onClick(p0: DialogInterface?, p1: Int) {
                // The stored login is cleared first, so the initData call that follows finds no
                // user and rebuilds the head row with an empty name and the login prompt showing.
                ShapeUtil.cancelLogin(context!!)
                initData()
            }
        })
        builder.setNegativeButton("取消",object : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // cancel dismisses the dialog and leaves the login unchanged.
                dialog!!.cancel()
            }

        })
        builder.show()
    }
}
