/*
 * Drives the terminal's card reader over the shared EventBus: startCardRead turns a
 * CardReaderEntity into a card-search command and posts it as a RequestData, and cancelCardRead
 * posts a stop command the same way. The reply arrives later as a CardInfoEntity event, which
 * onEventMainThread turns into either card data or a CardReaderFailEnum for the listener saved by
 * the last startCardRead. The constructor must register the object on the bus before any reply can
 * reach it.
 */
package com.dorvovan.oaf.api;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.cardReader.CardInfoEntity;
import com.dorvovan.oaf.api.cardReader.CardReader;
import com.dorvovan.oaf.api.cardReader.CardReaderEntity;
import com.dorvovan.oaf.api.cardReader.CardReaderFailEnum;
import com.dorvovan.oaf.api.cardReader.OnCardReaderListener;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;

/**
 * 
 *   @Title CardReaderImpl.java 
 *   @Package com.dorvovan.oaf.api 
 *   @Description Search card class
 */
public class CardReaderImpl implements CardReader {
	
	/**
	 * Holds the listener from the latest startCardRead; each later call replaces it, and every
	 * reply event goes to it.
	 */
	private OnCardReaderListener cardReaderListener;
	
	/**
	 * SearchCard construction
	 */
	public CardReaderImpl(){
		LogUtils.d("SearchCardImpl().");
		// The guard keeps registration to once, since EventBus throws if an already registered
		// subscriber registers again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Posting an event
	 * @param cmd cmd
	 * @param par par
	 */
	private void sendRequest(byte[] cmd,byte[] par){
		// Fire-and-forget: nothing is returned here, and the result comes back only as a
		// CardInfoEntity event.
		EventBus.getDefault().post(new RequestData(cmd, par));
	}
	
	/**
	 * Starts reading the physical card. 
	 * 
	 * @param cardReaderEntity  cardReaderEntity info
	 * @param cardReaderListener the callback to be invoked upon  the result of the specified action. 
	 */
	@Override
	public void startCardRead(CardReaderEntity cardReaderEntity,
			OnCardReaderListener cardReaderListener) {
		int waitCardType = 0x00;
		int algorithm = 0xFF;
		// The listener is saved before the null check, so a null entity sends no command but still
		// replaces the listener.
		this.cardReaderListener = cardReaderListener;
		// define cmd
        byte[] cmd = PackageUtils.CMD_D1_D1;
        // define par
		if(cardReaderEntity != null){
			// define waitCardType
			switch (cardReaderEntity.getWaitCardType()) {
			// The codes act as bit flags, 0x01 magnetic, 0x02 IC and 0x04 RF, so WAIT_MAG_RF_CARD
			// is 0x01|0x04 = 0x05 and WAIT_MAG_IC_RF_CARD is 0x07.
			case WAIT_MAG_CARD:
				waitCardType = 0x01;
				break;
			case WAIT_IC_CARD:
				waitCardType = 0x02;
				break;
			case WAIT_RF_CARD:
				waitCardType = 0x04;
				break;
			case WAIT_MAG_RF_CARD:
				waitCardType = 0x05;
				break;
			case WAIT_IC_RF_CARD:
				waitCardType = 0x06;
				break;
			case WAIT_MAG_IC_RF_CARD:
				waitCardType = 0x07;
				break;
			// Any wait type not listed above sends 0x03, the magnetic and IC bits together.
			default:
				waitCardType = 0x03;
				break;
			}
			// define algorithm
			try {
				// Switching on a null enum throws NullPointerException, which the empty catch
				// absorbs, so a null algorithm keeps 0xFF, as does any value not listed.
				switch (cardReaderEntity.getAlgorithm()) {
					case STANDARD_UNIONPAY_ALGORITH:
						algorithm = 0x01;
						break;
					case FULL_TRACK_ENCRYPTION:
						algorithm = 0x02;
						break;
					case DISPERSED_BY_MASTERKEY:
						algorithm = 0x05;
						break;
					case DISPERSED_BY_RANDOM:
						algorithm = 0x06;
						break;
					case ENCRYPT_BY_STANDARD_WKEY:
						algorithm = 0x07;
						break;
					default:
						break;
				}
			} catch (NullPointerException e) {

			}
			// A non-zero custom algorithm overrides whatever the enum chose, including 0xFF.
			if(cardReaderEntity.getCustomAlgorithm() != 0){
				algorithm = cardReaderEntity.getCustomAlgorithm();
			}
			// The long form is used only when both extra data arrays are present; otherwise the
			// five-byte form below is sent.
			if(cardReaderEntity.getFirstData() != null && cardReaderEntity.getSecondData() != null){
				int index = 0;
				// Seven bytes are five header bytes plus one length byte per array. With first
				// data of 3 bytes and second data of 2, parlen = 7+3+2 = 12: the header, 1 length,
				// 3 data bytes, 1 length, 2 data bytes.
				int parlen = 7+cardReaderEntity.getFirstData().length+cardReaderEntity.getSecondData().length;
				// The timeout is cast to short first, so values above 32767 wrap before they are
				// split into two bytes in the order ByteUtils returns.
				byte[] timeout = ByteUtils.shortToBytes((short) cardReaderEntity.getTimeout());
				byte[] par = new byte[parlen];
				par[index++] = (byte) waitCardType;
				par[index++] = timeout[0];
				par[index++] = timeout[1];
				par[index++] = (byte) cardReaderEntity.getFlag();
				par[index++] = (byte) algorithm;
				// Each array's length goes out as one byte, taken from element 1 of the array that
				// ByteUtils.intToBytes returns.
				par[index++] = ByteUtils.intToBytes(cardReaderEntity.getFirstData().length)[1];
				System.arraycopy(cardReaderEntity.getFirstData(), 0, par, index,cardReaderEntity.getFirstData().length);
				index += cardReaderEntity.getFirstData().length;
				par[index++] = ByteUtils.intToBytes(cardReaderEntity.getSecondData().length)[1];
				System.arraycopy(cardReaderEntity.getSecondData(), 0, par, index,cardReaderEntity.getSecondData().length);
				LogUtils.d("buffer length {} ", par.length);
				sendRequest(cmd,par);
			}else{
				// Short form: the same five header bytes as the long form, with no data fields.
				byte[] timeout = ByteUtils.shortToBytes((short) cardReaderEntity.getTimeout());
				sendRequest(cmd,new byte[]{
					(byte) waitCardType,
					timeout[0],
					timeout[1],
					(byte) cardReaderEntity.getFlag(),
					(byte) algorithm
				});
			}
		}
	}
	
	/**
	 * Cancels searching for the physical card. 
	 */
	@Override
	public void cancelCardRead() {
		// Goes out through the same request path as a search; the outcome is reported through
		// onEventMainThread.
		sendRequest(PackageUtils.CMD_D1_D2,new byte[]{0x07});
	}
	
	/**
	 * Processing equipment returned by the event
	 * @param cardInfoEntity Card info
	 */
	public void onEventMainThread(CardInfoEntity cardInfoEntity){
		LogUtils.error("cardType:{}", cardInfoEntity.getType());
		if(cardInfoEntity != null){
			// Types 0, 16, 17 and 0x31 are status codes that map to failures; any other type is
			// passed on as card data.
			switch (cardInfoEntity.getType()) {
				case 0:
					if(this.cardReaderListener != null){
						this.cardReaderListener.onError(CardReaderFailEnum.CANCEL_READ_CARD);
					}
					break;
				case 16:
					if(this.cardReaderListener != null){
						this.cardReaderListener.onError(CardReaderFailEnum.READ_CARD_TIMEOUT);
					}
					break;
				case 17:
					if(this.cardReaderListener != null){
						this.cardReaderListener.onError(CardReaderFailEnum.READ_CARD_ERROR);
					}
					break;
				case 0x31:
					if(this.cardReaderListener != null){
						this.cardReaderListener.onError(CardReaderFailEnum.OTHER_ERROR);
					}
					break;
				// Every type not matched above counts as a card that was read.
				default:
					if(this.cardReaderListener != null){
						this.cardReaderListener.onCardInfo(cardInfoEntity);
					}
					break;
			}
		}
	}
	
}
