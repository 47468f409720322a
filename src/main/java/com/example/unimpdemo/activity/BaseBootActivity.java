/*
 * Runs the launch flow shared by splash screens. After a subclass inflates its layout and binds
 * its views, it either shows the policy dialog or, once the user has agreed, starts the DC and
 * Umeng SDKs and moves on to adverts. The advert step first fetches the VIP ad flags, then
 * replaces the locally stored advert list, and then either shows a splash ad or jumps straight to
 * UniShell. Refusing the policy loops between the refuse dialog and the policy dialog until the
 * user agrees or the activity finishes. Subclasses bind the two containers in initView; the splash
 * ad and the visibility code read them.
 */
package com.example.unimpdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.h5lib.statusbar.StatusBarUtils;
import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.AdvUtils;
import cn.vellavex.ttlib.callback.AdSpalshLoadCallback;
import cn.vellavex.ttlib.callback.Callback;
import cn.vellavex.ttlib.helper.AdLoadHelper;
import cn.vellavex.ttlib.http.base.BaseModel;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.http.model.FreeTimeModel;
import cn.vellavex.util.Lg;

import com.example.unimpdemo.R;
import com.example.unimpdemo.app.UniApp;
import com.example.unimpdemo.dialog.BaseDialog;
import com.example.unimpdemo.dialog.PolicyNotifyDialog;
import com.example.unimpdemo.dialog.PolicyRefuseDialog;
import com.juronghm.miaomiao.constants.URLConfig;
import com.klaus.umeng.init.UmengInit;

import java.util.List;

import org.litepal.LitePal;

public abstract class BaseBootActivity extends AppCompatActivity {
    private static final String TAG = "BaseBootActivity";
    protected Context mContext;
    protected AppCompatActivity mActivity;

    protected FrameLayout flAdContainer;
    protected FrameLayout flPlaceHolderContainer;

