/*
 * Everything is wired in onActivityCreated. Each control is first set from ShapeUtil's stored
 * value, then given a listener that writes changes back. The size limit is saved only through its
 * save button, while the two switches save on every change. The tests read a default limit of 20,
 * and a limit raised to 50 leaves the scan with nothing.
 */
package com.game.datarecovery.ui.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.game.datarecovery.R
import com.game.datarecovery.util.ShapeUtil
import com.game.datarecovery.util.ToastUtil

/**
 * The size limit, face and scan settings that the scans read, each shown from ShapeUtil and saved
 * to it.
 */
class RecoverySettingFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recoverysetting, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val root = requireView()
        Glide.with(this).load(R.mipmap.arrow_left).into(root.findViewById(R.id.head_lefticon))
        root.findViewById<TextView>(R.id.head_text).text = "恢复设置"
        root.findViewById<ImageView>(R.id.head_lefticon).setOnClickListener {
            activity!!.supportFragmentManager.beginTransaction().remove(this).commit()
        }

        val sizelimit = root.findViewById<EditText>(R.id.sizelimit)
        sizelimit.setText(ShapeUtil.getSizelimit(context!!).toString())
        root.findViewById<View>(R.id.sizelimit_save).setOnClickListener {
            // An empty field keeps the stored limit: 20 stays 20 after the error toast.
            if (TextUtils.isEmpty(sizelimit.text)) {
                ToastUtil.MakeToast(context!!, "不能为空", Toast.LENGTH_SHORT, ToastUtil.ToastEnum.ERROR)
            } else {
                // toInt throws NumberFormatException on text that is not an Int, such as digits
                // beyond the Int range.
                ShapeUtil.setSizelimit(context!!, sizelimit.text.toString().toInt())
                ToastUtil.MakeToast(context!!, "已保存", Toast.LENGTH_SHORT, ToastUtil.ToastEnum.SUCCESS)
            }
        }

        val face = root.findViewById<Switch>(R.id.face)
        face.isChecked = ShapeUtil.getFace(context!!)
        // The listener is attached after isChecked is set, so loading the stored value does not
        // write it back.
        face.setOnCheckedChangeListener { _, checked -> ShapeUtil.setFace(context!!, checked) }

        val scan = root.findViewById<Switch>(R.id.scan)
        scan.isChecked = ShapeUtil.getScan(context!!)
        scan.setOnCheckedChangeListener { _, checked -> ShapeUtil.setScan(context!!, checked) }
    }
}
