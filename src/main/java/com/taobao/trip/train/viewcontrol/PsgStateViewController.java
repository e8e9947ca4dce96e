/*
 * Builds the display state of one passenger certificate and pushes it onto one of two row kinds: a
 * selector-list view holder or a data-bound passenger-list row. applyCertState creates a
 * PsgStateImpl, which turns the Cert into a PsgStateModel through buildCertState and then hands a
 * ViewStateApplier to ABSPsgState.applyState. applyState runs the four IPsgState steps in a fixed
 * order. The constructor that was used decides which targets exist: the selector constructor
 * leaves binding and passengerModel null, so every applier step writes only to selectorHolder.
 */
package com.taobao.trip.train.viewcontrol;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainPassengerSelectorItemBinding;
import com.taobao.trip.train.ui.adapter.SelectorAdapter;
import com.taobao.trip.train.ui.passengerlist.adapter.PassengerListAdapter;
import com.taobao.trip.train.ui.passengerlist.model.TrainPassengerItemModel;

/**
 * 乘客信息类的模板方法派 -> ABSPsgState、IPsgState
 */

public class PsgStateViewController {

    /**
     * Set only by the passenger-list constructor; ViewStateApplier tests binding for null to skip
     * the data-bound targets.
     */
    private TrainPassengerSelectorItemBinding binding;
    private TrainPassengerItemModel passengerModel;
    private Context context;

    /**
     * Only selectorHolder is set here, so buildCertState takes the card type from
     * selectorHolder.cardType.
     */
    public PsgStateViewController(Context context, SelectorAdapter.ViewHolder holder) {
        this.selectorHolder = holder;
        this.context = context;
    }

    public PsgStateViewController(Context context, PassengerListAdapter.PassengerListItemViewHolder holder) {
        this.passengerHolder = holder;
        binding = holder.getItemBinding();
        // The model is read once here, so later writes go to whatever model the binding held when
        // this controller was built.
        passengerModel = binding.getModel();
        this.context = context;
    }

    /**
     * The constructor used sets one of these two holders and leaves the other null.
     */
    private SelectorAdapter.ViewHolder selectorHolder;
    private PassengerListAdapter.PassengerListItemViewHolder passengerHolder;

    /**
     * Each call builds the state afresh from the given cert; nothing from an earlier call is kept
     * apart from the holders.
     */
    public void applyCertState(Passenger4MTOP.Cert cert) {
        PsgStateImpl temp = new PsgStateImpl();
        temp.applyCert(cert);
    }


    /**
     * Example: status "{{X}}" gives the orange status colour and text "X"; status "X" gives the
     * other status colour and text "X"; a null status gives null text and leaves the colour at 0.
     */
    private PsgStateModel buildCertState(Passenger4MTOP.Cert cert) {
        PsgStateModel stateModel = new PsgStateModel();
        // The passenger-list holder wins when present; otherwise the selector holder's card type
        // is used.
        MostUserBean.CardType cardType = null != passengerHolder ? passengerHolder.getCardType() : selectorHolder.cardType;
        if (null != cert.getValidationStatus()) {
            // Double braces mark a status that needs highlighting; replace strips every "{{" and
            // "}}" in the text, not only the outer pair.
            if (cert.getValidationStatus().startsWith("{{") && cert.getValidationStatus().endsWith("}}")) {
                //使用橙色
                stateModel.setStatusColor(context.getResources().getColor(R.color.train_color_FF5000));
                stateModel.setStatusText(cert.getValidationStatus().replace("{{", "").replace("}}", ""));
            } else {
                stateModel.setStatusColor(context.getResources().getColor(R.color.train_color_35c8ab));
                stateModel.setStatusText(cert.getValidationStatus());
            }
        } else {
            stateModel.setStatusText(null);
        }

        //选中状态需要显示的证件
        if (cert.getShowCheckBox() == 1) {
            stateModel.setCertText(cardType.cardName() + " " + cert.getCertNumber());
        } else {

            /**
             * 不可选的时候,拿验证失败原因
             */
            String failReason = cert.getFailReason();
            // An empty or null fail reason falls back to the card name and number, the same text
            // the selectable case shows.
            if (!TextUtils.isEmpty(failReason)) {
                stateModel.setCertText(failReason);
            } else {
                stateModel.setCertText(cardType.cardName() + " " + cert.getCertNumber());
            }

        }

        // Both flags come from the same test, so greyed is always the opposite of checkBoxVisible.
        stateModel.setGreyed(cert.getShowCheckBox() != 1);
        stateModel.setCheckBoxVisible(cert.getShowCheckBox() == 1);

        return stateModel;
    }

