/*
 * Presenter lifecycle: start, detach, and tracking and cancelling Rx subscriptions, implemented by
 * BasePresenter.
 */
package com.selribex.app.base;

import io.reactivex.disposables.Disposable;

/**
 * Presenter基类
 */
public interface IPresenter {

    void start();

    void detach();

    void addDisposable(Disposable d);

    void unDisposable();

}
