/*
 * Loads two bitmaps with the Phenix image loader, bypassing its cache, and reports each one
 * through its own BoundResource. One is a verification image whose URL depends on the current
 * environment and ends with the logged-in user's id. The other is a discount image taken from a
 * URL the caller supplies. Callers observe the resources returned by the getters and trigger loads
 * with refreshToken or getDiscountImage.
 */
package com.taobao.trip.train.ui.login.repository;

import android.graphics.Bitmap;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.login.LoginManager;

public class Train12306ImageRepository {

    private LoginManager mLoginService;
    private BoundResource<Bitmap> mTokenResource;
    private BoundResource<Bitmap> mDiscountImageResource;

    public Train12306ImageRepository() {
        mLoginService = LoginManager.getInstance();
        mTokenResource = new BoundResource<>();
        mDiscountImageResource = new BoundResource<>();
    }

    public BoundResource<Bitmap> getTokenResource() {
        return mTokenResource;
    }

    public BoundResource<Bitmap> getDiscountImageResource() {
        return mDiscountImageResource;
    }

    public void refreshToken() {

        // Marked as started before the fetch, so observers see a loading state until onFinish or
        // onFailed is posted.
        mTokenResource.onStart();
        // skipCache makes every refresh fetch a new image rather than reuse a cached one.
        Phenix.instance()
                .load(getVerifyPicUrl())
                .skipCache()
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        // When getDrawable() is null or isIntermediate() is true, nothing is posted, and the resource
                        // stays in its started state.
                        if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                            mTokenResource.onFinish(succPhenixEvent.getDrawable().getBitmap());
                        }
                        return true;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        // A failure posts no bitmap and a fixed message for the UI to show.
                        mTokenResource.onFailed(null, "获取验证码失败");
                        return true;
                    }
                })
                .fetch();
    }

    /**
     * Chooses the base URL from the environment and appends the user id. An environment not listed
     * in the switch leaves the base empty, so for user id 42 the result is just "42".
     */
    private String getVerifyPicUrl() {
        EnvironmentManager.EnvConstant environmentName = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        String url = "";
        switch (environmentName){
            // PRECAST and RELEASE share one host, and DAILY and DAILY2 share another.
            case PRECAST:
                url = "https://train.example/imageCode.do?buyerId=";
                break;

            case RELEASE:
                url = "https://train.example/imageCode.do?buyerId=";
                break;

            case DAILY:
                url = "https://train-daily.example/imageCode.do?buyerId=";
                break;

            case DAILY2:
                url = "https://train-daily.example/imageCode.do?buyerId=";
                break;
        }

        return url + mLoginService.getUserId();
    }

    /**
     * Unlike refreshToken, this posts no started state first and does not check whether the
     * success event is intermediate before posting it.
     */
    public void getDiscountImage(String url) {
        Phenix.instance()
                .load(url)
                .skipCache()
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        mDiscountImageResource.onFinish( succPhenixEvent.getDrawable().getBitmap());
                        return true;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        // A failure carries no bitmap and an empty message.
                        mDiscountImageResource.onFailed(null, "");
                        return true;
                    }
                })
                .fetch();
    }


}
