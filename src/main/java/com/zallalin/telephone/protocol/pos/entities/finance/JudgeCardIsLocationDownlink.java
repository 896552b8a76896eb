/*
 * Builds the downlink request with command type 0x31 whose only payload is the card type code.
 * serialize() adds the code under tag 61195 (0xEF0B) when a card type is set, and then the base
 * class builds the frame.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.model.CardType;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

public class JudgeCardIsLocationDownlink
extends DownlinkBaseDeviceProtocolInitiative
{
  public JudgeCardIsLocationDownlink()
  {
    setCommandType((byte)0x31);
    setCommandNumber((byte)(0xFF));
  }
  

  /**
   * Starts as null, so the request carries no fields until setCardType is called.
   */
  private CardType cardType = null;
  

  public void setCardType(CardType cardType)
  {
    this.cardType = cardType;
  }
  
  @Override
  public byte[] serialize() throws ProtocolException
  {
    try
    {
      if (this.cardType != null)
      {
        // Here the card code is sent as one raw byte. The other requests send it as ASCII text
        // instead.
        Field field = new FieldImpl(this.cardType.getCode());
        this.fieldMap.put(Integer.valueOf(61195), field);
      }
      return super.serialize();
    }
    catch (ProtocolException ex)
    {
      // Base serializer errors are rethrown with the SerializePosMessage code and the original
      // exception as cause.
      throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex
        .getMessage(), ex);
    }
  }
  

  public CardType getCardType()
  {
    return this.cardType;
  }
}
