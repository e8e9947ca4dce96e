/*
 * Shows one cross-sale card for a flight or bus alternative to a train. onFinishInflate caches the
 * child views, so every setter needs the card to be inflated from XML first; before that the
 * fields are null. setType picks the images for the transport kind, and the other setters fill
 * texts or hide empty ones. setTagsInfo rebuilds the promotion tag row from data-bound tag
 * layouts, each styled with a rounded background from the static getBgDrawableByStyle.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.utils.PixelUtils;
import com.taobao.trip.train.model.TrainBusFlightData;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainCrossSaleTagBinding;
import com.taobao.trip.train.list.viewmodel.TrainCrossSaleTagViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class TrainCrossSaleView extends RelativeLayout {
    private ImageView tagImage;
    private ImageView iconImage;
    private TextView fromCityText;
    private TextView toCityText;
    private TextView priceText;
    private TextView discountText;
    private LinearLayout tagLayout;
    private TextView flightDurText;

    public TrainCrossSaleView(Context context) {
        super(context);
    }

    public TrainCrossSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tagImage = (ImageView) findViewById(R.id.cross_sale_tag);
        iconImage = (ImageView) findViewById(R.id.cross_sale_icon);
        fromCityText = (TextView) findViewById(R.id.cross_sale_from_city);
        toCityText = (TextView) findViewById(R.id.cross_sale_to_city);
        priceText = (TextView) findViewById(R.id.cross_sale_price);
        discountText = (TextView) findViewById(R.id.cross_sale_price_discount);
        tagLayout = (LinearLayout) findViewById(R.id.cross_sale_tag_layout);
        flightDurText = (TextView) findViewById(R.id.cross_sale_dur);
    }

    public void setType(@CrossType.CrossTypeDef int type) {
        // Only 0 (flight) and 1 (bus) are handled, and any other value leaves both images
        // unchanged. The bus case hides the discount text; the flight case leaves it as it was,
        // and setDiscount shows it again.
        switch (type) {
            case 0: // flight
                tagImage.setImageResource(R.drawable.train_cross_sale_tag_flight);
                iconImage.setImageResource(R.drawable.train_cross_sale_icon_plane);
                break;
            case 1: // bus
                tagImage.setImageResource(R.drawable.train_cross_sale_tag_bus);
                iconImage.setImageResource(R.drawable.train_cross_sale_icon_bus);
                discountText.setVisibility(GONE);
                break;
        }
    }

    public void setFromCity(String from) {
        fromCityText.setText(from);
    }

    public void setToCity(String to) {
        toCityText.setText(to);
    }

    public void setPrice(String price) {
        priceText.setText(price);
    }

    public void setFlightDur(String dur) {
        // A null or empty duration hides the view. A non-empty one shows it again, so the same
        // card can be reused for both cases.
        if (TextUtils.isEmpty(dur)) {
            flightDurText.setVisibility(GONE);
        } else {
            flightDurText.setVisibility(VISIBLE);
            flightDurText.setText(dur);
        }

    }

    public void setTagsInfo(ArrayList<TrainBusFlightData.TrainPromotionTag> models) {
        // Old tags are removed first, so repeated calls replace the row instead of appending to
        // it.
        tagLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(models)) {
            for (int i = 0; i < models.size(); i++) {
                // attachToRoot is true, so the tag root is already a child of tagLayout and
                // carries LinearLayout.LayoutParams, which the cast below relies on.
                TrainCrossSaleTagBinding binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()),
                        R.layout.train_cross_sale_tag, tagLayout, true);
                TrainCrossSaleTagViewModel model = new TrainCrossSaleTagViewModel();
                final TrainBusFlightData.TrainPromotionTag trainPromotionTag = models.get(i);
                int radius = PixelUtils.dip2px(getContext(), 2);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.root.getLayoutParams();
                // The tag with index 0 gets a filled light background with a zero-width stroke and
                // is 15dp tall. Every other tag is white with a 0.5dp orange border and 12dp tall.
                // All tags have 2dp corners.
                if (trainPromotionTag.index == 0) {
                    // View.setBackground exists only from API 16, so on older devices the tags
                    // keep the layout's own background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        binding.root.setBackground(getBgDrawableByStyle("#FFECE4",
                                PixelUtils.dip2px(getContext(), 0.0f),
                                "#ff5000",
                                radius, radius, radius, radius));
                    }
                    layoutParams.height = PixelUtils.dip2px(getContext(), 15);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        binding.root.setBackground(getBgDrawableByStyle("#ffffff",
                                PixelUtils.dip2px(getContext(), 0.5f),
                                "#ff5000",
                                radius, radius, radius, radius));
                    }
                    layoutParams.height = PixelUtils.dip2px(getContext(), 12);
                }
                // The icon URL is set only when non-empty, so the view model's iconUrl keeps its
                // default value otherwise.
                if (!TextUtils.isEmpty(trainPromotionTag.tagIconUrl)) {
                    model.iconUrl.set(trainPromotionTag.tagIconUrl);
                }
                model.text.set(trainPromotionTag.tagShowText);
                binding.setViewModel(model);
                binding.label.setTextColor(Color.parseColor("#ff5000"));
            }
            tagLayout.setVisibility(VISIBLE);
        } else {
            tagLayout.setVisibility(GONE);
        }
    }

    /**
     * Each call returns a new empty list.
     */
    public ArrayList<TrainCrossSaleTagViewModel> getMock() {
        ArrayList<TrainCrossSaleTagViewModel> models = new ArrayList<>();
        return models;
    }

    public void setDiscount(String discount) {
        // An empty or null discount leaves the visibility unchanged; call hideDiscount to hide it.
        if (!TextUtils.isEmpty(discount)) {
            discountText.setVisibility(VISIBLE);
            discountText.setText(discount);
        }
    }

    public void hideDiscount() {
        discountText.setVisibility(GONE);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unparseable colour string.
     * GradientDrawable takes radii as x/y pairs in the order top-left, top-right, bottom-right,
     * bottom-left. So lt=1, rt=2, lb=3, rb=4 becomes [1,1,2,2,4,4,3,3], with rb placed before lb.
     */
    public static Drawable getBgDrawableByStyle(String bgColor,
                                                int lineWidth,
                                                String lineColor,
                                                int lt, int rt,
                                                int lb, int rb) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(bgColor));
        gradientDrawable.setStroke(lineWidth, Color.parseColor(lineColor));
        float[] radius = new float[]{lt, lt, rt, rt, rb, rb, lb, lb};
        gradientDrawable.setCornerRadii(radius);
        return gradientDrawable;
    }

    /**
     * CrossTypeDef has no members and is kept only in source. It marks setType's parameter, where
     * the literals 0 and 1 select flight and bus.
     */
    public interface CrossType {
        @Retention(RetentionPolicy.SOURCE)
        @interface CrossTypeDef {

        }
    }
}
