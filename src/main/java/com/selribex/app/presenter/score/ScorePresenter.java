/*
 * Fetches score data for a ScoreContract view: a first page and further pages of a score list,
 * both from DataManager.getScores, plus a single score from DataManager.getScore. Each request
 * runs on the RxJava IO scheduler, its result is delivered on the Android main thread, and the
 * subscription is handed to addDisposable from the base presenter.
 */
package com.selribex.app.presenter.score;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.score.ScoreContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @function 成绩
 */
public class ScorePresenter extends BasePresenter<ScoreContract.View> implements ScoreContract.Presenter {
    public ScorePresenter(ScoreContract.View baseView) {
        super(baseView);
    }

    @Override
    public void getScoreList(String type, String lastId) {
        // On failure the view still gets getScoreListSuccess with null before the tip, so it hears
        // back whether the request succeeded or failed; lastId is passed through unchanged.
        addDisposable(DataManager.getScores(type, lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> mView.getScoreListSuccess(res.getRespData()), new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.getScoreListSuccess(null);
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void loadMoreScoreLis(final String type, final String lastId) {
        // Same request and arguments as getScoreList; only the callback differs, with results and
        // the null on failure going to loadMoreListSuccess instead.
        addDisposable(DataManager.getScores(type, lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> mView.loadMoreListSuccess(res.getRespData()), new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.loadMoreListSuccess(null);
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void getScore() {
        // Unlike the list calls, failure here only shows the tip and never calls getScoreSuccess.
        addDisposable(DataManager.getScore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> mView.getScoreSuccess(res.getRespData()), new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }
}
