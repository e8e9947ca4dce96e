/*
 * Shows one cross-sale entry with an origin city, a destination city, a price, an optional
 * discount, and a tag and icon chosen by type. The child views are bound in onFinishInflate, so
 * the view must come from XML inflation. Every setter works only after inflation finishes, because
 * the fields are null until then.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TrainTransitView extends RelativeLayout {

    public TrainTransitView(Context context) {
        super(context);
    }

    public TrainTransitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView fromCityView;
    private TextView toCityView;
    private TextView priceView;
    private TextView discountView;
    private ImageView tagView;
    private ImageView iconView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tagView = findViewById(R.id.cross_sale_tag);
        iconView = findViewById(R.id.cross_sale_icon);
        fromCityView = findViewById(R.id.cross_sale_from_city);
        toCityView = findViewById(R.id.cross_sale_to_city);
        priceView = findViewById(R.id.cross_sale_price);
        discountView = findViewById(R.id.cross_sale_price_discount);
    }

    /**
     * Type 1 also hides the discount, so a later setDiscount with text shows it again. Any value
     * other than 0 or 1 leaves the images and the discount unchanged.
     */
    public void setType(@CrossType.CrossTypeDef int crossType) {
        switch (crossType) {
            case 0:
                // flight
                tagView.setImageResource(R.drawable.train_cross_sale_tag_flight);
                iconView.setImageResource(R.drawable.train_cross_sale_icon_plane);
                break;
            case 1:
                // bus
                tagView.setImageResource(R.drawable.train_cross_sale_tag_bus);
                iconView.setImageResource(R.drawable.train_cross_sale_icon_bus);
                discountView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void setFromCity(String fromCity) {
        fromCityView.setText(fromCity);
    }

    public void setToCity(String toCity) {
        toCityView.setText(toCity);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    /**
     * An empty or null discount leaves the current visibility and text alone; hideDiscount is the
     * way to remove it.
     */
    public void setDiscount(String discount) {
        if (!TextUtils.isEmpty(discount)) {
            discountView.setVisibility(VISIBLE);
            discountView.setText(discount);
        }
    }

    public void hideDiscount() {
        discountView.setVisibility(GONE);
    }

    /**
     * The annotation is source-retained, so it is gone after compilation and has no effect at run
     * time.
     */
    public interface CrossType {
        @Retention(RetentionPolicy.SOURCE)
        @interface CrossTypeDef {
        }
    }
}
