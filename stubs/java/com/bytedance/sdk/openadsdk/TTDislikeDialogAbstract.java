/*
 * Stand-in for the Pangle/CSJ ad SDK: base of an app's own dislike dialog. An express ad given
 * one with setDislikeDialog shows it when its close mark is tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
