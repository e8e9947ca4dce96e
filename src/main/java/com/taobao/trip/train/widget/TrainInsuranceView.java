/*
 * Lists insurance packages in a grid where at most one can be selected at a time, tracked through
 * each package's isSelected flag. setData must be called first, because setInsuranceCount and
 * updateData do nothing until it has created the adapter. Each grid click updates the flags, tells
 * the listener whether anything is selected, and shows the email field only while a package is
 * selected.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.ui.adapter.TrainInsuranceAdapter;

import java.util.ArrayList;

public class TrainInsuranceView extends LinearLayout {
    private TextView titleText;
    private TextView subTitleText;
    private ImageView infoImage;
    private NestGridView gridView;
    private TrainInsuranceAdapter adapter;
    private View emailView;
    private EditText emailEdit;

    private ArrayList<TrainBookableAgent.InsurePkg> insurePkgs;
    private InsuranceChangedListener changeListener;

    public TrainInsuranceView(Context context) {
        super(context);
        initView();
    }

    public TrainInsuranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.train_insurance, this);
        titleText = (TextView) findViewById(R.id.train_insurance_title);
        subTitleText = (TextView) findViewById(R.id.train_insurance_subtitle);
        infoImage = (ImageView) findViewById(R.id.train_insurance_info);
        gridView = (NestGridView) findViewById(R.id.train_insurance_gv);
        emailView = findViewById(R.id.train_insurance_email_view);
        emailEdit = (EditText) findViewById(R.id.train_insurance_email);

        // insurePkgs is still null during construction, so this always hides the email view at
        // first.
        if (getCurrentSelectedInsurance() == null) {
            emailView.setVisibility(GONE);
        } else {
            emailView.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleText.setText(subTitle);
    }

    public void setInfoEvent(OnClickListener listener) {
        // A null listener is ignored, and any earlier listener stays attached.
        if (listener != null) {
            infoImage.setOnClickListener(listener);
        }
    }

    public void setInsuranceChangeListener(InsuranceChangedListener listener) {
        this.changeListener = listener;
    }

    public void setInsuranceCount(int count) {
        // Before setData this does nothing.
        if (adapter != null) {
            adapter.setInsureCount(count);
            adapter.notifyDataSetChanged();
        }
    }

    public void updateData(ArrayList<TrainBookableAgent.InsurePkg> pkgs) {
        // Before setData this does nothing and insurePkgs stays unchanged. Email visibility is not
        // recomputed here.
        if (adapter != null) {
            insurePkgs = pkgs;
            adapter.setData(pkgs);
            adapter.notifyDataSetChanged();
        }
    }

    public void setData(final ArrayList<TrainBookableAgent.InsurePkg> pkgs) {
        // Email visibility is not updated here, so packages that are already selected show the
        // field only after the next click or setEmailVisibity.
        insurePkgs = pkgs;
        adapter = new TrainInsuranceAdapter(getContext(), pkgs);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // only the clicked package toggles; all others are deselected
                for (TrainBookableAgent.InsurePkg insurePkg : insurePkgs) {
                    // Packages are compared by reference. For example, flags [true,false] with a
                    // click on 1 become [false,true], and a second click on 1 gives [false,false].
                    insurePkg.isSelected = (insurePkgs.get(position) == insurePkg
                            && !insurePkg.isSelected);
                }
                if (changeListener != null) {
                    // The listener gets true when any package is left selected.
                    changeListener.onChanged(getCurrentSelectedInsurance() != null);
                }
                emailView.setVisibility(getCurrentSelectedInsurance() == null ? GONE : VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setEmailVisibity(int visibity) {
        // This overrides the visibility set by clicks until the next grid click recomputes it.
        if (emailView != null) {
            emailView.setVisibility(visibity);
        }
    }

    public TrainBookableAgent.InsurePkg getCurrentSelectedInsurance() {
        // Returns the first selected package in list order, or null when the list is null or
        // nothing is selected.
        if (insurePkgs != null) {
            for (TrainBookableAgent.InsurePkg pkg : insurePkgs) {
                if (pkg.isSelected) {
                    return pkg;
                }
            }
        }
        return null;
    }

    public void setEmail(String email) {
        emailEdit.setText(email);
    }

    public String getEmail() {
        return emailEdit.getText().toString();
    }

    public interface InsuranceChangedListener {
        void onChanged(boolean checked);
    }
}
