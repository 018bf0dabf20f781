/*
 * Base for all presenters: the constructor stores the view and then calls start. Rx subscriptions
 * are collected through addDisposable, and detach clears the view and cancels them all through
 * unDisposable.
 */
package com.selribex.app.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter基类
 */
public class BasePresenter<V extends BaseView> implements IPresenter {
    protected V mView;
    protected CompositeDisposable mCompositeDisposable;
    protected Disposable disposable;

    public BasePresenter(V view) {
        this.mView = view;
        // Any subclass override of start runs inside this constructor, before the subclass's own
        // field initializers have been assigned.
        start();
    }

    /**
     * 解绑View
     */
    @Override
    public void detach() {
        // After detach, any code that reads mView sees null.
        mView = null;
        unDisposable();
    }

    @Override
    public void start() {
    }

    /**
     * 添加订阅
     */
    @Override
    public void addDisposable(Disposable d) {
        // A disposed CompositeDisposable disposes anything added to it at once. Creating a new one
        // lets addDisposable work again after unDisposable.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(d);
    }

    /**
     * 移除订阅
     */
    @Override
    public void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();// 取消所有正在执行的订阅
        }
        System.gc();
    }
}
