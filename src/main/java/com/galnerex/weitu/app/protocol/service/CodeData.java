package com.galnerex.weitu.app.protocol.service;

import java.io.Serializable;

/**
 * Envelope of every server answer: {"code":0,"success":true,"msg":"操作成功","data":...}.
 * code 0 is success; ResetTicketService.TICKET_EXPIRED marks an unknown ticket.
 */
public class CodeData implements Serializable {
    public int code;
    public boolean success;
    public String msg;
}