    //模板方法抽象类
    public abstract class ABSPsgState {
        /**
         * applyCertText runs last and sets the check view's visibility again from greyed, so its
         * visibility writes override those from applyCheckBox.
         */
        void applyState(IPsgState state) {
            state.applyStatusText();
            state.applyStatusColor();
            state.applyCheckBox();
            state.applyCertText();
        }
    }

    /**
     * Per-call value holder that buildCertState fills and ViewStateApplier reads.
     */
    private class PsgStateModel {
        private String statusText;
        private String certText;
        private boolean greyed;
        private int statusColor;
        private boolean checkBoxVisible;

        public String getStatusText() { return statusText; }
        public void setStatusText(String statusText) { this.statusText = statusText; }
        public boolean isCheckBoxVisible() { return checkBoxVisible; }
        public void setCheckBoxVisible(boolean  checkBoxVisible) { this.checkBoxVisible = checkBoxVisible; }
        public boolean isGreyed() { return greyed; }
        public void setGreyed(boolean greyed) { this.greyed = greyed; }
        public int getStatusColor() { return statusColor; }
        public void setStatusColor(int statusColor) { this.statusColor = statusColor; }
        public String getCertText() { return certText; }
        public void setCertText(String certText) { this.certText = certText; }
    }

    public interface IPsgState {
        void applyStatusText();
        void applyStatusColor();
        void applyCheckBox();
        void applyCertText();
    }

    /**
     * Writes the model to each target that is non-null: the selector holder's views directly, or
     * for the data-bound row the observable fields on passengerModel (texts) and the binding's
     * views (colours and visibility).
     */
    private class ViewStateApplier implements IPsgState {
        private PsgStateModel model;
        public ViewStateApplier(PsgStateModel model) {this.model = model;}

        @Override
        public void applyStatusText() {
            if (null != selectorHolder) {
                // The state view is made visible even when the status text is null.
                selectorHolder.stateView.setVisibility(View.VISIBLE);
                selectorHolder.stateView.setText(model.getStatusText());
            }

            if (null != binding) {
                passengerModel.mStatusName.set(model.getStatusText());
            }
        }

        @Override
        public void applyStatusColor() {
            if (null != selectorHolder) {
                selectorHolder.stateView.setTextColor(model.getStatusColor());
            }

            if (null != binding) {
                binding.tvStatus.setTextColor(model.getStatusColor());
            }
        }

        @Override
        public void applyCheckBox() {
            if (model.isCheckBoxVisible()) {
                if (null != selectorHolder) {
                    selectorHolder.checkView.setVisibility(View.VISIBLE);
                }

                if (null != binding) {
                    binding.ivCheck.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != selectorHolder) {
                    selectorHolder.checkView.setVisibility(View.INVISIBLE);
                }

                if (null != binding) {
                    // In this branch the data-bound row gets a new background but keeps its
                    // visibility; applyCertText then hides it because greyed is true.
                    binding.ivCheck.setBackgroundResource(R.drawable.passenger_item_checkbox_selected);
                }
            }
        }

        @Override
        public void applyCertText() {
            // Greyed rows get grey name and card text with the check view hidden; selectable rows
            // get the normal dark colour with the check view shown.
            if (model.isGreyed()) {
                if (null != selectorHolder) {
                    selectorHolder.checkView.setVisibility(View.INVISIBLE);
                    selectorHolder.nameView.setTextColor(context.getResources().getColor(R.color.train_color_A5A5A5));
                    selectorHolder.cardView.setTextColor(context.getResources().getColor(R.color.train_color_A5A5A5));
                }

                if (null != binding) {
                    binding.ivCheck.setVisibility(View.INVISIBLE);
                    binding.tvPassengerName.setTextColor(context.getResources().getColor(R.color.train_color_A5A5A5));
                    binding.tvCertDisplay.setTextColor(context.getResources().getColor(R.color.train_color_A5A5A5));
                }
            } else {
                if (null != selectorHolder) {
                    selectorHolder.checkView.setVisibility(View.VISIBLE);
                    selectorHolder.nameView.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
                    selectorHolder.cardView.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
                }
                if (null != binding) {
                    binding.ivCheck.setVisibility(View.VISIBLE);
                    binding.tvPassengerName.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
                    binding.tvCertDisplay.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
                }
            }


            // The certificate text is applied whether or not the row is greyed.
            if (null != selectorHolder) {
                selectorHolder.cardView.setText(model.getCertText());
            }

            if (null != binding) {
                passengerModel.mCertDisplay.set(model.getCertText());
            }
        }
    }

    public class PsgStateImpl  extends ABSPsgState {
        /**
         * Entry point used by applyCertState: the model must be built before applyState runs.
         */
        public void applyCert(Passenger4MTOP.Cert cert) {
            PsgStateModel stateModel = buildCertState(cert);
            applyState(new ViewStateApplier(stateModel));
        }
    }


}
