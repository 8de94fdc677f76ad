package com.galnerex.weitu.app.protocol.service;

import java.util.List;

public class HomeIndexResult {
    public String name;
    public List<HomeIndexData> data;
}
