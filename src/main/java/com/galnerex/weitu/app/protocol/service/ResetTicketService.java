package com.galnerex.weitu.app.protocol.service;

import android.content.Context;

import com.galnerex.weitu.app.common.MWTCallback;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.protocol.MWTError;
import com.galnerex.weitu.app.protocol.recognitionService.MWTHttp;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;

/**
 * For the ticket-expired code, renews the session's ticket through user/resetTicket (answer data =
 * new ticket) and calls success() so the caller repeats its request. Any other code: failure().
 */
public class ResetTicketService {
    public static final int TICKET_EXPIRED = 1002;
    private static ResetTicketService instance = new ResetTicketService();

    public static ResetTicketService getInstall(Context context) {
        return instance;
    }

    public void getResetTicket(int responseCode, final MWTCallback callback) {
        if (responseCode != TICKET_EXPIRED) {
            callback.failure(new MWTError(responseCode, ""));
            return;
        }
        MWTHttp.send(NetRequestParams.NetUr.userResetTicket,
                MWTHttp.params("userId", MWTUserManager.getInstance().getmCurrentUserId()),
                NetRequestParams.RequestType.POST, new NetRequestParams.OnResultListener() {
                    @Override
                    public void onGetResult(Object result, int iError) {
                        TicketResult ticket = MWTHttp.parse((String) result, TicketResult.class);
                        if (ticket != null && ticket.success) {
                            MWTUserManager.getInstance().setTicket(ticket.data);
                            callback.success();
                        } else {
                            callback.failure(new MWTError(ticket == null ? iError : ticket.code, "重置令牌失败"));
                        }
                    }
                });
    }

    public static class TicketResult extends CodeData {
        public String data;
    }
}
