/*
 * Stand-in for the content (TMS) module's Fusion service "tmsService", registered with the bus under
 * that name. Its actor getTmsContent answers from content files (see TmsContentActor).
 */
package com.taobao.trip.commonservice.evolved.tms;

import com.taobao.trip.common.api.FusionService;
import com.taobao.trip.common.api.annotation.Actor;
import com.taobao.trip.common.api.annotation.Service;

@Service(actorList = {
        @Actor(name = "getTmsContent", value = TmsContentActor.class)
})
public class TmsService extends FusionService {
}
