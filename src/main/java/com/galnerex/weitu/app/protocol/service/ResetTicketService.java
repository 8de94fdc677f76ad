package com.galnerex.weitu.app.protocol.service;

import android.content.Context;
import android.text.TextUtils;

import com.galnerex.weitu.app.common.MWTCallback;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.protocol.MWTError;
import com.galnerex.weitu.app.protocol.recognitionService.MWTHttp;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * For the ticket-expired code, renews the session's ticket through user/resetTicket (old ticket and
 * userId; answer data = new ticket) and calls success() so the caller repeats its request; renewals
 * asked for while one is running wait for it. Any other code: failure().
 */
public class ResetTicketService {
    public static final int TICKET_EXPIRED = 1002;
    private static ResetTicketService instance = new ResetTicketService();
    private final List<MWTCallback> waiting = new ArrayList<MWTCallback>();

    public static ResetTicketService getInstall(Context context) {
        return instance;
    }

    public void getResetTicket(int responseCode, MWTCallback callback) {
        if (responseCode != TICKET_EXPIRED) {
            callback.failure(new MWTError(responseCode, "ticket valid"));
            return;
        }
        waiting.add(callback);
        if (waiting.size() > 1) {
            return;
        }
        MWTHttp.send(NetRequestParams.NetUr.userResetTicket,
                MWTHttp.params("userId", MWTUserManager.getInstance().getmCurrentUserId()),
                NetRequestParams.RequestType.POST, new NetRequestParams.OnResultListener() {
                    @Override
                    public void onGetResult(Object result, int sure) {
                        TicketResult ticket = MWTHttp.parse((String) result, TicketResult.class);
                        List<MWTCallback> callbacks = new ArrayList<MWTCallback>(waiting);
                        waiting.clear();
                        boolean renewed = ticket != null && ticket.success && !TextUtils.isEmpty(ticket.data);
                        if (renewed) {
                            MWTUserManager.getInstance().setTicket(ticket.data);
                        }
                        for (MWTCallback cb : callbacks) {
                            if (renewed) {
                                cb.success();
                            } else {
                                cb.failure(new MWTError(ticket == null ? sure : ticket.code, ticket == null ? "重置令牌失败" : ticket.msg));
                            }
                        }
                    }
                });
    }

    public static class TicketResult extends CodeData {
        public String data;
    }
}
