/*
 * Holds one result row of dbgd_ fields plus currency, price and a credit value, almost all stored
 * as strings. Two getters do more than return a field. getDbgd_old_price builds a labeled string
 * from dbgd_price, and getDbgd_type parses its text to an int through ToolsText.getInt. toString
 * prints every stored field raw, which makes it the only member that reads the stored
 * dbgd_old_price.
 */
package com.velnemex.info.indexjf;

import com.velnemex.base.tools.ToolsText;

public class InfoSearch {

	private String dbgd_id;
	private String dbgd_name;
	private String dbgd_tbimage;

	private String dbgd_old_price;
	private String dbgd_price;
	private String dbgd_type;
	private String dbgd_total_brokerage;

	/**
	 * currency, dbgd_jf_price, price and dbgd_credit are pass-through strings kept beside the
	 * dbgd_price fields, and nothing here chooses among them.
	 */
	private String currency;
	private String dbgd_jf_price;
	private String price;
	private String dbgd_credit;

	/**
	 * Wraps each value in single quotes; a null field prints as 'null', because concatenation
	 * renders a null reference as the text null.
	 */
	@Override
	public String toString() {
		return "InfoSearch{" +
				"dbgd_id='" + dbgd_id + '\'' +
				", dbgd_name='" + dbgd_name + '\'' +
				", dbgd_tbimage='" + dbgd_tbimage + '\'' +
				", dbgd_old_price='" + dbgd_old_price + '\'' +
				", dbgd_price='" + dbgd_price + '\'' +
				", dbgd_type='" + dbgd_type + '\'' +
				", dbgd_total_brokerage='" + dbgd_total_brokerage + '\'' +
				", currency='" + currency + '\'' +
				", dbgd_jf_price='" + dbgd_jf_price + '\'' +
				", price='" + price + '\'' +
				", dbgd_credit='" + dbgd_credit + '\'' +
				'}';
	}

	public String getDbgd_id() {
		return dbgd_id;
	}

	public void setDbgd_id(String dbgd_id) {
		this.dbgd_id = dbgd_id;
	}

	public String getDbgd_name() {
		return dbgd_name;
	}

	public void setDbgd_name(String dbgd_name) {
		this.dbgd_name = dbgd_name;
	}

	public String getDbgd_tbimage() {
		return dbgd_tbimage;
	}

	public void setDbgd_tbimage(String dbgd_tbimage) {
		this.dbgd_tbimage = dbgd_tbimage;
	}

	// Display text built from dbgd_price, not from the stored dbgd_old_price
	public String getDbgd_old_price() {
		// With dbgd_price set to "99", the result is the fixed label followed by 99; if dbgd_price
		// is unset, concatenation yields the label followed by the text null.
		return "零售价:" + dbgd_price;
	}

	public void setDbgd_old_price(String dbgd_old_price) {
		this.dbgd_old_price = dbgd_old_price;
	}

	public String getDbgd_price() {
		return dbgd_price;
	}

	public void setDbgd_price(String dbgd_price) {
		this.dbgd_price = dbgd_price;
	}

	public String getDbgd_total_brokerage() {
		return dbgd_total_brokerage;
	}

	public void setDbgd_total_brokerage(String dbgd_total_brokerage) {
		this.dbgd_total_brokerage = dbgd_total_brokerage;
	}

	public void setDbgd_type(String dbgd_type) {
		this.dbgd_type = dbgd_type;
	}

	/**
	 * The getter and setter differ in type: the setter keeps the text, and this getter parses it
	 * on every read, so callers comparing type codes work with ints.
	 */
	public int getDbgd_type() {
		return ToolsText.getInt(dbgd_type);
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getDbgd_jf_price() {
		return dbgd_jf_price;
	}

	public void setDbgd_jf_price(String dbgd_jf_price) {
		this.dbgd_jf_price = dbgd_jf_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDbgd_credit() {
		return dbgd_credit;
	}

	public void setDbgd_credit(String dbgd_credit) {
		this.dbgd_credit = dbgd_credit;
	}
}
