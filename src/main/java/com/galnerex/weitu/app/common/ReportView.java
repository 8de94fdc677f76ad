package com.galnerex.weitu.app.common;

/**
 * Report view of an image; only a field type in the code.
 */
public class ReportView {
}
