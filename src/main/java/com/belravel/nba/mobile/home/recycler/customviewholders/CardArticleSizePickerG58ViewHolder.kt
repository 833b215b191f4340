/*
 * Lets the user choose the article text size from five buttons, which map to 12, 14, 16, 18 and
 * 20. bind reads the stored size from private shared preferences and loads one selection image
 * with Picasso into all five indicator views. It then wires each button and shows the indicator
 * for the stored size. A click stores the new size in preferences and in
 * ArticleFragment.ARTICLE_TEXT_SIZE, then moves the indicator. updateSelectedItem walks
 * buttonViewMap, so at most one indicator is visible after each call.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.belravel.ahl.phantoms.R
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.media.news.ArticleFragment

class CardArticleSizePickerG58ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * bind overwrites this from preferences before anything reads it, so the 14 is only the value
     * before the first bind.
     */
    private var textSize = 14

    // Text Views
    private val cardTextExtraSmall = itemView.findViewById<TextView>(R.id.card_text_extra_small)
    private val cardTextSmall = itemView.findViewById<TextView>(R.id.card_text_small)
    private val cardTextMedium = itemView.findViewById<TextView>(R.id.card_text_medium)
    private val cardTextLarge = itemView.findViewById<TextView>(R.id.card_text_large)
    private val cardTextExtraLarge = itemView.findViewById<TextView>(R.id.card_text_extra_large)

    //card views
    private val cardButtonExtraSmall = itemView.findViewById<CardView>(R.id.card_button_extra_small)
    private val cardButtonSmall = itemView.findViewById<CardView>(R.id.card_button_small)
    private val cardButtonMedium = itemView.findViewById<CardView>(R.id.card_button_medium)
    private val cardButtonLarge = itemView.findViewById<CardView>(R.id.card_button_large)
    private val cardButtonExtraLarge = itemView.findViewById<CardView>(R.id.card_button_extra_large)

    // Button Images
    private val cardButtonExtraSmallSelected = itemView.findViewById<ImageView>(R.id.card_button_extra_small_selected)
    private val cardButtonSmallSelected = itemView.findViewById<ImageView>(R.id.card_button_small_selected)
    private val cardButtonMediumSelected = itemView.findViewById<ImageView>(R.id.card_button_medium_selected)
    private val cardButtonLargeSelected = itemView.findViewById<ImageView>(R.id.card_button_large_selected)
    private val cardButtonExtraLargeSelected = itemView.findViewById<ImageView>(R.id.card_button_extra_large_selected)

    // Picasso holds its targets weakly, so the holder keeps the last one until its image arrives.
    private var selectedImageTarget: Target? = null

    /**
     * Pairs each size button with its selection indicator. updateSelectedItem finds the visible
     * indicator by matching the button against these keys, so a button left out here could never
     * show its indicator.
     */
    private val buttonViewMap = hashMapOf(cardButtonExtraSmall to cardButtonExtraSmallSelected,
                                  cardButtonSmall to cardButtonSmallSelected,
                                  cardButtonMedium to cardButtonMediumSelected,
                                  cardButtonLarge to cardButtonLargeSelected,
                                  cardButtonExtraLarge to cardButtonExtraLargeSelected)

    override fun bind(card: ShadowCard) {
        val preferences = context.getSharedPreferences("Application Settings Preferences Filename", Context.MODE_PRIVATE)
        // A missing key falls back to 16, which the when at the end of bind maps to the medium
        // button.
        textSize = preferences.getInt("Application Settings Preference Article Text Size", 16)

        // Load Selected Image into each of the different selected views
        Picasso.get().load(context.getString(R.string.text_size_picker_selected_asset_url)).into(object : Target {
            // The same bitmap goes into all five indicators, so it doesn't matter whether the
            // image arrives before or after updateSelectedItem has chosen which one is visible.
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                if (bitmap != null) {
                    cardButtonExtraSmallSelected.setImageBitmap(bitmap)
                    cardButtonSmallSelected.setImageBitmap(bitmap)
                    cardButtonMediumSelected.setImageBitmap(bitmap)
                    cardButtonLargeSelected.setImageBitmap(bitmap)
                    cardButtonExtraLargeSelected.setImageBitmap(bitmap)
                }
            }

            // A failed load only logs. The indicators keep whatever image they already had,
            // possibly none, and updateSelectedItem still toggles their visibility.
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                e?.printStackTrace()
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) { }
        }.also { selectedImageTarget = it })

        // Handle user clicking any of the different options
        cardButtonExtraSmall.setOnClickListener {
            // Each size button writes its value to three places: this field, the static
            // ArticleFragment value and preferences. apply() updates the in-memory preferences at
            // once and saves to disk later, so the next bind already reads the new size.
            textSize = 12
            ArticleFragment.ARTICLE_TEXT_SIZE = textSize
            preferences.edit().putInt("Application Settings Preference Article Text Size", textSize).apply()
            // it is the view this listener was set on, which is one of the CardView buttons, so
            // the cast matches.
            updateSelectedItem(it as CardView)
        }
        cardButtonSmall.setOnClickListener {
            textSize = 14
            ArticleFragment.ARTICLE_TEXT_SIZE = textSize
            preferences.edit().putInt("Application Settings Preference Article Text Size", textSize).apply()
            updateSelectedItem(it as CardView)
        }
        cardButtonMedium.setOnClickListener {
            textSize = 16
            ArticleFragment.ARTICLE_TEXT_SIZE = textSize
            preferences.edit().putInt("Application Settings Preference Article Text Size", textSize).apply()
            updateSelectedItem(it as CardView)
        }
        cardButtonLarge.setOnClickListener {
            textSize = 18
            ArticleFragment.ARTICLE_TEXT_SIZE = textSize
            preferences.edit().putInt("Application Settings Preference Article Text Size", textSize).apply()
            updateSelectedItem(it as CardView)
        }
        cardButtonExtraLarge.setOnClickListener {
            textSize = 20
            ArticleFragment.ARTICLE_TEXT_SIZE = textSize
            preferences.edit().putInt("Application Settings Preference Article Text Size", textSize).apply()
            updateSelectedItem(it as CardView)
        }

        updateStyling(card.style)

        // update currently selected item
        when (textSize) {
            // Only the five exact sizes select a button. Any other stored value, for example 15,
            // matches no branch and leaves the indicators as the last call left them.
            12 -> updateSelectedItem(cardButtonExtraSmall)
            14 -> updateSelectedItem(cardButtonSmall)
            16 -> updateSelectedItem(cardButtonMedium)
            18 -> updateSelectedItem(cardButtonLarge)
            20 -> updateSelectedItem(cardButtonExtraLarge)
        }

    }

    /**
     * Shows the indicator paired with view and hides the other four. A view that is not a key in
     * buttonViewMap hides all five.
     */
    private fun updateSelectedItem(view: CardView) {
        buttonViewMap.forEach { (button, selectedView) ->
            if (view == button) {
                selectedView.show()
            } else {
                selectedView.hide()
            }
        }
    }

    /**
     * All five size labels take the secondary text color; the buttons and indicators are not
     * recolored.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        cardTextExtraSmall.setTextColor(color)
        cardTextSmall.setTextColor(color)
        cardTextMedium.setTextColor(color)
        cardTextLarge.setTextColor(color)
        cardTextExtraLarge.setTextColor(color)
    }
}
