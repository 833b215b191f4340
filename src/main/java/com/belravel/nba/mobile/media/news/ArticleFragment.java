package com.belravel.nba.mobile.media.news;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** Shows an article's text (argument "text") at ARTICLE_TEXT_SIZE sp. */
public class ArticleFragment extends Fragment {

    /** The article text size in sp, as picked on the text size card. */
    public static int ARTICLE_TEXT_SIZE = 16;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView articleText = new TextView(inflater.getContext());
        articleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE);
        if (getArguments() != null) {
            articleText.setText(getArguments().getString("text"));
        }
        return articleText;
    }
}