    //  加载广告的时候  底部区域多少
    protected float mbottomViewHeight = 90.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The layout must be set before initView so its findViewById calls resolve. initView must
        // run before initStartStatus so flAdContainer is already bound when a splash ad loads.
        setContentView(getLayoutId());
        setStatusBarTextColorBlack(isToolbarTextBlack());
        initView(savedInstanceState);
        initStartStatus();
    }

    protected void setStatusBarTextColorBlack(boolean isBlack) {
        StatusBarUtils.setFullView(this).setTextBlack(isBlack);
    }

    protected boolean isToolbarTextBlack() {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    private void initStartStatus() {
        boolean needAgreement = showAgreement();
        if (needAgreement) {
            //  显示 政策弹窗
            progressShowPolicy();
        } else {
            //  已同意
            progressAgreed();
        }
    }

    //  用户 已经同意政策
    protected void progressAgreed() {
        // Runs on first agreement and on every later launch that needs no dialog. The SDK start
        // result is only logged, and the flow goes on either way. The policy flag is then stored
        // as false, which showAgreement reads as no dialog needed on later launches.
        boolean started = UniApp.getInstance().dcsdkInit();
        Lg.d("testOrder", "BaseBootActivity progressAgreed() initDCSdk started = " + started);
        //   友盟初始化
        UmengInit.initUmengSdk(mContext);
        //  保存 已经同意政策状态
        DASPUtils.setPolicyAgreement(mContext,false);
        // 显示广告
        tryLoadAdvert();
    }

    //  是否需要同意政策和隐私协议
    protected boolean showAgreement() {
        // The stored flag means the dialog is still needed; progressAgreed sets it to false.
        boolean needAgreement = DASPUtils.getPolicyAgreement(mContext);
        Lg.d("testOrder", "BaseBootActivity showAgreement() needAgreement = " + needAgreement);
        return needAgreement;
    }

    //  协议弹窗
    protected void progressShowPolicy() {
        // Agreeing (right button) runs progressAgreed, and declining (left button) goes to the
        // refuse flow. The layout comes from initPolicyAgreementLayout, so a subclass can restyle
        // the dialog without touching this flow.
        PolicyNotifyDialog policyDialog = new PolicyNotifyDialog.Builder()
                .setAppName(mContext.getResources().getString(R.string.app_name))
                .setAppPolicyUrl(URLConfig.PRIVACY_POLICY)
                .setUserPolicyUrl(URLConfig.USER_AGREEMENT)
                .setAppSdkDesc(mContext.getResources().getString(R.string.policy_desc))
                .setAppThemeColor(mContext.getResources().getColor(R.color.app_theme_color))
                .setContext(mContext)
                .setLayoutId(initPolicyAgreementLayout())
                .setCallback(new BaseDialog.ResultCallback() {
                    @Override
                    public void onRight() {
                        progressAgreed();
                    }

                    @Override
                    public void onLeft() {
                        onPolicyRefaused();
                    }
                }).builder();
        policyDialog.show();
    }

    /**
     * This is the default agreement dialog layout; subclasses override it to supply their own.
     */
    protected int initPolicyAgreementLayout() {
        return R.layout.dialog_agreement;
    }

    // 用户 拒绝
    protected void onPolicyRefaused() {
        showPolicyRefause();

    }
    protected void samsungNegative() {

        // Starts only the DC SDK, without storing agreement, setting up Umeng or loading adverts.
        boolean started = UniApp.getInstance().dcsdkInit();
        Lg.d("testOrder", "BaseBootActivity samsungNegative() initDCSdk started = " + started);
    }
    //  展示拒绝协议对话框
    protected void showPolicyRefause() {
        // The right button reopens the policy dialog and the left button finishes the activity, so
        // the user cycles between the two dialogs until they agree or leave.
        PolicyRefuseDialog dialog = new PolicyRefuseDialog(mContext, new BaseDialog.ResultCallback() {
            @Override
            public void onRight() {
                progressShowPolicy();
            }

            @Override
            public void onLeft() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 尝试加载开屏广告
     */
    private void tryLoadAdvert() {
        // Flags from the server: a value of 0 means ads may show even for VIP users. For example,
        // f_VipNoAdOpen = 1 sets the open-ad flag to false, and a VIP user then skips the splash
        // ad. On error the flags stay as they were and the advert list is fetched all the same.
        AdvUtils.getFreeTime(this, new Callback<FreeTimeModel>() {
            @Override
            public void onSuccess(FreeTimeModel model) {
                int f_VipNoAdOpen = model.getF_VipNoAdOpen();
                int f_VipNoAdOther = model.getF_VipNoAdOther();
                boolean adOpen = f_VipNoAdOpen == 0;
                boolean adOther = f_VipNoAdOther == 0;
                UniApp.setVipOpenAdvShow(adOpen);
                UniApp.setVipOtherAdvShow(adOther);
                Log.e("testOrder", "BaseBootActivity getFreeTime onSuccess(),  FreeTimeModel = " + model);
                loadAllAdverts();
            }

            @Override
            public void onError(String error) {
                loadAllAdverts();
            }
        });
    }

    private void loadAllAdverts() {
        // The stored adverts are cleared before the request, so a failed or empty response leaves
        // none stored, while a successful one leaves exactly the fetched list.
        LitePal.deleteAll(AdvertModel.class);
        AdvUtils.getAllAdvModels(this, new Callback<BaseModel<List<AdvertModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<AdvertModel>> data) {
                Log.e("testOrder","BaseBootActivity loadAllAdverts,onSuccess data:"+data);
                // The splash ad is tried only when the response succeeded and holds at least one
                // advert. A null body, a failure flag, or a null or empty list all go straight to
                // UniShell.
                if (data != null && data.isSuccess() && data.getData() != null && data.getData().size() != 0) {
                    LitePal.saveAll(data.getData());
                    checkShowOpenAdvert();
                } else {
                    skipToMainPage();
                }
            }

            @Override
            public void onError(String error) {
                Log.e("testOrder","BaseBootActivity loadAllAdverts, onError ,error:"+error);
                skipToMainPage();
            }
        });
    }

    /**
     * 检查是否开启开屏广告
     */
    private void checkShowOpenAdvert() {
        boolean vip = UniApp.isVip();
        boolean vipOpenAdvShow = UniApp.isVipOpenAdvShow();
        Log.e("testOrder", "BaseBootActivity checkShowOpenAdvert() ,showAdOpen  isVip = " + vip + " , vipOpenAdvShow = " + vipOpenAdvShow);
        // Only a VIP whose open-ad flag is false skips the ad. For example, isVip true with
        // vipOpenAdvShow true still shows it, and a non-VIP always sees it.
        if (vip && vipOpenAdvShow == false) {
            skipToMainPage();
        } else {
            showOpenAdvert();
        }
    }

    private void showOpenAdvert() {
        Log.e("testOrder", "BaseBootActivity showAdvert()");
        AdLoadHelper.get().loadNewSplashAdv(
                "open",
                this,
                flAdContainer,
                true,
                false,
                mbottomViewHeight,
                new AdSpalshLoadCallback() {
                    @Override
                    public void onShowStatus(boolean isAdvShowed) {
                        // Records whether the ad appeared, so onResume can tell a return after a
                        // shown ad from other resumes. It then swaps which container is visible.
                        mIsAdvShowed = isAdvShowed;
                        showOpenAdvertContainer(isAdvShowed);
                    }

                    @Override
                    public void onOver() {
                        skipToMainPage();
                    }
                }
        );
    }

    /**
     * Exactly one of the two containers ends up visible: a shown ad makes the ad container VISIBLE
     * and the placeholder GONE, and otherwise the reverse. The null checks let a subclass leave
     * either container unbound.
     */
    protected void showOpenAdvertContainer(boolean isAdvShowed) {
        if (flAdContainer != null) {
            flAdContainer.setVisibility(isAdvShowed ? View.VISIBLE : View.GONE);
        }
        if (flPlaceHolderContainer != null) {
            flPlaceHolderContainer.setVisibility(isAdvShowed ? View.GONE : View.VISIBLE);
        }
    }

    private boolean mIsAdvShowed;

    @Override
    protected void onResume() {
        // mForceGoMain becomes true only after onStop, so this fires when the activity returns to
        // the front after being hidden while a shown splash ad was up. A first resume, or a return
        // when no ad appeared, keeps waiting for the ad callbacks.
        if (mForceGoMain && mIsAdvShowed) {
            skipToMainPage();
        }
        super.onResume();
    }

    private boolean mForceGoMain;

    @Override
    protected void onStop() {
        super.onStop();
        // Set after any stop and never cleared, so every later resume acts on it while
        // mIsAdvShowed is true.
        mForceGoMain = true;
    }

    private void startTick(int durationSecond) {

    }


    /**
     * Writes the "is_first" marker and opens UniShell. It then finishes, so back navigation does
     * not return to the splash screen.
     */
    protected void skipToMainPage() {
        Log.e("testOrder", "BaseBootActivity skipToMainPage()");
        DASPUtils.put(mContext, "is_first", 1);
        Intent intent = new Intent(this, UniShell.class);
        startActivity(intent);
        finish();
    }


}
