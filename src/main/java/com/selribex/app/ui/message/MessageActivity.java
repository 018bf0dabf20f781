/*
 * Shows a titled message screen. initData asks the presenter for the message list, and the
 * showMessages callback attaches an adapter and a vertical layout to the RecyclerView.
 */
package com.selribex.app.ui.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.contract.message.MessageContract;
import com.selribex.app.presenter.message.MessagePresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.adapter.message.MessageAdapter;
import com.liaoinstan.springview.widget.SpringView;


public class MessageActivity extends BaseActivity<MessagePresenter> implements MessageContract.View {


    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rv_content)
    RecyclerView rvContent;
    @InjectView(R.id.sv_content)
    SpringView svContent;

    @Override
    protected MessagePresenter getPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        tvTitle.setText("消息");
    }

    @Override
    protected void initData() {
        // The list stays empty until showMessages is called back.
        mPresenter.getMessageList();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }


    @Override
    public void showMessages() {
        // Each call replaces any earlier adapter and layout manager with new ones, and the adapter
        // is built from the context alone.
        MessageAdapter adapter=new MessageAdapter(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter);
    }





    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Closing the screen is left to AppManager instead of calling finish() here.
        AppManager.getInstance().finishActivity();
    }
}
