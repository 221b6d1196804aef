/*
 * Turns a list of JSONObjects into settings rows, where each object's "type" key chooses the form
 * drawn inside the one shared row layout. A "head" row shows the user name and a login prompt. An
 * "item" row shows an icon resource and a name. Taps are reported to the owner through ItemClick
 * as a plain string: an item reports its own name, and a head whose name is empty reports the
 * fixed text "请登陆". The owner compares those strings to decide what to open.
 */
package com.game.datarecovery.ui.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.game.datarecovery.R
import org.json.JSONObject

/**
 * Each JSONObject must carry "type" and "name", and item rows also need an int "icon"; org.json
 * getString and getInt throw JSONException when a key is missing.
 */
class SettingAdapter(private var list: ArrayList<JSONObject>,private val click: ItemClick) : RecyclerView.Adapter<SettingAdapter.ViewHolder>() {

    /**
     * Taken from the first parent seen, then reused for inflating and for Glide in
     * onBindViewHolder.
     */
    private var context:Context? = null

    interface ItemClick{
        fun click(name:String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null){
            context = parent.context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.setting_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // get returns Object, and == compares it to the String with equals; a row with any other
        // type matches neither branch and its holder is left as it was.
        if (list[position].get("type") == "item") {
            holder.head.visibility = View.GONE
            holder.body.visibility = View.VISIBLE
            // The "icon" value is a drawable resource id, which Glide loads directly.
            Glide.with(context!!).load(list[position].getInt("icon")).into(holder.icon)
            holder.text.text = list[position].getString("name")

            // Only the text view listens for taps, not the whole row.
            holder.text.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    click.click(list[position].getString("name"))
                }
            })

        } else if (list[position].get("type") == "head") {
            holder.body.visibility = View.GONE
            holder.head.visibility = View.VISIBLE
            holder.name.text = list[position].getString("name")

            // An empty name means no user is logged in; for example name "" shows the login
            // prompt, and any other name hides it.
            if (list[position].getString("name") != ""){
                holder.login.visibility = View.GONE
            } else {
                holder.login.visibility = View.VISIBLE
            }

            // Tapping the head only reports when the name is empty, so tapping a logged-in head
            // does nothing.
            holder.head.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                   if (list[position].getString("name") == ""){
                       click.click("请登陆")

                   }
                }
            })
        }
    }

    /**
     * One layout holds both the head and item forms, and each bind shows the matching part and
     * hides the other.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val body: LinearLayout = itemView.findViewById(R.id.body)
        val icon: ImageView = itemView.findViewById(R.id.setting_item_icon)
        val text: TextView = itemView.findViewById(R.id.setting_item_text)

        val head: FrameLayout = itemView.findViewById(R.id.head)
        val headportrait: ImageView = itemView.findViewById(R.id.headportrait)
        val name: TextView = itemView.findViewById(R.id.name)
        val login: TextView = itemView.findViewById(R.id.login)
    }
}
