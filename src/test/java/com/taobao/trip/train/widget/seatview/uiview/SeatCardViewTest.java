/*
 * Assembles a seat card by hand from the child views that its finish-inflate step looks up by id.
 * Each test then binds a seat presenter to the card through a SeatView and clicks seat check
 * boxes, checking the selected seat string, the count label and which boxes stay enabled. The
 * presenter gets a seat type, the types list "3,4" and, for each type, its seat letters as two
 * comma-separated groups; the seat count decides how many rows the container gets. Each test gets
 * a fresh card from setUp, because the presenter writes into the card's children.
 */
package com.taobao.trip.train.widget.seatview.uiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.widget.seatview.SeatPresenter;
import com.taobao.trip.train.widget.seatview.SeatView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Online seat choice on the order page: the seat card, its view and presenter, as the page joins them. */
@RunWith(RobolectricTestRunner.class)
public class SeatCardViewTest {

    private Context context;
    private SeatCardView card;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The card's children, as the order page's layout holds them
        card = new SeatCardView(context);
        card.addView(view(new TextView(context), R.id.tv_seat_choose_num));
        card.addView(view(new TextView(context), R.id.tv_seat_top_tip));
        card.addView(view(new LinearLayout(context), R.id.ll_card_title));
        RelativeLayout nav = view(new RelativeLayout(context), R.id.rl_seat_choose_nav);
        nav.addView(view(new TextView(context), R.id.tv_seat_choose_nav));
        card.addView(nav);
        card.addView(view(new LinearLayout(context), R.id.ll_seats_container));
        card.addView(view(new View(context), R.id.trip_choose_seat_post_divider));
        card.addView(view(new View(context), R.id.train_post_receiver_row));
        card.addView(view(new CheckBox(context), R.id.train_post_receive_other));
        card.addView(view(new TextView(context), R.id.train_post_receive_other_sub_title));
        // This is called by hand because the card is not inflated from XML; it looks up the
        // children added above, so every id must already be in place.
        card.onFinishInflate();
    }

    /**
     * Sets the id and returns the same view typed as its own class, so that building it, giving it
     * an id and adding it fit in one expression.
     */
    private static <T extends View> T view(T view, int id) {
        view.setId(id);
        return view;
    }

    private SeatPresenter presenter(int seatType, int seatCount) {
        HashMap<String, String> seatMap = new HashMap<String, String>();
        seatMap.put("3", "ABC,DF");
        SeatPresenter presenter = new SeatPresenter(context, new SeatView(card), seatType, true, "3,4", seatMap);
        presenter.setTicketSufficient(true);
        presenter.setSeatCount(seatCount);
        return presenter;
    }

    /**
     * Rows are 1-based, as in labels like "1A", so row 1 is child 0 of the container; a box is
     * found by its letter tag, and a letter the row lacks gives null.
     */
    private CheckBox seat(int row, String letter) {
        ViewGroup rows = (ViewGroup) card.findViewById(R.id.ll_seats_container);
        return (CheckBox) rows.getChildAt(row - 1).findViewWithTag(letter);
    }

    private String chosenLabel() {
        return ((TextView) card.findViewById(R.id.tv_seat_choose_nav)).getText().toString();
    }

    @Test
    public void twoTicketsChooseOneSeatOnEachOfTwoRowsThenTheRestLock() {
        SeatPresenter presenter = presenter(3, 2);
        assertEquals(View.VISIBLE, card.getVisibility());
        // There is one row per ticket, so two tickets give two rows.
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.ll_seats_container)).getChildCount());

        seat(1, "A").performClick();
        assertEquals("1A", presenter.getSelectedSeats(1));
        assertEquals("已选1/2个 (需全部选择)", chosenLabel());
        // Until the count is reached, the other seats stay enabled.
        assertTrue(seat(1, "B").isEnabled());

        // A seat on another row is accepted, so the chosen seats need not share a row.
        seat(2, "F").performClick();
        assertEquals("1A,2F", presenter.getSelectedSeats(1));
        assertEquals("已选2/2个", chosenLabel());
        // Once 2 of 2 are chosen, every unchosen box is disabled, while chosen boxes stay enabled
        // so they can be released.
        assertFalse(seat(1, "B").isEnabled());
        assertFalse(seat(2, "D").isEnabled());
        assertTrue(seat(1, "A").isEnabled());

        // Unchecking 1A frees one place, so the unchosen seats become enabled again.
        seat(1, "A").performClick();
        assertEquals("2F", presenter.getSelectedSeats(1));
        assertTrue(seat(1, "B").isEnabled());
    }

    @Test
    public void oneTicketKeepsOnlyTheLastSeatChosen() {
        SeatPresenter presenter = presenter(3, 1);
        assertEquals(1, ((ViewGroup) card.findViewById(R.id.ll_seats_container)).getChildCount());

        seat(1, "A").performClick();
        // With one ticket, a second click moves the choice rather than being refused: A is
        // unchecked and C is taken.
        seat(1, "C").performClick();

        assertFalse(seat(1, "A").isChecked());
        assertTrue(seat(1, "C").isChecked());
        assertEquals("1C", presenter.getSelectedSeats(1));
        assertEquals("已选1/1个", chosenLabel());
    }

    @Test
    public void aSeatTypeWithSeatsOnOneSideOnlyOffersThatSide() {
        HashMap<String, String> seatMap = new HashMap<String, String>();
        // The letters before the comma form one group, and the empty part after it gives no seats
        // for the other group, so no D box exists.
        seatMap.put("4", "AC,");
        SeatPresenter presenter = new SeatPresenter(context, new SeatView(card), 4, true, "3,4", seatMap);
        presenter.setTicketSufficient(true);
        presenter.setSeatCount(2);
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.ll_seats_container)).getChildCount());

        // Row 2 exists because a count of 2 still gives two rows.
        seat(2, "C").performClick();
        assertEquals("2C", presenter.getSelectedSeats(1));
        assertNull(seat(1, "D"));
    }

    @Test
    public void seatTypeWithoutOnlineChoiceHidesTheCard() {
        // Type 1 is not in "3,4", so the card is hidden, no seats are available and no seat string
        // is returned.
        SeatPresenter presenter = presenter(1, 2);

        assertEquals(View.GONE, card.getVisibility());
        assertFalse(presenter.hasAvailableSeats());
        assertNull(presenter.getSelectedSeats(1));
    }
}
