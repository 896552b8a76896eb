package com.zallalin.device.pos;

import java.text.MessageFormat;

/**
 * A <strong>PosException</strong>.
 *
 */
public class PosException extends Exception {

	private static final long serialVersionUID = 2019913815373043966L;

	private String detail;
	
	public PosException() {
	}

	public PosException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * POS_SDK exception
	 * 
	 * @param status
	 *            Error code
	 * @param detailMessage
	 *            Detail error message
	 */
	public PosException(String status, String detailMessage) {
		super(detailMessage);
		setDetail(status);
	}

	/**
	 * POS_SDK exception
	 * 
	 * @param status
	 *            Error code
	 * @param detailMessage
	 *            Detail error message
	 * @param throwable
	 *            Throwable
	 */
	public PosException(String status, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		setDetail(status);
	}

	
	/**
	 * POS_SDK exception
	 * 
	 * @param detailMessage
	 *            Detail error message
	 * @param throwable
	 *            Throwable
	 */
	public PosException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * POS_SDK exception
	 * 
	 * @param throwable
	 *            Throwable
	 */
	public PosException(Throwable throwable) {
		super(throwable);
	}


	/**
	 * Returns the exception error code.
	 * 
	 * @return Current exception error code
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * Set exception error code.
	 * 
	 * @param detail
	 *            Current exception error code
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	@Override
	public String getMessage() {
		String detailMessage = super.getMessage();
		if(detail == null || detail.length() == 0 ){
			return detailMessage;
		}
		String status = "{0}[{1}]";
		return MessageFormat.format(status, detailMessage, getDetail());
	}
	
	

}
