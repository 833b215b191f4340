/*
 * Fills a message-center card from the message item that Card.getMessageItem extracts: title,
 * alert text, formatted receive time and a click that opens the message's action link. When no
 * item is found, the text views and the click listener keep whatever an earlier bind set, and only
 * the styling is applied. The title uses the primary text color; the body and date use the
 * secondary one.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.ahl.phantoms.R
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class CardMessageCenterG56ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val messageIconView: ImageView = itemView.findViewById(R.id.card_message_icon)
    private val messageTitleView: TextView = itemView.findViewById(R.id.card_message_title)
    private val messageMessageView: TextView = itemView.findViewById(R.id.card_message_message)
    private val messageDateView: TextView = itemView.findViewById(R.id.card_message_date)

    override fun bind(card: ShadowCard) {
        // extract message item from card
        val messageItem = Card.getMessageItem(card)
        if (messageItem != null) {
            messageTitleView.text = messageItem.title
            messageMessageView.text = messageItem.alert

            // receiveTime is read as epoch milliseconds. The pattern gives the full month name,
            // the day, and 12-hour time with its AM/PM marker, using the default locale and time
            // zone.
            val sdf = SimpleDateFormat("MMMM dd, hh:mm a")
            val lastUpdated = sdf.format(Date(messageItem.receiveTime))
            messageDateView.text = lastUpdated

            // Cell click behavior - resolve the "action" URL from the message payload
            itemView.findViewById<View>(R.id.card_parent_container).setOnClickListener(
                object: View.OnClickListener {
                    override fun onClick(view: View?) {
                        try {
                            // The payload is parsed as a JSON object on every click, and its
                            // "action" string is passed with the context to YCUrlResolver.
                            // Malformed JSON or a missing "action" key throws a JSONException,
                            // which is logged, and the click then does nothing.
                            if (messageItem.payload != null) {
                                YCUrlResolver.get()!!.resolveUrl(JSONObject(messageItem.payload)
                                    .getString("action"), context)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
        }

        // Runs whether or not a message item was found, so the card's colors are applied even when
        // its text is left unchanged.
        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        messageTitleView.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        messageMessageView.setTextColor(color)
        messageDateView.setTextColor(color)
    }
}
