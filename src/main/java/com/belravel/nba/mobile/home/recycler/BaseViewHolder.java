/*
 * Base of every home card holder: subclasses implement bind and may override the two color hooks,
 * which updateStyling calls only for the colors that the card's style sets.
 */
package com.belravel.nba.mobile.home.recycler;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.home.cards.ShadowCard;

/** A home card's holder: binds the card and takes the text colors of its style. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public abstract void bind(ShadowCard card);

    /**
     * A null style, or a null color inside it, leaves the layout's color in place; a string that
     * Color.parseColor does not recognize as a color makes it throw IllegalArgumentException.
     */
    public void updateStyling(ShadowCard.Style style) {
        if (style == null) {
            return;
        }
        if (style.primaryTextColor != null) {
            updateCardPrimaryTextColor(Color.parseColor(style.primaryTextColor));
        }
        if (style.secondaryTextColor != null) {
            updateCardSecondaryTextColor(Color.parseColor(style.secondaryTextColor));
        }
    }

    public void updateCardPrimaryTextColor(int color) {
    }

    public void updateCardSecondaryTextColor(int color) {
    }
}
