package com.belravel.vrplayer;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * The VR player screen. The VR renderer is a device-level part that this build does not have:
 * this plain screen stands in for it, with the player's title, disclaimer and colors.
 */
public class VRPlayerActivity extends AppCompatActivity {

    public static final String VIDEO_URL = "video url", TITLE = "title", PRIMARY_COLOR = "primary color",
            SECONDARY_COLOR = "secondary color", DISCLAIMER = "disclaimer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(TITLE));
        TextView disclaimer = new TextView(this);
        disclaimer.setText(getIntent().getIntExtra(DISCLAIMER, 0));
        disclaimer.setTextColor(ContextCompat.getColor(this, getIntent().getIntExtra(PRIMARY_COLOR, 0)));
        TextView video = new TextView(this);
        video.setText("VR video (no renderer here): " + getIntent().getStringExtra(VIDEO_URL));
        video.setTextColor(ContextCompat.getColor(this, getIntent().getIntExtra(SECONDARY_COLOR, 0)));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(disclaimer);
        content.addView(video);
        setContentView(content);
    }
}
