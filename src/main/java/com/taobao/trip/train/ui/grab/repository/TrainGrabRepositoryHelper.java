/*
 * Owns one repository per grab-page request, each built with the same lifecycle, and exposes each
 * repository's result LiveData beside the method that triggers it. A caller observes a getter such
 * as getCreateOrderLiveData and then calls the matching request method, whose result arrives on
 * that LiveData. The contact lookup is the exception, because it returns its SystemContact
 * directly instead of through LiveData. Every request method only delegates, so the repositories
 * do not share state through this class.
 */
package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LiveData;
import android.net.Uri;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
import com.taobao.trip.train.ui.grab.bean.CheckAgentParaBean;
import com.taobao.trip.train.ui.grab.bean.CreateOrderParaBean;
import com.taobao.trip.train.ui.grab.bean.GrabCreateOrderDependentOj;
import com.taobao.trip.train.ui.grab.bean.SystemContact;
import com.taobao.trip.train.ui.login.repository.Resource;

import java.util.List;

public class TrainGrabRepositoryHelper {
    private TrainGrabBuyNowRepository buyNowRepository;
    private TrainGrabCheckAgentRepository checkAgentRepository;
    private TrainGrabCreateOrderRepository createOrderRepository;
    private TrainGrabCreditSignRepository signRepository;
    private TrainGrabPromotionRepository promotionRepository;
    private SystemContactRepository contactRepository;
    private TrainGrabSaveOrUpdateUserRepository userRepository;
    private TrainGrabTmsRepository tmsRepository;

    /**
     * Each repository receives the same lifecycle, so all of them are tied to the one owner passed
     * in.
     */
    public TrainGrabRepositoryHelper(Lifecycle lifecycle) {
        buyNowRepository = new TrainGrabBuyNowRepository(lifecycle);
        checkAgentRepository = new TrainGrabCheckAgentRepository(lifecycle);
        createOrderRepository = new TrainGrabCreateOrderRepository(lifecycle);
        signRepository = new TrainGrabCreditSignRepository(lifecycle);
        promotionRepository = new TrainGrabPromotionRepository(lifecycle);
        userRepository = new TrainGrabSaveOrUpdateUserRepository(lifecycle);
        tmsRepository = new TrainGrabTmsRepository(lifecycle);
        contactRepository = new SystemContactRepository(lifecycle);
    }

    /**
     * Returns the result at once, unlike the other requests, which report through LiveData.
     */
    public SystemContact getSystemContact(Uri contactData) {
        return contactRepository.dealWithContacts(contactData);
    }

    public LiveData<Resource<FusionMessage>> getBuyNowLiveData() {
        return buyNowRepository.getResultLiveData();
    }

    public LiveData<Resource<FusionMessage>> getCheckAgentLiveData() {
        return checkAgentRepository.getResultLiveData();
    }

    public LiveData<Resource<FusionMessage>> getCreateOrderLiveData() {
        return createOrderRepository.getResultLiveData();
    }

    public LiveData<Resource<FusionMessage>> getSignLiveData() {
        return signRepository.getResultLiveData();
    }

    public LiveData<Resource<FusionMessage>> getPromotionLiveData() {
        return promotionRepository.getResultLiveData();
    }

    public LiveData<Resource<FusionMessage>> getUserLiveData() {
        return userRepository.getResultLiveData();
    }

    public LiveData<Resource<FusionMessage>> getTmsData() {
        return tmsRepository.getResultLiveData();
    }

    /**
     * The credit-sign check goes through buyNowRepository, so its result arrives on
     * getBuyNowLiveData, not on getSignLiveData.
     */
    public void requestWhetherCreditSign() {
        buyNowRepository.requestWhetherCreditSign();
    }

    public void checkAgent(CheckAgentParaBean bean, List<TrainCertVerificateDataNet.Passengers> verifyPassengers, GrabCreateOrderDependentOj dependentOj) {
        checkAgentRepository.checkAgent(bean, verifyPassengers, dependentOj);
    }

    /**
     * Only the createOrder path is exposed here; createOrderTwo on the repository is not reachable
     * through this helper.
     */
    public void createOrder(CreateOrderParaBean paraBean, List<TrainCertVerificateDataNet.Passengers>verificateDatas,GrabCreateOrderDependentOj dependentOj){
        createOrderRepository.createOrder(paraBean,verificateDatas,dependentOj);
    }

    /**
     * Its outcome is reported on getSignLiveData.
     */
    public void gotoCreditSign() {
        signRepository.gotoCreditSign();
    }

    public void requestPromotionData(long ticketPrice) {
        promotionRepository.requestPromotionData(ticketPrice);
    }

    public void saveOrUpdateUser(String phone, String email) {
        userRepository.saveOrUpdateUser(phone,email);
    }

    /**
     * Results arrive on getTmsData, and nothing is sent while the TMS switch is off.
     */
    public void requestTmsData() {
        tmsRepository.requestTmsData();
    }
}
