/*
 * Keeps the filtered card list and maps each card's type to a view type by its index in TYPES, and
 * that index then picks both the layout in LAYOUTS and the holder class in onCreateViewHolder.
 */
package com.belravel.nba.mobile.home.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.ahl.phantoms.R;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.recycler.customviewholders.CardAppVersionG54ViewHolder;
import com.belravel.nba.mobile.home.recycler.customviewholders.CardArticleSizePickerG58ViewHolder;
import com.belravel.nba.mobile.home.recycler.customviewholders.CardAutoRefreshToggleG59ViewHolder;
import com.belravel.nba.mobile.home.recycler.customviewholders.CardMessageCenterG56ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home feed: each card gets the holder and layout of its type; unknown types are left out. */
public class HomeCardsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * TYPES, LAYOUTS and the switch cases in onCreateViewHolder share one order: index 0 is G54, 1
     * is G56, 2 is G58 and 3 is G59. Adding a type means adding it at the same position in all
     * three.
     */
    private static final List<String> TYPES = Arrays.asList("G54", "G56", "G58", "G59");
    private static final int[] LAYOUTS = {R.layout.card_app_version_g54, R.layout.card_message_center_g56,
            R.layout.card_article_size_picker_g58, R.layout.card_auto_refresh_toggle_g59};

    private final List<ShadowCard> cards = new ArrayList<>();

    /**
     * Replaces the whole list. Cards whose type is not in TYPES, including a null type, are
     * dropped, so getItemViewType never returns -1.
     */
    public void setCards(List<ShadowCard> feed) {
        cards.clear();
        for (ShadowCard card : feed) {
            if (TYPES.contains(card.type)) {
                cards.add(card);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a card of type "G58" gives 2, which inflates card_article_size_picker_g58
        // and makes a CardArticleSizePickerG58ViewHolder.
        return TYPES.indexOf(cards.get(position).type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LAYOUTS[viewType], parent, false);
        switch (viewType) {
            case 0: return new CardAppVersionG54ViewHolder(view);
            case 1: return new CardMessageCenterG56ViewHolder(view);
            case 2: return new CardArticleSizePickerG58ViewHolder(view);
            // Index 3, G59, is the only value that reaches the default case.
            default: return new CardAutoRefreshToggleG59ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(cards.get(position));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
