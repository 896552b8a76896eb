/*
 * Receives decoded device response frames, picks the handler by the first two bytes of each
 * frame's instruction code, and republishes the payload as a typed result object on the default
 * EventBus. Every frame is checked against each command constant in turn, so the class acts as a
 * single fan-out from raw bytes to subscriber-facing events. A static mode flag, set through
 * setApiLibrary and shared by all instances, decides for most commands which of two families of
 * result classes is built from the same payload. Card-swipe and track-data responses get extra
 * status-byte handling, where failures become error events instead of data events.
 */
package oaf.datahub.protocol;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.libpboc.EmvResult;
import com.dorvovan.oaf.api.cardReader.CardInfoEntity;
import com.dorvovan.oaf.api.common.APIResultEntity;
import com.dorvovan.oaf.api.display.DisplayMultiLineResult;
import com.dorvovan.oaf.api.emv.ICCardWriteResultEntity;
import com.dorvovan.oaf.api.emv.SetTlvResultEntity;
import com.dorvovan.oaf.api.iccard.ApduResultEntity;
import com.dorvovan.oaf.api.iccard.ICCardStateEntity;
import com.dorvovan.oaf.api.iccard.IcTrackInfoEntity;
import com.dorvovan.oaf.api.iccard.PowerOnResultEntity;
import com.dorvovan.oaf.api.pinpad.AuthInfoEntity;
import com.dorvovan.oaf.api.pinpad.CalculationMacEntity;
import com.dorvovan.oaf.api.pinpad.DeviceTwentyOneEntity;
import com.dorvovan.oaf.api.pinpad.InputAmountEntity;
import com.dorvovan.oaf.api.pinpad.InputPinEntity;
import com.dorvovan.oaf.api.printer.PrinterResultEntity;
import com.dorvovan.oaf.api.storage.DeleteRecordEntity;
import com.dorvovan.oaf.api.storage.ResultRecordEntity;
import com.dorvovan.oaf.api.storage.WriteRecordEntity;
import com.dorvovan.oaf.api.terminal.BatteryInfoEntity;
import com.dorvovan.oaf.api.terminal.DateTimeEntity;
import com.dorvovan.oaf.api.terminal.ResultUpdateAppFirmwareEntity;
import com.dorvovan.oaf.api.terminal.ResultVarL0Entity;
import com.dorvovan.oaf.api.terminal.SetTerminalInfoEntity;
import com.dorvovan.oaf.api.terminal.TerminalInfoEntity;
import com.dorvovan.oaf.api.terminal.TerminalTradeEntity;
import com.dorvovan.oaf.card.ApduResult;
import com.dorvovan.oaf.card.CheckCardError;
import com.dorvovan.oaf.card.ICCardState;
import com.dorvovan.oaf.card.IcTrackInfo;
import com.dorvovan.oaf.card.MagCardInfo;
import com.dorvovan.oaf.card.PowerOnICCardBean;
import com.dorvovan.oaf.card.Result0LLVar;
import com.dorvovan.oaf.card.ResultCalculationMAC;
import com.dorvovan.oaf.card.ResultVar;
import com.dorvovan.oaf.device.AuthInfo;
import com.dorvovan.oaf.device.BatteryInfo;
import com.dorvovan.oaf.device.BtOp;
import com.dorvovan.oaf.device.DateTime;
import com.dorvovan.oaf.device.DeviceInfo;
import com.dorvovan.oaf.device.EchoInfo;
import com.dorvovan.oaf.device.HWVer;
import com.dorvovan.oaf.device.ResultUpdateAppFirmware;
import com.dorvovan.oaf.device.ResultVarL0;
import com.dorvovan.oaf.device.Ryx_ResultVar;
import com.dorvovan.oaf.device.SetSNResult;
import com.dorvovan.oaf.device.ShowMultiLineResult;
import com.dorvovan.oaf.jf_card.EncryptIcDataResult;
import com.dorvovan.oaf.jf_card.ReadCardResult;
import com.dorvovan.oaf.jf_card.ReadTerminalResult;
import com.dorvovan.oaf.key.CheckKeyResult;
import com.dorvovan.oaf.key.DeviceTwentyOne;
import com.dorvovan.oaf.key.Result1LLVar;
import com.dorvovan.oaf.peripheral.ResultInputAmount;
import com.dorvovan.oaf.peripheral.ResultInputPIN;

