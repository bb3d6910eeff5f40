package com.talbevan.server;

import com.talbevan.piratesfight.client.bean.ErrorLog;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesCountRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesCountResponse;
import com.talbevan.piratesfight.client.bean.statistic.ModelGraphicStatisticRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the web server's background services, part of the web server stand-in: the unread
 * message count that a device without push polls for, and the error reports and graphics
 * statistics the client sends, kept in memory for the run.
 */
public class BackgroundServer {

	private final Map<String, Integer> unread = new ConcurrentHashMap<String, Integer>();
	private final List<ErrorLog> errorLogs = new CopyOnWriteArrayList<ErrorLog>();
	private final List<ModelGraphicStatisticRequest> graphicStatistics = new CopyOnWriteArrayList<ModelGraphicStatisticRequest>();

	public void register(SocialServer.Registry registry) {
		registry.on("/service/mc", MessagesCountRequest.class, request -> count((MessagesCountRequest) request));
		registry.on("/service/error-log", ErrorLog.class, request -> {
			errorLogs.add((ErrorLog) request);
			return request;
		});
		registry.on("/service/model-gs-service", ModelGraphicStatisticRequest.class, request -> {
			graphicStatistics.add((ModelGraphicStatisticRequest) request);
			return "";
		});
	}

	public void setUnread(String login, int count) {
		unread.put(login, count);
	}

	public List<ErrorLog> getErrorLogs() {
		return errorLogs;
	}

	public List<ModelGraphicStatisticRequest> getGraphicStatistics() {
		return graphicStatistics;
	}

	private MessagesCountResponse count(MessagesCountRequest request) {
		try {
			return WebServer.bean(MessagesCountResponse.class, "count", unread.getOrDefault(request.getLogin(), 0));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
