/*
 * Builds its layout in code. The constructor adds a TextView row for each filter word and
 * optionally one prompt row. Each row's click listener reads the listener fields at tap time, so
 * the setters may be called after construction. No row dismisses the dialog.
 */
package cn.vellavex.ttlib.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

/**
 * Custom dislike dialog: one row per reason of the ad's DislikeInfo, and a "为什么看到此广告" row
 * when the ad has a personalization prompt. A tap on a row goes to the matching listener; the
 * dialog stays open until the caller dismisses it.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }

    private OnDislikeItemClick mOnDislikeItemClick;
    private OnPersonalizationPromptClick mOnPersonalizationPromptClick;

    /**
     * dislikeInfo must not be null; a null word list only means there are no reason rows.
     */
    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        // requestWindowFeature has to come before setContentView, which is why it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (dislikeInfo.getFilterWords() != null) {
            // word is final, so each row's listener captures its own FilterWord.
            for (final FilterWord word : dislikeInfo.getFilterWords()) {
                addRow(content, word.getName()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap before a listener is set does nothing.
                        if (mOnDislikeItemClick != null) {
                            mOnDislikeItemClick.onItemClick(word);
                        }
                    }
                });
            }
        }
        // The prompt row is added last, below every reason row.
        final PersonalizationPrompt prompt = dislikeInfo.getPersonalizationPrompt();
        if (prompt != null) {
            addRow(content, "为什么看到此广告").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPersonalizationPromptClick != null) {
                        mOnPersonalizationPromptClick.onClick(prompt);
                    }
                }
            });
        }
        setContentView(content);
    }

    private static TextView addRow(LinearLayout content, String text) {
        TextView row = new TextView(content.getContext());
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The padding is 12 dp vertically and 24 dp horizontally; at density 2.0 that is 24 px and
        // 48 px.
        int pad = (int) (12 * content.getResources().getDisplayMetrics().density);
        row.setPadding(pad * 2, pad, pad * 2, pad);
        content.addView(row);
        return row;
    }

    public void setOnDislikeItemClick(OnDislikeItemClick listener) {
        mOnDislikeItemClick = listener;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick listener) {
        mOnPersonalizationPromptClick = listener;
    }
}
