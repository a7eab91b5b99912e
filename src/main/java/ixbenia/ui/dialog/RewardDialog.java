/*
 * Reward notice dialog that closes when its dialog view is tapped; messageView is the text view
 * callers can fill with the message.
 */
package ixbenia.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import ixbenia.IxbeNiaIds;
import ixbenia.IxbeNiaLayoutIds;

public class RewardDialog extends IxbeNiaDialog {
    public TextView messageView;

    public RewardDialog(Context context) {
        super(context);
        setContentView(IxbeNiaLayoutIds.gw_dialog_reward);
        findViewById(IxbeNiaIds.gw_reward_dialog_id)
                .setOnClickListener(view -> dismiss());
        messageView = findViewById(IxbeNiaIds.textview_dialog_text);
    }
}
