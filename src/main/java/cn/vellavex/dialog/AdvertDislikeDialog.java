package cn.vellavex.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import cn.vellavex.ttlib.R;

/**
 * Dislike dialog of a banner: shown when the ad's close mark is tapped. Its one item "不感兴趣"
 * closes the dialog and tells the listener, which removes the banner; Back or a tap outside only
 * closes the dialog.
 */
public class AdvertDislikeDialog extends TTDislikeDialogAbstract {

    public interface OnDislikeItemClick {
        void onItemClick();
    }

    private OnDislikeItemClick mOnDislikeItemClick;

    public AdvertDislikeDialog(Context context) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tt_dislike_custom_1);
        findViewById(R.id.tt_dislike_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already gone when the listener removes
                // the banner.
                dismiss();
                // Without a listener the item only closes the dialog.
                if (mOnDislikeItemClick != null) {
                    mOnDislikeItemClick.onItemClick();
                }
            }
        });
    }

    public AdvertDislikeDialog setOnDislikeItemClick(OnDislikeItemClick listener) {
        mOnDislikeItemClick = listener;
        return this;
    }
}
