// The 12306 order script as the file cache serves it: confirms the order at the link host named in
// the key/values, then records the order for the progress poll.
var TripTrainOrder = {
    createOrder: function (order) {
        var call = function (api, params) {
            var answer = TripJSBridge.callApi(JSON.stringify({api: api, params: params}));
            return answer ? JSON.parse(answer) : null;
        };
        var host = call('getKeyValue', {key: ['link_host']}).link_host;
        var sent = call('request', {url: host + '/otn/confirmPassenger', method: 'POST', body: {trainNo: JSON.parse(order).trainNo}});
        if (sent.err) {
            return JSON.stringify({isSuccess: false, downGrade: true, errorCode: sent.err, message: '下单失败'});
        }
        var orderId = JSON.parse(sent.resp.body).orderId;
        call('setKeyValue', {object: {orderId: orderId, percent: '100'}});
        return JSON.stringify({isSuccess: true, orderId: orderId, message: '下单成功'});
    }
};