import de.greenrobot.event.EventBus;

/**
 * Stateless apart from the static mode flag, so any number of instances route frames identically;
 * each must be registered with EventBus for the handler below to be called.
 */
public class ProtocolEventDispatcher {
    /**
     * Static so one call to setApiLibrary switches the output classes for every dispatcher at
     * once; it is read fresh for each frame, so a change affects only frames handled afterwards.
     */
    private static boolean isApiLibrary = false;


    /**
     * Follows the greenrobot EventBus naming rule, so the bus calls it on a background thread for
     * each posted FrameEvent, keeping parsing and posting off the poster's thread; the blocks are
     * independent ifs rather than else-if, so every constant is compared for every frame.
     */
    public void onEventBackgroundThread(FrameEvent event) {

        // Only instruction[0] and instruction[1] are ever compared, so the instruction must hold
        // at least two bytes or the first comparison throws ArrayIndexOutOfBoundsException.
        byte[] instruction = event.getInstruction();
        byte[] receiveData = event.getReceiveData();
        // Instruction, payload and current mode are logged before routing so a frame can be traced
        // even when no block matches and nothing is posted.
        LogUtils.d("get instruction:{}", ByteUtils.toHexString(instruction));

        LogUtils.d("get receiveData:{}", ByteUtils.toHexString(receiveData));

        LogUtils.d("is_api_library:{}", isApiLibrary);

        // Card-swipe results need status-byte inspection rather than a plain wrap, so both modes
        // go through a handler method instead of a direct post.
        if (instruction[0] == PackageUtils.CMD_D1_D1[0] && instruction[1] == PackageUtils.CMD_D1_D1[1]) {
            if (isApiLibrary) {
                handleCardInfo(receiveData);
            } else {
                handleMagCardInfo(receiveData);
            }

        }

        // Pattern used by most blocks below: in API mode an *Entity class is built from the raw
        // payload, otherwise the older class is, and exactly one of them is posted.
        if (instruction[0] == PackageUtils.CMD_E1_01[0] && instruction[1] == PackageUtils.CMD_E1_01[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new ICCardStateEntity(receiveData));
            } else {
                postIcCardState(receiveData);
            }
        }

