/*
 * Turns the web client's XML replies into tank beans. readXml checks the requested type and sends
 * auth, client-data and good-item replies to the matching tank SAX handler; every other type falls
 * back to the base client. Each client made adds one to a shared static counter.
 */
package com.talbevan.tank.client;

import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.bean.client.AuthResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.tank.client.saxparser.AuthResponseHandlerTank;
import com.talbevan.tank.client.saxparser.GoodsItemResponseHandler;
import com.talbevan.tank.client.saxparser.TankClientDataResponseHandler;

import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.SAXParserFactory;

/**
 * The tank game's web client: the large auth, client-data and good-item replies are read by the
 * tank SAX handlers, which build the tank beans.
 */
public class TankWebClient extends WebClient {

	/**
	 * Counts the clients made, for the log.
	 */
	public static final AtomicInteger INSTANCE_ID = new AtomicInteger();

	public TankWebClient() {
		// Every constructor reaches this one, because the session constructor calls this(), so
		// each client is counted once.
		INSTANCE_ID.incrementAndGet();
	}

	/**
	 * A second client on the session of the first, for long polls.
	 */
	public TankWebClient(String sessionId) {
		this();
		setJSESSIONID(sessionId);
	}

	/**
	 * Returns the same client, so creation and use can be chained.
	 */
	public TankWebClient init() {
		return this;
	}

	@Override
	protected Object readXml(Class<?> type, InputStream in) throws Exception {
		// isAssignableFrom also matches subclasses of AuthResponse and ClientDataResponse, while
		// GoodItemResponse must match the type exactly. The order matters only if a type matched
		// more than one check.
		if (AuthResponse.class.isAssignableFrom(type)) {
			AuthResponseHandlerTank handler = new AuthResponseHandlerTank();
			parse(in, handler);
			return handler.getAuthResponse();
		}
		if (ClientDataResponse.class.isAssignableFrom(type)) {
			TankClientDataResponseHandler handler = new TankClientDataResponseHandler();
			parse(in, handler);
			return handler.getClientDataResponse();
		}
		if (GoodItemResponse.class == type) {
			GoodsItemResponseHandler handler = new GoodsItemResponseHandler();
			parse(in, handler);
			return handler.getGoodItemResponse();
		}
		return super.readXml(type, in);
	}

	/**
	 * The handlers read element names as local names, so the parser is namespace aware.
	 */
	private static void parse(InputStream in, DefaultHandler handler) throws Exception {
		// A new factory is made on every call, so parses share no parser state.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(in, handler);
	}
}
