/*
 * Builds a code field and a Submit button in code; submitCode hands the trimmed text to
 * LoyaltyManager.reportAction as a CODE_ENTRY action.
 */
package com.belravel.nba.mobile.rewards;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/** The loyalty code entry screen: a typed code is sent to the loyalty server as a loyalty action. */
public class LoyaltyCodeEntryActivity extends YinzMenuActivity {

    EditText code;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = new EditText(this);
        code.setHint("Code");
        submit = new Button(this);
        submit.setText("Submit");
        submit.setOnClickListener(v -> submitCode());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(code);
        content.addView(submit);
        setContentView(content);
    }

    private void submitCode() {
        // Trimming first means input of only spaces counts as empty and is refused with a toast.
        String typed = code.getText().toString().trim();
        if (typed.isEmpty()) {
            Toast.makeText(this, "Enter a code first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The campaign is null, so reportAction leaves it out of the body. The field is then
        // cleared and "Code sent" is shown; this screen does not read any reply from the server.
        LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.CODE_ENTRY, null, typed));
        code.setText("");
        Toast.makeText(this, "Code sent", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getAnalyticsMajorString() {
        return "LOYALTY_CODE_ENTRY";
    }
}
