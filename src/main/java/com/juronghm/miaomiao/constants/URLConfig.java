package com.juronghm.miaomiao.constants;

import com.example.unimpdemo.R;

/**
 * Constants of the app: the mini program it opens, the analytics key, the policy links and the
 * consent dialog's layout.
 */
public class URLConfig {

    /** Appid of the mini program that UniShell opens. */
    public static final String UNI_ID = "__UNI__UNIMPDEMO";

    public static final String UMENG_KEY = "unimpdemo_umeng_key";

    public static final String PRIVACY_POLICY = "https://www.example.com/unimpdemo/privacy.html";

    public static final String USER_AGREEMENT = "https://www.example.com/unimpdemo/agreement.html";

    /** Layout of the consent dialog: it holds policy_title, policy_content, btn_left and btn_right. */
    public static final int layout_agreement = R.layout.dialog_agreement;
}