        if (instruction[0] == PackageUtils.CMD_E1_03[0] && instruction[1] == PackageUtils.CMD_E1_03[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new PowerOnResultEntity(receiveData));
            } else {
                postPowerOnCardBean(receiveData);
            }
        }

        if (instruction[0] == PackageUtils.CMD_E1_05[0] && instruction[1] == PackageUtils.CMD_E1_05[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new ApduResultEntity(receiveData));
            } else {
                postApduResult(receiveData);
            }
        }

        // Posted only outside API mode; in API mode this response is dropped without any event.
        if (instruction[0] == PackageUtils.CMD_2A_0A[0] && instruction[1] == PackageUtils.CMD_2A_0A[1]) {
            if (!isApiLibrary) {
                postHwVer(receiveData);
            }
        }

        // Battery payloads are unpacked field by field, so both modes use a helper rather than a
        // constructor taking the raw bytes.
        if (instruction[0] == PackageUtils.CMD_2A_05[0] && instruction[1] == PackageUtils.CMD_2A_05[1]) {
            if (isApiLibrary) {
                postBatteryInfoEntity(receiveData);
            } else {
                postBatteryInfo(receiveData);
            }
        }

        if (instruction[0] == PackageUtils.CMD_F1_D1[0] && instruction[1] == PackageUtils.CMD_F1_D1[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new TerminalInfoEntity(receiveData));
            } else {
                postDeviceInfo(receiveData);
            }
        }

        // Outside API mode the payload is reduced to a success flag; in API mode nothing is
        // posted.
        if (instruction[0] == PackageUtils.CMD_2A_01[0] && instruction[1] == PackageUtils.CMD_2A_01[1]) {
            if (!isApiLibrary) {
                postSetSnResult(receiveData);
            }
        }

        // No mode check, so an echo reply produces the same EchoInfo event in both modes.
        if (instruction[0] == PackageUtils.CMD_2A_0B[0] && instruction[1] == PackageUtils.CMD_2A_0B[1]) {
            postEchoInfo(receiveData);
        }

        if (instruction[0] == PackageUtils.CMD_2A_0D[0] && instruction[1] == PackageUtils.CMD_2A_0D[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new AuthInfoEntity(receiveData));
            } else {
                postAuthInfo(receiveData);
            }
        }

        if (instruction[0] == PackageUtils.CMD_2A_0C[0] && instruction[1] == PackageUtils.CMD_2A_0C[1]) {
            if (!isApiLibrary) {
                postBtOp(receiveData);
            }
        }

        if (instruction[0] == PackageUtils.CMD_1D_05[0] && instruction[1] == PackageUtils.CMD_1D_05[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new DateTimeEntity(receiveData));
            } else {
                postDateTime(receiveData);
            }
        }

        if (instruction[0] == PackageUtils.CMD_2A_0F[0] && instruction[1] == PackageUtils.CMD_2A_0F[1]) {
            if (isApiLibrary) {
                postIcTrackInfoEntity(receiveData);
            } else {
                postIcTrackInfo(receiveData);
            }

        }

        // The payload is ignored and a fixed success flag of true is posted, so subscribers learn
        // only that the display command was answered.
        if (instruction[0] == PackageUtils.CMD_A1_D8[0] && instruction[1] == PackageUtils.CMD_A1_D8[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new DisplayMultiLineResult(true));
            } else {
                EventBus.getDefault().post(new ShowMultiLineResult(true));
            }

        }

        if (instruction[0] == PackageUtils.CMD_1D_09[0] && instruction[1] == PackageUtils.CMD_1D_09[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new ResultUpdateAppFirmwareEntity(receiveData));
            } else {
                EventBus.getDefault().post(new ResultUpdateAppFirmware(receiveData));
            }

        }

        if (instruction[0] == PackageUtils.CMD_1F_D3[0] && instruction[1] == PackageUtils.CMD_1F_D3[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new ResultVarL0Entity(receiveData));
            } else {
                EventBus.getDefault().post(new ResultVarL0(receiveData));
            }

        }

        // Result1LLVar and APIResultEntity get the payload length as a separate argument plus an
        // enum naming which command produced it, so one result class can serve several key and
        // configuration commands.
        if (instruction[0] == PackageUtils.CMD_1C_01[0] && instruction[1] == PackageUtils.CMD_1C_01[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new APIResultEntity(receiveData, receiveData.length, APIResultEntity.InstructionEmum.SET_PUBLIC_KEY));
            } else {
                EventBus.getDefault().post(new Result1LLVar(receiveData, receiveData.length, Result1LLVar.INSTRUCTION.SET_PUBLIC_KEY));
            }

        }

        if (instruction[0] == PackageUtils.CMD_1C_02[0] && instruction[1] == PackageUtils.CMD_1C_02[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new APIResultEntity(receiveData, receiveData.length, APIResultEntity.InstructionEmum.SET_AID));
            } else {
                EventBus.getDefault().post(new Result1LLVar(receiveData, receiveData.length, Result1LLVar.INSTRUCTION.SET_AID));
            }

        }

        if (instruction[0] == PackageUtils.CMD_F1_D6[0] && instruction[1] == PackageUtils.CMD_F1_D6[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new APIResultEntity(receiveData, receiveData.length, APIResultEntity.InstructionEmum.UPDATE_MASTER_KEY));
            } else {
                EventBus.getDefault().post(new Result1LLVar(receiveData, receiveData.length, Result1LLVar.INSTRUCTION.UPDATE_MASTER_KEY));
            }

        }

        if (instruction[0] == PackageUtils.CMD_F1_DA[0] && instruction[1] == PackageUtils.CMD_F1_DA[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new APIResultEntity(receiveData, receiveData.length, APIResultEntity.InstructionEmum.UPDATE_ENC_MASTER_KEY));
            } else {
                EventBus.getDefault().post(new Result1LLVar(receiveData, receiveData.length, Result1LLVar.INSTRUCTION.UPDATE_ENC_MASTER_KEY));
            }

        }

        if (instruction[0] == PackageUtils.CMD_F1_D7[0] && instruction[1] == PackageUtils.CMD_F1_D7[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new APIResultEntity(receiveData, receiveData.length, APIResultEntity.InstructionEmum.UPDATE_WORKING_KEY));
            } else {
                EventBus.getDefault().post(new Result1LLVar(receiveData, receiveData.length, Result1LLVar.INSTRUCTION.UPDATE_WORKING_KEY));
            }

        }

        // These two responses post Result1LLVar in both modes, so API-mode subscribers must listen
        // for the older class here.
        if (instruction[0] == PackageUtils.CMD_F1_D8[0] && instruction[1] == PackageUtils.CMD_F1_D8[1]) {
            EventBus.getDefault().post(new Result1LLVar(receiveData, receiveData.length, Result1LLVar.INSTRUCTION.DEVICE_CHECK_MAC));
        }

        if (instruction[0] == PackageUtils.CMD_F1_D2[0] && instruction[1] == PackageUtils.CMD_F1_D2[1]) {
            EventBus.getDefault().post(new Result1LLVar(receiveData, receiveData.length, Result1LLVar.INSTRUCTION.SET_PK_CERTIFICATE));
        }

        if (instruction[0] == PackageUtils.CMD_F1_DB[0] && instruction[1] == PackageUtils.CMD_F1_DB[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new APIResultEntity(receiveData, receiveData.length, APIResultEntity.InstructionEmum.DEVICE_DESBYTMSKEY));
            } else {
                EventBus.getDefault().post(new Result1LLVar(receiveData, receiveData.length, Result1LLVar.INSTRUCTION.DEVICE_DESBYTMSKEY));
            }

        }

        // In API mode this response becomes an EmvResult with the flag false, while CMD_1C_08
        // below posts EmvResult with the flag true, so EmvResult subscribers tell the two commands
        // apart by that flag.
        if (instruction[0] == PackageUtils.CMD_1C_05[0] && instruction[1] == PackageUtils.CMD_1C_05[1]) {
            if (isApiLibrary) {
                EmvResult emvResult = new EmvResult(receiveData);
                emvResult.setResultFlag(false);
                EventBus.getDefault().post(emvResult);
            } else {
                EventBus.getDefault().post(new ResultVar(receiveData));
            }


        }
        if (instruction[0] == PackageUtils.CMD_1C_06[0] && instruction[1] == PackageUtils.CMD_1C_06[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new ICCardWriteResultEntity(receiveData));
            } else {
                EventBus.getDefault().post(new Result0LLVar(receiveData));
            }

        }

        if (instruction[0] == PackageUtils.CMD_1C_03[0] && instruction[1] == PackageUtils.CMD_1C_03[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new SetTlvResultEntity(receiveData));
            } else {
                EventBus.getDefault().post(new Result1LLVar(receiveData, receiveData.length, Result1LLVar.INSTRUCTION.TERMINAL_SET_ATTRIBUTE));
            }
        }

        // Both branches build the same APIResultEntity, so this command produces an identical
        // event whatever the mode.
        if (instruction[0] == PackageUtils.CMD_1C_04[0] && instruction[1] == PackageUtils.CMD_1C_04[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new APIResultEntity(receiveData, receiveData.length, APIResultEntity.InstructionEmum.GET_TERMINAL_ATTRIBUTE));
            } else {
                EventBus.getDefault().post(new APIResultEntity(receiveData, receiveData.length, APIResultEntity.InstructionEmum.GET_TERMINAL_ATTRIBUTE));
            }
        }

        if (instruction[0] == PackageUtils.CMD_F1_D5[0] && instruction[1] == PackageUtils.CMD_F1_D5[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new CalculationMacEntity(receiveData));
            } else {
                EventBus.getDefault().post(new ResultCalculationMAC(receiveData));
            }

        }

        if (instruction[0] == PackageUtils.CMD_B1_D2[0] && instruction[1] == PackageUtils.CMD_B1_D2[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new InputPinEntity(receiveData));
            } else {
                EventBus.getDefault().post(new ResultInputPIN(receiveData));
            }

        }

        if (instruction[0] == PackageUtils.CMD_B1_D3[0] && instruction[1] == PackageUtils.CMD_B1_D3[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new InputAmountEntity(receiveData));
            } else {
                EventBus.getDefault().post(new ResultInputAmount(receiveData));
            }

        }

        // Posted only outside API mode.
        if (instruction[0] == PackageUtils.CMD_2A_0E[0] && instruction[1] == PackageUtils.CMD_2A_0E[1]) {
            if (!isApiLibrary) {
                EventBus.getDefault().post(new CheckKeyResult(receiveData));
            }
        }

        // No mode check: EmvResult with the flag true is posted in both modes.
        if (instruction[0] == PackageUtils.CMD_1C_08[0] && instruction[1] == PackageUtils.CMD_1C_08[1]) {
            EmvResult emvResult = new EmvResult(receiveData);
            emvResult.setResultFlag(true);
            EventBus.getDefault().post(emvResult);
        }

        // The same Ryx_ResultVar class carries both of these responses, distinguished only by the
        // INSTRUCTION value passed with it.
        if (instruction[0] == PackageUtils.CMD_2A_11[0] && instruction[1] == PackageUtils.CMD_2A_11[1]) {
            EventBus.getDefault().post(new Ryx_ResultVar(receiveData, Ryx_ResultVar.INSTRUCTION.GET_PSAMNO));
        }

        if (instruction[0] == PackageUtils.CMD_2A_12[0] && instruction[1] == PackageUtils.CMD_2A_12[1]) {
            EventBus.getDefault().post(new Ryx_ResultVar(receiveData, Ryx_ResultVar.INSTRUCTION.GETMAC));
        }

        if (instruction[0] == PackageUtils.CMD_2A_13[0] && instruction[1] == PackageUtils.CMD_2A_13[1]) {
            EventBus.getDefault().post(new ResultVar(receiveData));
        }

        if (instruction[0] == PackageUtils.CMD_2A_14[0] && instruction[1] == PackageUtils.CMD_2A_14[1]) {
            EventBus.getDefault().post(new EncryptIcDataResult(receiveData));
        }

        // CMD_2A_14 above and CMD_1C_10 here both yield EncryptIcDataResult, so a subscriber
        // cannot tell from the event which command answered.
        if (instruction[0] == PackageUtils.CMD_1C_10[0] && instruction[1] == PackageUtils.CMD_1C_10[1]) {
            EventBus.getDefault().post(new EncryptIcDataResult(receiveData));
        }

        if (instruction[0] == PackageUtils.CMD_2A_15[0] && instruction[1] == PackageUtils.CMD_2A_15[1]) {
            EventBus.getDefault().post(new ReadCardResult(receiveData));
        }

        if (instruction[0] == PackageUtils.CMD_2A_16[0] && instruction[1] == PackageUtils.CMD_2A_16[1]) {
            EventBus.getDefault().post(new ReadTerminalResult(receiveData));
        }

        if (instruction[0] == PackageUtils.CMD_DATA_ENCRY_AND_DECRYPT[0] && instruction[1] == PackageUtils.CMD_DATA_ENCRY_AND_DECRYPT[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new APIResultEntity(receiveData, receiveData.length, APIResultEntity.InstructionEmum.DATA_ENCRY_AND_DECRYPT));
            } else {
                EventBus.getDefault().post(new Result1LLVar(receiveData, receiveData.length, Result1LLVar.INSTRUCTION.DATA_ENCRY_AND_DECRYPT));
            }

        }

        // Storage record and printer responses have no legacy counterpart and are posted the same
        // way in both modes.
        if (instruction[0] == PackageUtils.CMD_C1_D3[0] && instruction[1] == PackageUtils.CMD_C1_D3[1]) {
            EventBus.getDefault().post(new ResultRecordEntity(receiveData));
        }

        if (instruction[0] == PackageUtils.CMD_C1_D4[0] && instruction[1] == PackageUtils.CMD_C1_D4[1]) {
            EventBus.getDefault().post(new WriteRecordEntity(receiveData));
        }

        if (instruction[0] == PackageUtils.CMD_C1_D5[0] && instruction[1] == PackageUtils.CMD_C1_D5[1]) {
            EventBus.getDefault().post(new DeleteRecordEntity(receiveData));
        }

        // Each printer command posts the shared PrinterResultEntity, tagged with its INSTRUCTION
        // value so subscribers can filter by printer operation.
        if (instruction[0] == PackageUtils.CMD_1B_49[0] && instruction[1] == PackageUtils.CMD_1B_49[1]) {
            EventBus.getDefault().post(new PrinterResultEntity(receiveData, receiveData.length, PrinterResultEntity.INSTRUCTION.CMD_PRINT_INIT));
        }

        if (instruction[0] == PackageUtils.CMD_1B_D1[0] && instruction[1] == PackageUtils.CMD_1B_D1[1]) {
            EventBus.getDefault().post(new PrinterResultEntity(receiveData, receiveData.length, PrinterResultEntity.INSTRUCTION.CMD_PRINT_INFO));
        }

        if (instruction[0] == PackageUtils.CMD_1B_47[0] && instruction[1] == PackageUtils.CMD_1B_47[1]) {
            EventBus.getDefault().post(new PrinterResultEntity(receiveData, receiveData.length, PrinterResultEntity.INSTRUCTION.CMD_PRINT_GET_STATE));
        }

        if (instruction[0] == PackageUtils.CMD_1B_D4[0] && instruction[1] == PackageUtils.CMD_1B_D4[1]) {
            EventBus.getDefault().post(new PrinterResultEntity(receiveData, receiveData.length, PrinterResultEntity.INSTRUCTION.CMD_PRINT_WRITE_CONTENT));
        }

        if (instruction[0] == PackageUtils.CMD_1B_53[0] && instruction[1] == PackageUtils.CMD_1B_53[1]) {
            EventBus.getDefault().post(new PrinterResultEntity(receiveData, receiveData.length, PrinterResultEntity.INSTRUCTION.CMD_PRINT_SET_SPACE_LINE));
        }

        if (instruction[0] == PackageUtils.CMD_1B_53_B[0] && instruction[1] == PackageUtils.CMD_1B_53_B[1]) {
            EventBus.getDefault().post(new PrinterResultEntity(receiveData, receiveData.length, PrinterResultEntity.INSTRUCTION.CMD_PRINT_SET_CONCENTRATION));
        }

        // A null payload is passed through with a length of 0 instead of dereferencing it for the
        // length.
        if (instruction[0] == PackageUtils.CMD_F1_DE[0] && instruction[1] == PackageUtils.CMD_F1_DE[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new DeviceTwentyOneEntity(receiveData, receiveData != null ? receiveData.length : 0));
            } else {
                EventBus.getDefault().post(new DeviceTwentyOne(receiveData, receiveData != null ? receiveData.length : 0));
            }

        }

        // This and the next response are posted only in API mode; outside it they are dropped.
        if (instruction[0] == PackageUtils.CMD_1D_0D[0] && instruction[1] == PackageUtils.CMD_1D_0D[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new SetTerminalInfoEntity(receiveData));
            }

        }

        if (instruction[0] == PackageUtils.CMD_1D_0E[0] && instruction[1] == PackageUtils.CMD_1D_0E[1]) {
            if (isApiLibrary) {
                EventBus.getDefault().post(new TerminalTradeEntity(receiveData));
            }

        }

    }

    /**
     * Only the first payload byte is forwarded, so an empty payload throws here instead of
     * posting.
     */
    private void postBtOp(byte[] receiveData) {
        EventBus.getDefault().post(new BtOp(receiveData[0]));
    }

    private void postAuthInfo(byte[] receiveData) {
        EventBus.getDefault().post(new AuthInfo(receiveData));
    }

    private void postEchoInfo(byte[] receiveData) {
        EventBus.getDefault().post(new EchoInfo(receiveData));
    }

    /**
     * Success needs a payload of exactly one byte equal to 0x00; for example {0x00} gives true,
     * while {0x00, 0x01} or an empty array gives false, and the length test short-circuits before
     * the index so an empty array cannot throw.
     */
    private void postSetSnResult(byte[] receiveData) {
        SetSNResult setSNResult = (receiveData.length == 1) && (receiveData[0] == 0x00) ? new SetSNResult(true) : new SetSNResult(false);
        EventBus.getDefault().post(setSNResult);
    }

    private void postDeviceInfo(byte[] receiveData) {
        EventBus.getDefault().post(new DeviceInfo(receiveData));
    }

    private void postDateTime(byte[] receiveData) {
        EventBus.getDefault().post(new DateTime(receiveData));
    }

    /**
     * A well-formed payload is exactly three bytes: the first two are combined by
     * ByteUtils.twoBytesToInt into the level and the third is the state; any other length,
     * including empty, posts level 0 with state 1 so subscribers always receive a BatteryInfo.
     */
    private void postBatteryInfo(byte[] receiveData) {
        BatteryInfo batteryInfo = new BatteryInfo();
        if (receiveData.length == 3) {
            batteryInfo.setLevel(ByteUtils.twoBytesToInt(receiveData[0], receiveData[1]));
            batteryInfo.setState(receiveData[2]);
        } else {
            batteryInfo.setLevel(0);
            batteryInfo.setState(1);
        }
        EventBus.getDefault().post(batteryInfo);
    }

    /**
     * Same three-byte layout and same level 0, state 1 fallback as postBatteryInfo, producing the
     * API-mode BatteryInfoEntity instead.
     */
    private void postBatteryInfoEntity(byte[] receiveData) {
        BatteryInfoEntity batteryInfo = new BatteryInfoEntity();
        if (receiveData.length == 3) {
            batteryInfo.setLevel(ByteUtils.twoBytesToInt(receiveData[0], receiveData[1]));
            batteryInfo.setState(receiveData[2]);
        } else {
            batteryInfo.setLevel(0);
            batteryInfo.setState(1);
        }
        EventBus.getDefault().post(batteryInfo);
    }

    private void postHwVer(byte[] receiveData) {
        EventBus.getDefault().post(new HWVer(receiveData));
    }

    /**
     * Unlike the swipe handlers, IC card state, power-on and APDU responses are wrapped whole with
     * no status checks.
     */
    private void postApduResult(byte[] receiveData) {
        ApduResult apduResult = new ApduResult(receiveData);
        EventBus.getDefault().post(apduResult);
    }

    private void postPowerOnCardBean(byte[] receiveData) {
        PowerOnICCardBean powerOn = new PowerOnICCardBean(receiveData);
        EventBus.getDefault().post(powerOn);
    }

    private void postIcCardState(byte[] receiveData) {
        ICCardState iCCardState = new ICCardState(receiveData);
        EventBus.getDefault().post(iCCardState);
    }

    /**
     * Legacy path for swipe results: the first payload byte is a status code deciding between
     * posting MagCardInfo, posting CheckCardError with that byte, or posting nothing.
     */
    private void handleMagCardInfo(byte[] receiveData) {
        MagCardInfo magCardInfo = new MagCardInfo(receiveData);
        // The MagCardInfo above is already built from the payload before this test; an empty
        // payload is then reported as CheckCardError 0x31, the same code the switch below uses for
        // terminal input timeout.
        if (receiveData.length == 0) {
            EventBus.getDefault().post(new CheckCardError((byte) 0x31));
            return;
        }
        // For 0x02 and 0x04 the status is copied into the result code before posting; for 0x01 and
        // 0x21 the object is posted as the constructor left it.
        switch (receiveData[0]) {
            case 0x01://表示超时
                EventBus.getDefault().post(magCardInfo);
                break;
            case 0x02://表示相同轨道重复刷卡
                magCardInfo.setResultCode(0x02);
                EventBus.getDefault().post(magCardInfo);
                break;
            case 0x04://表示不同轨道重复刷卡，
                magCardInfo.setResultCode(0x04);
                EventBus.getDefault().post(magCardInfo);
                break;
            // A second MagCardInfo is constructed from the same payload here rather than posting
            // the one already built.
            case 0x41://表示射频卡
                EventBus.getDefault().post(new MagCardInfo(receiveData));
                break;
            case 0x21://表示磁条卡和IC卡
                EventBus.getDefault().post(magCardInfo);
                break;
            // These four statuses produce no MagCardInfo; subscribers receive CheckCardError
            // carrying the raw status byte, e.g. a payload starting 0x10 yields
            // CheckCardError(0x10).
            case 0x00://表示正常
            case 0x10://表示IC卡
            case 0x11://表示磁卡一阶段正常
            case 0x31://终端输入数据超时
                EventBus.getDefault().post(new CheckCardError(receiveData[0]));
                break;
            // Any status not listed, such as 0x05, posts nothing, so a waiting subscriber receives
            // no reply for that frame.
            default:
                break;
        }
    }

    /**
     * API-mode counterpart of handleMagCardInfo: every recognised status is delivered as a
     * CardInfoEntity whose result code is set to that status byte, instead of splitting into data
     * and error events.
     */
    private void handleCardInfo(byte[] receiveData) {
        CardInfoEntity cardInfo = new CardInfoEntity(receiveData);
        // An empty payload is still reported through the older CheckCardError class with 0x31, not
        // as a CardInfoEntity.
        if (receiveData.length == 0) {
            EventBus.getDefault().post(new CheckCardError((byte) 0x31));
            return;
        }
        // Statuses 0x00, 0x10, 0x11 and 0x31, which the legacy handler turns into CheckCardError,
        // arrive here as CardInfoEntity; for example a payload starting 0x41 posts a
        // CardInfoEntity with result code 0x41.
        switch (receiveData[0]) {
            case 0x00://表示正常
            case 0x11://表示磁卡一阶段正常
                cardInfo.setResultCode(receiveData[0]);
                EventBus.getDefault().post(cardInfo);
                break;
            case 0x01://表示超时
                cardInfo.setResultCode((byte) 0x01);
                EventBus.getDefault().post(cardInfo);
                break;
            case 0x02://表示相同轨道重复刷卡
                cardInfo.setResultCode((byte) 0x02);
                EventBus.getDefault().post(cardInfo);
                break;
            case 0x04://表示不同轨道重复刷卡，
                cardInfo.setResultCode((byte) 0x04);
                EventBus.getDefault().post(cardInfo);
                break;
            case 0x10://表示IC卡
            case 0x41://表示射频卡
                cardInfo.setResultCode(receiveData[0]);
                EventBus.getDefault().post(cardInfo);
                break;
            case 0x21://表示磁条卡和IC卡
                cardInfo.setResultCode((byte) 0x21);
                EventBus.getDefault().post(cardInfo);
                break;
            case 0x31://终端输入数据超时
                cardInfo.setResultCode(receiveData[0]);
                EventBus.getDefault().post(cardInfo);
                break;
            // As in the legacy handler, an unlisted status posts nothing.
            default:
                break;
        }
    }

    /**
     * Exactly one event is posted: the parsed IcTrackInfo on success, or CheckCardError 0x11 if
     * ByteUtils.parseTrackData or the constructor throws.
     */
    private void postIcTrackInfo(byte[] receiveData) {
        IcTrackInfo icTrackInfo = null;
        try {
            icTrackInfo = new IcTrackInfo(ByteUtils.parseTrackData(receiveData));
        } catch (Exception e) {
            // The catch covers any Exception, so malformed track bytes of any kind become this
            // error event instead of stopping the background handler.
            EventBus.getDefault().post(new CheckCardError((byte) 0x11));
        }
        if (icTrackInfo != null) {
            EventBus.getDefault().post(icTrackInfo);
        }
    }

    /**
     * API-mode version of postIcTrackInfo with the same single-event rule.
     */
    private void postIcTrackInfoEntity(byte[] receiveData) {
        IcTrackInfoEntity icTrackInfo = null;
        try {
            icTrackInfo = new IcTrackInfoEntity(ByteUtils.parseTrackData(receiveData));
        } catch (Exception e) {
            // Failure is reported as an otherwise empty CardInfoEntity with result code 0x11, so
            // API-mode subscribers see track errors on the same class as swipe results.
            CardInfoEntity cardInfoEntity = new CardInfoEntity();
            cardInfoEntity.setResultCode((byte) 0x11);
            EventBus.getDefault().post(cardInfoEntity);
        }
        if (icTrackInfo != null) {
            EventBus.getDefault().post(icTrackInfo);
        }
    }

    /**
     * Takes effect for every dispatcher instance and for each frame handled after the call; frames
     * already being routed on the background thread may still use the previous mode.
     */
    public static void setApiLibrary(boolean apiLibrary) {
        isApiLibrary = apiLibrary;
    }
}
