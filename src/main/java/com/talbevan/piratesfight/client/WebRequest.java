/*
 * Holds one call that cannot be changed once built. Which constructor is used, through the fields
 * it leaves null, decides whether WebClient sends a GET, a bean POST or a file POST, and how the
 * reply reaches the listener.
 */
package com.talbevan.piratesfight.client;

/**
 * One call of the web client. The path is taken relative to the client's host when it starts
 * with "/", else it is a full URL.
 */
public class WebRequest<Request, Response> {

	private final String path;
	private final Request request;
	/**
	 * When this is null, a bean POST's reply is never parsed.
	 */
	private final Class<? extends Response> responseClass;
	/**
	 * When this is set, the bean is ignored and the file's bytes are the body.
	 */
	private final String filePath;
	/**
	 * This may be null, in which case WebClient sends the request and drops the outcome.
	 */
	private final WebListener<Response> listener;

	/**
	 * POST of the request bean; the reply is read as responseClass.
	 */
	public WebRequest(String path, Request request, Class<? extends Response> responseClass, WebListener<Response> listener) {
		this(path, request, responseClass, null, listener);
	}

	/**
	 * POST of the request bean whose reply is not read: the listener, when given, gets null.
	 */
	public WebRequest(String path, Request request, WebListener<Response> listener) {
		this(path, request, null, null, listener);
	}

	/**
	 * POST of the file at filePath; the listener gets the reply body as bytes.
	 */
	public WebRequest(String path, String filePath, WebListener<Response> listener) {
		// There is no bean here, so isGet is false only because a file path is given.
		this(path, null, null, filePath, listener);
	}

	/**
	 * GET; the listener gets the body as bytes, or as a stream when it is a
	 * WebListenerInputStream.
	 */
	public WebRequest(String path, WebListener<Response> listener) {
		this(path, null, null, null, listener);
	}

	private WebRequest(String path, Request request, Class<? extends Response> responseClass, String filePath, WebListener<Response> listener) {
		this.path = path;
		this.request = request;
		this.responseClass = responseClass;
		this.filePath = filePath;
		this.listener = listener;
	}

	public String getPath() {
		return path;
	}

	public Request getRequest() {
		return request;
	}

	public Class<? extends Response> getResponseClass() {
		return responseClass;
	}

	public String getFilePath() {
		return filePath;
	}

	public WebListener<Response> getListener() {
		return listener;
	}

	/**
	 * A GET has neither a request bean nor a file.
	 */
	public boolean isGet() {
		// With both the bean and the file null, the request is a GET. If either one is set, it is
		// a POST.
		return request == null && filePath == null;
	}
}
