/*
 * Builds the downlink request with command type 0x51 that sets IC card public key parameters on
 * the device. serialize() turns the parameter hex string into bytes under tag 61187. It writes the
 * operation type as one byte under tag 61185. Each is added only when set, and then the base class
 * builds the frame.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;
import com.zallalin.telephone.protocol.pos.entity.EMVParameterOperaterType;

public class EMVSetICCardPubkeyParameterDownlink
extends DownlinkBaseDeviceProtocolInitiative {
  public EMVSetICCardPubkeyParameterDownlink() {
    super();
    setCommandType((byte)0x51);
    // (byte) -1 is the same byte as 0xFF.
    setCommandNumber((byte)-1);
  }
  
  private EMVParameterOperaterType operationType;
  private String publicKeyParameter = null;
  

 
  public void setOperationType(EMVParameterOperaterType operationType)
  {
    this.operationType = operationType;
  }
  

 
  public void setPublicKeyParameter(String publicKeyParameter)
  {
    this.publicKeyParameter = publicKeyParameter;
  }
  
  @Override
  public byte[] serialize()
    throws ProtocolException
  {
    try
    {
      // Only null is skipped here; an empty string still goes through the conversion below.
      if (this.publicKeyParameter != null)
      {
        byte[] parameteArray = Converter.hexToBytes(this.publicKeyParameter);
        // The array goes through Converter.convertBytes and then into the field, so the field
        // carries the array as that call leaves it.
        Converter.convertBytes(parameteArray);
        Field field = new FieldImpl(parameteArray);
        // 61187 is 0xEF03 and 61185 below is 0xEF01, the same tag form the other requests write in
        // hex.
        this.fieldMap.put(Integer.valueOf(61187), field);
      }
      if (this.operationType != null)
      {
        Field field = new FieldImpl((byte)this.operationType.getValue());
        this.fieldMap.put(Integer.valueOf(61185), field);
      }
      return super.serialize();
    }
    catch (ProtocolException ex)
    {
      throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
    }
  }
  

  public String getPublicKeyParameter()
  {
    return this.publicKeyParameter;
  }
  

  public EMVParameterOperaterType getOperationType()
  {
    return this.operationType;
  }
}
