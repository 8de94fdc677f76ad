package com.galnerex.weitu.app.protocol.service;

public interface MWTUserService {
}
