package com.taobao.trip.train.model;

/**
 * The order detail as get_train_order_detail answers it: the same answer as the order detail page's
 * (mtop.trip.train.orderDetail), so it is that class under the actor's name.
 */
public class TrainOrderDetail extends HistoryTrainOrderDetail {
}
