package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Root;

/**
 * One entry of the response processing statistics sent after a battle; none is filled yet.
 */
@Root(name = "rps")
public class ResponseProcessingStatistic {
}
