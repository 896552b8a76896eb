/*
 * Parses the device's uplink reply carrying an entered amount. The amount is read as ASCII text
 * from tag 0xBF1B and kept as sent until getAmount() moves the decimal point two places left.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.UplinkBaseDeviceProtocolInitiative;

import java.math.BigDecimal;

public class InputAmountUplink
		extends UplinkBaseDeviceProtocolInitiative {
	public InputAmountUplink() {
		super();
	}
	private BigDecimal amount;

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Override
	public void parseUplink(byte[] buffer)
			throws ProtocolException {
		try {
			super.parseUplink(buffer);
			Field field = this.fieldMap.get(0xBF1B);
			if (field != null) {
				field.setCharset("ascii");
				// Surrounding spaces are trimmed first. Text that is not a number makes BigDecimal
				// throw NumberFormatException, which this catch does not wrap.
				setAmount(new BigDecimal(field.getString().trim()));
			}
		} catch (ProtocolException ex) {
			throw new ProtocolException(
					ProtocolErrorCode.DeserializePosMessage,
					ex.getMessage(), ex);
		}
	}

	public BigDecimal getAmount() {
		// For example, a stored 1234 is returned as 12.34. setAmount takes the unscaled value too,
		// so setAmount(new BigDecimal("5")) reads back as 0.05.
		return this.amount == null ? null : new BigDecimal(this.amount
				.movePointLeft(2).toPlainString());
	}
}
