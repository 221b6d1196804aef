/*
 * Built with the notes and url it shows; onCreate sets dialog_update as the content view before
 * filling it, since findViewById needs the content view first.
 */
package com.game.datarecovery.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.game.datarecovery.R

/**
 * Shows what the new version brings, and a button that opens its download url.
 */
class AppUpdateDialog(context: Context, private val content: String, private val url: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        findViewById<TextView>(R.id.update_content).text = content
        findViewById<Button>(R.id.update).setOnClickListener {
            // With no app to handle the url, startActivity throws ActivityNotFoundException; the
            // dialog is not dismissed here.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
