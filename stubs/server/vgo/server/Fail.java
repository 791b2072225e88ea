// Stand-in for the vgo backend, which can't be had here: a refused request, answered as {"status":<status>,"message":<message>}.
package vgo.server;

public class Fail extends RuntimeException {
	/** 1: 未登录或登录超时 (WebTool treats it so); 2: the request is refused; 404: no handler for the action; 990: the account
	 * has logged in on another device (WebTool logs out). */
	public static final int NO_SESSION = 1, ERROR = 2, NO_ACTION = 404, ELSEWHERE = 990;

	public final int status;

	public Fail(int status, String message) {
		super(message);
		this.status = status;
	}

	public Fail(String message) {
		this(ERROR, message);
	}
}
