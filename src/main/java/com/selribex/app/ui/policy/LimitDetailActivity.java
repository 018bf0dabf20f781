/*
 * Explains one app permission and lets the user act on it. LimitsActivity passes a name and a
 * limit_type from 1 to 4 in the extras. initData shows the name and asks RegistRulePresenter for
 * rule info, whose success callback stores a policy link. Tapping the permission row either
 * requests the matching permission or calls the settings helper. Two expandable sections toggle
 * with rotating arrow icons, and the policy row opens the stored link in a web screen.
 */
package com.selribex.app.ui.policy;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.selribex.app.R;
import com.selribex.app.api.model.policy.SecretBean;
import com.selribex.app.contract.policy.RegistRuleContract;
import com.selribex.app.presenter.policy.RegistRulePresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.CommonUtil;
import com.selribex.app.utils.common.PermissionUtil;
import com.selribex.app.utils.common.TextUtil;

public class LimitDetailActivity extends BaseActivity <RegistRulePresenter> implements RegistRuleContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_limit)
    TextView tvLimit;
    @InjectView(R.id.tv_limit_tip)
    TextView tvLimitTip;
    @InjectView(R.id.iv_img)
    ImageView ivImg;
    @InjectView(R.id.expandableLayout)
    ExpandableLinearLayout expandableLayout;
    @InjectView(R.id.iv_img_info)
    ImageView ivImgInfo;
    @InjectView(R.id.expandableLayout_info)
    ExpandableLinearLayout expandableLayoutInfo;

    /**
     * Stays empty until getRuleInfoSuccess supplies a link; while it is empty, tapping ll_secret
     * does nothing.
     */
    private String secretUrl="";
    /**
     * The values are 1 location, 2 device, 3 camera and 4 contacts, matching what LimitsActivity
     * sends. 0 means no type was passed, and the permission row then has no effect.
     */
    private int limitType=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_limit_detail;
    }

    @Override
    protected RegistRulePresenter getPresenter() {
        return new RegistRulePresenter(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Without the "limit_name" extra the title and the type stay unset, but rule info is still
        // requested below.
        if (getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("limit_name")) {
            tvTitle.setText(getIntent().getExtras().getString("limit_name"));
            tvLimit.setText("允许访问" + getIntent().getExtras().getString("limit_name"));
            // getInt yields 0 when "limit_type" is missing, which leaves the permission row inert.
            limitType=getIntent().getExtras().getInt("limit_type");
        }
        mPresenter.getRuleInfo();
    }

    @Override
    protected void initListener() {
        // The arrow angles differ per section. ivImg turns from 90 to 0 degrees on open and back
        // to 90 on close, while ivImgInfo turns from 0 to -90 on open and back to 0 on close.
        // Starting the animation in onPreOpen and onPreClose makes the arrow move as the section
        // begins to change.
        expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(ivImg, 90f, 0f).start();
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(ivImg, 0f, 90f).start();
            }
        });

        expandableLayoutInfo.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(ivImgInfo, 0f, -90f).start();
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(ivImgInfo, -90f, 0f).start();
            }
        });
    }

    @Override
    protected void reloadData() {

    }


    /**
     * Builds, but does not start, a 300 ms linear rotation of target between the two angles in
     * degrees; callers invoke start themselves.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        return animator;
    }

    @OnClick({R.id.iv_back,R.id.ll_limit,R.id.ll_expand,R.id.ll_expand_info,R.id.ll_secret})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ll_limit:
                switch(limitType){
                    case 1:
                        // A missing permission is requested through PermissionUtil; an already
                        // granted one calls CommonUtil.toSelfSetting instead. Cases 2 to 4 repeat
                        // this pattern with their own permission.
                        if(PermissionUtil.lackLocation())PermissionUtil.getInstance().openLocationPermission();
                        else CommonUtil.toSelfSetting(LimitDetailActivity.this);
                        break;
                    case 2:
                        if(PermissionUtil.lackDevice())PermissionUtil.getInstance().openDevicePermission();
                        else CommonUtil.toSelfSetting(LimitDetailActivity.this);
                        break;
                    case 3:
                        if(PermissionUtil.lackCamera())PermissionUtil.getInstance().openCameraPermission();
                        else CommonUtil.toSelfSetting(LimitDetailActivity.this);
                        break;
                    case 4:
                        if(PermissionUtil.lackContact())PermissionUtil.getInstance().openContactPermission();
                        else CommonUtil.toSelfSetting(LimitDetailActivity.this);
                        break;
                }
                break;
            case R.id.ll_expand:
                expandableLayout.toggle();
                break;
            case R.id.ll_expand_info:
                expandableLayoutInfo.toggle();
                break;
            case R.id.ll_secret:
                // The TextUtil.isEmpty guard keeps the web screen from opening before the link has
                // arrived.
                if(!TextUtil.isEmpty(secretUrl))AppManager.getInstance().showWebActivity(secretUrl);
                break;
        }
    }

    @Override
    public void getRuleInfoSuccess(SecretBean secretBean) {
        // A null bean leaves the previous link, initially empty, in place.
        if(secretBean!=null){
            secretUrl=secretBean.getLink();
        }
    }
}
