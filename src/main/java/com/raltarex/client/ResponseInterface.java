package com.raltarex.client;

/**
 *   服务器响应接口
 */
public interface ResponseInterface {
	/**
	 * 	服务器是否响应
	 * @param ack
	 */
	public void AckResponseCallback(boolean ack);
}
