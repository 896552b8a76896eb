/*
 * Parses the device's uplink reply that carries a card number. After the base class fills
 * fieldMap, the number is read as ASCII text from tag 48916 (0xBF14). getCardNumber() gives an
 * empty string when none was found.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.UplinkBaseDeviceProtocolInitiative;

public class PosAcquireCardNumberUplink
extends UplinkBaseDeviceProtocolInitiative
{
  public PosAcquireCardNumberUplink()
  {
    super();
  }
  
  private String cardNumber = null;
  


  @Override
  public void parseUplink(byte[] buffer)
    throws ProtocolException
  {
    try
    {
      super.parseUplink(buffer);
      // If the tag is missing, any card number set earlier is kept rather than cleared.
      Field field = this.fieldMap.get(Integer.valueOf(48916));
      if (field != null)
      {
        field.setCharset("ascii");
        setCardNumber(field.getString());
      }
    }
    catch (ProtocolException ex)
    {
      throw new ProtocolException(ProtocolErrorCode.DeserializePosMessage, ex
        .getMessage(), ex);
    }
  }
  



  public void setCardNumber(String cardNumber)
  {
    this.cardNumber = cardNumber;
  }
  

  public String getCardNumber()
  {
    if (this.cardNumber == null) {
      return "";
    }
    return this.cardNumber;
  }
}
