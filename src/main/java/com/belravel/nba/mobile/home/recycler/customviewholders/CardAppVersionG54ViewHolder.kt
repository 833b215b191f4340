/*
 * Shows the installed app's version name in a card, read from the package manager on every bind
 * and prefixed with "Version ", and recolors that label when the card applies its primary text
 * color.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.view.View
import android.widget.TextView
import com.belravel.ahl.phantoms.R
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder

/**
 * Card used to display the version cell
 */
class CardAppVersionG54ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val appVersionTextView = itemView.findViewById<TextView>(R.id.card_app_version_textview)

    override fun bind(card: ShadowCard) {
        val version = "Version " + context.packageManager.getPackageInfo(context.packageName, 0).versionName
        appVersionTextView.text = version
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        appVersionTextView.setTextColor(color)
    }
}
