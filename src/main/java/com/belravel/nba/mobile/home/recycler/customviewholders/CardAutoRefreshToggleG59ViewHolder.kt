/*
 * Shows an on/off switch for automatic refresh, backed by a period in milliseconds stored in
 * private shared preferences. bind reads the stored period and checks the switch when it is above
 * zero, then installs a listener. When toggled, the listener writes 30000 or 0 to both
 * AutoupdateManager.AUTOUPDATE_PERIOD and preferences. The title takes the primary text color.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.belravel.ahl.phantoms.R
import com.belravel.common.android.loading.autoupdate.AutoupdateManager
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder

class CardAutoRefreshToggleG59ViewHolder(itemView: View): BaseViewHolder(itemView) {

    private val cardTitle: TextView
    private val autoRefreshToggle: SwitchCompat

    private var refreshEnabled = true
    private var updatePeriod = 30000L // period is in ms, this equals 30s

    init {
        cardTitle = itemView.findViewById(R.id.card_refresh_name)
        autoRefreshToggle = itemView.findViewById(R.id.card_refresh_toggle)
    }

    override fun bind(card: ShadowCard) {
        cardTitle.text = "Auto Refresh"

        val preferences = context.getSharedPreferences("Application Settings Preferences Filename", Context.MODE_PRIVATE)
        // A missing key falls back to AutoupdateManager.DEFAULT_PERIOD. Any stored value above
        // zero counts as on, so 60000 checks the switch just as 30000 does.
        updatePeriod = preferences.getLong("Application Settings Preference Auto Refresh", AutoupdateManager.DEFAULT_PERIOD)
        autoRefreshToggle.isChecked = updatePeriod > 0

        autoRefreshToggle.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                autoRefreshToggle.isChecked = isChecked
                // Turning the switch on stores 30000, not the period that was stored before.
                // Turning it off stores 0, which the next bind reads back as unchecked.
                updatePeriod = if (autoRefreshToggle.isChecked) {
                    30000L
                } else { 0L }

                AutoupdateManager.AUTOUPDATE_PERIOD = updatePeriod

                val editor = preferences.edit()
                editor.putLong("Application Settings Preference Auto Refresh", updatePeriod)
                editor.apply()
            }
        })

        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        cardTitle.setTextColor(color)
    }
}
