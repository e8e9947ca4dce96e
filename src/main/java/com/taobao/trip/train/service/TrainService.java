/*
 * Binds the train module's operations to string names for the Fusion service layer. The class body
 * is empty, so everything it contributes comes from extending FusionService and from the @Service
 * annotation. That annotation's actorList pairs each name with the actor class that handles it. To
 * add an operation, write an actor class, import it here and append one @Actor entry with a new
 * name.
 */
package com.taobao.trip.train.service;

import com.taobao.trip.common.api.FusionService;
import com.taobao.trip.common.api.annotation.Actor;
import com.taobao.trip.common.api.annotation.Service;
import com.taobao.trip.train.actor.FlightCheapestPriceCalendarActor;
import com.taobao.trip.train.actor.TrainAddTicketRemindActor;
import com.taobao.trip.train.actor.TrainBookableAgentActor;
import com.taobao.trip.train.actor.TrainCancelTicketRemindActor;
import com.taobao.trip.train.actor.TrainCertVerificateActor;
import com.taobao.trip.train.actor.TrainCheckBookActor;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.actor.TrainDetailQueryActor;
import com.taobao.trip.train.actor.TrainZenvelixBuyLinkActor;
import com.taobao.trip.train.actor.TrainJsActor;
import com.taobao.trip.train.actor.TrainLinkCheckActor;
import com.taobao.trip.train.actor.TrainLinkPollingActor;
import com.taobao.trip.train.actor.TrainListFlightCheapestPriceCalendarActor;
import com.taobao.trip.train.actor.TrainOrderDetailActor;
import com.taobao.trip.train.actor.TrainParseHostActor;
import com.taobao.trip.train.actor.TrainRefundPriceDetailActor;
import com.taobao.trip.train.actor.TrainReturnTicketActor;
import com.taobao.trip.train.actor.TrainStationQueryActor;
import com.taobao.trip.train.actor.TrainStationToStationQueryActor;
import com.taobao.trip.train.actor.TripCreateAddressActor;
import com.taobao.trip.train.actor.TripEditAddressActor;
import com.taobao.trip.train.actor.TripGetAddressListActor;
import com.taobao.trip.train.actor.TripNewGetPassengersListActor;

/**
 * There are twenty-three entries, every name is distinct, and each actor class is used exactly
 * once. The names follow no single style: snake_case such as train_check_book sits beside
 * CamelCase such as TrainCreateOrder, plus short ones like js. A new or changed name therefore
 * cannot be inferred from its neighbours and must be matched character for character by whatever
 * code asks for it. Keep names unique, because two entries sharing a name would leave it unclear
 * which actor answers. The trailing comma after the last entry is legal in a Java annotation
 * array, so entries can be appended without editing the previous line.
 */
@Service(actorList = {
        @Actor(name = "get_station_to_station_list", value = TrainStationToStationQueryActor.class),
        @Actor(name = "train_get_flight_cheapst_calendar", value = TrainListFlightCheapestPriceCalendarActor.class),
        @Actor(name = "get_flight_cheapest_calendar", value = FlightCheapestPriceCalendarActor.class),
        @Actor(name = "train_detail_query", value = TrainDetailQueryActor.class),
        @Actor(name = "train_bookable_agent_query", value = TrainBookableAgentActor.class),
        @Actor(name = "get_train_order_detail", value = TrainOrderDetailActor.class),
        @Actor(name = "creat_train_return_ticket", value = TrainReturnTicketActor.class),
        @Actor(name = "train_check_book", value = TrainCheckBookActor.class),
        @Actor(name = "TrainCreateOrder", value = TrainCreateOrderActor.class),
        @Actor(name = "GetPassengersList", value = TripNewGetPassengersListActor.class),
        @Actor(name = "GetAddressList", value = TripGetAddressListActor.class),
        @Actor(name = "train_cert_verificate", value = TrainCertVerificateActor.class),
        @Actor(name = "CreateAddress", value = TripCreateAddressActor.class),
        @Actor(name = "EditAddress", value = TripEditAddressActor.class),
        @Actor(name = "train_add_ticket_remind", value = TrainAddTicketRemindActor.class),
        @Actor(name = "train_cancel_ticket_remind", value = TrainCancelTicketRemindActor.class),
        @Actor(name = "train_refund_price_detail", value = TrainRefundPriceDetailActor.class),
        @Actor(name = "train_station_table", value = TrainStationQueryActor.class),
        @Actor(name = "js", value = TrainJsActor.class),
        @Actor(name = "parse_host", value = TrainParseHostActor.class),
        @Actor(name = "link_polling", value = TrainLinkPollingActor.class),
        @Actor(name = "can_link", value = TrainLinkCheckActor.class),
        @Actor(name = "train_zenvelix_buy_link", value = TrainZenvelixBuyLinkActor.class),
        })

public class TrainService extends FusionService{
}
