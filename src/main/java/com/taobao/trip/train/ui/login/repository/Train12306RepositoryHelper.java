/*
 * Builds six repositories once and exposes, for each, a LiveData of results and a method that
 * starts its work. The image repository yields Bitmap Resources for a token and a discount image;
 * the others yield FusionMessage Resources. Callers observe a getter's LiveData, then call the
 * matching send, refresh or get method, and the outcome arrives on that LiveData as start, finish
 * or failure states.
 */
package com.taobao.trip.train.ui.login.repository;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LiveData;
import android.graphics.Bitmap;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.model.Train12306LoginBean;

public class Train12306RepositoryHelper {
    private Train12306LoginRepository mLoginRepository;
    private Train12306LotteryRepository mLotteryRepository;
    private Train12306ImageRepository mImageRepository;
    private TrainPmtAwardRepository mTrainPmtAwardRepository;
    private Train12306HisBindAccountRepository mTrain12306HisBindAccountRepository;
    private TrainQueryPmtRepository mTrainQueryPmtRepository;

    /**
     * Creates every repository up front; all except the image repository receive the given
     * lifecycle.
     */
    public Train12306RepositoryHelper(Lifecycle lifecycle) {
        mLoginRepository = new Train12306LoginRepository(lifecycle);
        mLotteryRepository = new Train12306LotteryRepository(lifecycle);
        mImageRepository = new Train12306ImageRepository();
        mTrainPmtAwardRepository = new TrainPmtAwardRepository(lifecycle);
        mTrain12306HisBindAccountRepository = new Train12306HisBindAccountRepository(lifecycle);
        mTrainQueryPmtRepository = new TrainQueryPmtRepository(lifecycle);
    }

    public LiveData<Resource<FusionMessage>> getLoginLiveData() {
        return mLoginRepository.getResultLiveData();
    }

    public LiveData<Resource<FusionMessage>> getLotteryLiveData() {
        return mLotteryRepository.getResultLiveData();
    }

    /**
     * Both image getters read from mImageRepository; refreshToken and getDiscountImage start the
     * loads whose results appear through them.
     */
    public LiveData<Resource<Bitmap>> getTokenData() {
        return mImageRepository.getTokenResource().asLiveData();
    }

    public LiveData<Resource<Bitmap>> getDiscountResource() {
        return mImageRepository.getDiscountImageResource().asLiveData();
    }

    public LiveData<Resource<FusionMessage>> get12306AccountListLiveData() {
        return mTrain12306HisBindAccountRepository.getResultLiveData();
    }

    public LiveData<Resource<FusionMessage>> getPmtAwardLiveData() {
        return mTrainPmtAwardRepository.getResultLiveData();
    }

    public LiveData<Resource<FusionMessage>> getQueryPmtLiveData() {
        return mTrainQueryPmtRepository.getResultLiveData();
    }

    /**
     * The result arrives on getLoginLiveData. Nothing is published if no login service can be
     * obtained.
     */
    public void sendLoginRequest(String verifyCode, Train12306LoginBean loginData) {
        mLoginRepository.sendLoginRequest(verifyCode, loginData);
    }

    public void sendLotteryRequest() {
        mLotteryRepository.sendLotteryRequest();
    }

    public void refreshToken() {
        mImageRepository.refreshToken();
    }

    public void getDiscountImage(String url) {
        mImageRepository.getDiscountImage(url);
    }

    public void sendPmtAwardRequest() {
        mTrainPmtAwardRepository.sendRequest();
    }

    /**
     * Results of this request appear on get12306AccountListLiveData.
     */
    public void sendHisAccountListRequest() {
        mTrain12306HisBindAccountRepository.sendRequest();
    }

    public void sendQueryPmtRequest() {
        mTrainQueryPmtRepository.sendRequest();
    }
}
