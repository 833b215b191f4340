/*
 * Lists every page that ModernOnboardingManager returns from getPagesToShow as a title-and-text
 * line, marks each page shown while building the list, and closes when Done is tapped.
 */
package com.belravel.nba.mobile.onboarding.modern;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;

/** Shows the onboarding pages not shown yet, and remembers them as shown. */
public class ModernOnboardingActivity extends YinzActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ModernOnboardingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ModernOnboardingManager manager = ModernOnboardingManager.getInstance();
        for (ModernOnboardingManager.Page page : manager.getPagesToShow()) {
            TextView text = new TextView(this);
            text.setText(page.title + "\n" + page.text);
            pages.addView(text);
            // Pages are marked shown as soon as they are laid out, so leaving the screen by any
            // route still counts them as seen. When there are no pages to show, only the Done
            // button appears.
            manager.markShown(page);
        }
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> finish());
        pages.addView(done);
        setContentView(pages);
    }

    @Override
    public String getAnalyticsMajorString() {
        return "ONBOARDING";
    }
}
