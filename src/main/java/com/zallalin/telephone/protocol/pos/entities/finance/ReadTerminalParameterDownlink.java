/*
 * Builds the request, with command type 0x04 and command number 0xFF, that reads control
 * parameters from the device. serialize puts each requested parameter id into the inherited
 * fieldMap with a null value, then calls the base class serialize.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

import java.util.List;

/**
 * 读取控制参数
 */
public class ReadTerminalParameterDownlink extends DownlinkBaseDeviceProtocolInitiative {
    private List<Integer> parameterIds = null;

    public ReadTerminalParameterDownlink() {
        super();
        this.setCommandType((byte) 0x04);
        this.setCommandNumber((byte) 0xFF);
    }

    /**
     * 设置要读取的参数
     *
     * @param id 参数ID
     */
    public void setParameterIds(List<Integer> id) {
        this.parameterIds = id;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            if (this.parameterIds != null) {
                int count = this.parameterIds.size();
                for (int i = 0; i < count; ++i) {
                    // Only the id is given as the key, with no field content. Ids are put in list
                    // order, and an empty list adds nothing.
                    fieldMap.put(this.parameterIds.get(i), null);
                }
            }
            return super.serialize();
        } catch (ProtocolException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }

    public List<Integer> getParameterIds() {
        return this.parameterIds;
    }
}
