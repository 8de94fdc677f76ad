package com.galnerex.weitu.app.protocol.service;

import java.util.List;

public class Category extends CodeData {
    public List<MWTNewArticleCategory> data;
}
