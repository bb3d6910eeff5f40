package com.talbevan.tank.common.net.bean.offer.tank;

import com.talbevan.tank.common.net.bean.offer.dynamic.DynamicOfferRequest;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Skip-tank offer request for the offer with the given id.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SkipTankOfferRequest extends DynamicOfferRequest {
}
