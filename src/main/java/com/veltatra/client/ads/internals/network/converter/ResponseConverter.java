/*
 * Parses the body with the shared BidResponseParser and copies the fields a splash or banner needs
 * into a new AdData; AdLoader calls it on each successful answer.
 */
package com.veltatra.client.ads.internals.network.converter;

import com.veltatra.client.ads.internals.proto.AdData;
import com.veltatra.client.ads.internals.proto.BidResponseParser;

/**
 * Turns a bid response's bytes into a splash or banner ad.
 */
public class ResponseConverter {

    public AdData convert(byte[] body) {
        return new AdData(BidResponseParser.getInstance().parseResponseObject(body));
    }
}
