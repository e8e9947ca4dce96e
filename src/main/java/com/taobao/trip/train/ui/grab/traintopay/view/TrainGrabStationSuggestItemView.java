/*
 * Inflates the binding for one station suggestion item and supplies the binding adapters its
 * layout attributes use. Most adapters switch on item.crossType (1, 2 or 3) to fill three label
 * and station pairs, two description tags and two line views. For type 1 the stations are
 * ticketFromStation, getOnStation, getOffStation under 出票, 上车, 下车. Type 2 shows getOnStation,
 * getOffStation, ticketToStation under 上车, 下车, 出票. Type 3 shows getOnStation, ticketToStation,
 * getOffStation under 上车, 出票, 下车. Labels and stations at the same position must change together.
 */
package com.taobao.trip.train.ui.grab.traintopay.view;

import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.databinding.BindingAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainGrabStationSuggestItemBinding;
import com.taobao.trip.train.model.TrainGrabStationSuggestData;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabStationSuggestItemModel;

public class TrainGrabStationSuggestItemView extends RelativeLayout {
    public TrainGrabStationSuggestItemBinding mTrainGrabStationSuggestItemBinding;
    public TrainGrabStationSuggestItemModel mTrainGrabStationSuggestItemModel;

    public TrainGrabStationSuggestItemView(Context context) {
        super(context);
        init();
    }

    public TrainGrabStationSuggestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrainGrabStationSuggestItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The inflated binding is not attached to this view; whoever holds
     * mTrainGrabStationSuggestItemBinding has to place its root.
     */
    private void init() {
        mTrainGrabStationSuggestItemBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout
            .train_grab_station_suggest_item, null, false);
    }

    /**
     * Any non-null item whose crossType is not 1 gets 上车 here, while a null item clears the text.
     */
    @BindingAdapter("show_first_text")
    public static void showFirstText(TextView view, TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        if (item != null) {
            if (item.crossType == 1) {
                //出票
                view.setText("出票");
            } else {
                view.setText("上车");
            }
        } else {
            view.setText("");
        }
    }

    /**
     * Only crossType 1, 2 and 3 set text here; any other value on a non-null item leaves the
     * previous text in place.
     */
    @BindingAdapter("show_second_text")
    public static void showSecondText(TextView view, TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        if (item != null) {
            if (item.crossType == 1) {
                //上车
                view.setText("上车");
            } else if (item.crossType == 2) {
                //下车
                view.setText("下车");
            } else if (item.crossType == 3) {
                //出票
                view.setText("出票");
            }
        } else {
            view.setText("");
        }
    }

    @BindingAdapter("show_third_text")
    public static void showThirdText(TextView view, TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        if (item != null) {
            if (item.crossType == 1) {
                //下车
                view.setText("下车");
            } else if (item.crossType == 2) {
                //出票
                view.setText("出票");
            } else if (item.crossType == 3) {
                //下车
                view.setText("下车");
            }
        } else {
            view.setText("");
        }
    }

    //第一个tag
    @BindingAdapter("deal_first_tag")
    public static void dealFirstTag(TextView view, TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        // crossDesc goes in the first tag only for crossType 1 and in the second tag for every
        // other type. The tag not used is set GONE, and both tags are set GONE when item is null.
        if (item != null) {
            if (item.crossType == 1) {
                view.setText(item.crossDesc);
            } else {
                view.setVisibility(GONE);
            }
        } else {
            view.setVisibility(GONE);
        }
    }

    //第二个tag
    @BindingAdapter("deal_second_tag")
    public static void dealSecondTag(TextView view, TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        if (item != null) {
            if (item.crossType != 1) {
                view.setText(item.crossDesc);
            } else {
                view.setVisibility(GONE);
            }
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * For each crossType, the station shown at this position matches the label set by
     * showFirstText, and the same pairing holds for the second and third positions.
     */
    @BindingAdapter("first_station")
    public static void firstStation(TextView view, TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        if (item != null) {
            if (item.crossType == 1) {
                view.setText(item.ticketFromStation);
            } else {
                view.setText(item.getOnStation);
            }
        } else {
            view.setText("");
        }
    }

    @BindingAdapter("second_station")
    public static void secondStation(TextView view, TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        if (item != null) {
            if (item.crossType == 1) {
                view.setText(item.getOnStation);
            } else if (item.crossType == 2) {
                view.setText(item.getOffStation);
            } else if (item.crossType == 3) {
                view.setText(item.ticketToStation);
            }
        } else {
            view.setText("");
        }
    }

    @BindingAdapter("third_station")
    public static void thirdStation(TextView view, TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        if (item != null) {
            if (item.crossType == 1) {
                view.setText(item.getOffStation);
            } else if (item.crossType == 2) {
                view.setText(item.ticketToStation);
            } else if (item.crossType == 3) {
                view.setText(item.getOffStation);
            }
        } else {
            view.setText("");
        }
    }

    /**
     * The two line adapters are complementary. crossType 3 shows only the view bound to
     * deal_dash_line, and any other type shows only the view bound to deal_line.
     */
    @BindingAdapter("deal_dash_line")
    public static void dealDashLine(View viewLine, TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        if (item.crossType == 3) {
            viewLine.setVisibility(VISIBLE);
        } else {
            viewLine.setVisibility(GONE);
        }
    }

    @BindingAdapter("deal_line")
    public static void dealLine(View viewLine, TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        if (item.crossType != 3) {
            viewLine.setVisibility(VISIBLE);
        } else {
            viewLine.setVisibility(GONE);
        }

    }

    /**
     * Hands the item to the price container, which hides itself for a null item and otherwise
     * rebuilds its price children.
     */
    @BindingAdapter("draw_station_suggest_seat_price_view")
    public static void drawStationSuggestSeatPrice(TrainGrabStationPriceContainer view, TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        view.drawView(item);
    }

}
