package com.belravel.nba.mobile.home;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    @Test
    public void showsTheFeed() {
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
