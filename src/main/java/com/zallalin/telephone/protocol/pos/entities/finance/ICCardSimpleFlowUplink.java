/*
 * Parses the device's uplink reply for the simple IC card flow. After the base class parses the
 * buffer into fieldMap, parseUplink reads the PIN block and track data as hex strings, the card
 * number and error message as ASCII text, and the IC card data as raw bytes. A missing tag leaves
 * the matching value untouched, so a value from an earlier parse survives on a reused object.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.UplinkBaseDeviceProtocolInitiative;

public class ICCardSimpleFlowUplink extends UplinkBaseDeviceProtocolInitiative{
  private String cardNumber = null;
  private byte[] icCardData = null;
  private String pinBlock;
  private String trackData;
  private String errorMessage;
  
  @Override
  public void parseUplink(byte[] buffer)
		    throws ProtocolException
  {
		    try
		    {
		      // This must run first, since it fills the fieldMap read below.
		      super.parseUplink(buffer);
		      
		      // The numeric keys are the same tags other classes write in hex: 61191 is 0xEF07,
		      // 48900 is 0xBF04, 48916 is 0xBF14, 61203 is 0xEF13 and 61197 is 0xEF0D.
		      Field field = this.fieldMap.get(Integer.valueOf(61191));
		      if (field != null) {
		        setPinBlock(Converter.bytesToHex(field.getBytes()));
		      }
		      field = this.fieldMap.get(Integer.valueOf(48900));
		      if (field != null) {
		        setTrackData(Converter.bytesToHex(field.getBytes()));
		      }
		      field = this.fieldMap.get(Integer.valueOf(48916));
		      if (field != null)
		      {
		        field.setCharset("ascii");
		        setCardNumber(field.getString());
		      }
		      field = this.fieldMap.get(Integer.valueOf(61203));
		      if (field != null) {
		        setIcCardData(field.getBytes());
		      }
		      field = this.fieldMap.get(Integer.valueOf(61197));
		      if (field != null)
		      {
		        field.setCharset("ascii");
		        setErrorMessage(field.getString());
		      }
		    }
		    catch (ProtocolException ex)
		    {
		      // Parse errors are rethrown with the DeserializePosMessage code, keeping the
		      // original message and cause.
		      throw new ProtocolException(ProtocolErrorCode.DeserializePosMessage, ex
		        .getMessage(), ex);
		    }
  }
  
  public void setCardNumber(String cardNumber)
  {
    this.cardNumber = cardNumber;
  }
  

  public void setIcCardData(byte[] icCardData)
  {
    this.icCardData = icCardData;
  }
  

  public void setPinBlock(String pinBlock)
  {
    this.pinBlock = pinBlock;
  }
  

  public void setTrackData(String trackData)
  {
    this.trackData = trackData;
  }
  

  public void setErrorMessage(String errorMessage)
  {
    this.errorMessage = errorMessage;
  }
  

  public byte[] getIcCardData()
  {
    return this.icCardData;
  }
  
  /**
   * Returns an empty string instead of null when no card number was parsed or set.
   */
  public String getCardNumber()
  {
    if (this.cardNumber == null) {
      return "";
    }
    return this.cardNumber;
  }
  

  public String getPinBlock()
  {
    return this.pinBlock;
  }
  

  public String getTrackData()
  {
    return this.trackData;
  }
  

  public String getErrorMessage()
  {
    return this.errorMessage;
  }
}
