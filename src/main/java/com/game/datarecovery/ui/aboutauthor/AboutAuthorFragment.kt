/*
 * Shows the app name and build version under a header whose back arrow closes the screen. Views
 * are filled in onActivityCreated, after onCreateView has inflated the layout, so requireView
 * finds them there.
 */
package com.game.datarecovery.ui.aboutauthor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.game.datarecovery.BuildConfig
import com.game.datarecovery.R

class AboutAuthorFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_aboutauthor, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Glide.with(this).load(R.mipmap.arrow_left).into(requireView().findViewById(R.id.head_lefticon))
        requireView().findViewById<TextView>(R.id.head_text).text = "关于作者"
        // The name and version go on two lines, e.g. "数据恢复\n版本 1.3" in the test.
        requireView().findViewById<TextView>(R.id.about_text).text =
            "${getString(R.string.app_name)}\n版本 ${BuildConfig.VERSION_NAME}"
        requireView().findViewById<ImageView>(R.id.head_lefticon).setOnClickListener {
            // Removes this fragment directly; activity!! throws if the fragment is detached when
            // the arrow is tapped.
            activity!!.supportFragmentManager.beginTransaction().remove(this).commit()
        }
    }
}
